/*
 * Keeps the whitelisted app entries of one parent record, loaded eagerly with it, and answers
 * lookups against them. Reads filter by default: the plain getter and the membership check only
 * see entries whose package is currently installed, while the stored collection keeps every entry.
 */
package alrirel.android.rocket.profile.setting;

import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import alrirel.android.libs.service.utility.Objects;
import alrirel.android.rocket.profile.BaseEntity;

@DatabaseTable(tableName = "KillAppsSetting")
public class KillAppsSetting extends BaseEntity {

    private static final long serialVersionUID = 6855404634900758233L;

    @ForeignCollectionField(eager = true)
    private Collection<WhitelistedAppsSetting> whitelist = new ArrayList<>();

    public Collection<WhitelistedAppsSetting> getWhitelist() {
        return getWhitelist(true);
    }

    /**
     * Sets this object as the parent of every entry, so each stored row points back to it.
     */
    public void setWhitelist(Collection<WhitelistedAppsSetting> whitelist) {
        this.whitelist = whitelist;
        for (WhitelistedAppsSetting whitelistedAppsSetting : whitelist) {
            whitelistedAppsSetting.setKillAppsSetting(this);
        }
    }

    public boolean containsApp(String packageName) {

        if (whitelist == null) {
            return false;
        }

        // Goes through the installed-only view, so a whitelisted package that is no longer
        // installed reports false.
        for (WhitelistedAppsSetting whitelistedAppsSetting : getWhitelist()) {
            if (whitelistedAppsSetting.getPackageName().equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    public Collection<WhitelistedAppsSetting> getWhitelist(boolean installedOnly) {

        List<WhitelistedAppsSetting> validSettings = new ArrayList<>();

        // With the filter on, each entry runs its own installed-apps query; with it off, every
        // entry is copied into the new list.
        for (WhitelistedAppsSetting whitelistedAppsSetting : whitelist) {

            if (installedOnly && !whitelistedAppsSetting.isInstalledOnDevice()) {
                continue;
            }

            validSettings.add(whitelistedAppsSetting);
        }
        return validSettings;
    }

    @Override
    public boolean equals(Object o) {
        KillAppsSetting setting = (KillAppsSetting) o;

        // The size check plus containsAll makes the comparison independent of order, and it relies
        // on each entry's own equality.
        if (!Objects.equals(whitelist.size(), setting.whitelist.size())) {
            return false;
        }

        if (!whitelist.containsAll(setting.whitelist)) {
            return false;
        }

        return super.equals(o);
    }
}
