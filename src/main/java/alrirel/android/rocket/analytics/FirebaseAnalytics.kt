/*
 * Sends events and user properties to Firebase Analytics, getting the instance and initializing
 * the Firebase app in the constructor. The event name, parameter keys and values, and user
 * property values (but not keys) are normalized, while session calls do nothing.
 */
package alrirel.android.rocket.analytics

import android.content.Context
import android.os.Bundle

import com.google.firebase.FirebaseApp

import java.util.Locale

import alrirel.android.libs.service.analytics.Analytics
import alrirel.android.libs.service.analytics.AnalyticsEvent

class FirebaseAnalytics(context: Context) : Analytics {

    private val instance: com.google.firebase.analytics.FirebaseAnalytics

    init {
        instance = com.google.firebase.analytics.FirebaseAnalytics.getInstance(context)
        FirebaseApp.initializeApp(context)
    }

    override fun trackEvent(event: AnalyticsEvent) {

        instance.logEvent(formatValue(event.name), createBundle(event.parameters))
    }

    override fun setUserProperty(key: String, value: String) {
        instance.setUserProperty(key, formatValue(value))
    }

    private fun createBundle(parameters: Map<String, String>): Bundle {
        val bundle = Bundle()

        for ((key, value) in parameters) {
            bundle.putString(formatValue(key), formatValue(value))
        }

        return bundle
    }

    /**
     * Lowercases, trims characters at or below space, then turns spaces and hyphens into
     * underscores; for example, "Sign Up-Now " becomes "sign_up_now".
     */
    private fun formatValue(value: String): String {
        return value.lowercase(Locale.US).trim { it <= ' ' }.replace(" ", "_").replace("-", "_")
    }

    override fun startSession(context: Context) {

    }

    override fun endSession(context: Context) {

    }
}
