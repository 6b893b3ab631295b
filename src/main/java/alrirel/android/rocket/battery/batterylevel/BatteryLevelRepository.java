/*
 * Stores battery level history through OrmLite and answers the time-window and last-charging-state
 * queries that the battery estimates rely on. Each save keeps the table bounded by starting a
 * background deletion of rows older than MAX_HOURS_AGO. Queries run on the calling thread and wrap
 * any failure in a RuntimeException.
 */
package alrirel.android.rocket.battery.batterylevel;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.Where;

import java.util.Calendar;
import java.util.List;

import alrirel.android.libs.storage.sql.ormlite.BaseOrmLiteRepository;
import alrirel.android.rocket.battery.BatteryState;
import alrirel.android.rocket.storage.DatabaseHelper;

public class BatteryLevelRepository extends BaseOrmLiteRepository<BatteryLevel> {

    /**
     * 336 hours is 14 days of history.
     */
    public static final int MAX_HOURS_AGO = 336;

    private static BatteryLevelRepository instance;

    public static BatteryLevelRepository getInstance() {
        if(instance == null) {
            instance = new BatteryLevelRepository(DatabaseHelper.getInstance());
        }

        return instance;
    }

    public BatteryLevelRepository(OrmLiteSqliteOpenHelper database) {
        super(database, BatteryLevel.class);
    }

    @Override
    public void save(BatteryLevel entity) {
        // Pruning starts only after the row is written and does not block the caller.
        super.save(entity);
        deleteAnyLevelPastLimit();
    }

    private void deleteAnyLevelPastLimit() {
        // Each call starts a new thread. A failure there is rethrown as a RuntimeException on that
        // background thread and does not reach the caller of save.
        new Thread() {

            @Override
            public void run() {
                Dao<BatteryLevel, Long> dao = getDao();
                try {
                    Calendar dateTimeLimit = Calendar.getInstance();
                    dateTimeLimit.add(Calendar.HOUR_OF_DAY, -MAX_HOURS_AGO);
                    
                    // Compares against the cutoff as a millisecond number, which works because
                    // timeRecorded is stored as a long.
                    String queryRaw = "DELETE FROM " + BatteryLevelTable.TABLE_NAME + " WHERE " +  BatteryLevelTable.TIME_RECORDED_COLUMN + " < " + dateTimeLimit.getTimeInMillis();
                    dao.executeRaw(queryRaw);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        }.start();
    }

    public List<BatteryLevel> getAllLevelsInLastFewHours(int hours) {
        // Passing null as the state means no state filter.
        return getAllLevelsInLastFewHours(hours, null);
    }

    public List<BatteryLevel> getAllLevelsInLastFewHours(int hours, String state) {

        try {

            Calendar backThenTime = Calendar.getInstance();
            backThenTime.add(Calendar.HOUR_OF_DAY, -hours);
            long thenTime = backThenTime.getTimeInMillis();

            // Both ends of between are inclusive, so rows from exactly hours ago up to now are
            // returned, oldest first. Example: hours = 2 at 14:00 covers 12:00 through 14:00.
            Where<BatteryLevel, Long> batteryLevelQuery = getDao().queryBuilder()
                    .orderBy(BatteryLevelTable.TIME_RECORDED_COLUMN, true)
                    .where()
                        .between(BatteryLevelTable.TIME_RECORDED_COLUMN, thenTime, System.currentTimeMillis());

            if(state != null) {
                batteryLevelQuery.and().eq(BatteryLevelTable.STATE_COLUMN, state);
            }

            return batteryLevelQuery.query();


        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public String getLastUsedChargingState() {

        try {
            // Sorts newest first and keeps only rows in a charging state, so the first hit is the
            // latest charging reading.
            BatteryLevel batteryLevel = getDao().queryBuilder()
                    .orderBy(BatteryLevelTable.TIME_RECORDED_COLUMN, false)
                .where()
                    .in(BatteryLevelTable.STATE_COLUMN, BatteryState.getAllChargingStates())
                    .queryForFirst();

            if(batteryLevel == null ) {
                // Null means no charging reading exists in the retained history.
                return null;
            }

            return batteryLevel.getState();

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
