/*
 * Asks the system to kill the background processes of every app returned by InstalledAppsQuery,
 * skipping apps whose package name is null and apps that the given KillAppsSetting reports as
 * contained. The app list is fetched again on each call and handled one app at a time.
 */
package alrirel.android.rocket.appkiller

import android.app.ActivityManager
import android.content.Context

import alrirel.android.libs.service.analytics.Analytics
import alrirel.android.rocket.profile.InstalledAppsQuery
import alrirel.android.rocket.profile.setting.KillAppsSetting

class AppKiller(
    private val context: Context,
    private val analytics: Analytics
) {
    fun kill(
        setting: KillAppsSetting
    ) {
        val activityManager = context
            .getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager

        val apps = InstalledAppsQuery.getInstance().fetch()
        for (app in apps) {
            if(app.packageName == null || setting.containsApp(app.packageName)) continue

            activityManager.killBackgroundProcesses(app.packageName)
        }
    }
}
