/*
 * Maps the on/off fields of BaseOnOffSetting to the DataSetting table and adds nothing else.
 */
package alrirel.android.rocket.domain.profile.setting;

import com.j256.ormlite.table.DatabaseTable;

import alrirel.android.rocket.profile.setting.BaseOnOffSetting;

@DatabaseTable(tableName = "DataSetting")
public class DataSetting extends BaseOnOffSetting {

	private static final long serialVersionUID = 1629072614240162456L;

}
