/*
 * Wraps the system WifiManager, taken from the application context, to read and switch the Wi-Fi
 * radio; getInstance hands out one lazily created shared object.
 */
package alrirel.android.rocket.domain.wifi;

import android.content.Context;
import android.net.wifi.WifiManager;

import alrirel.android.rocket.RocketApplication;

public class Wifi {
	private static Wifi instance = null;
	private WifiManager wifiManager;
	private Context context = RocketApplication.getContext();

	/**
	 * Builds the instance on the first call and reuses it afterwards. The constructor is also
	 * public, so other instances can still be created.
	 */
	public static Wifi getInstance() {
		if (instance == null) {
			instance = new Wifi();
		}

		return instance;
	}

	public Wifi() {
		wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
	}

	public void setEnabled(boolean isEnabled) {
		wifiManager.setWifiEnabled(isEnabled);
	}

	public boolean isEnabled() {
		return wifiManager.isWifiEnabled();
	}

}
