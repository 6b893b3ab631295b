package alrirel.android.libs.service.locator;

import android.location.Location;

/**
 * Source of device locations, either from cache or by a live, time-limited request.
 */
public interface Locator {

    /**
     * Returns best location from cache using the specified {@link LocationStrategy} to define which applies
     * when higher or lower in quality is more desireable
     */
    Location getLastKnownLocation(LocationStrategy strategy);

    /**
     * Will asynchronously begin receiving location updates until a suitable location is returned by the {@link LocationStrategy} or
     * when the timeout specified has been reached, whichever comes first
     * <p/>
     * When done receiving location updates the listener is notified
     */
    void requestCurrentLocation(LocatorListener listener, LocationStrategy strategy, long timeoutInMilliseconds);
}
