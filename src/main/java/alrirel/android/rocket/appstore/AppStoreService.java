/*
 * Works out which app store this build is meant for. The constructor maps the names of three
 * stores, read from string resources, to their AppStore objects. Lookups compare these names with
 * the appstore_current string resource, so the result depends on the resources, not on the device.
 */
package alrirel.android.rocket.appstore;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import alrirel.android.libs.service.appstore.Amazon;
import alrirel.android.libs.service.appstore.AppStore;
import alrirel.android.libs.service.appstore.GooglePlay;
import alrirel.android.libs.service.appstore.Samsung;
import alrirel.android.libs.service.appstore.UnknownAppStore;
import alrirel.android.rocket.R;
import alrirel.android.rocket.RocketApplication;

public class AppStoreService {

    private Context context;

    private Map<String, AppStore> appStoreMap = new HashMap<>();

    /**
     * Needs RocketApplication.onCreate to have run, since the context comes from its static
     * getter; if two store names are equal, the later put overwrites the earlier one.
     */
    public AppStoreService() {
        context = RocketApplication.getContext();
        appStoreMap.put(context.getString(R.string.appstore_google), new GooglePlay());
        appStoreMap.put(context.getString(R.string.appstore_amazon), new Amazon());
        appStoreMap.put(context.getString(R.string.appstore_samsung), new Samsung());
    }

    public boolean isAvailable() {
        return getCurrent() != null;
    }

    /**
     * When the current name matches no store, this returns a new UnknownAppStore on each call
     * instead of null.
     */
    public AppStore get() {
        AppStore appStore = getCurrent();

        if (appStore == null) {
            return new UnknownAppStore();
        }

        return appStore;
    }

    private AppStore getCurrent() {
        String key = context.getString(R.string.appstore_current);
        // The lookup is an exact string match: any value other than the three mapped names gives
        // null, which makes isAvailable false.
        return appStoreMap.get(key);
    }

}
