/*
 * Holds one persisted on/off flag that several setting tables share; subclasses only supply the
 * table name.
 */
package alrirel.android.rocket.profile.setting;

import com.j256.ormlite.field.DatabaseField;

import alrirel.android.libs.service.utility.Objects;
import alrirel.android.rocket.profile.BaseEntity;

public class BaseOnOffSetting extends BaseEntity {
	@DatabaseField(columnName = "isEnabled")
	private boolean isEnabled;

	public boolean isEnabled() {
		return isEnabled;
	}

	public void setEnabled(boolean isEnabled) {
		this.isEnabled = isEnabled;
	}
	
	/**
	 * Flips the in-memory flag, so calling it twice restores the original value.
	 */
	public void toggle(){
		isEnabled = !isEnabled;
	}
	
	@Override
	public boolean equals(Object o) {

		BaseOnOffSetting setting = (BaseOnOffSetting)o;
		
		// The flags must match first; only then does the base entity's comparison decide.
		if(!Objects.equals(isEnabled, setting.isEnabled)){
			return false;
		}
		return super.equals(o);
	}
	

}
