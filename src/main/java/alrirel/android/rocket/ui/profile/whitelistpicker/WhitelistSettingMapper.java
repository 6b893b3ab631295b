/*
 * Converts DTOs into WhitelistedAppsSetting objects that carry only the package name, one for each
 * DTO, in iteration order.
 */
package alrirel.android.rocket.ui.profile.whitelistpicker;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import alrirel.android.rocket.profile.setting.WhitelistedAppsSetting;

public class WhitelistSettingMapper {

    /**
     * An empty collection gives an empty list; nothing is de-duplicated, so a package name that
     * appears twice produces two settings.
     */
    public List<WhitelistedAppsSetting> mapToSettings(Collection<WhitelistDto> dtos) {
        List<WhitelistedAppsSetting> settings = new ArrayList<WhitelistedAppsSetting>();

        for (WhitelistDto dto : dtos) {
            WhitelistedAppsSetting setting = new WhitelistedAppsSetting();
            setting.setPackageName(dto.getPackageName());
            settings.add(setting);
        }

        return settings;
    }
}
