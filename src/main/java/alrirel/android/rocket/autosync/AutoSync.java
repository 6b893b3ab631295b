/*
 * Wraps the device-wide automatic sync switch of ContentResolver behind a lazily created shared
 * instance. Turning it on or off here changes the master setting for every account on the device,
 * not just this app.
 */
package alrirel.android.rocket.autosync;

import android.content.ContentResolver;
import android.content.Context;

import alrirel.android.libs.service.analytics.Analytics;
import alrirel.android.rocket.RocketApplication;

/**
 * Handles the device sync.
 */
public class AutoSync {

    private static AutoSync instance;
    private Context context = RocketApplication.getContext();
    private Analytics analytics;

    public AutoSync(Analytics analytics) {
        this.analytics = analytics;
    }

    /**
     * Creates the shared instance on first call, taking Analytics from the application component.
     */
    public static AutoSync getInstance() {
        if (instance == null) {
            instance = new AutoSync(RocketApplication.getContext().getAppComponent().getAnalytics());
        }
        return instance;
    }

    public void setEnabled(boolean enabled) {
        ContentResolver.setMasterSyncAutomatically(enabled);
    }

    public boolean isEnabled() {
        return ContentResolver.getMasterSyncAutomatically();
    }
}
