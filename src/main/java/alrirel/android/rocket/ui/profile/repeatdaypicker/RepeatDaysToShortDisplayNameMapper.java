/*
 * Turns a set of day numbers into a line of short weekday names in the default locale, or into the
 * never-repeat string when the set is empty.
 */
package alrirel.android.rocket.ui.profile.repeatdaypicker;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import alrirel.android.rocket.R;
import alrirel.android.rocket.RocketApplication;

public class RepeatDaysToShortDisplayNameMapper {
	public String mapFrom(Set<Integer> days) {
		if (days.isEmpty()) {
			return RocketApplication.getContext().getString(R.string.edit_schedules_time_never_repeat);
		}

		DateFormatSymbols symbols = new DateFormatSymbols(Locale.getDefault());
		String[] shortWeekDays = symbols.getShortWeekdays();

		List<Integer> list = new ArrayList<Integer>(days);
		// Sorting puts the days in week order starting from Sunday. For example, {4, 2} gives "Mon
		// Wed " in English, with a space after each name. A value above 7 or below 0 throws
		// ArrayIndexOutOfBoundsException.
		Collections.sort(list);

		String text = "";

		for (int i = 0; i < list.size(); i++) {
			int index = list.get(i);
			text = text + shortWeekDays[index] + " ";

		}

		return text;
	}

}
