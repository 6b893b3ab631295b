/*
 * Builds a comma-separated signature of profiles, each written as id.lastUpdatedMillis.
 * ApplyBatteryLevelSchedulesCommand saves this signature and compares against it to detect a
 * change.
 */
package alrirel.android.rocket.profile.schedule.batterylevel;

import java.util.List;

import alrirel.android.rocket.profile.Profile;

public class ActiveModesMapper
{
    public String mapFrom(List<Profile> modes)
    {

        String str = "";
        for (int i = 0; i < modes.size(); i++)
        {
            Profile mode = modes.get(i);

            if (i == 0)
                str += mapMode(mode);
            else
                str += "," + mapMode(mode);
        }

        return str;
    }

    private String mapMode(Profile mode)
    {
        // A missing update date counts as 0, so profile id 7 gives 7.0; an empty list gives an
        // empty string.
        long lastUpdatedTime = mode.getLastUpdatedDate() == null ? 0 : mode.getLastUpdatedDate().getTimeInMillis();
        return mode.getId() + "." + lastUpdatedTime;
    }

}
