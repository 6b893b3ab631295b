/*
 * Contract for a source of native ads that are cached first and then taken one at a time.
 */
package alrirel.android.rocket.monetization

interface NativeAds<T> {
    fun isCached(): Boolean
    fun cacheAd()
    fun consumeCachedAd(): T?
}
