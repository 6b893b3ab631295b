/*
 * Represents one whitelisted package name, linked to its parent kill-apps setting through a
 * foreign id column, and can check whether that package is on the device. Equality compares ids,
 * package names and parent ids directly rather than calling the base comparison.
 */
package alrirel.android.rocket.profile.setting;

import android.content.pm.ApplicationInfo;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import alrirel.android.libs.service.utility.Objects;
import alrirel.android.rocket.profile.BaseEntity;
import alrirel.android.rocket.profile.InstalledAppsQuery;

@DatabaseTable(tableName = "WhitelistedAppsSetting")
public class WhitelistedAppsSetting extends BaseEntity {

	private static final long serialVersionUID = -740136806494426073L;
	@DatabaseField(columnName = "killAppsSettingId", foreign=true)
	private KillAppsSetting killAppsSetting;
	@DatabaseField(columnName = "packageName")
	private String packageName;
	
	

	
	public KillAppsSetting getKillAppsSetting() {
		return killAppsSetting;
	}

	public void setKillAppsSetting(KillAppsSetting killAppsSetting) {
		this.killAppsSetting = killAppsSetting;
	}

	public String getPackageName() {
		return packageName;
	}
	
	/**
	 * Runs the installed-apps query on every call and matches package names exactly; returns false
	 * when none match.
	 */
	public boolean isInstalledOnDevice(){
		
		for (ApplicationInfo info : InstalledAppsQuery.getInstance().fetch()) {
			
			if(info.packageName.equals(packageName)){
				return true;
			}
		}
		return false;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
	
	@Override
	public boolean equals(Object o) {

		WhitelistedAppsSetting setting = (WhitelistedAppsSetting)o;
		
		
		if(!Objects.equals(getId(), setting.getId())){
			return false;
		}
		
		if(!Objects.equals(packageName, setting.packageName)){
			return false;
		}
		
		
		// A missing parent counts as id 0, so two entries that both have no parent pass this step.
		Long thisKillAppsSettingId = killAppsSetting == null ? 0 : killAppsSetting.getId();
		Long otherKillAppsSettingId = setting.killAppsSetting == null ? 0 : setting.killAppsSetting.getId();

		if(!Objects.equals(thisKillAppsSettingId, otherKillAppsSettingId)){
			return false;
		}
		
		return true;
	}
	
}
