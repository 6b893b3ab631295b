/*
 * Tests the store dialog opened from the home menu against the billing stub, which answers with
 * one yearly product at $9.99 USD and with whatever purchases a test sets. The tests cover the
 * offer's texts, a subscribe flow that ends unpaid, subscribing while a pending purchase exists,
 * restoring with no purchases, earning and spending rewarded-ad credits, and closing the store
 * before its answers arrive. homeScreen gives each test a fresh home activity in the home field.
 * openStore starts StoreActivity and returns its dialog, and noPurchases empties the stub's static
 * purchase list after each test.
 */
package alrirel.android.rocket.ui.shared.store;

import static alrirel.android.rocket.ScreenSteps.menu;
import static alrirel.android.rocket.ScreenSteps.settle;
import static alrirel.android.rocket.ScreenSteps.tap;
import static alrirel.android.rocket.ScreenSteps.tapMenu;
import static alrirel.android.rocket.ScreenSteps.texts;
import static alrirel.android.rocket.monetization.UserSteps.answerBillingRequests;
import static alrirel.android.rocket.monetization.UserSteps.app;
import static alrirel.android.rocket.monetization.UserSteps.device;
import static alrirel.android.rocket.monetization.UserSteps.dialogWith;
import static alrirel.android.rocket.monetization.UserSteps.openHome;
import static alrirel.android.rocket.monetization.UserSteps.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

import alrirel.android.libs.service.billing.google.GooglePlayBillingActivity;
import alrirel.android.rocket.R;
import alrirel.android.rocket.batterystatus.BatteryStatusNotificationRepository;
import alrirel.android.rocket.monetization.Action;
import alrirel.android.rocket.monetization.MonetizationService;
import alrirel.android.rocket.ui.main.HomeActivity;

@RunWith(RobolectricTestRunner.class)
public class StoreActivityTest {

    private HomeActivity home;

    @Before
    public void homeScreen() {
        device(0);
        home = openHome();
    }

    @After
    public void noPurchases() {
        // The stub keeps purchases in a static list, so clearing it stops the pending purchase set
        // by one test from reaching the others.
        BillingClient.setPurchasesForTest(Collections.emptyList());
    }

    @Test
    public void homeMenuStore_showsTheOfferWithItsPrice_bullets_disclaimer_andWatchAdWithTheCredits() {
        // texts() collects every text in the dialog's view tree. The disclaimer is expected to be
        // the last of them.
        List<String> seen = texts(openStore().getWindow().getDecorView());

        // Passing seen.toString() as the message prints every text found when the check fails.
        // "Credits: 5" is the starting credit count.
        assertTrue(seen.toString(), seen.containsAll(List.of("Credits: 5", "$9.99 USD", "/ year",
                "All battery saving settings", "Automated schedules", "Battery status notification", "No ads",
                "Subscribe", "Watch video")));
        // One view holds the disclaimer: it starts with the watch-ads description and also
        // contains the auto-renew message.
        String disclaimer = seen.get(seen.size() - 1);
        assertTrue(disclaimer, disclaimer.startsWith(app().getString(R.string.store_watch_ads_description)));
        assertTrue(disclaimer, disclaimer.contains(app().getString(R.string.subscription_autorenewable_message)));
    }

    @Test
    public void buy_endsUnpaid_unlocksNothing_andLeavesNoReceiverBehind() {
        Dialog store = openStore();
        tap(store.getWindow().getDecorView(), "Subscribe");

        Intent billing = started(GooglePlayBillingActivity.class);
        assertEquals("premium_yearly", billing.getStringExtra("sku"));
        // The store registers a receiver for the "purchased" action while the billing screen runs.
        ShadowApplication.Wrapper receiver = receiverFor("purchased");
        // Android 14 refuses an app receiver without an export flag (targetSdk 34)
        assertTrue((receiver.flags & Context.RECEIVER_NOT_EXPORTED) != 0);
        // Building the billing activity with the started intent runs the purchase screen, and the
        // test then expects the failure dialog.
        Robolectric.buildActivity(GooglePlayBillingActivity.class, billing).setup();
        settle(500);

        assertTrue(texts(dialogWith(R.id.message_view).getWindow().getDecorView()).containsAll(List.of(
                app().getString(R.string.purchase_failure_title), app().getString(R.string.purchase_failure_message))));
        // Once the flow fails, no receiver for "error" may remain registered for this package.
        assertFalse(shadowOf(app()).hasReceiverForIntent(new Intent("error").setPackage(app().getPackageName())));
        // Each Action is checked with its name as the message, so a failure names the feature that
        // was unlocked.
        for (Action action : Action.values()) assertFalse(action.name(), service().ownsFeature(action));
        assertTrue(menuShowsStore());
        // Buying does not touch credits, so the count stays at the starting 5.
        assertEquals(5, service().getCredits());
    }

