/*
 * Starts battery tracking in two ways: a periodic BatteryChangeJob covers the app in the
 * background, and a broadcast receiver reacts to power connect, disconnect and battery change
 * events while the process runs. init registers the job creator with JobManager so that the
 * BatteryChangeJob tag can be turned into a job.
 */
package alrirel.android.rocket.battery

import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import com.evernote.android.job.JobManager

import alrirel.android.rocket.shared.Throttler
import alrirel.android.rocket.ui.shared.threading.SingleThreadPool

class BatteryChangeTracker(
    private val context: Context,
    val backgroundThreadPool: SingleThreadPool,
    val eventThrottler: Throttler
) {
    init {
        JobManager.create(context).addJobCreator {
            when (it) {
                BatteryChangeJob.TAG -> BatteryChangeJob()
                else -> null
            }
        }
    }

    fun start() {
        trackInBackground()
        trackInForeground()
    }

    private fun trackInForeground() {
        // This tracks battery change while application is in foreground
        val filter =
            IntentFilter(Intent.ACTION_POWER_CONNECTED).apply {
                addAction(Intent.ACTION_POWER_DISCONNECTED)
                addAction(Intent.ACTION_BATTERY_CHANGED)
            }
        // Battery changed is a sticky broadcast, so the receiver gets the current state right
        // after registering, which triggers a first check.
        context.registerReceiver(BatteryChangeReceiver(), filter)
    }

    private fun trackInBackground() {
        // This handles battery change while application is sent to background.
        BatteryChangeJob.scheduleJob()
    }
}
