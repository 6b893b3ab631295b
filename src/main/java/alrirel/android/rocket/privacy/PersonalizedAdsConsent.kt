/*
 * Combines the GDPR check with the stored consent. Consent counts as granted whenever GDPR does
 * not apply; otherwise the stored choice is used, and each change is saved before it is pushed to
 * the listeners.
 */
package alrirel.android.rocket.privacy

import java.util.concurrent.ConcurrentLinkedQueue

class PersonalizedAdsConsent(
        private val gdpr: Gdpr,
        private val storage: PersonalizedAdsConsentStorage
)
{
    /**
     * A concurrent queue lets listeners be added or removed while a notification loop is running.
     */
    val listeners = ConcurrentLinkedQueue<Listener>()

    fun isRequired(): Boolean {
        return gdpr.isRequired()
    }

    fun setGranted(value: Boolean) {
        storage.setConsentGranted(value)
        listeners.forEach {
            it.onConsentChanged(value)
        }
    }

    fun isGranted(): Boolean {
        return if (isRequired()) {
            storage.isConsentGranted();
        }
        else {
            true
        }
    }

    interface Listener {
        fun onConsentChanged(isGranted: Boolean)
    }
}
