/*
 * Forwards events to several analytics backends but throttles each event name. The last send time
 * is kept in private shared preferences, and an event passes only if it was never sent or its
 * onceEveryXMilliseconds interval has elapsed.
 */
package alrirel.android.rocket.analytics

import android.content.Context

import java.util.Locale

import alrirel.android.libs.service.analytics.Analytics
import alrirel.android.libs.service.analytics.AnalyticsEvent
import alrirel.android.libs.service.analytics.MultipleAnalytics
import alrirel.android.rocket.RocketApplication

class AppAnalytics(analytics: Collection<Analytics>) : MultipleAnalytics(analytics) {

    private val context: RocketApplication = RocketApplication.getContext()
    private val sharedPreferences = context.getSharedPreferences("alrirel.android.rocket.analytics.store.v1", Context.MODE_PRIVATE)

    override fun trackEvent(event: AnalyticsEvent) {
        val now = System.currentTimeMillis()

        if (canTrackEvent(event, now)) {
            super.trackEvent(event)

            // The time is recorded after forwarding, using the same now that was checked.
            sharedPreferences.edit().putLong(getLastLoggedDateKey(event), now).apply()
        }
    }

    private fun canTrackEvent(event: AnalyticsEvent, now: Long): Boolean {
        val lastLoggedDate = sharedPreferences.getLong(getLastLoggedDateKey(event), 0)
        // For example, with an interval of 86400000 and a last send 1000 ms ago, 1000 < 86400000
        // and the event is dropped; an interval of 0 lets every event through.
        val hasHadEnoughTimePassed = now - lastLoggedDate >= event.onceEveryXMilliseconds

        return when {
            lastLoggedDate == 0L -> true
            hasHadEnoughTimePassed -> true
            else -> false
        }
    }

    private fun getLastLoggedDateKey(event: AnalyticsEvent): String {
        return "last_logged_date_" + getAnalyticsEventKey(event)
    }

    private fun getAnalyticsEventKey(event: AnalyticsEvent): String {
        // Names that differ only in case or spaces share one timestamp; for example, "App Open"
        // and "app_open" use the same key.
        return event.name.lowercase(Locale.US).replace(" ", "_")
    }

}
