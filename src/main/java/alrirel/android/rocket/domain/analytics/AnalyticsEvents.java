/*
 * Holds the event definitions: constant events with no parameters and no send interval, and
 * factory methods that build a new product event on each call, with the product's id as its first
 * parameter, to which a caller may add more. The launch and exit constants are the very instances
 * held by the other analytics events class, so both names refer to one event object.
 */
package alrirel.android.rocket.domain.analytics;

import java.util.HashMap;
import java.util.Map;

import alrirel.android.libs.service.analytics.AnalyticsEvent;
import alrirel.android.rocket.domain.monetization.product.Product;

/**
 * Events of the older screens (products, TapJoy, Pollfish, interstitial and banner); launch and
 * exit are the current program's events.
 */
public class AnalyticsEvents {

	/**
	 * The same object, not a copy, so a change to its parameters shows through both classes.
	 */
	public static final AnalyticsEvent LAUNCH_APP = alrirel.android.rocket.analytics.AnalyticsEvents.LAUNCH_APP;
	public static final AnalyticsEvent EXIT_APP = alrirel.android.rocket.analytics.AnalyticsEvents.EXIT_APP;
	/**
	 * The one-argument constructor gives each constant its own empty HashMap and an interval of 0,
	 * so it is sent every time it is tracked.
	 */
	public static final AnalyticsEvent SHOWN_INTERSTITIAL = new AnalyticsEvent("Shown interstitial");
	public static final AnalyticsEvent SHOWING_POLLFISH = new AnalyticsEvent("Showing Pollfish");
	public static final AnalyticsEvent SHOWN_POLLFISH = new AnalyticsEvent("Shown Pollfish");
	public static final AnalyticsEvent POLLFISH_UNAVAILABLE = new AnalyticsEvent("Pollfish unavailable");
	public static final AnalyticsEvent COMPLETED_POLLFISH_SURVEY = new AnalyticsEvent("Completed Pollfish survey");
	public static final AnalyticsEvent POLLFISH_OPENED = new AnalyticsEvent("Pollfish opened");
	public static final AnalyticsEvent POLLFISH_CLOSED = new AnalyticsEvent("Pollfish closed");
	public static final AnalyticsEvent POLLFISH_USER_NOT_ELIGIBLE = new AnalyticsEvent("Pollfish user not eligible");

	public static AnalyticsEvent SHOWN_GET_PRODUCT(Product product) {
		return productEvent("Shown get product", product);
	}

	public static AnalyticsEvent ATTEMPT_TO_PURCHASE_PRODUCT(Product product) {
		return productEvent("Attempt to purchase product", product);
	}

	public static AnalyticsEvent PURCHASED_PRODUCT(Product product) {
		return productEvent("Purchased product", product);
	}

	public static AnalyticsEvent SHOWN_FREE_OPTIONS(Product product, int balance) {
		AnalyticsEvent event = productEvent("Shown free options", product);
		// This adds to the fresh map built by productEvent, so no other event changes: a balance
		// of 40 gives the parameters id and balance "40".
		event.getParameters().put("balance", String.valueOf(balance));
		return event;
	}

	public static AnalyticsEvent COINS_LOADING_FAILED_FREE_OPTIONS(Product product) {
		return productEvent("Coins loading failed in free options", product);
	}

	public static AnalyticsEvent LOADING_FAILED_FREE_OPTIONS(Product product) {
		return productEvent("Loading failed in free options", product);
	}

	public static AnalyticsEvent REDEEMED_OFFER(Product product) {
		return productEvent("Redeemed offer", product);
	}

	public static AnalyticsEvent OFFER_REDEEM_ERROR(Product product) {
		return productEvent("Offer redeem error", product);
	}

	public static AnalyticsEvent SHOWN_VIDEO_OFFER(Product product) {
		return productEvent("Shown video offer", product);
	}

	public static AnalyticsEvent SHOWN_OFFERS(Product product) {
		return productEvent("Shown offers", product);
	}

	private static AnalyticsEvent productEvent(String name, Product product) {
		Map<String, String> parameters = new HashMap<>();
		// A null product throws NullPointerException here; the map holds only this key until a
		// caller adds more.
		parameters.put("id", product.getId());
		return new AnalyticsEvent(name, parameters);
	}
}
