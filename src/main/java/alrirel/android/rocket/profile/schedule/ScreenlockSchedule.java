/*
 * Empty ORMLite entity mapped to the ScreenlockSchedule table; it declares no fields beyond what
 * BaseEntity holds.
 */
package alrirel.android.rocket.profile.schedule;

import com.j256.ormlite.table.DatabaseTable;

import alrirel.android.rocket.profile.BaseEntity;

@DatabaseTable(tableName = "ScreenlockSchedule")
public class ScreenlockSchedule extends BaseEntity 
{

	private static final long serialVersionUID = 512944363757169221L;
	
}
