/*
 * Schedules a background job under a tag, cancelling earlier jobs with that tag first. The
 * time-based overload turns an absolute wall-clock time into an exact delay, or starts the job now
 * if that time has passed, then passes the builder to the second overload to schedule.
 */
package alrirel.android.rocket.shared

import com.evernote.android.job.JobManager
import com.evernote.android.job.JobRequest
import alrirel.android.rocket.ui.shared.threading.BackgroundThreadPool

open class BaseJobSchedulerCompanion {


    protected fun executeJob(tag: String, millis: Long, backgroundThreadPool: BackgroundThreadPool) {


        // Example: a target 3000 ms from now gives an exact delay of about 3000 ms. A target equal
        // to now or earlier uses startNow instead.
        if (millis > System.currentTimeMillis()) {
            val jobBuilder = JobRequest.Builder(tag)
                .setExact(millis - System.currentTimeMillis())
            executeJob(tag, jobBuilder, backgroundThreadPool)
        } else {
            val jobBuilder = JobRequest.Builder(tag)
                .startNow()
            executeJob(tag, jobBuilder, backgroundThreadPool)
        }
    }

    fun executeJob(tag: String, builder: JobRequest.Builder, backgroundThreadPool: BackgroundThreadPool) {


        // If JobManager.instance() is null, the cancel is skipped but the new request is still
        // scheduled.
        JobManager.instance()?.cancelAllForTag(tag)
        builder.build().scheduleAsync()

    }


}
