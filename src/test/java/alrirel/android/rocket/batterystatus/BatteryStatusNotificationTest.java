/*
 * Runs the battery status notification end to end under Robolectric. The first test turns it on
 * from the home menu and picks two profiles for its buttons. It then checks the posted
 * notification's flags, icon, intents and inflated views, taps a button, and follows the started
 * activity to the changed screen timeout. The second test configures the notification object
 * directly and enables it through the repository. It then checks that a battery change and a
 * profile deletion each re-post the notification, and that disabling removes it. Every check reads
 * what the shadow NotificationManager holds under NotificationId.BATTERY_STATUS after settle has
 * let queued work run.
 */
package alrirel.android.rocket.batterystatus;

import static alrirel.android.rocket.ScreenSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import alrirel.android.rocket.R;
import alrirel.android.rocket.RocketApplication;
import alrirel.android.rocket.TestDevice;
import alrirel.android.rocket.battery.BatteryChangeJob;
import alrirel.android.rocket.profile.ApplyProfileFromNotificationActivity;
import alrirel.android.rocket.profile.Profile;
import alrirel.android.rocket.profile.repository.ProfileRepository;
import alrirel.android.rocket.profile.setting.ScreenTimeoutSetting;
import alrirel.android.rocket.ui.main.HomeActivity;

