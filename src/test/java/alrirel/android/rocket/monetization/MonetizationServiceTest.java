/*
 * Exercises the credit and licence rules of the app's MonetizationService. requestAllFeatures
 * charges the summed cost of the requested actions and runs the callback. If credits fall short,
 * or RemoveAds is asked for, it opens the store and charges nothing. Ownership comes from a
 * purchased subscription restored through the DynamicSubscriptionProduct, or from an installed
 * paid or unlocker package. The field used counts callback runs, so a test can tell granted
 * requests from refused ones. @After clears purchases.
 */
package alrirel.android.rocket.monetization;

import static alrirel.android.rocket.ScreenSteps.settle;
import static alrirel.android.rocket.monetization.Action.AddBatteryLevelSchedule;
import static alrirel.android.rocket.monetization.Action.AddScreenOffSchedule;
import static alrirel.android.rocket.monetization.Action.AddTimeSchedule;
import static alrirel.android.rocket.monetization.Action.AddWifiSetting;
import static alrirel.android.rocket.monetization.Action.ApplyProfile;
import static alrirel.android.rocket.monetization.Action.EnableBatteryStatusNotification;
import static alrirel.android.rocket.monetization.Action.RemoveAds;
import static alrirel.android.rocket.monetization.UserSteps.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

import alrirel.android.rocket.RocketApplication;
import alrirel.android.rocket.monetization.product.DynamicSubscriptionProduct;
import alrirel.android.rocket.monetization.product.Product;
import alrirel.android.rocket.shared.Callback;
import alrirel.android.rocket.ui.shared.store.StoreActivity;

@RunWith(RobolectricTestRunner.class)
public class MonetizationServiceTest {

    private final MonetizationService service = ((RocketApplication) app()).getAppComponent().getMonetizationService();
    /**
     * Counts how many requests ran their callback.
     */
    private int used;

    @After
    public void noPurchases() {
        BillingClient.setPurchasesForTest(Collections.emptyList());
    }

    @Test
    public void aRequest_spendsTheSummedCostWhenCreditsSuffice_elseOpensTheStoreAndSpendsNothing() {
        // A fresh balance starts at 5.
        assertEquals(5, service.getCredits());

        // One time schedule costs 1: the balance goes from 5 to 4 and the toast uses the singular.
        request(AddTimeSchedule);
        assertEquals(1, used);
        assertEquals(4, service.getCredits());
        assertEquals("1 credit used.", ShadowToast.getTextOfLatestToast());

        // The four actions that cost 4 in total below, plus AddWifiSetting, exceed the 4 credits
        // left. The whole request is refused, with no partial charge.
        request(AddTimeSchedule, AddBatteryLevelSchedule, AddScreenOffSchedule, EnableBatteryStatusNotification, AddWifiSetting);
        assertEquals(1, used);
        assertEquals(4, service.getCredits());
        assertStoreOpened();

        request(AddTimeSchedule, AddBatteryLevelSchedule, AddScreenOffSchedule, EnableBatteryStatusNotification);
        assertEquals(2, used);
        assertEquals(0, service.getCredits());
        assertEquals("4 credits used.", ShadowToast.getTextOfLatestToast());

        // ApplyProfile costs nothing, so it runs even at 0 credits, while AddWifiSetting at 0
        // opens the store.
        request(ApplyProfile);  // free
        assertEquals(3, used);
        request(AddWifiSetting);
        assertEquals(3, used);
        assertStoreOpened();
    }

    @Test
    public void removeAds_cannotBeBoughtWithCredits_aloneOrWithOthers() {
        // 5 credits would cover it, yet RemoveAds is refused both alone and alongside an action
        // credits could pay for.
        request(RemoveAds);
        assertStoreOpened();
        request(AddTimeSchedule, RemoveAds);
        assertStoreOpened();

        assertEquals(0, used);
        assertEquals(5, service.getCredits());
        assertFalse(service.ownsFeature(RemoveAds));
    }

    @Test
    public void aRestoredSubscription_ownsEveryFeature_andARequestSpendsNothing_butAPendingOneOwnsNothing() {
        // A pending purchase owns nothing, so the request spends a credit, taking the balance from
        // 5 to 4.
        BillingClient.setPurchasesForTest(List.of(new Purchase(System.currentTimeMillis(), Purchase.PurchaseState.PENDING, true)));
        restoreSubscription();
        assertFalse(service.ownsFeature(EnableBatteryStatusNotification));
        request(EnableBatteryStatusNotification);
        assertEquals(4, service.getCredits());

        // Once purchased, every action is owned. The request runs its callback without touching
        // the 4 credits, and the store is not opened.
        BillingClient.setPurchasesForTest(List.of(new Purchase(System.currentTimeMillis(), Purchase.PurchaseState.PURCHASED, true)));
        restoreSubscription();
        for (Action action : Action.values()) assertTrue(action.name(), service.ownsFeature(action));
        request(EnableBatteryStatusNotification, AddWifiSetting);
        assertEquals(2, used);
        assertEquals(4, service.getCredits());
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void theLicence_followsTheInstalledPaidAppOrUnlocker() {
        // Each package in turn grants every feature while installed and leaves nothing to
        // purchase; removing it takes ownership away again.
        for (String licence : List.of("alrirel.android.rocket.paid", "alrirel.android.rocket.unlocker")) {
            PackageInfo info = new PackageInfo();
            info.packageName = licence;
            shadowOf(app().getPackageManager()).installPackage(info);
            for (Action action : Action.values()) assertTrue(licence + " " + action, service.ownsFeature(action));
            assertFalse(service.hasFeaturesToPurchase());

            shadowOf(app().getPackageManager()).removePackage(licence);
            assertFalse(licence, service.ownsFeature(RemoveAds));
        }
        // With both packages removed, features can be purchased again.
        assertTrue(service.hasFeaturesToPurchase());
    }

    /**
     * Each request is followed by settle, so the service's work and its toast complete before the
     * asserts.
     */
    private void request(Action... actions) {
        service.requestAllFeatures(List.of(actions), () -> used++);
        settle(100);
    }

    /**
     * Reading the next started activity consumes it, so each call checks a new opening of the
     * store.
     */
    private void assertStoreOpened() {
        Intent store = shadowOf(app()).getNextStartedActivity();
        assertEquals(StoreActivity.class.getName(), store.getComponent().getClassName());
    }

    /** What the store's restore runs for the subscription the app sells. */
    private void restoreSubscription() {
        // The restore result is not read from the callback; the tests check it through ownsFeature
        // after settle has let the restore finish.
        for (Product product : service.getSupportedProducts()) {
            if (product instanceof DynamicSubscriptionProduct) {
                product.restore(new Callback<Void, Void>() {
                    @Override
                    public void onSuccess(Void result) {
                    }

                    @Override
                    public void onFailure(Void result) {
                    }
                });
            }
        }
        settle(200);
    }
}
