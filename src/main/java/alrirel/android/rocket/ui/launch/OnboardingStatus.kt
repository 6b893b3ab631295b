/*
 * Reads and sets a single onboarding-complete flag in the given SharedPreferences, treating a
 * missing flag as not complete.
 */
package alrirel.android.rocket.ui.launch

import android.content.SharedPreferences

class OnboardingStatus(private val sharedPreferences: SharedPreferences) {
    private val key = "isComplete"

    fun isComplete(): Boolean {
        return sharedPreferences.getBoolean(key, false)
    }

    fun markComplete() {
        sharedPreferences.edit().putBoolean(key, true).apply()
    }
}
