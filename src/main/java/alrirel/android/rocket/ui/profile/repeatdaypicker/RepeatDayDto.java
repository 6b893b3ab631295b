package alrirel.android.rocket.ui.profile.repeatdaypicker;

/**
 * One weekday row: its name, its Calendar day number and whether it is checked.
 */
public class RepeatDayDto {
	private String displayName;
	/**
	 * A Calendar day-of-week constant: SUNDAY is 1 and SATURDAY is 7.
	 */
	private int day;
	private boolean checked;

	public RepeatDayDto(String displayName, int day, boolean checked) {
		this.displayName = displayName;
		this.day = day;
		this.checked = checked;
	}

	public String getDisplayName() {
		return displayName;
	}

	public int getDay() {
		return day;
	}

	public boolean isChecked() {
		return checked;
	}

	/**
	 * Mutable, so the picker can flip the check in place.
	 */
	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
