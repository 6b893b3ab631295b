package alrirel.android.rocket.backgroundservice;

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
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Set;

import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobProxy;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.JobCat;

import alrirel.android.rocket.ui.main.HomeActivity;

@RunWith(RobolectricTestRunner.class)
public class BackgroundNotificationTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theAppStartsTheBackgroundServiceWhoseNotificationOpensItsExplanation() {
        Robolectric.buildActivity(HomeActivity.class).setup();
        // The app's start schedules the starter job at once; run it as the platform's job service does.
        JobRequest request = null;
        for (int i = 0; i < 50 && request == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            sleep();
            Set<JobRequest> requests = JobManager.instance().getAllJobRequestsForTag(BackgroundNotificationJob.TAG);
            if (!requests.isEmpty()) request = requests.iterator().next();
        }
        assertNotNull("the starter job is scheduled", request);
        JobProxy.Common platform = new JobProxy.Common(app, new JobCat("platform"), request.getJobId());
        platform.executeJobRequest(platform.getPendingRequest(true, true), null);
        Intent started;
        do {
            started = shadowOf(app).getNextStartedService();
        } while (started != null && !BackgroundNotificationService.class.getName().equals(started.getComponent().getClassName()));
        assertNotNull("the background service is started", started);

        ServiceController<BackgroundNotificationService> service = Robolectric.buildService(BackgroundNotificationService.class, started).create().startCommand(0, 1);
        Notification notification = shadowOf(service.get()).getLastForegroundNotification();
        assertNotNull(notification);
        assertEquals("Rocket is running", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(manager.getNotificationChannel(notification.getChannelId()));
        assertTrue(shadowOf(notification.contentIntent).isImmutable());

        Intent tapped = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(BackgroundServiceExplanationActivity.class.getName(), tapped.getComponent().getClassName());
        Activity explanation = Robolectric.buildActivity(BackgroundServiceExplanationActivity.class, tapped).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("Why this notification?"));

        dialog.cancel();  // back
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(explanation.isFinishing());
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals(notification.getChannelId(), settings.getStringExtra(Settings.EXTRA_CHANNEL_ID));
    }

    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The texts a view shows. */
    private static String texts(View view) {
        if (view instanceof TextView) return ((TextView) view).getText() + "\n";
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }
}
