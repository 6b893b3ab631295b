/*
 * Opens the app's SQLite database through ORMLite, building every entity table on a fresh install
 * and migrating older schemas through raw SQL steps. One shared instance comes from getInstance,
 * and it uses the application context that is read when the class loads.
 */
package alrirel.android.rocket.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

import alrirel.android.libs.storage.sql.ormlite.BaseOrmLiteSqliteOpenHelper;
import alrirel.android.rocket.RocketApplication;
import alrirel.android.rocket.battery.batterylevel.BatteryLevel;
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
import alrirel.android.rocket.ui.profile.whitelistpicker.DefaultWhitelist;

public class DatabaseHelper extends BaseOrmLiteSqliteOpenHelper {

	/**
	 * Raising this sends existing databases through onUpgrade with their stored version; without a
	 * new case in the switch, no step would run for them.
	 */
	private static final int DATABASE_VERSION = 7;
	private static DatabaseHelper instance = null;
	/**
	 * Read when the class loads, so the application context must exist before this class is first
	 * touched.
	 */
	private static Context context = RocketApplication.getContext();
	

	/**
	 * Synchronized so that concurrent first calls cannot construct two helpers over the same file.
	 */
	public static synchronized DatabaseHelper getInstance() {
		if (instance == null) {
			instance = new DatabaseHelper();
		}

		return instance;
	}
	
	private DatabaseHelper() {
		super(context, "rocket.db", null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		// Each entity class gets its table from its annotations; any failure stops creation and is
		// rethrown as an unchecked exception.
		try {
			TableUtils.createTable(connectionSource, Profile.class);
			TableUtils.createTable(connectionSource, WifiSetting.class);
			TableUtils.createTable(connectionSource, ScreenTimeoutSetting.class);
			TableUtils.createTable(connectionSource, WhitelistedAppsSetting.class);
			TableUtils.createTable(connectionSource, KillAppsSetting.class);
			TableUtils.createTable(connectionSource, BrightnessSetting.class);
			TableUtils.createTable(connectionSource, BluetoothSetting.class);
			TableUtils.createTable(connectionSource, TimeSchedule.class);
			TableUtils.createTable(connectionSource, Time.class);
			TableUtils.createTable(connectionSource, ScreenlockSchedule.class);
			TableUtils.createTable(connectionSource, DayOfWeek.class);
			TableUtils.createTable(connectionSource, BatteryLevelSchedule.class);
			TableUtils.createTable(connectionSource, BatteryLevel.class);
			TableUtils.createTable(connectionSource, DataSetting.class);
			TableUtils.createTable(connectionSource, DefaultWhitelist.class);
			TableUtils.createTable(connectionSource, HapticFeedbackSetting.class);
			TableUtils.createTable(connectionSource, AutoSyncSetting.class);
			
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	

	/**
	 * A database at version 1 has no step of its own and receives every step from version 3 on.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {

		// each step falls through to the next so older databases receive every later upgrade
		switch (oldVersion) {
		case 1:
		case 2:
			upgradeToVersion3(database);
		case 3:
			upgradeToVersion4(database);
		case 4:
			// For example, oldVersion 4 enters here and then runs the steps to 6 and 7, in that
			// order.
			upgradeToVersion5(database);
		case 5:
			upgradeToVersion6(database);
		case 6:
			// newVersion is never read, so a database already at 7 or above matches no case and is
			// left as it is.
			upgradeToVersion7(database);
		}

	}

	private void upgradeToVersion7(SQLiteDatabase database) {

		// Rebuilds both tables with an autoincrementing integer key, discarding any rows that the
		// earlier bigint-keyed tables held. The drops expect both tables to exist, which steps 5
		// and 6 provide for databases from version 4 or older.
		database.execSQL("DROP TABLE AutoSyncSetting");
		database.execSQL("DROP TABLE HapticFeedbackSetting");

		database.execSQL(
			"CREATE TABLE AutoSyncSetting (_id INTEGER PRIMARY KEY AUTOINCREMENT, isEnabled smallint DEFAULT 0)"
		);

		database.execSQL(
				"CREATE TABLE HapticFeedbackSetting (_id INTEGER PRIMARY KEY AUTOINCREMENT, isEnabled smallint DEFAULT 0)"
		);

	}

	private void upgradeToVersion6(SQLiteDatabase database) {

		// Adds the auto-sync id column to BatteryMode and creates the table, which version 7 later
		// replaces.
		database.execSQL(
			"ALTER TABLE BatteryMode ADD autoSyncSettingId bigint DEFAULT 0"
		);

		database.execSQL(
				"CREATE TABLE AutoSyncSetting (_id bigint, isEnabled smallint DEFAULT 0)"
		);

	}

	private void upgradeToVersion5(SQLiteDatabase database) {

		// Same pattern for haptic feedback: an id column with a default, plus a new table.
		database.execSQL(
				"ALTER TABLE BatteryMode ADD hapticFeedbackSettingId bigint DEFAULT 0"
		);

		database.execSQL(
				"CREATE TABLE HapticFeedbackSetting (_id bigint, isEnabled smallint DEFAULT 0)"
		);

	}

	private void upgradeToVersion4(SQLiteDatabase database) {

        // Existing rows receive iconId 0 because the column is not null and has a default.
        database.execSQL(
			"ALTER TABLE BatteryMode ADD iconId integer not null DEFAULT 0"
		);
        
        
	}

	private void upgradeToVersion3(SQLiteDatabase database) {
		// A null where clause removes every row and leaves the table itself in place.
		database.delete("BatteryLevel", null, null);
	}
	

}
