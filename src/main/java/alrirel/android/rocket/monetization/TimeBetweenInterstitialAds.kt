/*
 * Limits interstitial ads by elapsed time between them. start runs the threshold check and records
 * the time only when listener.onShowAd() returns true.
 */
package alrirel.android.rocket.monetization

import org.joda.time.DateTime
import org.joda.time.Duration

class TimeBetweenInterstitialAds : InterstitialAttempts {

    private var dateLastAdShown: DateTime? = null

    override fun start(secondsBetweenAds: Long, listener: InterstitialAttempts.Listener) {

        // The && means onShowAd is not called while the threshold has not passed.
        if(hasPastThreshold(secondsBetweenAds)
                && listener.onShowAd()){
            dateLastAdShown = DateTime.now()
        }

    }

    private fun hasPastThreshold(secondsBetweenAds: Long): Boolean {
        // The first call always passes.
        if (dateLastAdShown == null) {
            return true
        }

        // standardSeconds drops the fraction, so with a 30-second limit, 30.9 seconds counts as 30
        // and fails the strict check.
        val timeLapsedInSeconds = Duration(dateLastAdShown, DateTime.now()).standardSeconds

        if (timeLapsedInSeconds > secondsBetweenAds) {
            return true
        }

        return false
    }

}
