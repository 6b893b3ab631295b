/*
 * Writes a profile's child settings and schedules to their own tables with ORMLite createOrUpdate,
 * so that ProfileRepository can store the profile row afterwards. Each step skips a child that is
 * null. Nested records are written parent first: start and end times before their time schedule,
 * and a schedule or kill-apps setting before its day or whitelist rows. For those two lists, rows
 * dropped from the in-memory list are deleted before the current entries are upserted. Any
 * SQLException stops the remaining steps and reaches the caller.
 */
package alrirel.android.rocket.domain.profile.repository;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import alrirel.android.rocket.profile.Profile;
import alrirel.android.rocket.profile.schedule.DayOfWeek;
import alrirel.android.rocket.profile.schedule.ScreenlockSchedule;
import alrirel.android.rocket.profile.schedule.Time;
import alrirel.android.rocket.profile.schedule.TimeSchedule;
import alrirel.android.rocket.profile.schedule.batterylevel.BatteryLevelSchedule;
import alrirel.android.rocket.profile.setting.AutoSyncSetting;
import alrirel.android.rocket.profile.setting.BluetoothSetting;
import alrirel.android.rocket.profile.setting.BrightnessSetting;
import alrirel.android.rocket.profile.setting.DataSetting;
import alrirel.android.rocket.profile.setting.HapticFeedbackSetting;
import alrirel.android.rocket.profile.setting.KillAppsSetting;
import alrirel.android.rocket.profile.setting.ScreenTimeoutSetting;
import alrirel.android.rocket.profile.setting.WhitelistedAppsSetting;
import alrirel.android.rocket.profile.setting.WifiSetting;

public class SaveBatteryModeChildrenCommand
{
	/**
	 * Source of every Dao; each step asks it for the Dao of its own entity class.
	 */
	private OrmLiteSqliteOpenHelper databaseHelper;

	public SaveBatteryModeChildrenCommand(OrmLiteSqliteOpenHelper databaseHelper)
	{
		this.databaseHelper = databaseHelper;
	}

	/**
	 * A null child leaves its table untouched, because each step writes only when the profile
	 * holds that child.
	 */
	public void execute(Profile mode) throws SQLException
	{	
		saveWifiSetting(mode);
		saveBluetoothSetting(mode);

		saveScreenTimeoutSetting(mode);

		saveBrightnessSetting(mode);
		saveKillAppsSetting(mode);
		saveBatteryLossSchedule(mode);
		saveScreenLockSchedule(mode);
		saveTimeSchedule(mode);
		
		saveDataSetting(mode);
		saveHapticFeedbackSetting(mode);
		saveAutoSyncSetting(mode);
	}

	/**
	 * createOrUpdate inserts when the record has no stored row yet and updates the row otherwise;
	 * the other single-record steps below follow the same pattern.
	 */
	private void saveAutoSyncSetting(Profile mode) throws SQLException
	{
		if (mode.getAutoSyncSetting() != null)
		{
			Dao<AutoSyncSetting, Long> dao = databaseHelper.getDao(AutoSyncSetting.class);
			dao.createOrUpdate(mode.getAutoSyncSetting());
		}
	}

	private void saveHapticFeedbackSetting(Profile mode) throws SQLException
	{
		if (mode.getHapticFeedbackSetting() != null)
		{
			Dao<HapticFeedbackSetting, Long> dao = databaseHelper.getDao(HapticFeedbackSetting.class);
			dao.createOrUpdate(mode.getHapticFeedbackSetting());
		}
	}

	private void saveDataSetting(Profile mode) throws SQLException
	{
		if (mode.getDataSetting() != null)
		{
			Dao<DataSetting, Long> dao = databaseHelper.getDao(DataSetting.class);
			dao.createOrUpdate(mode.getDataSetting());
		}
	}

	/**
	 * Times are written before the schedule, and the schedule before its days, so the
	 * schedule.getId() used in the delete query below names a stored row.
	 */
	private void saveTimeSchedule(Profile mode) throws SQLException
	{
		if (mode.getTimeSchedule() != null)
		{
			Dao<Time, Long> startTimeDao = databaseHelper.getDao(Time.class);
			startTimeDao.createOrUpdate(mode.getTimeSchedule().getStartTime());

			Dao<Time, Long> endTimeDao = databaseHelper.getDao(Time.class);
			endTimeDao.createOrUpdate(mode.getTimeSchedule().getEndTime());

			Dao<TimeSchedule, Long> dao = databaseHelper.getDao(TimeSchedule.class);
			dao.createOrUpdate(mode.getTimeSchedule());
			
			// Stale days are deleted before the upsert loop. New days still carry id 0 and are not
			// in the kept list, so upserting them first would give them ids that the delete would
			// then remove.
			Dao<DayOfWeek, Long> dayOfWeekDao = databaseHelper.getDao(DayOfWeek.class);
			deleteRemovedDayOfWeekRecords(mode.getTimeSchedule(), dayOfWeekDao);
			for (DayOfWeek dayOfWeek : mode.getTimeSchedule().getRepeatDays())
			{
				dayOfWeekDao.createOrUpdate(dayOfWeek);
			}

		}
	}

