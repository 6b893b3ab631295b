/*
 * Keeps all profiles in memory and repeats each save and delete against the SQL database on one
 * background thread. The single instance is built on first request. It loads every stored profile
 * into memory and makes sure a default profile exists. When both app startup checks pass, it also
 * adds a demo profile. Reads are served from memory and sorted by name. Writes update memory at
 * once and queue the database work, which stores the child settings and schedules before the
 * profile row. Queries return the default, custom, battery-triggered and most recently applied
 * profiles.
 */
package alrirel.android.rocket.domain.profile.repository;

import android.content.Context;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import alrirel.android.libs.storage.inmem.InMemoryRepository;
import alrirel.android.libs.storage.sql.ormlite.BaseOrmLiteRepository;
import alrirel.android.rocket.R;
import alrirel.android.rocket.RocketApplication;
import alrirel.android.rocket.profile.Profile;
import alrirel.android.rocket.profile.icon.ProfileIconRepository;
import alrirel.android.rocket.profile.schedule.batterylevel.BatteryLevelSchedule;
import alrirel.android.rocket.profile.setting.BrightnessSetting;
import alrirel.android.rocket.profile.setting.KillAppsSetting;
import alrirel.android.rocket.profile.setting.ScreenTimeoutSeconds;
import alrirel.android.rocket.profile.setting.ScreenTimeoutSetting;
import alrirel.android.rocket.storage.DatabaseHelper;

public class ProfileRepository extends InMemoryRepository<Profile>
{
	private static ProfileRepository instance = null;
	private Context context = RocketApplication.getContext();
	private BaseOrmLiteRepository<Profile> sqlRepository;
	/**
	 * A single worker thread, so database saves and deletes run in the order they were queued.
	 */
	private ExecutorService executorService;

	/**
	 * The id generator is seeded and stored profiles are loaded before the default check. That way
	 * the check sees a default already in the database, and any new profile is saved only after
	 * seeding.
	 */
	private ProfileRepository(OrmLiteSqliteOpenHelper databaseHelper)
	{
		sqlRepository = new BaseOrmLiteRepository<Profile>(databaseHelper, Profile.class);
		executorService = Executors.newSingleThreadExecutor();

		// Initialize with existing records
		idGenerator.set(sqlRepository.getLastInsertedId());

		// super.save fills memory only. Going through this.save would queue every loaded profile
		// to be written back to the database.
		for (Profile mode : sqlRepository.getAll())
		{
			super.save(mode);
		}

		createDefaultIfNotExists();

		RocketApplication app = RocketApplication.getContext();
		// Demo profiles are added only when both checks return true; otherwise startup adds
		// nothing beyond a missing default.
		if (app.isFirstRunOfVersion() && app.isNewUser())
		{
			createDemoModes();
		}

	}

	/**
	 * Synchronized so concurrent first calls build a single instance. The first call runs the
	 * constructor's database reads on the calling thread.
	 */
	public static synchronized ProfileRepository getInstance()
	{
		if (instance == null)
		{
			instance = new ProfileRepository(DatabaseHelper.getInstance());
		}

		return instance;
	}

	private void createDemoModes()
	{
		createSmartSaver();
	}

	/**
	 * Builds a demo profile: a name from resources, the FIFTHTEEN screen timeout, a kill-apps
	 * setting left at its defaults, and manual brightness at level 20. It is saved through
	 * this.save, so it is also written to the database.
	 */
	private void createSmartSaver()
	{
		Profile result = new Profile();
		result.setName(context.getString(R.string.demo_profile_name_smart_saver));

		ScreenTimeoutSetting screenTimeoutSetting = new ScreenTimeoutSetting();
		screenTimeoutSetting.setMiliseconds(ScreenTimeoutSeconds.FIFTHTEEN);
		result.setScreenTimeoutSetting(screenTimeoutSetting);

		KillAppsSetting killAppsSetting = new KillAppsSetting();
		result.setKillAppsSetting(killAppsSetting);

		BrightnessSetting brightnessSetting = new BrightnessSetting();
		brightnessSetting.setAutomatic(false);
		brightnessSetting.setLevel(20);
		result.setBrightnessSetting(brightnessSetting);

		this.save(result);
	}

	/**
	 * Every profile not flagged default, kept in the name order getAll gives.
	 */
	public List<Profile> getAllCustomProfiles()
	{
		List<Profile> result = new ArrayList<Profile>();

		for (Profile mode : this.getAll())
		{
			if (!mode.isDefault())
			{
				result.add(mode);
			}
		}
		return result;
	}

