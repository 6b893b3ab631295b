/*
 * Builds one horizontal-axis label per battery level. Most labels are blank; only the first entry,
 * the last entry and the entries nearest 32% and 68% along the list show a time. Both mappers are
 * given the same list, so label i lines up with graph point i.
 */
package alrirel.android.rocket.ui.main;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import alrirel.android.rocket.battery.batterylevel.BatteryLevel;

public class GraphViewHorizontalLabelsMapper {

	public String[] map(List<BatteryLevel> batteryLevels) {
		List<String> labels = new ArrayList<>();

		SimpleDateFormat timeFormat = new SimpleDateFormat("h:mm a");
		int count = 0;

		for (BatteryLevel level : batteryLevels) {
			boolean isFirst = count == 0;
			boolean isLast = count == batteryLevels.size() - 1;
			boolean isAtLowerMark = isAtPercentMark(0.32, count, batteryLevels.size());
			boolean isAtUpperMark = isAtPercentMark(0.68, count, batteryLevels.size());

			if (isFirst || isLast || isAtLowerMark || isAtUpperMark) {
				// Times use a 12-hour clock with the am/pm marker lowercased, formatted in the
				// default locale and time zone that SimpleDateFormat picks up.
				labels.add(timeFormat.format(level.getTimeRecorded().getTime()).toLowerCase());
			} else {
				labels.add("");
			}

			count++;
		}

		return labels.toArray(new String[labels.size()]);
	}

	private boolean isAtPercentMark(double percentMark, int x, int count) {
		// With 10 levels, round(10 * 0.32) = 3 and round(10 * 0.68) = 7, so indexes 0, 3, 7 and 9
		// get times. An empty list skips the loop and gives an empty array.
		int labelAt = (int) Math.round(count * percentMark);
		return x == labelAt;

	}
}
