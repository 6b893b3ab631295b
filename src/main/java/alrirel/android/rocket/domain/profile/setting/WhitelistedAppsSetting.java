/*
 * Stores one whitelisted app as a package name plus a foreign key to the KillAppsSetting row that
 * owns it. isInstalledOnDevice compares that name with the installed-app list from
 * InstalledAppsQuery. equals compares id, package name and owner id, and KillAppsSetting relies on
 * it for its own equality.
 */
package alrirel.android.rocket.domain.profile.setting;

import android.content.pm.ApplicationInfo;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import alrirel.android.libs.service.utility.Objects;
import alrirel.android.rocket.profile.BaseEntity;
import alrirel.android.rocket.profile.InstalledAppsQuery;

@DatabaseTable(tableName = "WhitelistedAppsSetting")
public class WhitelistedAppsSetting extends BaseEntity {

	private static final long serialVersionUID = -740136806494426073L;

	/**
	 * Saved in the killAppsSettingId column; KillAppsSetting.setWhitelist fills it, which ties
	 * each entry to its owner's eager collection.
	 */
	@DatabaseField(columnName = "killAppsSettingId", foreign = true)
	private KillAppsSetting killAppsSetting;

	@DatabaseField(columnName = "packageName")
	private String packageName;
	
	
	
	
	public KillAppsSetting getKillAppsSetting() 
	{
		return killAppsSetting;
	}
	
	public void setKillAppsSetting(KillAppsSetting killAppsSetting) 
	{
		this.killAppsSetting = killAppsSetting;
	}
	
	

	public String getPackageName() {
		return packageName;
	}
	
	
	
	/**
	 * Matches the whole package name, so only the app itself counts as installed.
	 */
	public boolean isInstalledOnDevice()
	{
		// The list is fetched again and scanned from the start on every call; a null packageName
		// never matches, because String.equals(null) is false.
		for (ApplicationInfo installedApp : InstalledAppsQuery.getInstance().fetch()) 
		{
			if(installedApp.packageName.equals(packageName))
			{
				return true;
			}
		}
		
		return false;
	}
	

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	@Override
	public boolean equals(Object o) 
	{
		WhitelistedAppsSetting setting = (WhitelistedAppsSetting) o;

		if (!Objects.equals(getId(), setting.getId())) {
			return false;
		}

		if (!Objects.equals(packageName, setting.packageName)) {
			return false;
		}

		// A missing owner is compared as id 0, so two entries that have no owner yet still pass
		// this check.
		if (!Objects.equals((killAppsSetting == null ? 0 : killAppsSetting.getId()), (setting.killAppsSetting != null ? setting.killAppsSetting.getId() : 0) )) {
			return false;
		}

		return true;
	}

}
