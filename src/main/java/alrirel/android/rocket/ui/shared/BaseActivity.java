/*
 * Base for the app's activities that ties an analytics session to the activity lifecycle and keeps
 * one user property current. Analytics is taken from the application's component in onCreate,
 * where the session starts; it ends in onDestroy, so getAnalytics returns null before onCreate. On
 * both start and stop, ownership of the RemoveAds feature is read from the monetization service
 * and recorded.
 */
package alrirel.android.rocket.ui.shared;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import alrirel.android.libs.service.analytics.Analytics;
import alrirel.android.rocket.RocketApplication;
import alrirel.android.rocket.monetization.Action;
import alrirel.android.rocket.monetization.MonetizationService;
import alrirel.android.rocket.ui.shared.dependency.AppComponent;

public class BaseActivity extends AppCompatActivity {
    private Analytics analytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        analytics = getAppComponent().getAnalytics();
        analytics.startSession(this);
    }

    @Override
    protected void onStart() {
        super.onStart();

        trackStandardUserProperties();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Repeated on stop so that a change in ownership while the activity was visible is
        // recorded before it leaves the screen.
        trackStandardUserProperties();
    }

    private void trackStandardUserProperties() {
        boolean hasRemovedAds = getMonetizationService().ownsFeature(Action.RemoveAds);

        // Concatenating with an empty string turns the flag into the text "true" or "false".
        getAnalytics().setUserProperty("HasRemovedAds",  hasRemovedAds + "");
    }

    public Analytics getAnalytics() {
        return analytics;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        analytics.endSession(this);
    }

    public MonetizationService getMonetizationService() {
        return getAppComponent().getMonetizationService();
    }

    private AppComponent getAppComponent() {
        return RocketApplication.getContext().getAppComponent();
    }
}
