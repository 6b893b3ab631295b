/*
 * Names the auto-sync on/off table; isEnabled comes from BaseOnOffSettingTable.
 */
package alrirel.android.rocket.domain.profile.repository;

public class AutoSyncSettingTable extends BaseOnOffSettingTable
{
	public static final String TABLE_NAME = "AutoSyncSetting";

}
