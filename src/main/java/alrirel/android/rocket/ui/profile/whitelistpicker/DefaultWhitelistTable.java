/*
 * Holds the table and column name constants for stored default whitelist entries.
 */
package alrirel.android.rocket.ui.profile.whitelistpicker;

import alrirel.android.rocket.storage.Table;

public class DefaultWhitelistTable extends Table {

    public static final String TABLE_NAME = "DefaultWhitelist";
    public static final String PACKAGE_NAME_COLUMN = "packageName";

}
