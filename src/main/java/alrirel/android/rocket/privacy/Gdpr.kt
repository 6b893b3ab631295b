/*
 * Wraps the consent SDK. init asks for a consent status update for the app's AdMob publisher id
 * and runs onComplete whether that update succeeds or fails. isRequired tells whether the user's
 * location is in the EEA or unknown.
 */
package alrirel.android.rocket.privacy

import android.content.Context
import com.google.ads.consent.ConsentInfoUpdateListener
import com.google.ads.consent.ConsentInformation
import com.google.ads.consent.ConsentStatus
import alrirel.android.rocket.R
import timber.log.Timber

class Gdpr(private val context: Context, private val consentInformation: ConsentInformation)
{
    /**
     * JvmOverloads gives Java callers an init() with no arguments; a failed update is only logged
     * at debug level.
     */
    @JvmOverloads
    fun init(onComplete: () -> Unit = {}) {
        val publisherIds = arrayOf(context.getString(R.string.admob_publisher_id))
        consentInformation.requestConsentInfoUpdate(publisherIds, object : ConsentInfoUpdateListener {
            override fun onConsentInfoUpdated(consentStatus: ConsentStatus?) {
                onComplete()
            }

            override fun onFailedToUpdateConsentInfo(errorDescription: String?) {
                Timber.d(errorDescription)
                onComplete()
            }
        })
    }

    fun isRequired(): Boolean {
        return consentInformation.isRequestLocationInEeaOrUnknown;
    }
}
