/*
 * Maps the on/off fields of BaseOnOffSetting to their own table, AutoSyncSetting, and adds no
 * fields or logic.
 */
package alrirel.android.rocket.domain.profile.setting;

import com.j256.ormlite.table.DatabaseTable;

import alrirel.android.rocket.profile.setting.BaseOnOffSetting;

@DatabaseTable(tableName = "AutoSyncSetting")
public class AutoSyncSetting extends BaseOnOffSetting {

    private static final long serialVersionUID = -724999452029519261L;

}
