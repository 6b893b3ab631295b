package alrirel.android.rocket.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.ArrayList;
import java.util.List;

import alrirel.android.rocket.R;
import alrirel.android.rocket.RocketApplication;
import alrirel.android.rocket.batterystatus.BatteryStatusNotificationRepository;
import alrirel.android.rocket.ui.shared.store.StoreActivity;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void eachMenuItemOpensWhatItNames() {
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).firstInstallTime =
                System.currentTimeMillis();
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 76)
                .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // the upgrade prompt of a first start
        settle(() -> ShadowDialog.getLatestDialog() != null && texts(ShadowDialog.getLatestDialog()).contains(app.getString(R.string.upgrade_prompt_title)));
        shadowOf(app).clearNextStartedActivities();

        tapMenu(home, R.id.menu_action_shop);
        assertEquals(StoreActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        tapMenu(home, R.id.menu_action_help);
        assertTrue(texts(dialog()).contains(app.getString(R.string.main_help_title)));

        tapMenu(home, R.id.menu_action_share);
        Intent share = chosen(shadowOf(app).getNextStartedActivity());
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());

        tapMenu(home, R.id.menu_action_feedback);
        Intent mail = chosen(shadowOf(app).getNextStartedActivity());
        assertEquals("message/rfc822", mail.getType());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("SUPPORT INFO"));

        tapMenu(home, R.id.menu_action_review);
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(app).getNextStartedActivity().getDataString());

        tapMenu(home, R.id.menu_action_privacy_policy);
        assertEquals(app.getString(R.string.privacy_policy_link), shadowOf(app).getNextStartedActivity().getDataString());

        tapMenu(home, R.id.menu_action_personalized_ads);
        assertTrue(texts(dialog()).contains(app.getString(R.string.personalized_ads_consent_title)));
        dialog().findViewById(R.id.done_view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(menu(home).findItem(R.id.menu_action_personalized_ads).isChecked());
        tapMenu(home, R.id.menu_action_personalized_ads);  // granted: revoked at once
        assertFalse(menu(home).findItem(R.id.menu_action_personalized_ads).isChecked());

        // on until set: turned off at once; turning on again is not owned, so the program's starting
        // credits pay for it, then the settings popup confirms
        long credits = RocketApplication.getContext().getAppComponent().getMonetizationService().getCredits();
        tapMenu(home, R.id.menu_action_notification);
        assertFalse(menu(home).findItem(R.id.menu_action_notification).isChecked());
        assertEquals(credits, RocketApplication.getContext().getAppComponent().getMonetizationService().getCredits());
        tapMenu(home, R.id.menu_action_notification);
        assertEquals(credits - 1, RocketApplication.getContext().getAppComponent().getMonetizationService().getCredits());
        assertTrue(texts(dialog()).contains(app.getString(R.string.batterystatusnotification_setting_title)));
        dialog().findViewById(R.id.done_view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(BatteryStatusNotificationRepository.getInstance().isEnabled());
        assertTrue(menu(home).findItem(R.id.menu_action_notification).isChecked());
    }

    private static Intent chosen(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private static Menu menu(HomeActivity home) {
        Menu menu = new PopupMenu(home, home.getWindow().getDecorView()).getMenu();
        home.onCreateOptionsMenu(menu);
        home.onPrepareOptionsMenu(menu);
        return menu;
    }

    private static void tapMenu(HomeActivity home, int id) {
        menu(home).performIdentifierAction(id, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static List<String> texts(Dialog dialog) {
        List<String> texts = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    /** Runs the main looper and lets the app's worker threads finish, until the condition holds or 10 s pass. */
    private static void settle(BooleanSupplier done) {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
