/*
 * Implements Analytics by writing each user property as "key:value" and each event as
 * "name:parameters" to the Timber debug log, while session start and end do nothing.
 */
package alrirel.android.libs.service.analytics

import android.content.Context
import timber.log.Timber

internal class DebugAnalytics : Analytics {

  override fun setUserProperty(key: String, value: String) {
    Timber.d("$key:$value")
  }

  override fun trackEvent(event: AnalyticsEvent) {
    Timber.d("${event.name}:${event.parameters.toString()}")
  }

  override fun startSession(context: Context) {
  }

  override fun endSession(context: Context) {
  }
}
