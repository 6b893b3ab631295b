/*
 * Persists one screen timeout value in milliseconds as its own entity; two settings are equal only
 * when the values match and the base entity agrees.
 */
package alrirel.android.rocket.profile.setting;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import alrirel.android.libs.service.utility.Objects;
import alrirel.android.rocket.profile.BaseEntity;

@DatabaseTable(tableName = "ScreenTimeoutSetting")
public class ScreenTimeoutSetting extends BaseEntity {
    private static final long serialVersionUID = -8142981875602172299L;

    /**
     * Starts at 15000 ms, the same fifteen-second default that the system-settings reader falls
     * back to.
     */
    @DatabaseField(columnName = "milliseconds")
    private int miliseconds = ScreenTimeoutSeconds.FIFTHTEEN;

    public int getMiliseconds() {
        return miliseconds;
    }

    public void setMiliseconds(int miliseconds) {
        this.miliseconds = miliseconds;
    }

    @Override
    public boolean equals(Object o) {
        ScreenTimeoutSetting setting = (ScreenTimeoutSetting) o;

        if (!Objects.equals(miliseconds, setting.miliseconds)) {
            return false;
        }

        return super.equals(o);
    }


}
