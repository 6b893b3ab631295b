/*
 * Maps one row of the default whitelist table for ORMLite, storing a package name in its
 * package-name column; other fields are inherited from BaseEntity.
 */
package alrirel.android.rocket.ui.profile.whitelistpicker;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import alrirel.android.rocket.profile.BaseEntity;

/**
 * One package of the whitelist that new kill-apps settings start from.
 */
@DatabaseTable(tableName = DefaultWhitelistTable.TABLE_NAME)
public class DefaultWhitelist extends BaseEntity {

    /**
     * Fixed version number for Java serialization of the entity.
     */
    private static final long serialVersionUID = 1L;

    @DatabaseField(columnName = DefaultWhitelistTable.PACKAGE_NAME_COLUMN)
    private String packageName;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
