/*
 * Returns true for the fix it is offered, so a search stops there and that fix is the result.
 */
package alrirel.android.libs.service.locator;

import android.location.Location;

public class FirstLocation implements LocationStrategy {

    private Location location = null;

    @Override
    public boolean onLocationFound(Location location) {
        this.location = location;
        return true;
    }

    @Override
    public Location getLocation() {
        return location;
    }
}
