/*
 * Stores the personalized ads consent choice as a single boolean, which reads false until a choice
 * has been saved.
 */
package alrirel.android.rocket.privacy

import android.content.SharedPreferences

class PersonalizedAdsConsentStorage(private val preferences: SharedPreferences)
{
    object Key {
        const val Consent = "isGranted"
    }

    /**
     * apply() writes to disk in the background, but the in-memory value changes at once.
     */
    fun setConsentGranted(value: Boolean) {
        preferences.edit().putBoolean(Key.Consent, value).apply()
    }

    fun isConsentGranted(): Boolean {
        return preferences.getBoolean(Key.Consent, false)
    }
}
