/*
 * Collects every location a search offers and picks one, preferring the smallest accuracy radius
 * but letting a newer fix replace it when its accuracy is close or it lies far away.
 */
package alrirel.android.libs.service.locator;

import android.location.Location;

import java.util.ArrayList;
import java.util.List;

public class BestLocation implements LocationStrategy {

    /**
     * Grows for the whole life of the instance; nothing here clears it.
     */
    private final List<Location> foundLocations = new ArrayList<Location>();

    protected List<Location> getFoundLocations() {
        return foundLocations;
    }

    @Override
    public boolean onLocationFound(Location location) {
        foundLocations.add(location);

        //continue searching, more accurate locations might be provided
        return false;
    }

    /**
     * A lower getAccuracy means a tighter radius; on ties the earlier entry stays, since only a
     * strictly smaller value replaces it.
     */
    public Location getMostAccurate() {
        Location mostAccurate = null;
        for (Location location : foundLocations) {

            if (mostAccurate == null) {
                mostAccurate = location;
            }

            if (location.getAccuracy() < mostAccurate.getAccuracy()) {
                mostAccurate = location;
            }
        }

        return mostAccurate;
    }

    @Override
    public Location getLocation() {
        Location mostAccurate = getMostAccurate();

        // mostAccurate can change inside the loop, so later entries are compared with the
        // replacement, and the result depends on list order.
        for (Location location : foundLocations) {


            boolean isMoreRecent = location.getTime() > mostAccurate.getTime();
            // Measured relative to the candidate: with a best of 20 m and a candidate of 22 m, (22
            // - 20) / 22 is about 0.09, below 0.15, so it counts as the same quality.
            boolean isSameQualityLocation = getPercentDifference(location.getAccuracy(), mostAccurate.getAccuracy()) < 0.15;
            boolean isOutsideQualityRange = Math.abs(mostAccurate.distanceTo(location)) > 500;
            boolean isNewLocationHasHighQuality = location.getAccuracy() < 100;
            boolean isMoreThanOneHourNewer = location.getTime() - mostAccurate.getTime() > (60 * 60 * 1000);
            if ((isMoreRecent && isSameQualityLocation)
                    || ((isMoreRecent && isNewLocationHasHighQuality) || isMoreThanOneHourNewer) && isOutsideQualityRange) {
                mostAccurate = location;
            }


        }


        return mostAccurate;
    }

    /**
     * return the difference between two values relative to the first value
     */
    private static float getPercentDifference(float highVal, float lowVal) {
        return (highVal - lowVal) / highVal;
    }
}
