/*
 * Names the wifi on/off table, with the inherited isEnabled column.
 */
package alrirel.android.rocket.domain.profile.repository;

public class WifiSettingTable extends BaseOnOffSettingTable
{
	public static final String TABLE_NAME = "WifiSetting";

}
