/*
 * Base of self-loading interstitials: subclasses implement cacheAd and isCached, and call
 * autoCacheAds to start loading.
 */
package alrirel.android.rocket.monetization

import android.app.Activity
import android.app.Application
import android.os.Bundle
import alrirel.android.rocket.ui.shared.threading.UiThreadQueue

/**
 * A full screen ad that loads itself: autoCacheAds loads one now and again whenever an activity
 * resumes with nothing cached.
 */
abstract class BaseInterstitial(private val app: Application) : Interstitial {

    /**
     * Each instance has its own queue, for subclasses to use.
     */
    protected val uiThreadQueue = UiThreadQueue()

    abstract fun cacheAd()

    protected fun autoCacheAds() {
        cacheAd()
        // The callback is never unregistered, so each call adds one more that lives as long as the
        // application.
        app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityResumed(activity: Activity) {
                // Loads only when nothing is cached, so resuming an activity while an ad is ready
                // does nothing.
                if (!isCached()) {
                    cacheAd()
                }
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }
}
