/*
 * Checks when interstitial and banner ads appear. Interstitials are counted from FirebaseAnalytics
 * log entries through eventCount, and Joda time is moved forward with DateTimeUtils offsets to
 * cross the 30 s spacing between interstitials. Each screen is built from the intent the previous
 * one started. A restored purchase must hide banners and stop interstitials. The @After puts back
 * the system clock and empty purchases, so no test leaks time or licence state into the next.
 */
package alrirel.android.rocket.monetization;

import static alrirel.android.rocket.ScreenSteps.menu;
import static alrirel.android.rocket.ScreenSteps.settle;
import static alrirel.android.rocket.ScreenSteps.tap;
import static alrirel.android.rocket.ScreenSteps.tapMenu;
import static alrirel.android.rocket.ScreenSteps.texts;
import static alrirel.android.rocket.monetization.UserSteps.answerBillingRequests;
import static alrirel.android.rocket.monetization.UserSteps.app;
import static alrirel.android.rocket.monetization.UserSteps.closeDialogs;
import static alrirel.android.rocket.monetization.UserSteps.device;
import static alrirel.android.rocket.monetization.UserSteps.dialogWith;
import static alrirel.android.rocket.monetization.UserSteps.eventCount;
import static alrirel.android.rocket.monetization.UserSteps.openHome;
import static alrirel.android.rocket.monetization.UserSteps.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import org.joda.time.DateTimeUtils;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.Collections;
import java.util.List;

