package alrirel.android.rocket.battery

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import timber.log.Timber

/**
 * Tracks battery status changes while the app is in the foreground
 */
class BatteryChangeReceiver : BroadcastReceiver() {

    /**
     * The intent is only logged; every matching broadcast triggers the same job.
     */
    override fun onReceive(context: Context, intent: Intent?) {
        Timber.d("Battery change receiver: ${intent?.action}")
        BatteryChangeJob.runJob()
    }
}
