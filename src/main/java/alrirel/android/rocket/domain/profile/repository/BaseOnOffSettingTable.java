/*
 * Holds the isEnabled column name that the on/off setting tables extending it share.
 */
package alrirel.android.rocket.domain.profile.repository;

import alrirel.android.rocket.storage.Table;

public class BaseOnOffSettingTable extends Table
{
	public static final String IS_ENABLED_COLUMN = "isEnabled";
}
