/*
 * Builds and manages the ongoing low-priority notification for the background service on Android O
 * and later. show() only schedules BackgroundNotificationJob, whose creator is registered with
 * JobManager in init, so this class must be constructed before that job can run. build() supplies
 * the Notification and creates its channel first. Tapping the notification opens
 * BackgroundServiceExplanationActivity, and showSettings() opens the system settings page for the
 * same channel.
 */
package alrirel.android.rocket.backgroundservice

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.provider.Settings
import android.widget.Toast

import androidx.core.app.NotificationCompat

import com.evernote.android.job.JobManager

import alrirel.android.rocket.R
import alrirel.android.rocket.ui.shared.createOrUpdateChannelSafely
import alrirel.android.rocket.ui.shared.threading.BackgroundThreadPool

class BackgroundNotification(
    private val context: Context,
    val backgroundThreadPool: BackgroundThreadPool
) {
    /**
     * Used as the channel id, the notification group and the channel whose settings showSettings
     * opens, so all three stay in step.
     */
    private val channelId = "background_service"
    private val notificationManager =
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    companion object {
        /**
         * True on API 26 (O) and above; below that, show() does nothing.
         */
        val required = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
    }

    init {
        JobManager.create(context).addJobCreator {
            when (it) {
                BackgroundNotificationJob.TAG -> BackgroundNotificationJob()
                else -> null
            }
        }
    }

    private fun getContentIntent(): PendingIntent {
        val intent = Intent(context, BackgroundServiceExplanationActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

        // Request code 1 with FLAG_UPDATE_CURRENT reuses one PendingIntent across builds, and
        // FLAG_IMMUTABLE stops the app that fires it from changing the intent.
        return PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
    }

    private fun createNotificationChannelId(): String {
        // Runs on every build so the channel exists before a notification that names it is posted.
        notificationManager
            .createOrUpdateChannelSafely(
                channelId,
                context.getString(R.string.background_service_notification_channel_name),
                NotificationManager.IMPORTANCE_LOW
            )

        return channelId
    }

    fun show() {
        if (!required) {
            return
        }

        BackgroundNotificationJob.runJob()
    }

    fun build(): Notification {
        val notificationBuilder =
            NotificationCompat.Builder(context, createNotificationChannelId())
        notificationBuilder.setSmallIcon(R.drawable.transparent_1x1_image)
        notificationBuilder.setContentTitle(context.getString(R.string.background_service_notification_title))
        notificationBuilder.setContentText(context.getString(R.string.background_service_notification_description))
        notificationBuilder.setContentIntent(getContentIntent())
        // From O on, the channel's importance decides this, so the priority only matters on older
        // versions.
        notificationBuilder.priority = Notification.PRIORITY_MIN
        notificationBuilder.setOngoing(true)
        notificationBuilder.setGroup(channelId)

        return notificationBuilder.build()
    }

    fun showSettings() {
        val intent = Intent()
            .setAction(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS)
            .putExtra(Settings.EXTRA_CHANNEL_ID, channelId)
        try {
            context.startActivity(
                intent
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
            )
        } catch (e: Throwable) {
            // Any failure to open the channel settings, such as no activity handling the action,
            // ends in a generic error toast instead of a crash.
            Toast.makeText(context, context.getString(R.string.unexpected_error), Toast.LENGTH_LONG).show()
        }
    }
}
