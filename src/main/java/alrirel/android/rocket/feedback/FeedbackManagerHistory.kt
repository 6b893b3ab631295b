/*
 * Stores in shared preferences whether the auto feedback flow has been shown. Reads default to
 * false, and writes are applied asynchronously.
 */
package alrirel.android.rocket.feedback

import android.content.SharedPreferences

class FeedbackManagerHistory(private val sharedPreferences: SharedPreferences) {

    var hasShownAutoFeedback
        get() = sharedPreferences.getBoolean(HAS_SHOWN_FEEDBACK_KEY, false)
        set(value) = sharedPreferences.edit().putBoolean(HAS_SHOWN_FEEDBACK_KEY, value).apply()

    companion object {
        private val HAS_SHOWN_FEEDBACK_KEY = "has_shown_feedback"
    }

}
