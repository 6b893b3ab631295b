/*
 * Singleton ORMLite repository of battery samples. Every save also starts a separate thread that
 * deletes rows older than 336 hours, so the table keeps a rolling history. Queries return the
 * samples in a recent window, oldest first and optionally limited to one state, or the state of
 * the newest sample whose state is one of the charging states.
 */
package alrirel.android.rocket.domain.battery.batterylevel;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.Where;

import java.util.Calendar;
import java.util.List;

import alrirel.android.libs.storage.sql.ormlite.BaseOrmLiteRepository;
import alrirel.android.rocket.battery.BatteryState;
import alrirel.android.rocket.storage.DatabaseHelper;

public class BatteryLevelRepository extends BaseOrmLiteRepository<BatteryLevel>
{
	private static BatteryLevelRepository	instance	= null;

	public static BatteryLevelRepository getInstance()
	{
		if (instance == null)
		{
			instance = new BatteryLevelRepository(DatabaseHelper.getInstance());
		}

		return instance;
	}

	public BatteryLevelRepository(OrmLiteSqliteOpenHelper databaseHelper)
	{
		
		super(databaseHelper, BatteryLevel.class);
	}

	
	@Override
	public void save(BatteryLevel batteryLevel)
	{
		super.save(batteryLevel);
		deleteAnyLevelPastLimit();
	}
	
	
	private void deleteAnyLevelPastLimit()
	{
		// Each save starts its own thread, so save returns without waiting for the delete.
		new Thread(){
			@Override
			public void run()
			{
				Dao<BatteryLevel,Long> dao = getDao();
			    // 336 hours is 14 days; for example a save at noon deletes every row recorded
			    // before noon 14 days earlier.
			    int maxHoursAgo =336;
				try
				{
					Calendar calendar = Calendar.getInstance();
					calendar.add(Calendar.HOUR_OF_DAY, -maxHoursAgo);
					long timeLimit = calendar.getTimeInMillis();
					
					dao.executeRaw("DELETE FROM  BatteryLevel WHERE timeRecorded < " + timeLimit);
					
				}
				catch (Exception e)
				{
					throw new RuntimeException(e);
				}
			}
		}.start();
		
	
	}

	public List<BatteryLevel> getAllLevelsInLastFewHours(int hoursAgo)
	{
		// Passing null for the state means rows of any state are returned.
		return getAllLevelsInLastFewHours(hoursAgo, null);
	}
	

	public List<BatteryLevel> getAllLevelsInLastFewHours(int hoursAgo, String state)
	{
		try
		{
			Calendar now = Calendar.getInstance();
			now.add(Calendar.HOUR_OF_DAY, -hoursAgo);
			long minTimeBasedOnHoursAgo = now.getTimeInMillis();
			
			Where<BatteryLevel,Long> query = getDao()
			.queryBuilder()
			.orderBy(BatteryLevelTable.TIME_RECORDED_COLUMN, true)
			.where()
			.between(BatteryLevelTable.TIME_RECORDED_COLUMN, minTimeBasedOnHoursAgo, System.currentTimeMillis());
			
			
			if(state != null)
			{
				query =  query.and()
				.eq(BatteryLevelTable.STATE_COLUMN, state);
			}
			
			
			return query.query();
			
		}
		catch (Exception e)
		{
			throw new RuntimeException(e);
		}
	}
	
	
	public String getLastUsedChargingState()
	{
		try
		{
			BatteryLevel result = getDao()
			.queryBuilder()
			.orderBy(BatteryLevelTable.TIME_RECORDED_COLUMN, false)
			.where()
			.in(BatteryLevelTable.STATE_COLUMN, BatteryState.getAllChargingStates())
			.queryForFirst();
			
			// Returns null when no row has a charging state.
			return result ==null? null: result.getState();
		}
		catch (Exception e)
		{
			throw new RuntimeException(e);
		}
	}

	
	
}
