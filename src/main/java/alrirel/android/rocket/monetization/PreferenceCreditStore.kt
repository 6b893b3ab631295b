/*
 * Keeps the credit balance in SharedPreferences under one fixed key. A key that was never written
 * reads as initialCredits from CreditStore.
 */
package alrirel.android.rocket.monetization

import android.content.SharedPreferences
import alrirel.android.rocket.analytics.AppMetrics
import alrirel.android.rocket.remoteconfig.RemoteConfig

class PreferenceCreditStore(
    val sharedPreferences: SharedPreferences,
    appMetrics: AppMetrics,
    remoteConfig: RemoteConfig
) : CreditStore(appMetrics, remoteConfig) {
    private val key = "credits"

    override fun getCredits(): Long {
        return this.sharedPreferences.getLong(key, initialCredits)
    }

    override fun setCredits(credits: Long) {
        // apply() writes to disk in the background, and reads in this process see the new value at
        // once.
        sharedPreferences.edit().putLong(key, credits).apply()
    }
}
