/*
 * Entity with no columns beyond BaseEntity's; a profile holding one is applied by
 * ScreenLockSchedulerService when the screen turns off.
 */
package alrirel.android.rocket.domain.profile.schedule;

import com.j256.ormlite.table.DatabaseTable;

import alrirel.android.rocket.profile.BaseEntity;

@DatabaseTable(tableName = "ScreenlockSchedule")
public class ScreenlockSchedule extends BaseEntity {

    private static final long serialVersionUID = 512944363757169221L;


}
