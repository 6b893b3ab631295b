/*
 * An interstitial that reports whether an ad is loaded and tries to show it.
 */
package alrirel.android.rocket.monetization

interface Interstitial {
    fun isCached(): Boolean
    fun tryShow()

    fun interface Analytics {
        fun trackViewedInterstitial()
    }
}
