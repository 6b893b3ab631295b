// Stand-in for AppBrain's AdService: no interstitial or offer wall is available.
package com.appbrain;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.MenuItem;

public class AdService {

    public boolean showInterstitial(Activity activity, AdOptions options) {
        InterstitialListener listener = options.getListener();
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onDismissed(false));
        }
        return false;
    }

    public String getOfferWallButtonLabel(Context context) {
        return "More apps";
    }

    public void setOfferWallMenuItemClickListener(Context context, MenuItem item) {
        item.setOnMenuItemClickListener(menuItem -> {
            Log.w("AppBrain", "The offer wall is not available");
            return true;
        });
    }
}
