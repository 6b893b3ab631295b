/*
 * Finds a device location through LocationManager, either from the providers' cached fixes or by
 * listening for fresh ones. Both paths feed each fix to a LocationStrategy, which can end the
 * search early by returning true and afterwards supplies the chosen location. A live request runs
 * its listeners and its timeout on one private HandlerThread, so fixes and the timeout are handled
 * one at a time. Finishing unregisters every listener, reports to the LocatorListener and quits
 * that thread.
 */
package alrirel.android.libs.service.locator;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;

public class DefaultLocator implements Locator {
    private final LocationManager locationManager;


    public DefaultLocator(Context context) {
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }


    public static String LOCATION_SERVICE_TYPE = "alrirel.android.rocket.infrastructure.service.locator.LOCATION_UPDATE_ID";


    @Override
    public Location getLastKnownLocation(LocationStrategy strategy) {

        // Stops at the first provider whose cached fix makes the strategy return true; providers
        // with no cached fix are skipped.
        List<String> providers = getNonPassiveProviders();
        for (int i = 0; i < providers.size(); i++) {
            String provider = providers.get(i);
            Location location = locationManager.getLastKnownLocation(provider);

            if (location != null) {
                boolean locationFound = strategy.onLocationFound(location);
                if (locationFound) {
                    break;
                }
            }
        }

        // The result always comes from the strategy, even when no provider had a cached fix.
        return strategy.getLocation();
    }

    public List<String> getNonPassiveProviders() {
        // Asks for enabled providers only, matching an empty Criteria.
        return locationManager.getProviders(new Criteria(), true);
    }

    @Override
    public void requestCurrentLocation(final LocatorListener listener, final LocationStrategy strategy, long timeoutInMilliseconds) {


        // Its looper carries both the location callbacks and the timeout, so they never run at the
        // same time.
        final HandlerThread handlerThread = new HandlerThread("");
        handlerThread.start();

        final ConcurrentLinkedQueue<LocationListener> locationListeners = new ConcurrentLinkedQueue<LocationListener>();

        final Set<String> providers = new HashSet<String>();
        providers.addAll(getNonPassiveProviders());

        // With no enabled provider the thread is quit at once and no timeout is posted.
        if (providers.isEmpty()) {
            listener.onLocationUnavailable();
            handlerThread.quit();
            return;
        }

        final Handler timeOutHandler = new Handler(handlerThread.getLooper());
        final Runnable completeRequest = new Runnable() {

            @Override
            public void run() {

                for (LocationListener locationListener : locationListeners) {
                    locationManager.removeUpdates(locationListener);
                }

                Location location = strategy.getLocation();

                if (location != null) {
                    listener.onLocationFound(location);
                } else {
                    listener.onLocationUnavailable();
                }

                // Removes the pending timeout when completion comes from a listener, so completion
                // does not run a second time.
                timeOutHandler.removeCallbacks(this);
                handlerThread.quit();
            }
        };
        timeOutHandler.postDelayed(completeRequest, timeoutInMilliseconds);


        final Set<String> foundProviders = new HashSet<String>();

        for (final String provider : providers) {

            LocationListener locationListener = new LocationListener() {

                @Override
                public void onLocationChanged(Location location) {

                    // Counted by the provider this listener asked, not the name a fix carries, so
                    // repeated fixes from one provider do not count twice.
                    foundProviders.add(provider);
                    // Finishes once each requested provider has reported at least one fix, even if
                    // the strategy never returned true.
                    boolean haveLocationsFromAllProviders = foundProviders.size() == providers.size();

                    boolean locationFound = strategy.onLocationFound(location);
                    if (locationFound == false && haveLocationsFromAllProviders == false) {
                        // Re-registers this listener for its provider with the same arguments as
                        // the first request, so the search goes on.
                        locationManager.requestLocationUpdates(provider, Long.MAX_VALUE, 0, this, handlerThread.getLooper());
                    } else {
                        completeRequest.run();
                    }
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                    //Do Nothing
                }

                @Override
                public void onProviderEnabled(String provider) {
                    //Do Nothing
                }

                @Override
                public void onProviderDisabled(String provider) {
                    //Do Nothing
                }


            };

            locationListeners.add(locationListener);
            // A minimum time of Long.MAX_VALUE with zero distance; callbacks arrive on the handler
            // thread, not on the caller's thread.
            locationManager.requestLocationUpdates(provider, Long.MAX_VALUE, 0, locationListener, handlerThread.getLooper());

        }


    }
}
