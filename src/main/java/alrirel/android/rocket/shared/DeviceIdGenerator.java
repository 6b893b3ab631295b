/*
 * Builds a device identifier by joining the telephony device ID, the SIM serial number and the
 * Android ID. It then hashes the joined text with SHA-256 and Base64-encodes the digest.
 */
package alrirel.android.rocket.shared;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import alrirel.android.rocket.RocketApplication;

public class DeviceIdGenerator {

	private Context context = RocketApplication.getContext();

	public String get() {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

		String tmDevice, tmSerial, androidId;
		// Null telephony values become empty strings, so the joined text never contains the word
		// "null".
		if (tm.getDeviceId() == null) {
			tmDevice = "";
		} else {
			tmDevice = tm.getDeviceId();
		}
		if (tm.getSimSerialNumber() == null) {
			tmSerial = "";
		} else {
			tmSerial = tm.getSimSerialNumber();
		}
		
		androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

		String deviceId = "";
		deviceId += tmDevice;
		deviceId += tmSerial;
		deviceId += androidId;

		MessageDigest md;
		try {
			md = MessageDigest.getInstance("SHA-256");
		} catch (NoSuchAlgorithmException e) {

			// If SHA-256 is unavailable, the unhashed joined text is returned as is.
			return deviceId;	
		}
		md.update(deviceId.getBytes());
		// A 32-byte digest gives 44 Base64 characters. The DEFAULT flag also adds a trailing line
		// break.
		deviceId = Base64.encodeToString(md.digest(), Base64.DEFAULT);
		return deviceId;
	}
}