	/**
	 * Deletes this schedule's stored day rows whose _id is not held by any day now in the list.
	 * Example: stored ids 4, 5 and 6, and a list holding id 4 plus a new day with id 0, give
	 * existingIds [4]. Rows 5 and 6 are deleted, and the new day is inserted afterwards.
	 */
	private void deleteRemovedDayOfWeekRecords(TimeSchedule schedule, Dao<DayOfWeek, Long> dao)
		throws SQLException
	{
		List<Long> existingIds = new ArrayList<Long>();
		for (DayOfWeek dayOfWeek : schedule.getRepeatDays())
		{
			// Only positive ids go into the kept list, so a day that is not yet stored (id 0) does
			// not count.
			if (dayOfWeek.getId() > 0)
			{
				existingIds.add(dayOfWeek.getId());
			}
		}

		// The match on this schedule's id limits the delete to its own days; day rows of other
		// schedules are never touched.
		dao.delete(dao
			.queryBuilder()
			.where()
			.eq(DayOfWeekTable.TIME_SCHEDULE_COLUMN, schedule.getId())
			.and()
			.not()
			.in("_id", existingIds)
			.query());
	}

	private void saveScreenLockSchedule(Profile mode) throws SQLException
	{
		if (mode.getScreenlockSchedule() != null)
		{
			Dao<ScreenlockSchedule, Long> dao = databaseHelper.getDao(ScreenlockSchedule.class);
			dao.createOrUpdate(mode.getScreenlockSchedule());
		}
	}

	private void saveBatteryLossSchedule(Profile mode) throws SQLException
	{
		if (mode.getBatteryLevelSchedule() != null)
		{
			Dao<BatteryLevelSchedule, Long> dao = databaseHelper.getDao(BatteryLevelSchedule.class);
			dao.createOrUpdate(mode.getBatteryLevelSchedule());
		}
	}

	/**
	 * Same parent-first order as the time schedule. The setting is stored before its whitelist, so
	 * setting.getId() in the delete query names a stored row. Stale whitelist rows are removed
	 * before the upsert loop for the same reason as stale days.
	 */
	private void saveKillAppsSetting(Profile mode) throws SQLException
	{
		if (mode.getKillAppsSetting() != null)
		{
			Dao<KillAppsSetting, Long> dao = databaseHelper.getDao(KillAppsSetting.class);
			dao.createOrUpdate(mode.getKillAppsSetting());

			Dao<WhitelistedAppsSetting, Long> whitelistDao = databaseHelper.getDao(WhitelistedAppsSetting.class);
			deleteRemovedProtectedAppsRecords(mode.getKillAppsSetting(), whitelistDao);
			for (WhitelistedAppsSetting setting : mode.getKillAppsSetting().getWhitelist())
			{
				whitelistDao.createOrUpdate(setting);
			}
		
		
		}
	}
	
	/**
	 * Removes this kill-apps setting's whitelist rows whose _id is not held by any entry in its
	 * current whitelist. Entries with an id of zero or less are left out of the kept list and are
	 * inserted afterwards by the caller's loop.
	 */
	private void deleteRemovedProtectedAppsRecords(KillAppsSetting setting, Dao<WhitelistedAppsSetting, Long> dao)
		throws SQLException
	{
		List<Long> existingIds = new ArrayList<Long>();
		for (WhitelistedAppsSetting protectedApps : setting.getWhitelist())
		{
			if (protectedApps.getId() > 0)
			{
				existingIds.add(protectedApps.getId());
			}
		}

		// Matching on this setting's id keeps whitelist rows of other kill-apps settings out of
		// the delete.
		dao.delete(dao
			.queryBuilder()
			.where()
			.eq(WhitelistSettingTable.KILL_APPS_SETTING_COLUMN, setting.getId())
			.and()
			.not()
			.in("_id", existingIds)
			.query());
	}

	private void saveBrightnessSetting(Profile mode) throws SQLException
	{
		if (mode.getBrightnessSetting() != null)
		{
			Dao<BrightnessSetting, Long> dao = databaseHelper.getDao(BrightnessSetting.class);
			dao.createOrUpdate(mode.getBrightnessSetting());
		}
	}

	private void saveScreenTimeoutSetting(Profile mode) throws SQLException
	{
		if (mode.getScreenTimeoutSetting() != null)
		{
			Dao<ScreenTimeoutSetting, Long> dao = databaseHelper.getDao(ScreenTimeoutSetting.class);
			dao.createOrUpdate(mode.getScreenTimeoutSetting());
		}
	}
	

	private void saveWifiSetting(Profile mode) throws SQLException
	{
		if (mode.getWifiSetting() != null)
		{
			Dao<WifiSetting, Long> dao = databaseHelper.getDao(WifiSetting.class);
			dao.createOrUpdate(mode.getWifiSetting());
		}
	}
	private void saveBluetoothSetting(Profile mode) throws SQLException
	{
		if (mode.getBluetoothSetting() != null)
		{
			Dao<BluetoothSetting, Long> dao = databaseHelper.getDao(BluetoothSetting.class);
			dao.createOrUpdate(mode.getBluetoothSetting());	
		}
	}

}
