/*
 * Fans each Analytics call out to every service in the given collection, in its iteration order,
 * so one object can stand in for several back ends.
 */
package alrirel.android.libs.service.analytics;

import android.content.Context;

import java.util.Collection;

public class MultipleAnalytics implements Analytics {

    private final Collection<Analytics> analytics;

    public MultipleAnalytics(Collection<Analytics> analytics) {
        // The collection is kept by reference, so later changes to the caller's collection take
        // effect. An exception from one service stops the loop before the rest are called.
        this.analytics = analytics;
    }

    @Override
    public void startSession(Context context) {
        for (Analytics service : analytics) {
            service.startSession(context);
        }
    }

    @Override
    public void endSession(Context context) {
        for (Analytics service : analytics) {
            service.endSession(context);
        }
    }

    @Override
    public void setUserProperty(String property, String value) {
        for (Analytics service : analytics) {
            service.setUserProperty(property,value);
        }
    }

    @Override
    public void trackEvent(AnalyticsEvent event) {
        for (Analytics service : analytics) {
            service.trackEvent(event);
        }
    }
}
