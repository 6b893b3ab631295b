/*
 * Drives the launch screen. On attach it shows loading, then waits until the launch interstitial
 * is cached or about five seconds pass, or for a fixed half second when ads are off. It then
 * either steps through three onboarding pages or goes straight home. View calls are posted through
 * uiThreadQueue and the cache polling runs on backgroundThread. The nullable view is the shared
 * state that detach clears. Going home can show the launch interstitial and closes this screen
 * afterwards.
 */
package alrirel.android.rocket.ui.launch

import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicLong
import alrirel.android.libs.service.analytics.Analytics
import alrirel.android.rocket.R
import alrirel.android.rocket.analytics.AnalyticsEvents
import alrirel.android.rocket.analytics.AppMetrics
import alrirel.android.rocket.monetization.AdMobManager
import alrirel.android.rocket.monetization.Interstitials
import alrirel.android.rocket.monetization.MonetizationService
import alrirel.android.rocket.remoteconfig.RemoteConfig
import alrirel.android.rocket.remoteconfig.RemoteConfigKeys
import alrirel.android.rocket.shared.resource.Resources
import alrirel.android.rocket.ui.shared.threading.BackgroundThreadQueue
import alrirel.android.rocket.ui.shared.threading.UiThreadQueue

class LaunchPresenter(
    internal val uiThreadQueue: UiThreadQueue,
    private val monetizationService: MonetizationService,
    private val adMobManager: AdMobManager,
    internal val interstitials: Interstitials,
    private val backgroundThread: BackgroundThreadQueue,
    internal val analytics: Analytics,
    private val onboardingStatus: OnboardingStatus,
    private val remoteConfig: RemoteConfig,
    private val appMetrics: AppMetrics
) {

    /**
     * Null between detach and the next attach. Queued view calls read it at run time through ?.,
     * so they do nothing after detach.
     */
    internal var view: LaunchView?=null
    /**
     * Counts attaches, so a flow started before the screen was last stopped ends before it opens
     * anything; the latest attach runs its own.
     */
    @Volatile
    private var attachCount = 0
    /**
     * Read once at construction, so later changes in monetization or user status are not seen by
     * this presenter.
     */
    private val isAdsEnabled: Boolean =
        monetizationService.isInterstitialAdEnabled && !appMetrics.isLegacyUser

    /**
     * Prepares for launch:
     *
     * While loading:
     * -Wait for the launch ad to be cached
     *
     * When done:
     * -Show onboarding, or show home activity
     * -Tell ad service to show ad if it's loaded.
     */
    fun attach(view: LaunchView) {
        this.view = view
        val attachNumber = ++attachCount
        analytics.trackEvent(AnalyticsEvents.viewedSplashScreen())
        waitForAds(Runnable {
            if (attachNumber != attachCount) {
                return@Runnable
            }
            if (isOnboardingEnabled()) {
                startOnboarding()
            } else {
                loadApp()
            }
        })
    }

    fun detach() {
        view = null
        // Any detach, even one in the middle of onboarding, marks onboarding done. A later attach
        // then skips onboarding, and loadApp takes its first branch.
        onboardingStatus.markComplete()
    }

    private fun isOnboardingEnabled(): Boolean {
        // All three must hold: onboarding not yet completed, enabled in remote config, and a new
        // user according to app metrics.
        return !onboardingStatus.isComplete() && remoteConfig.getValue(RemoteConfigKeys.OnboardingEnabled) && appMetrics.isNewUser
    }

    private fun startOnboarding() {
        // The pages are nested. Each page's next action logs the following step and shows the next
        // page, and the third page's action calls loadApp.
        analytics.trackEvent(AnalyticsEvents.viewedOnboardingStep(1))
        showOnboarding(
            OnboardingViewModel(
                Resources.getString(R.string.onboarding_profile_title),
                Resources.getString(R.string.onboarding_profile_description),
                R.drawable.onboarding_profiles,
                Runnable {
                    analytics.trackEvent(AnalyticsEvents.viewedOnboardingStep(2))
                    showOnboarding(
                        OnboardingViewModel(
                            Resources.getString(R.string.onboarding_automation_title),
                            Resources.getString(R.string.onboarding_automation_description),
                            R.drawable.onboarding_automation,
                            Runnable {
                                analytics.trackEvent(AnalyticsEvents.viewedOnboardingStep(3))
                                showOnboarding(
                                    OnboardingViewModel(
                                        Resources.getString(R.string.onboarding_notification_title),
                                        Resources.getString(R.string.onboarding_notification_description),
                                        R.drawable.onboarding_notification,
                                        Runnable {
                                            loadApp()
                                        })
                                )
                            })
                    )
                })
        )
    }

    protected fun showOnboarding(viewModel: OnboardingViewModel) {
        // Posted to the UI queue, where the view is read. If the screen detached in the meantime,
        // the page is not shown.
        uiThreadQueue.run {
            view?.showOnboarding(viewModel)
        }
    }

    internal fun loadApp() {

        // The two branches differ only in the ad condition. After the user taps through all three
        // pages, onboarding is not yet marked complete (detach does that), so the second branch
        // applies and SplashAdEnabledDuringOnboarding must also be on.
        if (!remoteConfig.getValue(RemoteConfigKeys.OnboardingEnabled) || onboardingStatus.isComplete()) {
            // Onboarding disabled

            if (isAdsEnabled) {
                // Loading is shown again to cover the 500 ms pause before home opens.
                uiThreadQueue.run {
                    view?.showLoading()
                }

                uiThreadQueue.runDelayed(Runnable {
                    // Kept for the close below, which comes after home has stopped this screen.
                    val view = this.view
                    view?.showHome()
                    // The interstitial is tried right after home is requested. tryShow's result is
                    // not checked.
                    interstitials.launch.tryShow()

                    // Example: home is requested 500 ms after this task is queued, and this screen
                    // is closed about one second later.
                    uiThreadQueue.runDelayed(Runnable {
                        view?.close()
                    }, TimeUnit.SECONDS.toMillis(1))
                }, 500)

            } else {
                // Without ads, home and close run back to back in one UI task, with no delay.
                uiThreadQueue.run {
                    view?.showHome()
                    view?.close()
                }
            }

        } else {
            // Onboarding Enabled

            if (isAdsEnabled && remoteConfig.getValue(RemoteConfigKeys.SplashAdEnabledDuringOnboarding)) {
                // Same sequence as the first branch: loading, then home plus the interstitial
                // after 500 ms, then close one second later.
                uiThreadQueue.run {
                    view?.showLoading()
                }

                uiThreadQueue.runDelayed(Runnable {
                    // Captured for the delayed close, as in the branch above.
                    val view = this.view
                    view?.showHome()
                    interstitials.launch.tryShow()

                    uiThreadQueue.runDelayed(Runnable {
                        view?.close()
                    }, TimeUnit.SECONDS.toMillis(1))
                }, 500)

            } else {
                uiThreadQueue.run {
                    view?.showHome()
                    view?.close()
                }
            }
        }
    }

    /**
     * Executes runnable when ad is loaded, or the wait time is met.
     *
     */
    private fun waitForAds(onComplete: Runnable) {

        // Queued before the wait starts, so loading is on screen during either kind of wait.
        uiThreadQueue.run {
            view?.showLoading()
        }

        if (isAdsEnabled) {
            // Each pass sleeps 500 ms on the background thread. A UI task then stores
            // Long.MAX_VALUE if the ad is cached, which ends the loop, or else the time elapsed
            // since this start.
            val startTime = System.currentTimeMillis()
            val millisPassed = AtomicLong(0L)
            backgroundThread.run {

                // Example: if the ad never caches, the elapsed value reaches 5000 after about ten
                // sleeps, and the loop exits.
                while (millisPassed.get() < 5000) {
                    sleepSafely()

                    uiThreadQueue.run {
                        millisPassed.set(if (interstitials.launch.isCached()) {
                            Long.MAX_VALUE
                        } else {
                            System.currentTimeMillis() - startTime
                        })
                    }
                }
                // Runs on the background thread. The routing it triggers posts all its view work
                // through uiThreadQueue.
                onComplete.run()
            }

        } else {
            // Without ads there is no polling, only a fixed 500 ms pause on the UI queue before
            // routing.
            uiThreadQueue.runDelayed(Runnable {
                onComplete.run()
            }, 500)
        }
    }

    internal fun sleepSafely() {
        try {
            // An interrupt is ignored, so the polling loop goes on until the time limit or the
            // cached ad ends it.
            Thread.sleep(500)
        } catch (ignore: Throwable) {
        }
    }


}