@RunWith(RobolectricTestRunner.class)
public class BatteryStatusNotificationTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * All lookups of the posted notification go through this manager's shadow, under the one id
     * BATTERY_STATUS.
     */
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    /**
     * Runs before each test. Battery at 76 % is what makes the icon assertion below expect
     * batterylevel_076. Write-settings permission lets applying a profile change
     * SCREEN_OFF_TIMEOUT.
     */
    @Before
    public void device() {
        TestDevice.onBattery(76);
        TestDevice.allowWriteSettings(true);
    }

    @Test
    public void ownedFeature_homeMenuTurnsOnNotificationWithTwoProfileButtons_andAButtonAppliesItsProfile() throws Exception {
        // A purchased subscription makes the feature owned, so turning the notification on spends
        // no credit; the balance is checked as 5 further down.
        BillingClient.setPurchasesForTest(Collections.singletonList(
                new Purchase(System.currentTimeMillis(), Purchase.PurchaseState.PURCHASED, true)));
        // The two timeouts differ (30000 and 120000 ms), so which profile was applied can be read
        // back from SCREEN_OFF_TIMEOUT.
        Profile eco = profile("Eco", 30000);
        Profile work = profile("Work", 120000);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        settle();
        // The upgrade prompt of a first start: subscribing finds the subscription the user owns.
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "done_view");
        settle();

        // The menu item toggles, so the test must start from off; otherwise the tap below would
        // switch the notification off instead of opening the profile popup.
        if (BatteryStatusNotificationRepository.getInstance().isEnabled()) {
            tapMenu(home, R.id.menu_action_notification);  // on until the user sets it: turns it off
            settle();
        }
        assertNull(shadowOf(notifications).getNotification(NotificationId.BATTERY_STATUS));
        tapMenu(home, R.id.menu_action_notification);
        // The popup opened by this tap stays the target of the taps below, which pick a profile
        // for each button slot and confirm with OK.
        View popup = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        tap(popup, "Profile button 1");
        pick("Eco");
        tap(popup, "Profile button 2");
        pick("Work");
        tap(popup, "OK");
        // The condition form of settle polls until the notification is posted; the assertion fails
        // if it never appears.
        assertTrue(settle(() -> shadowOf(notifications).getNotification(NotificationId.BATTERY_STATUS) != null));

        Notification notification = shadowOf(notifications).getNotification(NotificationId.BATTERY_STATUS);
        // FLAG_ONGOING_EVENT keeps the notification from being swiped away.
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        // The icon follows the battery percent: 76 from device() selects batterylevel_076.
        assertEquals(R.drawable.batterylevel_076, notification.getSmallIcon().getResId());
        assertEquals(HomeActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        // Tapping the body opens HomeActivity through a PendingIntent that must be immutable.
        assertTrue(shadowOf(notification.contentIntent).isImmutable());
        // contentView is RemoteViews; applying it inflates a real View, so texts and child counts
        // can be read.
        View view = notification.contentView.apply(app, null);
        assertTrue(text(view, R.id.title_view).startsWith("Profile: "));
        assertTrue(text(view, R.id.subtitle_view), text(view, R.id.subtitle_view).endsWith("remaining"));
        ViewGroup buttons = view.findViewById(R.id.profile_toggle_container);
        // One button for each picked profile, Eco and Work.
        assertEquals(2, buttons.getChildCount());
        assertEquals(5, home.getMonetizationService().getCredits());  // owned: no credit spent

        // Child 1 is the Work button. Robolectric only records the started intent, so the test
        // builds ApplyProfileFromNotificationActivity from that intent itself.
        buttons.getChildAt(1).findViewById(R.id.notification_profile_toggle).performClick();
        Intent tapped = shadowOf(app).getNextStartedActivity();
        assertEquals(ApplyProfileFromNotificationActivity.class.getName(), tapped.getComponent().getClassName());
        Activity apply = Robolectric.buildActivity(ApplyProfileFromNotificationActivity.class, tapped).setup().get();
        settle();
        // The apply activity finishes itself once the profile is applied.
        assertTrue(apply.isFinishing());
        assertEquals(120000, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT));
        // The notification is re-posted with the applied profile in its title.
        assertTrue(settle(() -> "Profile: Work".equals(text(shown(), R.id.title_view))));
    }

    @Test
    public void theNotificationFollowsBatteryAndProfileChanges_andIsRemovedWhenTurnedOff() {
        Profile saver = profile("Saver", 30000);
        Profile office = profile("Office", 120000);
        BatteryStatusNotification notification = RocketApplication.getContext().getAppComponent().getBatteryStatusNotification();
        // Slot 1 gets -1, so only slots 0 and 2 yield buttons; the count of 2 asserted below
        // depends on that.
        notification.setProfileIdForToggle(0, saver.getId());
        notification.setProfileIdForToggle(1, -1);
        notification.setProfileIdForToggle(2, office.getId());
        BatteryStatusNotificationRepository.getInstance().setEnabled(true);
        assertTrue(settle(() -> shown() != null && buttons(shown()) == 2));

        // Plugged into AC at 50 %. Running the battery change job makes the notification refresh,
        // and its subtitle switches from "remaining" to "until fully charged".
        TestDevice.battery(50, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_AC);
        TestDevice.runJob(BatteryChangeJob.TAG);
        assertTrue(settle(() -> text(shown(), R.id.subtitle_view).endsWith("until fully charged")));

        // Deleting a profile a slot points to drops its button, so the count goes from 2 to 1.
        ProfileRepository.getInstance().delete(office);
        assertTrue(settle(() -> buttons(shown()) == 1));

        // Disabling through the repository removes the posted notification.
        BatteryStatusNotificationRepository.getInstance().setEnabled(false);
        assertTrue(settle(() -> shadowOf(notifications).getNotification(NotificationId.BATTERY_STATUS) == null));
    }

    /**
     * Inflates whatever is posted at the moment of the call, so each poll in a settle condition
     * sees the latest post. Returns null while nothing is posted.
     */
    private View shown() {
        Notification notification = shadowOf(notifications).getNotification(NotificationId.BATTERY_STATUS);
        return notification == null ? null : notification.contentView.apply(app, null);
    }

    /**
     * Counts the profile buttons inside the notification's toggle container.
     */
    private static int buttons(View notification) {
        return ((ViewGroup) notification.findViewById(R.id.profile_toggle_container)).getChildCount();
    }

    /**
     * Saves a profile holding only a name and a screen timeout in milliseconds; the id that
     * callers read with getId belongs to this saved profile.
     */
    private Profile profile(String name, int screenTimeout) {
        Profile profile = new Profile();
        profile.setName(name);
        ScreenTimeoutSetting setting = new ScreenTimeoutSetting();
        setting.setMiliseconds(screenTimeout);
        profile.setScreenTimeoutSetting(setting);
        ProfileRepository.getInstance().save(profile);
        return profile;
    }
}
