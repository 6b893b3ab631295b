/*
 * Defines the fixed catalogue of profile icons. getAll pairs each icon id constant with its
 * drawable, and getById searches that list, falling back to the favourite icon for unknown ids.
 * Nothing is cached, so each call builds new icon objects.
 */
package alrirel.android.rocket.profile.icon;

import java.util.ArrayList;
import java.util.List;

import alrirel.android.rocket.R;

public class ProfileIconRepository {
    /**
     * Ids follow one another from zero, so DEFAULT is 0, FAVOURITE 1 and DRIVING 9; an icon id
     * kept in a profile leads back to its drawable through getById.
     */
    public static int DEFAULT_ICONID = 0;
    public static int FAVOURITE_ICONID = DEFAULT_ICONID + 1;
    public static int BRIGHTNESS_ICONID = FAVOURITE_ICONID + 1;
    public static int BLOCK_ICONID = BRIGHTNESS_ICONID + 1;
    public static int WORK_ICONID = BLOCK_ICONID + 1;
    public static int BOOST_ICONID = WORK_ICONID + 1;
    public static int HOME_ICONID = BOOST_ICONID + 1;
    public static int TIME_ICONID = HOME_ICONID + 1;
    public static int POWER_ICONID = TIME_ICONID + 1;
    public static int DRIVING_ICONID = POWER_ICONID + 1;


    public List<ProfileIcon> getAll() {
        List<ProfileIcon> all = new ArrayList<>();
        all.add(new ProfileIcon(DEFAULT_ICONID, R.drawable.profileicon_default));
        all.add(new ProfileIcon(FAVOURITE_ICONID, R.drawable.profileicon_star));
        all.add(new ProfileIcon(BRIGHTNESS_ICONID, R.drawable.profileicon_brightness));
        all.add(new ProfileIcon(BLOCK_ICONID, R.drawable.profileicon_block));
        all.add(new ProfileIcon(WORK_ICONID, R.drawable.profileicon_work));
        all.add(new ProfileIcon(BOOST_ICONID, R.drawable.profileicon_boost));
        all.add(new ProfileIcon(HOME_ICONID, R.drawable.profileicon_home));
        all.add(new ProfileIcon(TIME_ICONID, R.drawable.profileicon_time));
        all.add(new ProfileIcon(POWER_ICONID, R.drawable.profileicon_power));
        all.add(new ProfileIcon(DRIVING_ICONID, R.drawable.profileicon_driving));
        return all;
    }

    /**
     * An unknown id such as 42 matches nothing, so the method calls itself once with
     * FAVOURITE_ICONID, which is in the list, and the search ends with the star drawable.
     */
    public ProfileIcon getById(long id) {

        for (ProfileIcon profileIcon : getAll()) {
            if (profileIcon.getId() == id) {
                return profileIcon;
            }
        }

        return getById(FAVOURITE_ICONID);
    }
}
