/*
 * Sends analytics events to the Facebook app events logger, creating the logger and enabling
 * automatic event logging and advertiser ID collection on construction. Event names pass through
 * unchanged, while parameter keys and values are normalized; user properties and session calls are
 * ignored.
 */
package alrirel.android.rocket.analytics

import android.content.Context
import android.os.Bundle

import com.facebook.FacebookSdk
import com.facebook.appevents.AppEventsLogger

import java.util.Locale

import alrirel.android.libs.service.analytics.Analytics
import alrirel.android.libs.service.analytics.AnalyticsEvent

class FacebookAnalytics(context: Context) : Analytics {

    private var logger: AppEventsLogger

    init {
        logger = AppEventsLogger.newLogger(context)
        FacebookSdk.setAutoLogAppEventsEnabled(true)
        FacebookSdk.setAdvertiserIDCollectionEnabled(true)
    }

    override fun trackEvent(event: AnalyticsEvent) {

        logger.logEvent(event.name, createBundle(event.parameters))
    }

    private fun createBundle(parameters: Map<String, String>): Bundle {
        val bundle = Bundle()

        for ((key, value) in parameters) {
            bundle.putString(formatValue(key), formatValue(value))
        }

        return bundle
    }

    private fun formatValue(value: String): String {
        // Lowercases, trims characters at or below space from both ends, then turns spaces and
        // hyphens into underscores; for example, " Level-Up Done" becomes "level_up_done".
        return value.lowercase(Locale.US).trim { it <= ' ' }.replace(" ", "_").replace("-", "_")
    }

    override fun setUserProperty(key: String, value: String) {
        // do nothing
    }

    override fun startSession(context: Context) {

    }

    override fun endSession(context: Context) {

    }
}
