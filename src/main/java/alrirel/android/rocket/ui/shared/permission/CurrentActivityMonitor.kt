package alrirel.android.rocket.ui.shared.permission

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Follows the activities of the app: activity is the one last created, started or resumed (null
 * once it is destroyed), activityCount the number created and not yet destroyed.
 */
class CurrentActivityMonitor : Application.ActivityLifecycleCallbacks {

    var activity: Activity? = null
        private set

    var activityCount = 0
        private set

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        activityCount++
        this.activity = activity
    }

    override fun onActivityStarted(activity: Activity) {
        this.activity = activity
    }

    override fun onActivityResumed(activity: Activity) {
        this.activity = activity
    }

    /**
     * Cleared only when the destroyed activity is the one tracked. Another may already have been
     * created, started or resumed after it, and that one stays.
     */
    override fun onActivityDestroyed(activity: Activity) {
        activityCount--
        if (this.activity == activity) {
            this.activity = null
        }
    }

    /**
     * Pausing or stopping leaves activity set, so it can name an activity no longer in front.
     */
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
