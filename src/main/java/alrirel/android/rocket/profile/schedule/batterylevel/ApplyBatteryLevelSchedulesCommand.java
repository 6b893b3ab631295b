/*
 * Applies battery-level profiles on a background thread. executeAll loads the profiles the
 * repository returns for the current battery level and builds their signature with
 * ActiveModesMapper. It compares that signature with the one saved by
 * BatteryLevelSchedulerRepository and acts only when they differ. In that case it applies each
 * matching profile, or the default profile when the list is empty, then saves the new signature.
 * Repeated level changes that return the same profiles therefore apply nothing.
 */
package alrirel.android.rocket.profile.schedule.batterylevel;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import alrirel.android.libs.service.utility.Objects;
import alrirel.android.rocket.battery.Battery;
import alrirel.android.rocket.profile.ApplyProfileCommand;
import alrirel.android.rocket.profile.Profile;
import alrirel.android.rocket.profile.repository.ProfileRepository;

public class ApplyBatteryLevelSchedulesCommand
{
    private Battery battery = Battery.getInstance();
    private ProfileRepository profileRepository = ProfileRepository.getInstance();
    private ApplyProfileCommand applyProfileCommand = new ApplyProfileCommand(profileRepository);
    private BatteryLevelSchedulerRepository schedulerRepository = new BatteryLevelSchedulerRepository();
    private ActiveModesMapper activeModesMapper = new ActiveModesMapper();
    private ExecutorService executorService;

    public ApplyBatteryLevelSchedulesCommand()
    {
        // A single thread runs queued executeAll calls one after another, so two runs never read
        // and save the signature at the same time.
        executorService = Executors.newSingleThreadExecutor();
    }

    public void executeAll()
    {
        executorService.execute(new Runnable()
        {
            @Override
            public void run()
            {
                ProfileRepository repository = ProfileRepository.getInstance();

                List<Profile> profiles = repository.getAllWithBatteryLevelScheduleFor(battery.getLevel());

                if (hasActiveModesChanged(profiles))
                {
                    for (Profile profile : profiles)
                    {
                        execute(profile);
                    }

                    if (profiles.isEmpty())
                    {
                        applyProfileCommand.execute(repository.getDefault());
                    }

                    // Saved after applying, so the next run compares against this set.
                    schedulerRepository.saveActiveModes(activeModesMapper.mapFrom(profiles));
                }
            }
        });
    }

    private boolean hasActiveModesChanged(List<Profile> profiles)
    {
        String activeModes = activeModesMapper.mapFrom(profiles);

        String lastActiveModes = schedulerRepository.getActiveModes();

        if (!Objects.equals(activeModes, lastActiveModes))
        {
            return true;
        }

        return false;
    }

    private void execute(Profile profile)
    {
        // Each profile is checked again. Those without a schedule are skipped, and isActive is
        // tested with a fresh battery reading, which may differ from the level used for the query.
        if (profile.getBatteryLevelSchedule() == null)
            return;

        if (profile.getBatteryLevelSchedule().isActive(battery.getLevel()))
        {
            applyProfileCommand.execute(profile);
        }
    }

}
