package alrirel.android.rocket.monetization

/**
 * Decides whether an interstitial may be shown now; listener.onShowAd shows it and tells whether it
 * was shown.
 */
interface InterstitialAttempts {
    /**
     * The listener decides whether an ad is actually shown.
     */
    fun start(secondsBetweenAds: Long, listener: Listener)

    interface Listener {
        fun onShowAd(): Boolean
    }
}
