/*
 * Provides the fixed set of profile icons, each pairing one of the ten id constants with a
 * drawable resource, and looks one up by id. Each call to getAll builds new ProfileIcon objects
 * from the constants' current values, so calling setId on a returned icon does not affect later
 * lookups.
 */
package alrirel.android.rocket.domain.profile.icon;

import java.util.ArrayList;
import java.util.List;

import alrirel.android.rocket.R;

public class ProfileIconRepository
{

	public static int DEFAULT_ICONID = 0;
	public static int FAVOURITE_ICONID = 1;
	public static int BRIGHTNESS_ICONID = 2;
	public static int BLOCK_ICONID = 3;
	public static int WORK_ICONID = 4;
	public static int BOOST_ICONID = 5;
	public static int HOME_ICONID = 6;
	public static int TIME_ICONID = 7;
	public static int POWER_ICONID = 8;
	public static int DRIVING_ICONID = 9;

	public List<ProfileIcon> getAll()
	{
		List<ProfileIcon> all = new ArrayList<ProfileIcon>();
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
	 * Scans a freshly built list. An unknown id falls back to the favourite icon, so getById(42)
	 * returns the icon with id 1; that recursive call finds id 1 in the list and stops there.
	 */
	public ProfileIcon getById(long id)
	{
		for (ProfileIcon icon : getAll())
		{
			if (icon.getId() == id)
			{
				return icon;
			}
		}

		return getById(FAVOURITE_ICONID);
	}

}
