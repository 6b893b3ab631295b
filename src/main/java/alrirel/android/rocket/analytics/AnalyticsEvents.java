/*
 * Factory for the app's named analytics events. Fixed events are static fields or no-argument
 * methods, while the others attach metadata taken from a product, action, profile, install metrics
 * or onboarding step. Every metadata value is a String, so numbers are turned into text by
 * concatenating them with an empty string. Some events pass a third argument to AnalyticsEvent,
 * one day in milliseconds, which the other events do not pass.
 */
package alrirel.android.rocket.analytics;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import alrirel.android.libs.service.analytics.AnalyticsEvent;
import alrirel.android.rocket.monetization.Action;
import alrirel.android.rocket.monetization.product.InAppPurchaseProduct;
import alrirel.android.rocket.monetization.product.Product;
import alrirel.android.rocket.profile.Profile;

public class AnalyticsEvents {


    public static final AnalyticsEvent SHARE_APP = new AnalyticsEvent("Share app");
    public static AnalyticsEvent SHOWN_STORE = new AnalyticsEvent("Shown store");
    public static AnalyticsEvent LAUNCH_APP = new AnalyticsEvent("Launched app");
    public static AnalyticsEvent EXIT_APP = new AnalyticsEvent("Exited app");


    public static AnalyticsEvent attemptToPurchase(Product product) {

        Map<String, String> metadata = new HashMap<>();
        // Only the product id goes into the metadata, under the key "id".
        metadata.put("id", product.getId());

        return new AnalyticsEvent("Attempt to purchase product", metadata);
    }

    public static AnalyticsEvent purchasedProduct(Product product, AppMetrics appMetrics) {
        // The map's type is left raw, so the String keys and values below are not checked by the
        // compiler.
        Map metadata = new HashMap<>();
        metadata.put("Id", product.getId());
        // The install duration is read once for days and again for hours, and each number becomes
        // its decimal text.
        metadata.put("Days since install", "" + appMetrics.getDurationSinceInstall().getStandardDays());
        metadata.put("Hours since install", "" + appMetrics.getDurationSinceInstall().getStandardHours());

        return new AnalyticsEvent("Purchased product", metadata);
    }

    public static AnalyticsEvent shownProduct(InAppPurchaseProduct product) {
        Map<String, String> metadata = new HashMap<>();
        metadata.put("id", product.getId());

        return new AnalyticsEvent("Shown product", metadata);
    }



    public static AnalyticsEvent attemptToCreateProfile(Profile p) {
        // Each profile event sends an empty metadata map and does not read the profile argument.
        return new AnalyticsEvent("Attempt to create profile", new HashMap<>());
    }

    public static AnalyticsEvent createdProfile(Profile p) {
        return new AnalyticsEvent("Created profile", new HashMap<>());
    }

    public static AnalyticsEvent editedProfile(Profile p) {
        return new AnalyticsEvent("Edited profile", new HashMap<>());
    }

    public static AnalyticsEvent deletedProfile(Profile p) {
        return new AnalyticsEvent("Deleted profile", new HashMap<>());
    }

    public static AnalyticsEvent appliedProfileManually(Profile p) {
        return new AnalyticsEvent("Applied profile manually", new HashMap<>());
    }

    /**
     * Puts the profile's name under "Name" and uses the given string as the event name.
     */
    private static AnalyticsEvent newProfileEvent(String name, Profile p) {
        Map<String, String> metadata = new HashMap<>();
        metadata.put("Name", p.getName());
        return new AnalyticsEvent(name, metadata);
    }


    public static AnalyticsEvent viewedSplashScreen() {
        return new AnalyticsEvent("Viewed splash screen");
    }

    public static AnalyticsEvent viewedLaunchInterstitial() {
        return new AnalyticsEvent("Viewed launch interstitial");
    }

    public static AnalyticsEvent viewedOpenProfileInterstitial() {
        return new AnalyticsEvent("Viewed open profile interstitial");
    }

    public static AnalyticsEvent viewedCloseProfileInterstitial() {
        return new AnalyticsEvent("Viewed close profile interstitial");
    }


    public static AnalyticsEvent accessedPremiumFeature(Action action) {
        Map<String, String> metadata = new HashMap<>();
        // The action is recorded by its id under the key "action".
        metadata.put("action", action.getId());

        return new AnalyticsEvent("Accessed premium feature", metadata);
    }

    /** Retention */
    public static AnalyticsEvent engaged(Action action) {
        Map<String, String> metadata = new HashMap<>();
        metadata.put("action", action.getId());

        // TimeUnit.DAYS.toMillis(1) gives 86,400,000, passed as the event's third constructor
        // argument.
        return new AnalyticsEvent("Engaged", metadata, TimeUnit.DAYS.toMillis(1));
    }

    public static AnalyticsEvent active(Action action) {
        Map<String, String> metadata = new HashMap<>();
        metadata.put("action", action.getId());

        // Same metadata and one-day value as engaged, but under the event name "Active".
        return new AnalyticsEvent("Active", metadata, TimeUnit.DAYS.toMillis(1));
    }

    public static AnalyticsEvent appliedProfile() {
        HashMap<String,String> metadata = new HashMap<>();
        return new AnalyticsEvent("Applied profile", metadata);
    }


    /** Rewarded Ads */
    public static AnalyticsEvent attemptToWatchAd() {
        return new AnalyticsEvent("Attempt to watch ad");
    }

    public static AnalyticsEvent rewardedAdShown() {
        return new AnalyticsEvent("Rewarded ad shown");
    }

    public static AnalyticsEvent rewardedAdCompleted() {
        return new AnalyticsEvent("Rewarded ad completed");
    }

    public static AnalyticsEvent rewardedAdUnavailable() {
        return new AnalyticsEvent("Rewarded ad unavailable");
    }


    /** Install */

    public static AnalyticsEvent newInstall() {

        Map<String, String> metadata = new HashMap<>();
        // Records the current epoch time in milliseconds as text when the event is built.
        metadata.put("currentTimeMillis",  "" + System.currentTimeMillis());

        return new AnalyticsEvent("New install", metadata);
    }

    /** Onboarding */

    public static AnalyticsEvent viewedOnboardingStep(int step) {
        // The step number is part of the event name, so step 3 is sent as "Onboarding step 3" with
        // empty metadata.
        return new AnalyticsEvent("Onboarding step " + step, new HashMap<>());
    }

}
