package alrirel.android.libs.service.locator;

import android.location.Location;

/**
 * Decides which offered location is kept and when the search may stop.
 */
public interface LocationStrategy {
	/**
	 * Invoked when a location is provided by location services to determine its value
	 * @return true to indicate a suitable location has been found and to stop searching, otherwise false to continue searching
     */
	boolean onLocationFound(Location location);
	/**
	 * May return null when no suitable location has been offered.
	 */
	Location getLocation();
}
