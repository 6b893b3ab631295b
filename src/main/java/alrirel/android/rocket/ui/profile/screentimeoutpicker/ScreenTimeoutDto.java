/*
 * Pairs a screen timeout in milliseconds with the label the picker list shows for it, and both
 * fields can be changed after construction.
 */
package alrirel.android.rocket.ui.profile.screentimeoutpicker;

public class ScreenTimeoutDto {
	private int milliSeconds;
	private String displayName;
	
	public ScreenTimeoutDto(int milliSeconds, String displayName) {
		this.milliSeconds = milliSeconds;
		this.displayName = displayName;
	}


	public int getMilliSeconds() {
		return milliSeconds;
	}

	public void setMilliSeconds(int milliSeconds) {
		this.milliSeconds = milliSeconds;
	}


	public String getDisplayName() {
		return displayName;
	}


	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}
	
	
	
	
	
}
