/*
 * Supplies AppMetrics from the running app: the install date comes from the package manager's
 * first-install time, falling back to epoch zero on any failure.
 */
package alrirel.android.rocket.analytics

import alrirel.android.rocket.RocketApplication

import org.joda.time.DateTime

class AndroidAppMetrics(private val app: RocketApplication) : AppMetrics() {

    override val installDate: DateTime
        get() {
            try {
                return DateTime(app.packageManager.getPackageInfo(app.packageName, 0).firstInstallTime)
            } catch (e: Exception) {
                return DateTime(0L)
            }
        }

    override val isNewUser: Boolean
        get() = app.isNewUser

}
