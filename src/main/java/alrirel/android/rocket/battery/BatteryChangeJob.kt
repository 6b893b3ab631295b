/*
 * Runs a battery check through Battery.onChange. scheduleJob sets up a periodic run, and runJob
 * queues a single immediate run inside the tracker's event throttler, so bursts of battery
 * broadcasts go through that throttler.
 */
package alrirel.android.rocket.battery

import com.evernote.android.job.Job
import com.evernote.android.job.JobRequest

import java.util.concurrent.TimeUnit

import alrirel.android.rocket.shared.BaseJobSchedulerCompanion
import alrirel.android.rocket.ui.shared.dependency.appComponent

import timber.log.Timber

class BatteryChangeJob : Job() {

    companion object: BaseJobSchedulerCompanion() {
        const val TAG = "battery_change"

        @JvmStatic
        fun runJob() {
            // Scheduling happens only inside the throttler's block, so the tracker's Throttler
            // decides how often an immediate job is queued.
            appComponent.batteryChangeTracker.eventThrottler.throttle {
                val job = JobRequest.Builder(TAG)
                    .startNow()

                // Scheduled without executeJob, whose cancelAllForTag would cancel the periodic job.
                job.build().scheduleAsync()
            }
        }

        @JvmStatic
        fun scheduleJob() {
            val job = JobRequest.Builder(TAG)
                .setPeriodic(TimeUnit.MINUTES.toMillis(15))


            executeJob(TAG, job, appComponent.batteryChangeTracker.backgroundThreadPool)
        }
    }

    override fun onRunJob(params: Params): Result {
        Timber.d("Battery change check")
        Battery.getInstance().onChange()

        return Result.SUCCESS
    }
}
