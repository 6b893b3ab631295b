package alrirel.android.rocket.privacy;

import static alrirel.android.rocket.monetization.UserSteps.app;
import static alrirel.android.rocket.monetization.UserSteps.device;
import static alrirel.android.rocket.monetization.UserSteps.dialogWith;
import static alrirel.android.rocket.monetization.UserSteps.menuItem;
import static alrirel.android.rocket.monetization.UserSteps.openHome;
import static alrirel.android.rocket.monetization.UserSteps.tap;
import static alrirel.android.rocket.monetization.UserSteps.tapMenu;
import static alrirel.android.rocket.monetization.UserSteps.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.google.ads.mediation.admob.AdMobAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import alrirel.android.rocket.R;
import alrirel.android.rocket.RocketApplication;
import alrirel.android.rocket.ui.main.HomeActivity;

@RunWith(RobolectricTestRunner.class)
public class PrivacyTest {

    @Test
    public void personalizedAdsPicker_storesTheChoice_andAdRequestsFollowIt() {
        device(0);
        HomeActivity home = openHome();
        MenuItem item = menuItem(home, R.id.menu_action_personalized_ads);
        assertTrue(item.isVisible());
        assertFalse(item.isChecked());
        assertEquals("1", npa());

        tapMenu(home, R.id.menu_action_personalized_ads);
        Dialog picker = dialogWith(R.id.message_view);
        assertTrue(texts(picker.getWindow().getDecorView()).contains(app().getString(R.string.personalized_ads_consent_title)));
        tap(picker.getWindow().getDecorView(), "done_view");

        assertFalse(picker.isShowing());
        assertTrue(menuItem(home, R.id.menu_action_personalized_ads).isChecked());
        assertNull(npa());

        tapMenu(home, R.id.menu_action_personalized_ads);  // granted: the menu revokes it at once
        assertFalse(menuItem(home, R.id.menu_action_personalized_ads).isChecked());
        assertEquals("1", npa());

        tapMenu(home, R.id.menu_action_personalized_ads);
        tap(dialogWith(R.id.message_view).getWindow().getDecorView(), "cancel_view");
        assertFalse(menuItem(home, R.id.menu_action_personalized_ads).isChecked());
        assertEquals("1", npa());
    }

    @Test
    public void privacyPolicy_opensThePolicyPage() {
        device(0);
        HomeActivity home = openHome();
        tapMenu(home, R.id.menu_action_privacy_policy);

        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(app().getString(R.string.privacy_policy_link), intent.getDataString());
    }

    /** The non-personalised-ads flag of the request that every ad load builds, or null. */
    private static String npa() {
        Bundle extras = ((RocketApplication) app()).getAppComponent().getAdMobManager().createRequest().build()
                .getNetworkExtrasBundle(AdMobAdapter.class);
        return extras == null ? null : extras.getString("npa");
    }
}
