/*
 * Pairs a loaded rewarded ad with its creation time; standardMinutes drops partial minutes, so
 * with a lifetime of 5 an ad 5m59s old has not expired.
 */
package alrirel.android.rocket.monetization

import com.google.android.gms.ads.rewarded.RewardedAd
import org.joda.time.DateTime
import org.joda.time.Duration

class StandardRewardedAdInstance(private val lifetimeInMinutes: Long, val ad: RewardedAd) {

    private val createdDate = DateTime.now()

    val hasExpired: Boolean
        get() = Duration(createdDate, DateTime.now()).standardMinutes > lifetimeInMinutes
}
