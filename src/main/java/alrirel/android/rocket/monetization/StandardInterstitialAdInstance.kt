/*
 * Pairs a loaded interstitial with its creation time; with a lifetime of 60, an ad 60m59s old is
 * still valid and one 61m old has expired.
 */
package alrirel.android.rocket.monetization

import com.google.android.gms.ads.interstitial.InterstitialAd
import org.joda.time.DateTime
import org.joda.time.Duration

class StandardInterstitialAdInstance(private val lifetimeInMinutes: Long, val ad: InterstitialAd) {

    private val createdDate = DateTime.now()

    val hasExpired: Boolean
        get() = Duration(createdDate, DateTime.now()).standardMinutes > lifetimeInMinutes
}
