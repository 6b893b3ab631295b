/*
 * Provides the real permission objects, all backed by the application context. One
 * CurrentActivityMonitor is registered for activity lifecycle callbacks when the manager is built,
 * and every Permission returned here shares it to find the activity to request from.
 */
package alrirel.android.rocket.ui.shared.permission

import android.Manifest
import android.app.Application

class AndroidPermissionManager(val context: Application) : PermissionManager {
    private var activityMonitor: CurrentActivityMonitor = CurrentActivityMonitor()

    init {
        context.registerActivityLifecycleCallbacks(activityMonitor)
    }

    override fun settings(): Permission {
        return WriteSettingsPermission(context, activityMonitor)
    }

    override fun phoneState(): Permission {
        return StandardPermission(context, activityMonitor, Manifest.permission.READ_PHONE_STATE)
    }

    override fun bluetooth(): Permission {
        // Bluetooth counts as granted only when the Bluetooth permission and both location
        // permissions are all held.
        return StandardPermission(context, activityMonitor,
            listOf(
                Manifest.permission.BLUETOOTH,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            )
        )
    }
}
