/*
 * Persists a brightness level together with an automatic-mode flag as one entity; equality
 * compares both values before deferring to the base entity.
 */
package alrirel.android.rocket.profile.setting;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import alrirel.android.libs.service.utility.Objects;
import alrirel.android.rocket.profile.BaseEntity;

@DatabaseTable(tableName = "BrightnessSetting")
public class BrightnessSetting extends BaseEntity { 
	private static final long serialVersionUID = -5089936693477052308L;
	
	/**
	 * Stored as given with no range enforced here, so callers decide what scale the level uses.
	 */
	@DatabaseField(columnName = "level")
	private int level;

	@DatabaseField(columnName = "isAutomatic")
	private boolean isAutomatic;
	

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public boolean isAutomatic() {
		return isAutomatic;
	}

	public void setAutomatic(boolean isAutomatic) {
		this.isAutomatic = isAutomatic;
	}
	
	@Override
	public boolean equals(Object o) {

		BrightnessSetting setting = (BrightnessSetting)o;
		
		// A mismatch in either the level or the automatic flag returns false before the base
		// comparison runs.
		if(!Objects.equals(level, setting.level)){
			return false;
		}
		
		if(!Objects.equals(isAutomatic, setting.isAutomatic)){
			return false;
		}
		
		return super.equals(o);
	}


}
