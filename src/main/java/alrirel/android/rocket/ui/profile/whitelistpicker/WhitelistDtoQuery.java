/*
 * Builds one display DTO for each installed app, holding its label, icon, package name and a flag
 * that says whether the package appears in the given whitelist settings.
 */
package alrirel.android.rocket.ui.profile.whitelistpicker;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import alrirel.android.rocket.RocketApplication;
import alrirel.android.rocket.profile.InstalledAppsQuery;
import alrirel.android.rocket.profile.setting.WhitelistedAppsSetting;

public class WhitelistDtoQuery {

    private Context context;

    public WhitelistDtoQuery() {
        this.context = RocketApplication.getContext();
    }

    public List<WhitelistDto> fetch(Collection<WhitelistedAppsSetting> whitelistedApps) {

        List<WhitelistDto> dtos = new ArrayList<WhitelistDto>();
        PackageManager packageManager = context.getPackageManager();

        // The output order follows the list that InstalledAppsQuery returns.
        List<ApplicationInfo> installedApps = InstalledAppsQuery.getInstance().fetch();
        for (ApplicationInfo info : installedApps) {
            WhitelistDto dto = new WhitelistDto();
            dto.setName(info.loadLabel(packageManager).toString());

            // Catching OutOfMemoryError stops a single oversized icon from aborting the whole
            // list.
            try {
                dto.setIcon(info.loadIcon(packageManager));
            } catch (OutOfMemoryError e) {
                // the entry is listed without an icon
            }

            dto.setPackageName(info.packageName);
            dto.setWhitelisted(isWhiteListed(whitelistedApps, info.packageName));
            dtos.add(dto);
        }

        return dtos;
    }

    /**
     * Uses a linear scan with exact, case-sensitive equals, so each app costs one pass over the
     * settings; for example, 100 apps and 10 settings mean up to 1000 comparisons. A setting whose
     * package name is null throws NullPointerException here.
     */
    private boolean isWhiteListed(Collection<WhitelistedAppsSetting> whitelistedApps, String packageName) {

        for (WhitelistedAppsSetting whitelistedApp : whitelistedApps) {
            if (whitelistedApp.getPackageName().equals(packageName)) {
                return true;
            }
        }

        return false;
    }
}
