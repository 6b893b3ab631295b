// Stand-in for Facebook's FacebookSdk: the SDK-wide switches only go to the log.
package com.facebook;

import android.util.Log;

public class FacebookSdk {

    public static void setAutoLogAppEventsEnabled(boolean enabled) {
        Log.d("FacebookSdk", "setAutoLogAppEventsEnabled " + enabled);
    }

    public static void setAdvertiserIDCollectionEnabled(boolean enabled) {
        Log.d("FacebookSdk", "setAdvertiserIDCollectionEnabled " + enabled);
    }
}
