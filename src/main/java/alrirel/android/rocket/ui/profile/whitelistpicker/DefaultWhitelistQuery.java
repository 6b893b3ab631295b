/*
 * Loads every stored default-whitelist row and turns each one into a WhitelistedAppsSetting that
 * carries only its package name, in the order the repository returns them.
 */
package alrirel.android.rocket.ui.profile.whitelistpicker;

import java.util.ArrayList;
import java.util.List;

import alrirel.android.rocket.profile.setting.WhitelistedAppsSetting;

public class DefaultWhitelistQuery {

    private DefaultWhitelistRepository repository;

    public DefaultWhitelistQuery(DefaultWhitelistRepository repository) {
        this.repository = repository;
    }

    /**
     * An empty repository gives back an empty list rather than null; every field except the
     * package name keeps its default.
     */
    public List<WhitelistedAppsSetting> fetch() {
        List<WhitelistedAppsSetting> settings = new ArrayList<WhitelistedAppsSetting>();
        List<DefaultWhitelist> whitelists = repository.getAll();

        for (DefaultWhitelist defaultWhitelist : whitelists) {
            WhitelistedAppsSetting setting = new WhitelistedAppsSetting();
            setting.setPackageName(defaultWhitelist.getPackageName());
            settings.add(setting);
        }

        return settings;
    }
}
