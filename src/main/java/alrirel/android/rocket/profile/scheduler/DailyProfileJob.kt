/*
 * An android-job job, tagged daily_profile_scheduler, that schedules the profiles again when it
 * fires.
 */
package alrirel.android.rocket.profile.scheduler

import com.evernote.android.job.Job

import alrirel.android.rocket.shared.BaseJobSchedulerCompanion
import alrirel.android.rocket.ui.shared.threading.BackgroundThreadPool

class DailyProfileJob : Job() {

    companion object : BaseJobSchedulerCompanion() {
        const val TAG = "daily_profile_scheduler"

        fun scheduleJob(millis: Long, backgroundThreadPool: BackgroundThreadPool) {
            executeJob(TAG, millis, backgroundThreadPool)
        }
    }

    /**
     * scheduleAll ends by scheduling this job again for the following day.
     */
    override fun onRunJob(params: Params): Result {
        ProfileScheduler.getInstance().scheduleAll()

        // SUCCESS is returned whatever scheduleAll did, so android-job does not run this job again
        // on its own.
        return Result.SUCCESS
    }
}