import alrirel.android.rocket.R;
import alrirel.android.rocket.ui.launch.LaunchActivity;
import alrirel.android.rocket.ui.main.HomeActivity;
import alrirel.android.rocket.ui.profile.EditProfileConfigurationActivity;
import alrirel.android.rocket.ui.shared.store.StoreActivity;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /**
     * Names of the analytics events logged when each kind of interstitial is viewed.
     */
    private static final String LAUNCH = "viewed_launch_interstitial";
    private static final String OPEN_PROFILE = "viewed_open_profile_interstitial";
    private static final String CLOSE_PROFILE = "viewed_close_profile_interstitial";

    @After
    public void reset() {
        DateTimeUtils.setCurrentMillisSystem();
        BillingClient.setPurchasesForTest(Collections.emptyList());
    }

    @Test
    public void interstitials_atLaunchAndOnOpeningAndClosingAProfile_keepTheirSpacing() {
        device(10);  // past MinutesBeforeInterstitialAds
        // The three onboarding pages come in this order. Each next tap waits until that page's
        // title text is on screen.
        ActivityController<LaunchActivity> first = Robolectric.buildActivity(LaunchActivity.class).setup();
        for (int step : new int[]{R.string.onboarding_profile_title, R.string.onboarding_automation_title,
                R.string.onboarding_notification_title}) {
            settle(() -> texts(first.get().getWindow().getDecorView()).contains(app().getString(step)));
            first.get().findViewById(R.id.next_button).performClick();
        }
        started(HomeActivity.class);
        // Destroying the first launch lets the second build start the app again without
        // onboarding.
        first.pause().stop().destroy();
        assertEquals(0, eventCount(LAUNCH));  // none while onboarding

        Robolectric.buildActivity(LaunchActivity.class).setup();
        // The longer settle gives the launch interstitial time to be shown before it is counted.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, started(HomeActivity.class)).setup().get();
        settle(1500);
        closeDialogs();
        assertEquals(1, eventCount(LAUNCH));

        ActivityController<EditProfileConfigurationActivity> editor = openEditor(home);
        assertEquals(0, eventCount(OPEN_PROFILE));  // within 30 s of the launch ad

        // 31 s puts the clock past the 30 s spacing from the launch ad, so closing the editor
        // shows one interstitial.
        DateTimeUtils.setCurrentMillisOffset(31_000);
        tap(editor.get().findViewById(R.id.done_view), "done_view");
        settle(500);
        assertEquals(1, eventCount(CLOSE_PROFILE));

        // Reopening right after the close ad, and backing out again, both fall within 30 s of it,
        // so neither count rises.
        editor = openEditor(home);
        assertEquals(0, eventCount(OPEN_PROFILE));  // within 30 s of the close ad
        editor.get().onBackPressed();
        settle(500);
        assertEquals(1, eventCount(CLOSE_PROFILE));

        // 62 s is 31 s past the close ad shown at 31 s, so this opening shows one interstitial.
        DateTimeUtils.setCurrentMillisOffset(62_000);
        openEditor(home);
        assertEquals(1, eventCount(OPEN_PROFILE));
    }

    @Test
    public void banners_showOnHomeAndInTheEditor() {
        // Zero minutes since install: banners show anyway, unlike the interstitials that the first
        // test needed device(10) for.
        device(0);
        HomeActivity home = openHome();
        View homeBanner = home.findViewById(R.id.top_ad_view);
        assertTrue(homeBanner.isShown());
        // The banner's only text is "Ad", which shows an ad was loaded into it.
        assertEquals(List.of("Ad"), texts(homeBanner));

        ActivityController<EditProfileConfigurationActivity> editor = openEditor(home);
        View editorBanner = editor.get().findViewById(R.id.bottom_ad_view);
        assertTrue(editorBanner.isShown());
        assertEquals(List.of("Ad"), texts(editorBanner));
    }

    @Test
    public void aClosedEditorsBanner_leavesTheSharedAdToHome_onALicenceChange() {
        device(0);
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        settle(500);
        closeDialogs();
        // The editor is fully destroyed before home comes back to the front.
        openEditor(home.get()).pause().stop().destroy();
        home.pause().resume();  // home in front again takes the shared banner ad back

        home.get().getMonetizationService().notifyLicenseChanged();  // as a restore or earned credits send
        settle(500);

        // After the licence change, home's banner still holds the ad rather than losing it to the
        // destroyed editor.
        assertEquals(List.of("Ad"), texts(home.get().findViewById(R.id.top_ad_view)));
    }

    @Test
    public void aRestoredPurchase_ownsThePremiumFeatures_andStopsBannersAndInterstitials() {
        // The purchase exists before start, but ads still show until the store's restore picks it
        // up.
        BillingClient.setPurchasesForTest(Collections.singletonList(
                new Purchase(System.currentTimeMillis(), Purchase.PurchaseState.PURCHASED, true)));
        device(10);
        HomeActivity home = openHome();
        assertTrue(home.findViewById(R.id.top_ad_view).isShown());

        tapMenu(home, R.id.menu_action_shop);
        Robolectric.buildActivity(StoreActivity.class, started(StoreActivity.class)).setup();
        settle(500);
        // The restore item sits in the overflow popup of the store dialog that holds
        // primary_button.
        tap(dialogWith(R.id.primary_button).findViewById(R.id.overflow_view), "overflow_view");
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.menu_action_restorepurchases, 0);
        // Lets the billing bridge activity answer each request that the restore sends.
        answerBillingRequests();
        settle(500);

        assertFalse(home.findViewById(R.id.top_ad_view).isShown());
        assertFalse(menu(home).findItem(R.id.menu_action_shop).isVisible());
        for (Action action : Action.values()) assertTrue(action.name(), home.getMonetizationService().ownsFeature(action));

        ActivityController<EditProfileConfigurationActivity> editor = openEditor(home);
        assertFalse(editor.get().findViewById(R.id.bottom_ad_view).isShown());
        assertFalse(editor.get().findViewById(R.id.top_ad_view).isShown());
        // Past the 30 s spacing, so the close interstitial would be due without the purchase; a
        // count of zero shows the purchase stopped both kinds.
        DateTimeUtils.setCurrentMillisOffset(31_000);
        tap(editor.get().findViewById(R.id.done_view), "done_view");
        settle(500);
        assertEquals(0, eventCount(OPEN_PROFILE) + eventCount(CLOSE_PROFILE));
    }

    /**
     * Taps Edit in home's list, builds the editor from the started intent, and closes its dialogs
     * so later taps reach the editor itself.
     */
    private static ActivityController<EditProfileConfigurationActivity> openEditor(HomeActivity home) {
        tap(home.findViewById(R.id.list_view), "Edit");
        Intent intent = started(EditProfileConfigurationActivity.class);
        ActivityController<EditProfileConfigurationActivity> editor =
                Robolectric.buildActivity(EditProfileConfigurationActivity.class, intent).setup();
        settle(500);
        closeDialogs();
        return editor;
    }
}
