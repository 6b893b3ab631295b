/*
 * Follows the background notification from the app's start to its settings screen. The test opens
 * the home activity and runs the scheduled starter job, then finds the service that the job
 * started and runs it. It checks that the service's foreground notification has a title, an
 * existing channel and an immutable tap intent. Finally it opens the explanation activity from
 * that intent and checks that cancelling its dialog ends the activity and opens the channel's
 * notification settings.
 */
package alrirel.android.rocket.backgroundservice;

import static alrirel.android.rocket.ScreenSteps.settle;
import static alrirel.android.rocket.ScreenSteps.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import com.evernote.android.job.JobManager;

import alrirel.android.rocket.TestDevice;
import alrirel.android.rocket.ui.main.HomeActivity;

@RunWith(RobolectricTestRunner.class)
public class BackgroundNotificationTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theAppStartsTheBackgroundServiceWhoseNotificationOpensItsExplanation() {
        Robolectric.buildActivity(HomeActivity.class).setup();
        // The app's start schedules the starter job at once; run it as the platform's job service does.
        settle(() -> !JobManager.instance().getAllJobRequestsForTag(BackgroundNotificationJob.TAG).isEmpty());
        TestDevice.runJob(BackgroundNotificationJob.TAG);
        Intent started;
        // Skips any other started services; if the queue runs out first, started is null and the
        // next assertion fails.
        do {
            started = shadowOf(app).getNextStartedService();
        } while (started != null && !BackgroundNotificationService.class.getName().equals(started.getComponent().getClassName()));
        assertNotNull("the background service is started", started);

        // Creates the service and delivers one start command (flags 0, start id 1), which is where
        // its foreground notification is expected to be posted.
        ServiceController<BackgroundNotificationService> service = Robolectric.buildService(BackgroundNotificationService.class, started).create().startCommand(0, 1);
        Notification notification = shadowOf(service.get()).getLastForegroundNotification();
        assertNotNull(notification);
        assertEquals("Rocket is running", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification's channel must have been created through the manager, not only named on
        // the notification.
        assertNotNull(manager.getNotificationChannel(notification.getChannelId()));
        assertTrue(shadowOf(notification.contentIntent).isImmutable());

        // The saved intent is the one the notification would deliver on a tap, so building the
        // activity from it stands in for the tap.
        Intent tapped = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(BackgroundServiceExplanationActivity.class.getName(), tapped.getComponent().getClassName());
        Activity explanation = Robolectric.buildActivity(BackgroundServiceExplanationActivity.class, tapped).setup().get();
        // Idling runs the posted work that shows the explanation dialog.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("Why this notification?"));

        dialog.cancel();  // back
        shadowOf(Looper.getMainLooper()).idle();
        // Cancelling the dialog must finish the activity and start the channel settings in the
        // same step.
        assertTrue(explanation.isFinishing());
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS, settings.getAction());
        // The settings screen opens for the same channel that the notification uses.
        assertEquals(notification.getChannelId(), settings.getStringExtra(Settings.EXTRA_CHANNEL_ID));
    }
}
