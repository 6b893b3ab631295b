package alrirel.android.rocket.domain.data;

import java.io.IOException;

/**
 * Switches mobile data on or off. Since Android 5.0 (the app's minimum) only the system may do
 * this, so it goes through the root shell's "svc data" command; RootService asks for root first.
 */
public class MobileData {

	private static MobileData instance;

	public static synchronized MobileData getInstance() {
		if (instance == null) {
			instance = new MobileData();
		}
		return instance;
	}

	public boolean isRootRequired() {
		return true;
	}

	public void setEnabled(boolean isEnabled) {
		try {
			// waitFor blocks the caller until su exits, including for as long as a root prompt
			// stays open.
			Runtime.getRuntime().exec(new String[]{"su", "-c", "svc data " + (isEnabled ? "enable" : "disable")}).waitFor();
		} catch (IOException e) {
			// no root shell on this device: mobile data stays as it is
		} catch (InterruptedException e) {
			// Restores the interrupt flag that waitFor cleared, so callers can still see it.
			Thread.currentThread().interrupt();
		}
	}
}