    @Test
    public void buy_withAnEarlierSubscriptionNoLongerActive_startsThePurchase() {
        // The only purchase the stub reports is in PENDING state, and subscribing must still start
        // billing with premium_yearly.
        BillingClient.setPurchasesForTest(Collections.singletonList(
                new Purchase(System.currentTimeMillis(), Purchase.PurchaseState.PENDING, false)));
        Dialog store = openStore();
        tap(store.getWindow().getDecorView(), "Subscribe");

        assertEquals("premium_yearly", started(GooglePlayBillingActivity.class).getStringExtra("sku"));
    }

    @Test
    public void restorePurchases_withNoneMade_reportsTheCheck_andUnlocksNothing() {
        Dialog store = openStore();
        tap(store.getWindow().getDecorView(), "overflow_view");
        // The restore item is run through the latest popup menu by its id, as a tap on it would
        // run it.
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.menu_action_restorepurchases, 0);

        // answerBillingRequests returns how many requests it answered, and at least one must have
        // been made.
        int requests = answerBillingRequests();
        settle(500);

        assertTrue(requests > 0);
        assertTrue(texts(dialogWith(R.id.message_view).getWindow().getDecorView()).containsAll(List.of(
                app().getString(R.string.store_restorepurchases_complete_title),
                app().getString(R.string.store_restorepurchases_complete_message))));
        for (Action action : Action.values()) assertFalse(action.name(), service().ownsFeature(action));
        // After the check completes, no receiver for "retrievePurchases" may remain.
        assertFalse(shadowOf(app()).hasReceiverForIntent(new Intent("retrievePurchases").setPackage(app().getPackageName())));
        assertTrue(menuShowsStore());
    }

    @Test
    public void watchingTheRewardedAd_addsTheCreditsRemoteConfigNames_andSpendingThemUnlocksTheFeatureOnce() {
        Dialog store = openStore();
        tap(store.getWindow().getDecorView(), "Watch video");
        settle(500);

        // The reward is 2 credits, so the count goes from 5 to 7.
        assertEquals("You earned 2 credits.", ShadowToast.getTextOfLatestToast());
        assertTrue(texts(store.getWindow().getDecorView()).contains("Credits: 7"));
        tap(store.getWindow().getDecorView(), "close_button");

        BatteryStatusNotificationRepository notification = BatteryStatusNotificationRepository.getInstance();
        // If the notification is already on, the first tap turns it off. The next tap then turns
        // it on, which is the step that spends a credit.
        if (notification.isEnabled()) tapMenu(home, R.id.menu_action_notification);
        tapMenu(home, R.id.menu_action_notification);
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "OK");

        assertTrue(notification.isEnabled());
        // Turning the notification on spends one credit: 7 minus 1 gives 6.
        assertEquals(6, service().getCredits());
        assertEquals("1 credit used.", ShadowToast.getTextOfLatestToast());
        // Spending a credit enables the feature once without making it owned.
        assertFalse(service().ownsFeature(Action.EnableBatteryStatusNotification));
    }

    @Test
    public void theStoreClosedBeforeItsPriceAndRewardArrive_keepsTheCredits_andIsLeftAlone() {
        tapMenu(home, R.id.menu_action_shop);
        ActivityController<StoreActivity> controller =
                Robolectric.buildActivity(StoreActivity.class, started(StoreActivity.class)).create().start();
        Dialog store = dialogWith(R.id.primary_button);
        store.findViewById(R.id.secondary_button).performClick();  // Watch video
        controller.stop().destroy();
        settle(500);

        // The two credits are still added (5 + 2 = 7), but no toast appears and the dialog never
        // shows the price.
        assertEquals(7, service().getCredits());
        assertNotEquals("You earned 2 credits.", ShadowToast.getTextOfLatestToast());
        assertFalse(texts(store.getWindow().getDecorView()).contains("$9.99 USD"));
    }

    /**
     * Taps the shop item, builds the started StoreActivity, lets the stub's posted answers run,
     * dismisses other dialogs, and returns the dialog that has a primary_button.
     */
    private Dialog openStore() {
        tapMenu(home, R.id.menu_action_shop);
        Intent intent = started(StoreActivity.class);
        Robolectric.buildActivity(StoreActivity.class, intent).setup();
        settle(500);
        closeOthers();
        return dialogWith(R.id.primary_button);
    }

    /** Closes what the home screen still shows (the first-start prompts), keeping the store's dialog. */
    private static void closeOthers() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // The store's dialog is recognised by its primary_button. Every other dialog still
            // showing is dismissed.
            if (dialog.isShowing() && dialog.findViewById(R.id.primary_button) == null) dialog.dismiss();
        }
    }

    private boolean menuShowsStore() {
        // The tests use this after checking that nothing was unlocked, and expect the store entry
        // to still be offered.
        return menu(home).findItem(R.id.menu_action_shop).isVisible();
    }

    private MonetizationService service() {
        return home.getMonetizationService();
    }

    private static ShadowApplication.Wrapper receiverFor(String action) {
        // Returns the first registered receiver whose filter has the action. If none does, an
        // AssertionError fails the test.
        for (ShadowApplication.Wrapper wrapper : shadowOf(app()).getRegisteredReceivers()) {
            if (wrapper.getIntentFilter().hasAction(action)) return wrapper;
        }
        throw new AssertionError("no receiver for " + action);
    }
}
