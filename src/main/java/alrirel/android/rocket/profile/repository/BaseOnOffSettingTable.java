/*
 * Supplies the isEnabled column name shared by each on/off setting table that extends it.
 */
package alrirel.android.rocket.profile.repository;

import alrirel.android.rocket.storage.Table;

public class BaseOnOffSettingTable extends Table {
    public static final String IS_ENABLED_COLUMN = "isEnabled";
}
