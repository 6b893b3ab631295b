package alrirel.android.rocket.profile.scheduler

import android.content.Context

import com.evernote.android.job.JobManager

import java.util.Calendar

import alrirel.android.libs.service.timescheduler.Time
import alrirel.android.libs.service.utility.Calendars
import alrirel.android.rocket.ui.shared.threading.CachedBackgroundThreadPool

/**
 * Time schedules are only laid out up to next week, and a finished one is deleted, so every profile
 * is scheduled again at the start of each day.
 */
class DailyProfileScheduler(context: Context, private val backgroundThreadPool: CachedBackgroundThreadPool) {

    init {
        // The creator maps the tag back to a job when android-job runs it; it must be added before
        // any scheduled job fires.
        JobManager.create(context).addJobCreator {
            when (it) {
                DailyProfileJob.TAG -> DailyProfileJob()
                else -> null
            }
        }
    }

    fun scheduleAllNextDay() {
        // Midnight at the start of tomorrow, local time: called at 15:30, the job runs at 00:00
        // the next day.
        val startOfNextDay = Time(0, 0).getCalendar(Calendars.getTomorrow(Calendar.getInstance()))
        DailyProfileJob.scheduleJob(startOfNextDay.timeInMillis, backgroundThreadPool)
    }
}