	@Override
	public List<Profile> getAll()
	{
		List<Profile> result = super.getAll();

		// Sorts by name with String.compareTo, which is case-sensitive: "Work" sorts before "home"
		// because uppercase letters have lower code points. If either name is null, the pair
		// compares as equal.
		Collections.sort(result, new Comparator<Profile>()
		{
			@Override
			public int compare(Profile lhs, Profile rhs)
			{
				return ((lhs.getName() != null) && (rhs.getName() != null)) ? lhs.getName().compareTo(
					rhs.getName()) : 0;
			}
		});

		return result;
	}

	/**
	 * Keeps the profiles whose battery schedule reports active for the given level and orders them
	 * by schedule level, highest first. Profiles without a schedule are skipped, so the comparator
	 * never sees a null schedule.
	 */
	public List<Profile> getAllWithBatteryLevelScheduleFor(int currentLevel)
	{
		List<Profile> result = new ArrayList<Profile>();

		for (Profile mode : getAll())
		{
			if (mode.getBatteryLevelSchedule() != null)
			{
				BatteryLevelSchedule schedule = mode.getBatteryLevelSchedule();
				if (schedule.isActive(currentLevel))
				{
					result.add(mode);
				}
			}
		}

		Collections.sort(result, new Comparator<Profile>()
		{
			@Override
			public int compare(Profile lhs, Profile rhs)
			{
				int leftLevel = lhs.getBatteryLevelSchedule().getLevel();
				int rightLevel = rhs.getBatteryLevelSchedule().getLevel();

				// Example: levels 50 and 20 give -1, so the level-50 profile comes first. Equal
				// levels keep the name order, because Collections.sort is stable.
				return (leftLevel == rightLevel) ? 0 : ((leftLevel > rightLevel) ? -1 : 1);
			}
		});

		return result;
	}

	/**
	 * Returns the first profile flagged default in name order, or null when none is flagged.
	 */
	public Profile getDefault()
	{
		for (Profile mode : this.getAll())
		{
			if (mode.isDefault())
			{
				return mode;
			}
		}

		return null;
	}

	/**
	 * A new default gets automatic brightness, the TWO_MINUTES timeout, a name from resources and
	 * the power icon id. It is persisted through this.save.
	 */
	private Profile createDefaultIfNotExists()
	{
		Profile defaultMode = this.getDefault();

		if (defaultMode == null)
		{
			defaultMode = new Profile();
			defaultMode.setDefault(true);

			BrightnessSetting brightnessSetting = new BrightnessSetting();
			brightnessSetting.setAutomatic(true);
			defaultMode.setBrightnessSetting(brightnessSetting);

			ScreenTimeoutSetting screenTimeoutSetting = new ScreenTimeoutSetting();
			screenTimeoutSetting.setMiliseconds(ScreenTimeoutSeconds.TWO_MINUTES);
			defaultMode.setScreenTimeoutSetting(screenTimeoutSetting);

			defaultMode.setName(context.getString(R.string.battery_mode_type_default_name));
			defaultMode.setIconId(ProfileIconRepository.POWER_ICONID);

			this.save(defaultMode);
		}

		return defaultMode;
	}

	/**
	 * Returns the profile with the latest lastAppliedDate, or null when none has one. Because
	 * after is strict, when two profiles share the latest date, the one earlier in name order
	 * wins.
	 */
	public Profile getLastAppliedMode()
	{
		Profile result = null;
		for (Profile mode : getAll())
		{
			if (mode.getLastAppliedDate() != null)
			{
				if (result == null)
				{
					result = mode;
				}
				else if (mode.getLastAppliedDate().after(result.getLastAppliedDate()))
				{
					result = mode;
				}
			}
		}

		return result;
	}

	/**
	 * Memory is updated first, so reads see the change at once; the database write happens later
	 * on the worker thread.
	 */
	@Override
	public synchronized void save(final Profile profile)
	{
		super.save(profile);

		// The timestamp is set on the same object the queued task writes, so the stored row
		// carries it.
		profile.setLastUpdatedDate(Calendar.getInstance());
		executorService.execute(new Runnable()
		{
			@Override
			public void run()
			{
				// Children are stored before the profile row that has columns for their ids. The
				// task writes the Profile instance as it stands when the task runs. An
				// SQLException is rethrown on the worker thread, so the caller of save is not told
				// of it.
				try
				{
					new SaveBatteryModeChildrenCommand(sqlRepository.getDatabaseHelper()).execute(profile);
					sqlRepository.save(profile);
				}
				catch (SQLException e)
				{
					throw new RuntimeException(e);
				}
			}
		});

	}

	/**
	 * Removes the profile from memory at once and queues the SQL delete behind any pending saves.
	 * A save queued earlier for the same profile therefore runs before the delete and cannot bring
	 * the row back afterwards.
	 */
	@Override
	public synchronized void delete(final Profile profile)
	{
		super.delete(profile);
		executorService.execute(new Runnable()
		{
			@Override
			public void run()
			{
				sqlRepository.delete(profile);
			}
		});
	}

}
