package alrirel.android.rocket.monetization

import android.content.Context
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.nativead.NativeAd

/**
 * Keeps one native ad loaded for the unit adUnit() names, loading the next as soon as one is taken.
 * Loads nothing while the unit is not valid or ads are removed.
 */
class AdMobNativeAds(
    private val context: Context,
    private val adMobManager: AdMobManager,
    private val monetizationService: MonetizationService,
    private val adUnit: () -> String
) : NativeAds<NativeAd> {

    private var cachedAd: NativeAd? = null

    /**
     * Loading starts as soon as the object is built.
     */
    init {
        cacheAd()
    }

    override fun isCached(): Boolean {
        return cachedAd != null
    }

    override fun cacheAd() {
        // Read on each call, so a changed unit applies to the next load.
        val adUnitId = adUnit()
        if (isCached() || !AdUnit(adUnitId).isValid() || monetizationService.ownsFeature(Action.RemoveAds)) {
            return
        }

        AdLoader.Builder(context, adUnitId)
            .forNativeAd { ad -> cachedAd = ad }
            .build()
            .loadAd(adMobManager.createRequest().build())
    }

    override fun consumeCachedAd(): NativeAd? {
        // The slot is cleared before loading the next ad, or cacheAd would return early; the
        // caller may get null.
        val ad = cachedAd
        cachedAd = null
        cacheAd()
        return ad
    }
}
