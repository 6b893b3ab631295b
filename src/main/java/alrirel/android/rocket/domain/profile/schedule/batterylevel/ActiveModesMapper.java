/*
 * Builds a comma-separated signature of profiles made of id.lastUpdatedMillis pairs, which
 * ApplyBatteryLevelSchedulesCommand uses to tell whether the matching set of modes has changed.
 */
package alrirel.android.rocket.domain.profile.schedule.batterylevel;

import java.util.List;

import alrirel.android.rocket.profile.Profile;

public class ActiveModesMapper {

	/**
	 * Ids 4 and 7 updated at 1000 and 2000 ms give "4.1000,7.2000"; an empty list gives "".
	 */
	public String mapFrom(List<Profile> profiles) {
		String result = "";

		for (int i = 0; i < profiles.size(); i++) {
			Profile mode = profiles.get(i);

			if (i == 0) {
				result += mapMode(mode);
			}
			else {
				result += "," + mapMode(mode);
			}
		}

		return result;
	}

	private String mapMode(Profile profile) {
		// A missing update date maps to 0, giving for example "4.0".
		long lastUpdatedMillis = profile.getLastUpdatedDate() == null ? 0 : profile.getLastUpdatedDate()
			.getTimeInMillis();
		return profile.getId() + "." + lastUpdatedMillis;
	}

}
