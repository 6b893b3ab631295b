package alrirel.android.rocket.profile.scheduler

import com.evernote.android.job.Job

import alrirel.android.rocket.shared.BaseJobSchedulerCompanion
import alrirel.android.rocket.ui.shared.threading.BackgroundThreadPool

class TimeSchedulerJob : Job() {

    companion object : BaseJobSchedulerCompanion() {
        /**
         * The repository and TimeScheduler's job creator both match tags on this prefix.
         */
        const val TAG_PREFIX = "time_schedule_"

        /**
         * tag must start with TAG_PREFIX, or no job is created for it when it fires.
         */
        fun scheduleJob(tag: String, millis: Long, backgroundThreadPool: BackgroundThreadPool) {
            executeJob(tag, millis, backgroundThreadPool)
        }
    }

    /**
     * Every start or end tag leads here; evaluate() works out which ranges were entered or left.
     */
    override fun onRunJob(params: Params): Result {
        TimeScheduler.INSTANCE.evaluate()

        return Result.SUCCESS
    }
}
