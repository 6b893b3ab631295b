/*
 * Opens the rocket.db SQLite database through an ORMLite open helper that is kept as one
 * process-wide instance. A new install builds every entity table in onCreate at schema version 7.
 * An existing database at an older version is brought forward by onUpgrade, which runs each
 * raw-SQL step from the stored version up to 7. Those steps change the BatteryMode, BatteryLevel,
 * HapticFeedbackSetting and AutoSyncSetting tables, so the tables that onCreate builds and the
 * tables the migrations leave must end up with matching columns.
 */
package alrirel.android.rocket.domain.storage;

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
     * Captured when the class loads, so RocketApplication.getContext must already return a context
     * before DatabaseHelper is first used.
     */
    private static Context context = RocketApplication.getContext();
    private static DatabaseHelper instance = null;
    /**
     * Passed to the base helper as the schema version; raising it makes existing databases run
     * onUpgrade, so each increase needs a matching upgradeToVersionN step and case in the switch
     * below.
     */
    private static final int DATABASE_VERSION = 7;

    /**
     * Synchronized so that concurrent first calls cannot each build their own helper.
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
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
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
            // The checked SQLException cannot leave onCreate under its signature, so it is
            // rethrown unchecked and table creation stops instead of going on with tables missing.
            throw new RuntimeException(e);
        }


    }

    @Override
    public void onUpgrade(SQLiteDatabase sqliteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // Each step falls through so older databases run every later migration in order
        switch (oldVersion) {
            // Version 1 has no step of its own, so it gets every step from version 3 on.
            case 1:
            case 2:
                upgradeToVersion3(sqliteDatabase);
            case 3:
                upgradeToVersion4(sqliteDatabase);
            case 4:
                upgradeToVersion5(sqliteDatabase);
            case 5:
                upgradeToVersion6(sqliteDatabase);
            case 6:
                upgradeToVersion7(sqliteDatabase);
        }
    }


    /**
     * Rebuilds both tables with an autoincrementing _id primary key in place of the plain bigint
     * _id from the version 5 and 6 steps; any rows they held are lost.
     */
    private void upgradeToVersion7(SQLiteDatabase sqliteDatabase) {

        // Both tables are dropped before they are recreated, because CREATE TABLE fails on a name
        // that already exists.
        sqliteDatabase.execSQL("DROP TABLE AutoSyncSetting");
        sqliteDatabase.execSQL("DROP TABLE HapticFeedbackSetting");

        sqliteDatabase.execSQL("CREATE TABLE AutoSyncSetting (_id INTEGER PRIMARY KEY AUTOINCREMENT, isEnabled smallint DEFAULT 0)");
        sqliteDatabase.execSQL("CREATE TABLE HapticFeedbackSetting (_id INTEGER PRIMARY KEY AUTOINCREMENT, isEnabled smallint DEFAULT 0)");
    }

    private void upgradeToVersion6(SQLiteDatabase sqliteDatabase) {
        // DEFAULT 0 gives every existing BatteryMode row the value 0 in the new column.
        sqliteDatabase.execSQL("ALTER TABLE BatteryMode ADD autoSyncSettingId bigint DEFAULT 0");
        sqliteDatabase.execSQL("CREATE TABLE AutoSyncSetting (_id bigint, isEnabled smallint DEFAULT 0)");
    }

    private void upgradeToVersion5(SQLiteDatabase sqliteDatabase) {
        // DEFAULT 0 gives existing BatteryMode rows the value 0 in the new column, matching the
        // version 6 step.
        sqliteDatabase.execSQL("ALTER TABLE BatteryMode ADD hapticFeedbackSettingId bigint DEFAULT 0");
        sqliteDatabase.execSQL("CREATE TABLE HapticFeedbackSetting (_id bigint, isEnabled smallint DEFAULT 0)");
    }

    private void upgradeToVersion4(SQLiteDatabase sqliteDatabase) {
        // SQLite accepts NOT NULL on an added column only because a non-null DEFAULT is given;
        // existing rows get iconId 0.
        sqliteDatabase.execSQL("ALTER TABLE BatteryMode ADD iconId integer not null DEFAULT 0");
    }

    private void upgradeToVersion3(SQLiteDatabase sqLiteDatabase) {
        // The null where clause deletes every BatteryLevel row but keeps the table and its
        // columns.
        sqLiteDatabase.delete("BatteryLevel", null, null);
    }
}
