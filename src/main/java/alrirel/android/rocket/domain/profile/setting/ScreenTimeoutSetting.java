/*
 * Stores one screen-timeout length in milliseconds in the ScreenTimeoutSetting table; two settings
 * are equal only when their lengths match and BaseEntity.equals also agrees.
 */
package alrirel.android.rocket.domain.profile.setting;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import alrirel.android.libs.service.utility.Objects;
import alrirel.android.rocket.profile.BaseEntity;

@DatabaseTable(tableName = "ScreenTimeoutSetting")
public class ScreenTimeoutSetting extends BaseEntity {

	private static final long serialVersionUID = -8142981875602172299L;

	/**
	 * Kept in the milliseconds column; a new instance starts at FIFTHTEEN, which is 1000 * 15 =
	 * 15000 ms.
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
	public boolean equals(Object o) 
	{
		ScreenTimeoutSetting setting = (ScreenTimeoutSetting)o;
		
		// The length is checked first, so BaseEntity.equals runs only when the stored values
		// already match.
		if(!Objects.equals(miliseconds, setting.miliseconds))
		{
			return false;
		}
		
		return super.equals(o);
	}

}
