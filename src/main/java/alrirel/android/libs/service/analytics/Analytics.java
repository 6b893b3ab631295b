/*
 * Contract for analytics back ends: session start and end, user properties and events.
 */
package alrirel.android.libs.service.analytics;

import android.content.Context;

public interface Analytics {

    public void startSession(Context context);
    public void endSession(Context context);

    void setUserProperty(String property, String value);
    void trackEvent(AnalyticsEvent event);

}
