/*
 * Owns the stored list of whitelisted app entries for one kill-apps setting, which ORMLite loads
 * eagerly from the entries' rows pointing back at it. getWhitelist builds a filtered copy on each
 * call and by default keeps only entries whose package is installed, so containsApp matches
 * installed apps alone. setWhitelist swaps in a new collection and makes this object the owner of
 * each entry.
 */
package alrirel.android.rocket.domain.profile.setting;

import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import alrirel.android.libs.service.utility.Objects;
import alrirel.android.rocket.profile.BaseEntity;

@DatabaseTable(tableName = "KillAppsSetting")
public class KillAppsSetting extends BaseEntity 
{

	private static final long serialVersionUID = 6855404634900758233L;
	
	@ForeignCollectionField(eager = true)
	private Collection<WhitelistedAppsSetting> whitelist = new ArrayList<WhitelistedAppsSetting>();
	
	
	public Collection<WhitelistedAppsSetting> getWhitelist() 
	{
		return getWhitelist(true);
	}
	
	
	public Collection<WhitelistedAppsSetting> getWhitelist(boolean checkIfInstalled) 
	{
		List<WhitelistedAppsSetting> apsSettings = new ArrayList<WhitelistedAppsSetting>();
		
		for (WhitelistedAppsSetting app : whitelist) 
		{
			// Without the flag, uninstalled entries stay in the copy; in both cases callers get a
			// new list, not the stored collection.
			if(checkIfInstalled && !app.isInstalledOnDevice())
			{
				continue;
			}
			
			apsSettings.add(app);
		}
		
		return apsSettings;
	}
	
	
	
	
	public void setWhitelist(Collection<WhitelistedAppsSetting> whiteList) 
	{
		this.whitelist = whiteList;
		
		for (WhitelistedAppsSetting app : whitelist) 
		{
			app.setKillAppsSetting(this);
		}
	}
	
	
	
	public boolean containsApp(String packageName)
	{
		if(whitelist != null)
		{
			for (WhitelistedAppsSetting white : getWhitelist()) 
			{
				if(white.getPackageName().equals(packageName))
				{
					return true;
				}
			}
		}
		
		return false;
	}
	
	
	
	
	
	@Override
	public boolean equals(Object o) 
	{
		KillAppsSetting setting = (KillAppsSetting)o;
		
		// Sizes come from the stored collection, not the installed-only view, and entries match
		// through WhitelistedAppsSetting.equals, so ids, package names and owner ids must agree.
		if(Objects.equals(whitelist.size(), setting.whitelist.size()) && whitelist.containsAll(setting.whitelist))
		{
			return super.equals(o);
		}
	
		return false;
	}
	

}
