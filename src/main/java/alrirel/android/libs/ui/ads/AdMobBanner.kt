/*
 * A LinearLayout base that shows one banner AdView, either its own or one shared by every instance
 * through the companion's singletonAdView. A subclass calls init with an ad unit; init builds the
 * view, runs refreshVisibility and registers for the activity's lifecycle events.
 * refreshVisibility moves the ad view out of any earlier parent into this layout and starts a load
 * unless one is running or has finished. The AdView's tag serves as the loaded flag. Dedicated
 * views are destroyed on window detach and rebuilt on attach, while the shared view is re-shown on
 * resume and destroyed on destroy once the subclass reports the last activity.
 */
package alrirel.android.libs.ui.ads

import android.content.Context
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.webkit.WebViewDatabase
import android.widget.LinearLayout

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView

import timber.log.Timber

abstract class AdMobBanner : LinearLayout, LifecycleObserver {

    /**
     * The hosting context must be a FragmentActivity; any other context makes this cast throw
     * during construction.
     */
    private val activity: FragmentActivity = context as FragmentActivity
    protected var adUnit: String? = null
        private set
    private var adView: AdView? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context) : super(context)

    /**
     * A subclass must call this before the banner shows anything: until then adView is null, the
     * observer is not registered and onAttachedToWindow does nothing.
     */
    protected fun init(adUnit: String) {
        this.adUnit = adUnit

        // The banner starts hidden; refreshVisibility shows it only if every check passes.
        visibility = View.GONE
        adView = createAdView(adUnit)
        refreshVisibility()
        activity?.lifecycle?.addObserver(this)
    }

    private fun createAdView(adUnit: String): AdView? {
        return when {
            isSingleton() -> createSingletonAdView(activity, adUnit, isAdaptiveBannerEnabled())
            else -> createDedicatedAdView(activity, adUnit, isAdaptiveBannerEnabled())
        }
    }

    /**
     * Hides the banner when the subclass says so, or when there is no WebView database or ad view.
     * Otherwise it re-homes the ad view here, because a view may have only one parent and the
     * shared view can still sit in another banner.
     */
    fun refreshVisibility() {
        if (!isVisible() || !isAdMobAvailable()) {
            visibility = View.GONE
            return
        }

        removeAllViews()

        adView?.parent?.let { parent ->
            (parent as ViewGroup).removeView(adView)
        }

        addView(enableAdMob())
        visibility = View.VISIBLE
    }

    abstract fun isVisible(): Boolean

    /**
     * Any throwable from the WebView lookup counts as unavailable, so a missing WebView hides the
     * banner instead of crashing.
     */
    private fun isAdMobAvailable(): Boolean {
        return try {
            return WebViewDatabase.getInstance(context) != null && adView != null
        } catch (err: Throwable) {
            false
        }
    }

    private fun enableAdMob(): AdView? {
        // Requests an ad only when none is loading or flagged as loaded, so re-adding the shared
        // view on each resume keeps its current ad; a failed load never sets the flag, so a later
        // refresh tries again.
        if (adView?.isLoading != true && adView?.isLoaded() != true) {
            adView?.loadAd(createAdRequest().build())
        }

        return adView
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        // The shared view may have moved to another banner while this activity was paused, so it
        // is pulled back here.
        if (adView != null && adView!!.isSingleton()) {
            refreshVisibility()
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        // The shared view outlives single activities. It is destroyed only when the subclass
        // reports the last one, and clearing the field lets the next createSingletonAdView build a
        // new view.
        if (adView != null && adView!!.isSingleton() && isLastActivity(activity)) {
            Timber.d("Singleton ad view destroyed")
            singletonAdView?.destroy()
            singletonAdView = null
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // A dedicated view destroyed on an earlier detach is made again for the same ad unit.
        if (adView == null && adUnit != null) {
            adView = createAdView(adUnit!!)
            refreshVisibility()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Dedicated views die on detach, and are dropped so a later attach makes a new one; the
        // shared one is left for onDestroy.
        if (adView == null || !adView!!.isSingleton()) {
            Timber.d("Ad view destroyed")
            adView?.destroy()
            adView = null
        }
    }

    protected abstract fun isLastActivity(activity: FragmentActivity?): Boolean

    protected abstract fun isAdaptiveBannerEnabled(): Boolean

    protected abstract fun createAdRequest(): AdRequest.Builder
    protected abstract fun isSingleton(): Boolean

    companion object {
        /**
         * One per process, shared by all banners that report isSingleton.
         */
        private var singletonAdView: AdView? = null

        /**
         * After the first creation, this returns the existing view and ignores the activity, ad
         * unit and adaptive flag it is given.
         */
        protected fun createSingletonAdView(activity: FragmentActivity?, adUnit: String?, isAdaptiveBannerEnabled: Boolean): AdView? {
            if (singletonAdView == null) {
                singletonAdView = createDedicatedAdView(activity, adUnit, isAdaptiveBannerEnabled)
            }
            return singletonAdView
        }

        protected fun createDedicatedAdView(activity: FragmentActivity?, adUnit: String?, isAdaptiveBannerEnabled: Boolean): AdView?{
            // A null ad unit yields no view, which makes isAdMobAvailable false and keeps the
            // banner hidden.
            adUnit?:return null

            val view = AdView(activity)
            view.adUnitId = adUnit
            // Adaptive banners are sized to the screen width; otherwise the fixed standard banner
            // size is used.
            view.adSize = if (isAdaptiveBannerEnabled) getAdSize(activity) else AdSize.BANNER
            view.layoutParams = createAdViewLayoutParams()
            view.adListener = object : AdListener() {
                override fun onAdLoaded() {
                    super.onAdLoaded()
                    Timber.d("onAdLoaded: " + view.responseInfo)
                    // The loaded state lives in the view's tag, read by isLoaded in enableAdMob.
                    view.setLoaded(true)
                }
            }

            return view
        }

        private fun getAdSize(activity: FragmentActivity?): AdSize {

            // Determine the screen width (less decorations) to use for the ad width.
            val display = activity?.windowManager?.defaultDisplay
            val outMetrics = DisplayMetrics()
            display?.getMetrics(outMetrics)

            val widthPixels = outMetrics.widthPixels
            val density = outMetrics.density

            // This converts pixels to dp; for example, 1080 px at density 2.625 gives 411.
            val adWidth = (widthPixels / density).toInt()

            // Get adaptive ad size and return for setting on the ad view.
            return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth)
        }

        private fun createAdViewLayoutParams(): LayoutParams {
            val adLayoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
            adLayoutParams.gravity = Gravity.CENTER_HORIZONTAL
            return adLayoutParams
        }

        private fun AdView.setLoaded(isLoaded: Boolean) {
            this.tag = isLoaded
        }

        private fun AdView.isLoaded(): Boolean {
            // Only a tag equal to Boolean true counts, so a null or any other tag means not
            // loaded.
            return this.tag == true
        }

        private fun AdView.isSingleton(): Boolean {
            // Identity with the current shared instance; after onDestroy clears it, no view
            // matches.
            return this == singletonAdView

        }
    }
}
