/*
 * Keeps the profiles in memory for reads and mirrors changes to SQLite through an OrmLite
 * repository. The single instance loads all stored profiles on first use and makes sure a default
 * profile exists. Reads work on the inherited in-memory store, sorted by name. A save writes the
 * profile row at once and queues its child settings on a worker thread that also runs deletes, so
 * database writes follow the order they were requested in.
 */
package alrirel.android.rocket.profile.repository;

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
import alrirel.android.rocket.storage.DatabaseHelper;

public class ProfileRepository extends InMemoryRepository<Profile> {
	
	private static ProfileRepository instance;
	/**
	 * A single worker thread, so a save queued before a delete of the same profile reaches the
	 * database first.
	 */
	private ExecutorService executorService;
	private BaseOrmLiteRepository<Profile> sqlRepository;
	private Context context = RocketApplication.getContext();
	
	
	private ProfileRepository(OrmLiteSqliteOpenHelper databaseHelper)
	{
		sqlRepository = new BaseOrmLiteRepository<>(databaseHelper, Profile.class);
        executorService = Executors.newSingleThreadExecutor();
		
		// Seeds the inherited id counter with the last inserted database id, so profiles created
		// in memory do not reuse ids of stored rows.
		idGenerator.set(sqlRepository.getLastInsertedId());
		for(Profile profile: sqlRepository.getAll())
		{
			// Calls the parent save directly, so loaded profiles go into memory without being
			// written back to the database.
			super.save(profile);
		}
		
		// Runs after loading, so a stored default is found instead of a second one being created.
		createDefaultIfNotExists();
	}
	
	public static synchronized ProfileRepository getInstance() {

		if (instance == null) {
			instance = new ProfileRepository(DatabaseHelper.getInstance());
		}

		return instance;
	}

    public List<Profile> getAllCustomProfiles()
    {
        List<Profile> list = new ArrayList<>();
        for(Profile profile: getAll())
        {
            if(profile.isDefault())
            {
                continue;
            }

            list.add(profile);
        }

        return list;
    }
	
	@Override
	public List<Profile> getAll()
	{
		List<Profile> profiles = super.getAll();

        // Sorts by name; a pair where either name is null compares as equal.
        Collections.sort(profiles, (lhs, rhs) -> {

            if(lhs.getName() != null && rhs.getName() != null) {
                return lhs.getName().compareTo(rhs.getName());
            }

            return 0;
        });

		return profiles;
	}
	
	public List<Profile> getAllWithBatteryLevelScheduleFor(int level)
	{
		List<Profile> matchingProfiles = new ArrayList<Profile>();
		
		for(Profile profile: getAll())
		{
			if(profile.getBatteryLevelSchedule() != null && profile.getBatteryLevelSchedule().isActive(level))
			{
				matchingProfiles.add(profile);
			}
		}
		
		// Orders matches by schedule level, highest first: levels 20, 50 and 30 come out as 50,
		// 30, 20. Equal levels keep the name order from getAll because the sort is stable.
		Collections.sort(matchingProfiles, new Comparator<Profile>() {

			@Override
			public int compare(Profile lhs, Profile rhs) {		
				int lhsLevel = lhs.getBatteryLevelSchedule().getLevel();
				int rhsLevel = rhs.getBatteryLevelSchedule().getLevel();
				
				if(lhsLevel == rhsLevel) {
					return 0;
				}
				else if(lhsLevel > rhsLevel) {
					return -1;
				}
				else {
					return 1;
				}
			}
		});
		
		return matchingProfiles;
	}
	
	/**
	 * Returns the first default profile in name order, or null when none is held.
	 */
	public Profile getDefault()
	{
		for(Profile profile : getAll())
		{
			if(profile.isDefault()) {
				return profile;
			}
		}
		return null;
	}
	
	private Profile createDefaultIfNotExists()
	{
		Profile defaultProfile = getDefault();
		
		if(defaultProfile == null)
		{
			defaultProfile = new Profile();
			defaultProfile.setDefault(true);
			defaultProfile.setName(context.getString(R.string.battery_mode_type_default_name));
            defaultProfile.setIconId(ProfileIconRepository.POWER_ICONID);
			save(defaultProfile);
		}
		
		return defaultProfile;
	}
	
	public Profile getLastAppliedMode()
	{
		// Starts from the default profile, so it is the answer unless another profile has a later
		// applied date.
		Profile lastApplied = getDefault();
		for(Profile profile: getAll())
		{
			// A profile never applied reads as the epoch, so any profile applied since comes after it.
			if(profile.getLastAppliedDate() != null && (lastApplied == null || profile.getLastAppliedDate().after(lastApplied.getLastAppliedDate())))
			{
				lastApplied = profile;
			}
		}
		
		return lastApplied; 
	}

	@Override
	public synchronized void save(final Profile profile) {
		super.save(profile);
		// Stamps the update time before the first database write, so the row stored at once
		// carries it.
		profile.setLastUpdatedDate(Calendar.getInstance());
		sqlRepository.save(profile);
		
		executorService.execute(new Runnable() {
			@Override
			public void run() {
				try {
					// Stores each child setting and schedule, then saves the profile again so that
					// its row holds the child ids assigned during the command.
					new SaveBatteryModeChildrenCommand(sqlRepository.getDatabaseHelper()).execute(profile);
					sqlRepository.save(profile);
				} catch (SQLException e) {
					// Rethrows as an unchecked exception on the worker thread, since Runnable
					// cannot throw SQLException.
					throw new RuntimeException(e);

				}
			}
		});	
	}

	@Override
	public synchronized void delete(final Profile profile) {
		// Removes the profile from memory at once; the row is deleted later on the worker thread,
		// after any save queued earlier.
		super.delete(profile);
		
		executorService.execute(new Runnable() {
			
			@Override
			public void run() {
				sqlRepository.delete(profile);
			}
		});
		
	}
	
}
