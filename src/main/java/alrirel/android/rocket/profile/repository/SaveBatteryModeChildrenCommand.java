/*
 * Writes each child setting and schedule of one profile to the database through one OrmLite DAO
 * per type, using createOrUpdate so a row is inserted when new and updated otherwise. execute
 * calls the savers in a fixed order, and each saver returns at once when its child is null. The
 * time schedule and kill apps savers also keep their child lists in step: stored rows no longer in
 * the in-memory list are deleted before the current entries are written. A SQLException stops the
 * remaining savers and passes to the caller.
 */
package alrirel.android.rocket.profile.repository;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.Where;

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

public class SaveBatteryModeChildrenCommand  {
	/**
	 * Supplies the DAOs; ProfileRepository passes in the helper of its own SQL repository.
	 */
	private OrmLiteSqliteOpenHelper databaseHelper;
	
	public SaveBatteryModeChildrenCommand(OrmLiteSqliteOpenHelper databaseHelper)
	{
		this.databaseHelper = databaseHelper;
	}
	
	/**
	 * createOrUpdate gives each newly created child its generated id, so the profile that
	 * ProfileRepository saves afterwards can refer to it.
	 */
	public void execute(Profile batteryMode) throws SQLException {
		
		saveWifiSetting(batteryMode);
		saveBluetoothSetting(batteryMode);		
		saveScreenTimeoutSetting(batteryMode);
		saveBrightnessSetting(batteryMode);
		saveKillAppsSetting(batteryMode);
		saveBatteryLossSchedule(batteryMode);
		saveScreenLockSchedule(batteryMode);
		saveTimeSchedule(batteryMode);
		saveDataSetting(batteryMode);
        saveHapticFeedbackSetting(batteryMode);
        saveAutoSyncSetting(batteryMode);
	}
	
	private void saveAutoSyncSetting(Profile batteryMode) throws SQLException {
		
		if(batteryMode.getAutoSyncSetting() == null) {
			return;
		}
		
		Dao<AutoSyncSetting, Long> dao = databaseHelper.getDao(AutoSyncSetting.class);
		dao.createOrUpdate(batteryMode.getAutoSyncSetting());
	}
    
    private void saveHapticFeedbackSetting(Profile batteryMode) throws SQLException {
        
        if(batteryMode.getHapticFeedbackSetting() == null) {
            return;
        }
        
        Dao<HapticFeedbackSetting, Long> dao = databaseHelper.getDao(HapticFeedbackSetting.class);
        dao.createOrUpdate(batteryMode.getHapticFeedbackSetting());
    }

	private void saveDataSetting(Profile batteryMode) throws SQLException {
		
		if(batteryMode.getDataSetting() == null) {
			return;
		}	
		
		Dao<DataSetting, Long> dao = databaseHelper.getDao(DataSetting.class);
		dao.createOrUpdate(batteryMode.getDataSetting());
	}

	private void saveTimeSchedule(Profile batteryMode) throws SQLException {
		
		if(batteryMode.getTimeSchedule() == null) {
			return;
		}	
		
		Dao<Time, Long> timeDao = databaseHelper.getDao(Time.class);
		// Saves both times first so the schedule row can refer to their ids in its start and end
		// time columns.
		timeDao.createOrUpdate(batteryMode.getTimeSchedule().getStartTime());
		timeDao.createOrUpdate(batteryMode.getTimeSchedule().getEndTime());	
		
		Dao<TimeSchedule, Long> dao = databaseHelper.getDao(TimeSchedule.class);
		// Saving the schedule before pruning gives a new schedule its id, which the delete query
		// filters on.
		dao.createOrUpdate(batteryMode.getTimeSchedule());
		
		Dao<DayOfWeek, Long> dayOfWeekDao = databaseHelper.getDao(DayOfWeek.class);
		// Pruning must run before the loop: new days still have id 0 and are missing from the kept
		// list, so inserting them first would get them deleted.
		deleteRemovedDayOfWeekRecords(batteryMode.getTimeSchedule(), dayOfWeekDao);		
		for(DayOfWeek day : batteryMode.getTimeSchedule().getRepeatDays())
		{			
			dayOfWeekDao.createOrUpdate(day);
		}
	}
	
