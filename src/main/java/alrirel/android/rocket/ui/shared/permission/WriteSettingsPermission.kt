package alrirel.android.rocket.ui.shared.permission

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings

/**
 * Permission to change system settings, granted by the user on the system's "modify system
 * settings" screen (Android 6+; granted at install before that).
 */
class WriteSettingsPermission(
    private val context: Application,
    currentActivityMonitor: CurrentActivityMonitor
) : BaseSeparateActivityPermission(context, currentActivityMonitor) {

    override fun isGranted(): Boolean {
        // Below M (API 23) the permission is held from install and there is no screen to visit.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.System.canWrite(context)
    }

    override fun createRequestIntent(activity: Activity): Intent {
        // The package URI opens the settings screen for this app alone.
        return Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + activity.packageName))
    }
}
