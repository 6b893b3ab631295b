/*
 * Adapts the FlurryAgent library to the Analytics contract. The constructor builds the agent once,
 * with logging and location reporting turned off. Sessions map to the agent's start and end calls,
 * and events are logged by name with their parameters.
 */
package alrirel.android.libs.service.analytics;

import android.content.Context;

import com.flurry.android.FlurryAgent;

public class FlurryAnalytics implements Analytics {

    private final String apiKey;

    public FlurryAnalytics(Context context, String apiKey){
        this.apiKey = apiKey;

        FlurryAgent.Builder builder = new FlurryAgent.Builder().withLogEnabled(false);
        builder.build(context, apiKey);

        FlurryAgent.setReportLocation(false);
    }

    public String getAPIKey(){
        return apiKey;
    }

    @Override
    public void startSession(Context context) {
        FlurryAgent.onStartSession(context);
    }

    @Override
    public void endSession(Context context) {
        FlurryAgent.onEndSession(context);
    }

    @Override
    public void setUserProperty(String property, String value) {
    }

    @Override
    public void trackEvent(AnalyticsEvent event) {
        // Sends the event's name and parameter map as they are.
        FlurryAgent.logEvent(event.getName(), event.getParameters());
    }
}
