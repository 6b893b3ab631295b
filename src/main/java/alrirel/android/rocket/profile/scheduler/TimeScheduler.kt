/*
 * Binds the shared time scheduler to android-job: the repository and the job creator both use
 * TimeSchedulerJob's tag prefix, and scheduling and cancelling are done by tag.
 */
package alrirel.android.rocket.profile.scheduler

import android.content.Context

import com.evernote.android.job.JobManager

import alrirel.android.libs.service.timescheduler.TimeSchedulerRepository
import alrirel.android.rocket.RocketApplication
import alrirel.android.rocket.shared.Debug
import alrirel.android.rocket.ui.shared.threading.BackgroundThreadPool
import alrirel.android.rocket.ui.shared.threading.CachedBackgroundThreadPool

/**
 * Runs the time schedules with android-job: one exact job per start or end tag, each of which
 * evaluates the schedules when it fires.
 */
class TimeScheduler(context: Context, private val backgroundThreadPool: BackgroundThreadPool) :
    alrirel.android.libs.service.timescheduler.TimeScheduler(
        context,
        TimeSchedulerRepository(
            TimeSchedulerJob.TAG_PREFIX,
            context.getSharedPreferences(context.packageName + ".timeschedulerrepository.v4", Context.MODE_PRIVATE)
        )
    ) {

    companion object {
        /**
         * Built on first access, with the application context and a cached pool of its own.
         */
        val INSTANCE: TimeScheduler by lazy {
            TimeScheduler(RocketApplication.getContext(), CachedBackgroundThreadPool())
        }
    }

    init {
        JobManager.create(context).addJobCreator {
            when {
                // Returning null for other tags leaves them to other creators, such as the daily
                // profile one.
                it.startsWith(TimeSchedulerJob.TAG_PREFIX) -> TimeSchedulerJob()
                else -> null
            }
        }
    }

    override fun scheduleWork(workTag: String, timeInMillis: Long) {
        TimeSchedulerJob.scheduleJob(workTag, timeInMillis, backgroundThreadPool)
    }

    override fun cancelTag(tag: String) {
        // Cancels every pending job whose tag equals this one.
        JobManager.instance().cancelAllForTag(tag)
    }

    override fun showDebugNotification(title: String, message: String) {
        Debug.showNotification(title, message)
    }
}