	/**
	 * Deletes stored days of this schedule whose ids are missing from its current list. Example:
	 * rows 4, 5 and 6 are stored and the list holds days 4 and 6 plus a new day with id 0, so the
	 * kept list is 4, 6 and only row 5 is deleted.
	 */
	private void deleteRemovedDayOfWeekRecords(TimeSchedule timeSchedule, Dao<DayOfWeek, Long> dao) throws SQLException {
		List<Long> collect = new ArrayList<Long>();
		for(DayOfWeek day : timeSchedule.getRepeatDays())
		{	
			// Only positive ids go into the kept list; an unsaved day, whose id is still 0, is
			// left out.
			if(day.getId() > 0)
			{
				collect.add(day.getId());
			}
		}
		
        Where<DayOfWeek, Long> deleteWhere = dao.queryBuilder().where();
        deleteWhere.eq(DayOfWeekTable.TIME_SCHEDULE_COLUMN, timeSchedule.getId());
        deleteWhere.and().not().in(DayOfWeekTable.ID_COLUMN, collect);
        // Loads the matching rows, then deletes them through the DAO.
        dao.delete(deleteWhere.query());
	}

	private void saveScreenLockSchedule(Profile batteryMode) throws SQLException {
		
		if(batteryMode.getScreenlockSchedule() == null) {
			return;
		}		
		
		Dao<ScreenlockSchedule, Long> dao = databaseHelper.getDao(ScreenlockSchedule.class);
		dao.createOrUpdate(batteryMode.getScreenlockSchedule());	
	}

	private void saveBatteryLossSchedule(Profile batteryMode) throws SQLException {
		
		if(batteryMode.getBatteryLevelSchedule() == null) {
			return;
		}	
		
		Dao<BatteryLevelSchedule, Long> dao = databaseHelper.getDao(BatteryLevelSchedule.class);
		dao.createOrUpdate(batteryMode.getBatteryLevelSchedule());
	}

	private void saveKillAppsSetting(Profile batteryMode) throws SQLException {
		
		if(batteryMode.getKillAppsSetting() == null) {
			return;
		}
		
		Dao<KillAppsSetting, Long> dao = databaseHelper.getDao(KillAppsSetting.class);
		// Saving the setting first gives it an id for the whitelist pruning query below.
		dao.createOrUpdate(batteryMode.getKillAppsSetting());
		
		Dao<WhitelistedAppsSetting, Long> appsDao = databaseHelper.getDao(WhitelistedAppsSetting.class);
		// Pruning comes before the loop for the same reason as with days of the week: new entries
		// with id 0 would otherwise be deleted.
		deleteRemovedProtectedAppsRecords(batteryMode.getKillAppsSetting(), appsDao);
		
		for(WhitelistedAppsSetting whitelistApp : batteryMode.getKillAppsSetting().getWhitelist(false)) {		
			appsDao.createOrUpdate(whitelistApp);
		}
	}
	
	/**
	 * Deletes stored whitelist rows of this setting whose ids no longer appear in its current
	 * whitelist; only entries with positive ids count as kept.
	 */
	private void deleteRemovedProtectedAppsRecords(KillAppsSetting killAppsSetting, Dao<WhitelistedAppsSetting, Long> dao) throws SQLException {
		List<Long> collect = new ArrayList<Long>();
		for(WhitelistedAppsSetting protectedApp : killAppsSetting.getWhitelist(false))
		{	
			if(protectedApp.getId() > 0)
			{
				collect.add(protectedApp.getId());
			}
		}
		
        Where<WhitelistedAppsSetting, Long> deleteWhere = dao.queryBuilder().where();
        deleteWhere.eq(WhitelistSettingTable.KILL_APPS_SETTING_COLUMN, killAppsSetting.getId());
        deleteWhere.and().not().in(WhitelistSettingTable.ID_COLUMN, collect);
        dao.delete(deleteWhere.query());
	}

	private void saveBrightnessSetting(Profile batteryMode) throws SQLException {
		
		if(batteryMode.getBrightnessSetting() == null) {
			return;
		}	

		Dao<BrightnessSetting, Long> dao = databaseHelper.getDao(BrightnessSetting.class);
		dao.createOrUpdate(batteryMode.getBrightnessSetting());
	}

	private void saveScreenTimeoutSetting(Profile batteryMode) throws SQLException {		
		if(batteryMode.getScreenTimeoutSetting() == null) {
			return;
		}		
		
		Dao<ScreenTimeoutSetting, Long> dao = databaseHelper.getDao(ScreenTimeoutSetting.class);
		dao.createOrUpdate(batteryMode.getScreenTimeoutSetting());
	}

	private void saveBluetoothSetting(Profile batteryMode) throws SQLException {
		
		if(batteryMode.getBluetoothSetting() == null) {
			return;
		}
		
		Dao<BluetoothSetting, Long> dao = databaseHelper.getDao(BluetoothSetting.class);
		dao.createOrUpdate(batteryMode.getBluetoothSetting());
	}

	private void saveWifiSetting(Profile batteryMode) throws SQLException {
		
		if(batteryMode.getWifiSetting() == null) {
			return;
		}
		
		Dao<WifiSetting, Long> dao = databaseHelper.getDao(WifiSetting.class);
		dao.createOrUpdate(batteryMode.getWifiSetting());
	}
}
