/*
 * Wraps the app's analytics in a counter: track increments a count kept per event name in shared
 * preferences and then forwards the event, while the other methods only forward. Each get builds a
 * new wrapper over the same preferences file, so counts persist across wrappers and launches.
 */
package alrirel.android.rocket.domain.analytics;

import android.content.Context;
import android.content.SharedPreferences;

import alrirel.android.libs.service.analytics.Analytics;
import alrirel.android.libs.service.analytics.AnalyticsEvent;
import alrirel.android.rocket.RocketApplication;
import alrirel.android.rocket.domain.monetization.MonetizationService;

/**
 * The analytics of the older screens: the app's analytics, plus how often each event was tracked
 * through it (MonetizationService shows third-party ads only after 5 launches).
 */
public class AnalyticsFactory {

	public AnalyticsFactory(MonetizationService monetizationService) {
	}

	public CountingAnalytics get() {
		return new CountingAnalytics(RocketApplication.getContext().getAppComponent().getAnalytics());
	}

	public static class CountingAnalytics implements Analytics {

		private final Analytics analytics;
		private final SharedPreferences counts;

		CountingAnalytics(Analytics analytics) {
			this.analytics = analytics;
			counts = RocketApplication.getContext().getSharedPreferences("alrirel.android.rocket.analytics.counts.v1", Context.MODE_PRIVATE);
		}

		public void track(AnalyticsEvent event) {
			// Counts are keyed by name alone, so one event sent with different parameters shares a
			// single count; the first track of an event stores 1. apply writes in the background,
			// but the new value can be read at once.
			counts.edit().putInt(event.getName(), getCount(event) + 1).apply();
			analytics.trackEvent(event);
		}

		public int getCount(AnalyticsEvent event) {
			return counts.getInt(event.getName(), 0);
		}

		@Override
		public void startSession(Context context) {
			analytics.startSession(context);
		}

		@Override
		public void endSession(Context context) {
			analytics.endSession(context);
		}

		@Override
		public void setUserProperty(String property, String value) {
			analytics.setUserProperty(property, value);
		}

		@Override
		public void trackEvent(AnalyticsEvent event) {
			analytics.trackEvent(event);
		}
	}
}
