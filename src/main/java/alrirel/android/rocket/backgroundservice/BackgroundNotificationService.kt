package alrirel.android.rocket.backgroundservice

import android.app.Service
import android.content.Intent
import android.os.IBinder

import alrirel.android.rocket.ui.shared.dependency.appComponent

/**
 * Runs in the foreground with the background notification, so that on Android 8+ the app keeps
 * running to record battery changes and apply schedules.
 */
class BackgroundNotificationService : Service() {

    companion object {
        const val NOTIFICATION_ID = 1
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Called on every start command, so each start reposts the notification under the same id.
        startForeground(NOTIFICATION_ID, appComponent.backgroundNotification.build())

        // START_STICKY asks the system to recreate the service after killing it, with a null
        // intent.
        return START_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? {
        // Start-only service; binding is refused.
        return null
    }
}
