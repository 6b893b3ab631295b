/*
 * Chooses the localized label for each of the six known screen timeout values, matching by exact
 * equality.
 */
package alrirel.android.rocket.ui.profile.screentimeoutpicker;

import android.content.Context;

import alrirel.android.rocket.R;
import alrirel.android.rocket.RocketApplication;
import alrirel.android.rocket.profile.setting.ScreenTimeoutSeconds;

public class ScreenTimeoutToDisplayMapper {
	/**
	 * The context is taken from the application once, at construction, and every later call uses
	 * that same instance.
	 */
	private Context context = RocketApplication.getContext();

	/**
	 * Maps a number of milliseconds to a display name
	 */
	public String mapFrom(int milliSeconds) {
		// The values are tested in the same order the query lists them. For example,
		// ScreenTimeoutSeconds.ONE_MINUTE fails the first two tests and gets the 1min string.
		if (ScreenTimeoutSeconds.FIFTHTEEN == milliSeconds) {
			return context.getString(R.string.screen_timeout_picker_15secs);
		}else if (ScreenTimeoutSeconds.THIRTY == milliSeconds) {
			return context.getString(R.string.screen_timeout_picker_30secs);
		}else if (ScreenTimeoutSeconds.ONE_MINUTE == milliSeconds) {
			return context.getString(R.string.screen_timeout_picker_1min);
		}
		else if (ScreenTimeoutSeconds.TWO_MINUTES == milliSeconds) {
			return context.getString(R.string.screen_timeout_picker_2mins);
		}
		else if (ScreenTimeoutSeconds.TEN_MINUTES == milliSeconds) {
			return context.getString(R.string.screen_timeout_picker_10mins);
		}
		else if (ScreenTimeoutSeconds.THIRTY_MINUTES == milliSeconds) {
			return context.getString(R.string.screen_timeout_picker_30mins);
		}
		else {
			// Any other value, including zero or a negative number, gets an empty label rather
			// than an exception.
			return "";
		}
	}
}
