/*
 * Drives the personalized-ads menu item on the home screen through each of its states and checks
 * that its checked mark and the non-personalised flag of ad requests move together. It starts
 * unchecked with the flag at "1". The consent picker's done button checks it and clears the flag.
 * Tapping it while checked unchecks it with no picker, and cancelling the picker changes nothing.
 */
package alrirel.android.rocket.privacy;

import static alrirel.android.rocket.ScreenSteps.menu;
import static alrirel.android.rocket.ScreenSteps.tap;
import static alrirel.android.rocket.ScreenSteps.tapMenu;
import static alrirel.android.rocket.ScreenSteps.texts;
import static alrirel.android.rocket.monetization.UserSteps.app;
import static alrirel.android.rocket.monetization.UserSteps.device;
import static alrirel.android.rocket.monetization.UserSteps.dialogWith;
import static alrirel.android.rocket.monetization.UserSteps.openHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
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
        MenuItem item = menu(home).findItem(R.id.menu_action_personalized_ads);
        assertTrue(item.isVisible());
        assertFalse(item.isChecked());
        // Before any choice, requests carry the flag, so ads start non-personalised.
        assertEquals("1", npa());

        tapMenu(home, R.id.menu_action_personalized_ads);
        // The picker is found by its message view, then the texts in its view tree are searched
        // for the consent title to make sure it is that dialog.
        Dialog picker = dialogWith(R.id.message_view);
        assertTrue(texts(picker.getWindow().getDecorView()).contains(app().getString(R.string.personalized_ads_consent_title)));
        tap(picker.getWindow().getDecorView(), "done_view");

        assertFalse(picker.isShowing());
        assertTrue(menu(home).findItem(R.id.menu_action_personalized_ads).isChecked());
        // Consent gives null, not "0": the request carries no flag at all.
        assertNull(npa());

        tapMenu(home, R.id.menu_action_personalized_ads);  // granted: the menu revokes it at once
        assertFalse(menu(home).findItem(R.id.menu_action_personalized_ads).isChecked());
        assertEquals("1", npa());

        tapMenu(home, R.id.menu_action_personalized_ads);
        // Cancel closes the picker without consent, so both the mark and the flag stay as they
        // were.
        tap(dialogWith(R.id.message_view).getWindow().getDecorView(), "cancel_view");
        assertFalse(menu(home).findItem(R.id.menu_action_personalized_ads).isChecked());
        assertEquals("1", npa());
    }

    /** The non-personalised-ads flag of the request that every ad load builds, or null. */
    private static String npa() {
        // Builds a fresh request through the app component's AdMobManager and reads the flag from
        // the AdMobAdapter network extras. It returns null when there is no extras bundle or no
        // npa key.
        Bundle extras = ((RocketApplication) app()).getAppComponent().getAdMobManager().createRequest().build()
                .getNetworkExtrasBundle(AdMobAdapter.class);
        return extras == null ? null : extras.getString("npa");
    }
}
