/*
 * Receives the outcome of a live location request: a fix or none.
 */
package alrirel.android.libs.service.locator;

import android.location.Location;

public interface LocatorListener {
    void onLocationFound(Location location);
    void onLocationUnavailable();
}
