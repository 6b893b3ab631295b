/*
 * Lists the seven weekdays by their names in the default locale, each marked checked when its day
 * number is in the given set.
 */
package alrirel.android.rocket.ui.profile.repeatdaypicker;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class RepeatDayDtoQuery {

	public List<RepeatDayDto> fetch(Set<Integer> checkedValues) {
		DateFormatSymbols symbols = new DateFormatSymbols(Locale.getDefault());
		String[] weekdays = symbols.getWeekdays();

		List<RepeatDayDto> dtos = new ArrayList<RepeatDayDto>();

		for (int i = 0; i < weekdays.length; i++) {
			// getWeekdays indexes names by Calendar day numbers, 1 for Sunday up to 7 for
			// Saturday. Slot 0 holds no day, so it is skipped.
			if(i==0){
				continue;
			}
			RepeatDayDto dto = new RepeatDayDto(weekdays[i], i, checkedValues.contains(i));
			dtos.add(dto);			
		}
		

		return dtos;
	}

}
