/*
 * On a fresh install without a purchase, the battery status notification starts out shown. The
 * test turns it off, then spends every credit by re-enabling it one credit at a time through the
 * confirm dialog. Once no credits are left, the menu tap opens the store instead, and the
 * notification stays off and removed. The loop count comes from the balance the fresh install
 * reports, not from a fixed number.
 */
package alrirel.android.rocket.batterystatus;

import static alrirel.android.rocket.ScreenSteps.settle;
import static alrirel.android.rocket.ScreenSteps.tapMenu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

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
        // Polls until the notification is posted. The result is ignored here because the next line
        // fails with a message.
        settle(() -> shadowOf(notifications).getNotification(NotificationId.BATTERY_STATUS) != null);
        assertNotNull("shown on a fresh install", shadowOf(notifications).getNotification(NotificationId.BATTERY_STATUS));
        ShadowDialog.getLatestDialog().cancel();  // the upgrade prompt of a first start
        long credits = home.getMonetizationService().getCredits();
        assertTrue(credits > 0);

        tapMenu(home, R.id.menu_action_notification);  // turns it off
        // Each round starts from off. The first tap opens the prompt, and done spends one credit
        // and enables the notification. Idling the main looper runs the posted work before the
        // asserts. The last tap turns it off again, ready for the next round. Starting from 5
        // credits, for example, the rounds expect 4, 3, 2, 1 and 0.
        for (long i = credits; i > 0; i--) {
            tapMenu(home, R.id.menu_action_notification);
            ShadowDialog.getLatestDialog().findViewById(R.id.done_view).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(BatteryStatusNotificationRepository.getInstance().isEnabled());
            assertEquals(i - 1, home.getMonetizationService().getCredits());
            tapMenu(home, R.id.menu_action_notification);
            assertFalse(BatteryStatusNotificationRepository.getInstance().isEnabled());
        }
        // Drops starts recorded earlier, so the started activity read below is the one caused by
        // this last tap.
        shadowOf(app).clearNextStartedActivities();
        tapMenu(home, R.id.menu_action_notification);
        settle(100);

        Intent store = shadowOf(app).getNextStartedActivity();
        assertNotNull(store);
        assertEquals(StoreActivity.class.getName(), store.getComponent().getClassName());
        assertFalse(BatteryStatusNotificationRepository.getInstance().isEnabled());
        assertNull(shadowOf(notifications).getNotification(NotificationId.BATTERY_STATUS));
    }
}
