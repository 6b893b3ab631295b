/*
 * Profile editor for an existing profile: start launches it from the application context with the
 * profile id, and the base class loads, edits and saves. On destroy it logs an edited-profile
 * analytics event, but only when the profile changed and no delete was started.
 */
package alrirel.android.rocket.ui.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import alrirel.android.rocket.RocketApplication;
import alrirel.android.rocket.analytics.AnalyticsEvents;
import alrirel.android.rocket.remoteconfig.RemoteConfig;
import alrirel.android.rocket.ui.shared.dependency.AppComponent;

public class EditProfileConfigurationActivity extends ProfileConfigurationActivity
{
    public static void start(long profileId)
    {
        Context context = RocketApplication.getContext();
        // FLAG_ACTIVITY_NEW_TASK is needed because the launch uses the application context rather
        // than an activity.
        context.startActivity(new Intent(context, EditProfileConfigurationActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra(START_KEY, profileId));

    }

    private RemoteConfig getRemoteConfig() {
        return getAppComponent().getRemoteConfig();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    private AppComponent getAppComponent(){
        return RocketApplication.getContext().getAppComponent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if(!isDirty() || isDeleting()) {
            return;
        }

        getAnalytics().trackEvent(AnalyticsEvents.editedProfile(profile));
    }
}
