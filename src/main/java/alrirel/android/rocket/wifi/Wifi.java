/*
 * A lazily created singleton wraps the system WifiManager to read and toggle Wi-Fi and reports
 * whether toggling is available.
 */
package alrirel.android.rocket.wifi;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;

import alrirel.android.libs.service.analytics.Analytics;
import alrirel.android.rocket.RocketApplication;

public class Wifi
{
    private static Wifi instance;
    /**
     * This initializer runs before the constructor body, so context is already set when the
     * WifiManager is fetched.
     */
    private Context context = RocketApplication.getContext();
    private Analytics analytics;


    public Wifi(Analytics analytics)
    {
        this.analytics = analytics;
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    }

    private WifiManager wifiManager;

    public static Wifi getInstance()
    {
        if(instance == null)
        {
            instance = new Wifi(RocketApplication.getContext().getAppComponent().getAnalytics());
        }

        return instance;
    }

    public boolean isSupported()
    {
        // From Android 10 (API 29), ordinary apps can no longer switch Wi-Fi with setWifiEnabled,
        // so support means an older release.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q;
    }

    public void setEnabled(boolean enabled)
    {
        wifiManager.setWifiEnabled(enabled);
    }

    public boolean isEnabled()
    {
        return wifiManager.isWifiEnabled();
    }
}
