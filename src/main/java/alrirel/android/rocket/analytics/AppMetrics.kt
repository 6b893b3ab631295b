/*
 * Derives values from installDate for subclasses: the time elapsed since install, and whether
 * install came before a fixed cutoff, which is midnight in the default time zone.
 */
package alrirel.android.rocket.analytics

import org.joda.time.DateTime
import org.joda.time.Duration

abstract class AppMetrics {
    private val rewardedVideoReleaseDate = DateTime(2019, 9, 2, 0, 0, 0, 0)

    abstract val isNewUser: Boolean
    abstract val installDate: DateTime

    val durationSinceInstall: Duration
        get() = Duration(installDate.millis, System.currentTimeMillis())

    val isLegacyUser: Boolean
        get() = installDate.isBefore(rewardedVideoReleaseDate)
}
