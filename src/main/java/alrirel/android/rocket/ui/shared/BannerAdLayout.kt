/*
 * Shows an AdMob banner only while the monetization service reports banner ads enabled, taking
 * requests and layout flags from the application's component. setAdUnitId wires everything: it
 * registers a license listener, ties its removal to the host activity's destruction, and
 * initialises the ad at once if banners are already enabled. Later license changes set the visible
 * flag and then either initialise the ad or refresh its visibility.
 */
package alrirel.android.rocket.ui.shared

import android.content.Context
import android.util.AttributeSet

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

import com.google.android.gms.ads.AdRequest

import alrirel.android.libs.ui.ads.AdMobBanner
import alrirel.android.rocket.RocketApplication
import alrirel.android.rocket.monetization.AdMobManager
import alrirel.android.rocket.monetization.MonetizationService
import alrirel.android.rocket.ui.shared.dependency.AppComponent

class BannerAdLayout : AdMobBanner {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    private val monetizationService: MonetizationService
        private get() = appComponent.monetizationService
    private val adMobManager: AdMobManager
        private get() = appComponent.adMobManager

    /**
     * Expects the view's context to be a FragmentActivity, since it casts it to reach the
     * lifecycle. Example: set up while banners are disabled, the flag stays false; a change
     * enabling them sets it true and, with adUnit still null, calls init; a later change disabling
     * them sets it false and calls refreshVisibility.
     */
    fun setAdUnitId(adunitId: String) {
        val monetizationService = monetizationService
        val listener = object : MonetizationService.MonetizationListener {
            override fun onLicenseChanged() {
                isVisible = monetizationService.isBannerAdEnabled
                // A banner hidden at setup is initialised when banner ads first become enabled.
                if (isVisible && adUnit == null) {
                    init(adunitId)
                } else {
                    refreshVisibility()
                }
            }
        }
        monetizationService.addListener(listener)
        // Removed with the activity, so the service holds neither this view nor its activity.
        (context as FragmentActivity).lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) monetizationService.removeListener(listener)
        })

        // The ad is only initialised when banner ads are enabled at this moment; otherwise the
        // listener initialises it on the license change that enables them.
        if (monetizationService.isBannerAdEnabled) {
            isVisible = true
            init(adunitId)
        }
    }

    override fun isVisible(): Boolean {
        return isVisible
    }

    private var isVisible = false

    override fun createAdRequest(): AdRequest.Builder {
        return appComponent.adMobManager.createRequest()
    }

    override fun isSingleton(): Boolean {
        return adMobManager.isSingletonBannerAdEnabled
    }

    override fun isAdaptiveBannerEnabled(): Boolean {
        return adMobManager.isAdaptiveBannerEnabled
    }

    /**
     * True only when exactly one activity is tracked and it is the given one; with two activities
     * open this is false even for the current one.
     */
    override fun isLastActivity(activity: FragmentActivity?): Boolean {
        val currentActivityMonitor = appComponent.currentActivityMonitor
        return currentActivityMonitor.activityCount == 1 &&
                currentActivityMonitor.activity == activity
    }

    /**
     * Inside this class this member shadows the top-level appComponent and reads the application
     * context on every access.
     */
    private val appComponent: AppComponent
        private get() {
            val context = RocketApplication.getContext()
            return context.appComponent
        }
}
