/*
 * Starts BackgroundNotificationService. runJob() queues an immediate run through the shared
 * executeJob helper on the background notification's thread pool. onRunJob first tries a plain
 * service start and falls back to a foreground-service start when that throws.
 */
package alrirel.android.rocket.backgroundservice

import android.content.Intent

import androidx.core.content.ContextCompat

import com.evernote.android.job.Job
import com.evernote.android.job.JobRequest

import alrirel.android.rocket.shared.BaseJobSchedulerCompanion
import alrirel.android.rocket.ui.shared.dependency.appComponent

import timber.log.Timber

class BackgroundNotificationJob : Job() {

    companion object: BaseJobSchedulerCompanion() {
        const val TAG = "background_notification_starter"

        @JvmStatic
        fun runJob() {
            val job = JobRequest.Builder(TAG)
                .startNow()

            executeJob(TAG, job, appComponent.backgroundNotification.backgroundThreadPool)
        }
    }

    val intent: Intent
        get() {
            // A new Intent is built from the job's context on each access.
            return Intent(context, BackgroundNotificationService::class.java)
        }

    override fun onRunJob(params: Params): Result {
        try {
            // startService may be refused while the app is in the background,
            // in which case the service is started as a foreground service instead.
            context.startService(intent)
            Timber.d("Starting service with startService $intent")
        } catch (e: Throwable) {
            ContextCompat.startForegroundService(context, intent)
            Timber.d("Starting service with startForegroundService $intent")
        }

        // Reached only when one of the two starts did not throw; an exception from the fallback
        // start leaves onRunJob.
        return Result.SUCCESS
    }
}
