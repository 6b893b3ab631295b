// Stand-in for the old TapjoyConnect SDK: the offer service is not available, so every call reports failure.
package com.tapjoy;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Hashtable;

public class TapjoyConnect {

    private static final String NOT_AVAILABLE = "Tapjoy is not available";
    private static final TapjoyConnect instance = new TapjoyConnect();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void requestTapjoyConnect(Context context, String appId, String secretKey,
                                            Hashtable<String, Object> flags, TapjoyConnectNotifier notifier) {
        instance.mainHandler.post(notifier::connectFail);
    }

    public static TapjoyConnect getTapjoyConnectInstance() {
        return instance;
    }

    public void getTapPoints(TapjoyNotifier notifier) {
        mainHandler.post(() -> notifier.getUpdatePointsFailed(NOT_AVAILABLE));
    }

    public void spendTapPoints(int amount, TapjoySpendPointsNotifier notifier) {
        mainHandler.post(() -> notifier.getSpendPointsResponseFailed(NOT_AVAILABLE));
    }

    public void getFullScreenAd(TapjoyFullScreenAdNotifier notifier) {
        mainHandler.post(() -> notifier.getFullScreenAdResponseFailed(0));
    }

    /**
     * Nothing is shown and no notifier is called; only a warning is logged.
     */
    public void showFullScreenAd() {
        Log.w("TapjoyConnect", NOT_AVAILABLE);
    }

    public void showOffers() {
        Log.w("TapjoyConnect", NOT_AVAILABLE);
    }
}
