/*
 * Profile editor opened for a freshly created profile, launched by id like the edit screen. It
 * logs an attempt when opened and a created event on destroy if the profile changed and was not
 * deleted.
 */
package alrirel.android.rocket.ui.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import alrirel.android.rocket.RocketApplication;
import alrirel.android.rocket.analytics.AnalyticsEvents;
import alrirel.android.rocket.remoteconfig.RemoteConfig;
import alrirel.android.rocket.ui.shared.dependency.AppComponent;

public class NewProfileConfigurationActivity extends ProfileConfigurationActivity
{
    public static void start(long profileId)
    {
        Context context = RocketApplication.getContext();
        context.startActivity(new Intent(context, NewProfileConfigurationActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra(START_KEY, profileId));
    }

    private RemoteConfig getRemoteConfig() {
        return getAppComponent().getRemoteConfig();
    }

    private AppComponent getAppComponent(){
        return RocketApplication.getContext().getAppComponent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        getAnalytics().trackEvent(AnalyticsEvents.attemptToCreateProfile(profile));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if(!isDirty() || isDeleting()) {
            return;
        }

        getAnalytics().trackEvent(AnalyticsEvents.createdProfile(profile));
    }

    @Override
    protected void processChanges()
    {
        // An unchanged new profile is removed from the repository instead of kept, so opening this
        // screen and leaving without edits discards it; any change falls back to the base save
        // path.
        if(!isDirty())
        {
            if (profile != null) {
                repository.delete(profile);
            }
        }
        else {
            super.processChanges();
        }
    }
}
