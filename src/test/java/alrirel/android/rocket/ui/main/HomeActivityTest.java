/*
 * Checks the home screen's options menu under Robolectric. The first test opens HomeActivity as a
 * fresh install and waits for the first-start upgrade prompt. It then taps each menu item in turn
 * and checks the intent it starts, the dialog it shows or the checked state it leaves, including
 * the credit that turning the notification back on costs. The second test reads
 * MonetizationService's private listener list by reflection. It checks that preparing the menu
 * again adds no listeners and that destroying the activity removes them all.
 */
package alrirel.android.rocket.ui.main;

import static alrirel.android.rocket.ScreenSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import alrirel.android.libs.service.utility.Listeners;
import alrirel.android.rocket.R;
import alrirel.android.rocket.RocketApplication;
import alrirel.android.rocket.TestDevice;
import alrirel.android.rocket.batterystatus.BatteryStatusNotificationRepository;
import alrirel.android.rocket.monetization.MonetizationService;
import alrirel.android.rocket.ui.shared.store.StoreActivity;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void eachMenuItemOpensWhatItNames() {
        // A first install time of now makes this a first start, which is what brings up the
        // upgrade prompt waited for below.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).firstInstallTime =
                System.currentTimeMillis();
        TestDevice.onBattery(76);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // the upgrade prompt of a first start
        settle(() -> ShadowDialog.getLatestDialog() != null && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(app.getString(R.string.upgrade_prompt_title)));
        // Anything queued while the home screen was opening is dropped, so the shop check reads
        // the store intent itself.
        shadowOf(app).clearNextStartedActivities();

        tapMenu(home, R.id.menu_action_shop);
        // getNextStartedActivity removes the intent it returns, so each later check reads the
        // intent of its own tap, in order.
        assertEquals(StoreActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        tapMenu(home, R.id.menu_action_help);
        assertTrue(texts(dialogRoot()).contains(app.getString(R.string.main_help_title)));

        tapMenu(home, R.id.menu_action_share);
        // Share and feedback go through a chooser; chosen checks that and unwraps the intent
        // inside.
        Intent share = chosen(shadowOf(app).getNextStartedActivity());
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());

        tapMenu(home, R.id.menu_action_feedback);
        Intent mail = chosen(shadowOf(app).getNextStartedActivity());
        assertEquals("message/rfc822", mail.getType());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("SUPPORT INFO"));

        tapMenu(home, R.id.menu_action_review);
        // The review link is built from the app's own package name.
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(app).getNextStartedActivity().getDataString());

        tapMenu(home, R.id.menu_action_privacy_policy);
        Intent policy = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        assertEquals(app.getString(R.string.privacy_policy_link), policy.getDataString());

        tapMenu(home, R.id.menu_action_personalized_ads);
        assertTrue(texts(dialogRoot()).contains(app.getString(R.string.personalized_ads_consent_title)));
        dialogRoot().findViewById(R.id.done_view).performClick();
        // Idling the main looper lets the work posted by done run before the menu's checked state
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(menu(home).findItem(R.id.menu_action_personalized_ads).isChecked());
        // Revoking takes no dialog, so the state can be checked straight after the tap.
        tapMenu(home, R.id.menu_action_personalized_ads);  // granted: revoked at once
        assertFalse(menu(home).findItem(R.id.menu_action_personalized_ads).isChecked());

        // on until set: turned off at once; turning on again is not owned, so the program's starting
        // credits pay for it, then the settings popup confirms
        long credits = RocketApplication.getContext().getAppComponent().getMonetizationService().getCredits();
        tapMenu(home, R.id.menu_action_notification);
        assertFalse(menu(home).findItem(R.id.menu_action_notification).isChecked());
        // Turning the notification off costs nothing, so the credit count is unchanged.
        assertEquals(credits, RocketApplication.getContext().getAppComponent().getMonetizationService().getCredits());
        tapMenu(home, R.id.menu_action_notification);
        // Turning it back on spends exactly one credit.
        assertEquals(credits - 1, RocketApplication.getContext().getAppComponent().getMonetizationService().getCredits());
        assertTrue(texts(dialogRoot()).contains(app.getString(R.string.batterystatusnotification_setting_title)));
        dialogRoot().findViewById(R.id.done_view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Only after done has been tapped and the looper has idled is the repository expected to
        // report the notification as enabled.
        assertTrue(BatteryStatusNotificationRepository.getInstance().isEnabled());
        assertTrue(menu(home).findItem(R.id.menu_action_notification).isChecked());
    }

    @Test
    public void menuPreparedAgainAndHomeClosed_leaveNoStoreListenerBehind() throws Exception {
        TestDevice.onBattery(76);
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        menu(controller.get());
        // The baseline is taken after the first menu preparation, so only the repeated
        // preparations are measured.
        int listeners = monetizationListeners();
        menu(controller.get());
        menu(controller.get());
        assertEquals(listeners, monetizationListeners());
        controller.pause().stop().destroy();
        // Once the activity is destroyed, no listener may remain, whatever the first preparation
        // added.
        assertEquals(0, monetizationListeners());
    }

    /**
     * Reads the private field named "listeners" of the app component's MonetizationService and
     * counts what its get() returns; renaming that field breaks this helper.
     */
    private static int monetizationListeners() throws Exception {
        Field field = MonetizationService.class.getDeclaredField("listeners");
        field.setAccessible(true);
        MonetizationService service = RocketApplication.getContext().getAppComponent().getMonetizationService();
        return ((Listeners<?>) field.get(service)).get().size();
    }

    /**
     * Fails unless the intent is a chooser, then returns the intent it wraps under EXTRA_INTENT.
     */
    private static Intent chosen(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }
}
