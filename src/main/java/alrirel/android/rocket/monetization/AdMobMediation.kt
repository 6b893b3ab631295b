package alrirel.android.rocket.monetization

import android.content.Context
import com.google.android.gms.ads.MobileAds
import alrirel.android.libs.service.errorreporting.ErrorReporter
import alrirel.android.rocket.privacy.PersonalizedAdsConsent

/**
 * Starts the Mobile Ads SDK once per process, on the first ad request, and reports a failure to
 * start. Building one does nothing, so a new one per AdMobManager is cheap.
 */
class AdMobMediation(
    private val context: Context,
    private val consent: PersonalizedAdsConsent,
    private val errorReporter: ErrorReporter
) {

    fun initialize() {
        if (isInitialized) {
            return
        }
        // Set before the call, so a failed start is reported once and not retried in this process.
        isInitialized = true

        try {
            MobileAds.initialize(context)
        } catch (error: Throwable) {
            errorReporter.log(error)
        }
    }

    companion object {
        /**
         * Shared by all instances; volatile so a write on one thread is seen by the others.
         */
        @Volatile
        private var isInitialized = false
    }
}
