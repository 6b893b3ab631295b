package alrirel.android.rocket.batterystatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.widget.PopupMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import alrirel.android.rocket.R;
import alrirel.android.rocket.ui.main.HomeActivity;
import alrirel.android.rocket.ui.shared.store.StoreActivity;

/** A class of its own: it needs a fresh install, whose notification is on until the user sets it. */
@RunWith(RobolectricTestRunner.class)
public class BatteryStatusNotificationWithoutFeatureTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    @Test
    public void creditsTurnItOnUntilTheyRunOut_thenTheHomeMenuOpensTheStore() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        for (int i = 0; i < 50 && shadowOf(notifications).getNotification(NotificationId.BATTERY_STATUS) == null; i++) {
            settle();
        }
        assertNotNull("shown on a fresh install", shadowOf(notifications).getNotification(NotificationId.BATTERY_STATUS));
        ShadowDialog.getLatestDialog().cancel();  // the upgrade prompt of a first start
        long credits = home.getMonetizationService().getCredits();
        assertTrue(credits > 0);

        tapMenu(home);  // turns it off
        for (long i = credits; i > 0; i--) {
            tapMenu(home);
            ShadowDialog.getLatestDialog().findViewById(R.id.done_view).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(BatteryStatusNotificationRepository.getInstance().isEnabled());
            assertEquals(i - 1, home.getMonetizationService().getCredits());
            tapMenu(home);
            assertFalse(BatteryStatusNotificationRepository.getInstance().isEnabled());
        }
        shadowOf(app).clearNextStartedActivities();
        tapMenu(home);
        settle();

        Intent store = shadowOf(app).getNextStartedActivity();
        assertNotNull(store);
        assertEquals(StoreActivity.class.getName(), store.getComponent().getClassName());
        assertFalse(BatteryStatusNotificationRepository.getInstance().isEnabled());
        assertNull(shadowOf(notifications).getNotification(NotificationId.BATTERY_STATUS));
    }

    private static void tapMenu(Activity activity) {
        Menu menu = new PopupMenu(activity, activity.getWindow().getDecorView()).getMenu();
        activity.onCreateOptionsMenu(menu);
        activity.onPrepareOptionsMenu(menu);
        menu.performIdentifierAction(R.id.menu_action_notification, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper a little and lets the app's worker threads finish. */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
