/*
 * Names the data on/off table, with the inherited isEnabled column.
 */
package alrirel.android.rocket.domain.profile.repository;

public class DataSettingTable extends BaseOnOffSettingTable
{
	public static final String TABLE_NAME = "DataSetting";

}
