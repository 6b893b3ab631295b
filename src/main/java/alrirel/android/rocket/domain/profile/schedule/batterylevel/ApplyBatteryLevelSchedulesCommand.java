/*
 * Applies the profiles whose battery level schedule matches the current battery level. Work runs
 * on a single-thread executor, so runs happen one at a time in the order they were submitted. Each
 * run compares a signature of the matching profiles with the one stored by
 * BatteryLevelSchedulerRepository and acts only when they differ: it applies the matching
 * profiles, applies the default profile when none match, and saves the new signature.
 */
package alrirel.android.rocket.domain.profile.schedule.batterylevel;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import alrirel.android.libs.service.utility.Objects;
import alrirel.android.rocket.battery.Battery;
import alrirel.android.rocket.profile.ApplyProfileCommand;
import alrirel.android.rocket.profile.Profile;
import alrirel.android.rocket.profile.repository.ProfileRepository;

public class ApplyBatteryLevelSchedulesCommand {
	private Battery battery = Battery.getInstance();
	private ProfileRepository profileRepository = ProfileRepository.getInstance();
	private ApplyProfileCommand applyProfileCommand = new ApplyProfileCommand(profileRepository);
	private BatteryLevelSchedulerRepository schedulerRepository = new BatteryLevelSchedulerRepository();
	private ActiveModesMapper activeModesMapper = new ActiveModesMapper();
	/**
	 * A single worker thread keeps the read, compare and save steps of one run from interleaving
	 * with another run.
	 */
	private ExecutorService executorService = Executors.newSingleThreadExecutor();

	public void executeAll() {
		executorService.execute(new Runnable() {

			@Override
			public void run() {
				ProfileRepository profileRepository = ProfileRepository.getInstance();

				int currentLevel = battery.getLevel();
				List<Profile> modes = profileRepository.getAllWithBatteryLevelScheduleFor(currentLevel);

				// A level change that leaves the same modes matching produces the same signature
				// and reapplies nothing.
				boolean hasActiveModesChanged = hasActiveModesChanged(modes);

				if (hasActiveModesChanged) {

					for (Profile mode : modes) {
						execute(mode);
					}

					// The default profile is applied when the last matching mode drops out.
					// Previous "4.1000", now none: "" differs, so the default is applied and "" is
					// saved; the next run with no matches finds "" unchanged and skips.
					if (modes.size() == 0) {
						applyProfileCommand.execute(profileRepository.getDefault());
					}

					schedulerRepository.saveActiveModes(activeModesMapper.mapFrom(modes));
				}

			}
		});


	}

	private boolean hasActiveModesChanged(List<Profile> modes) {
		String newActiveModes = activeModesMapper.mapFrom(modes);
		String lastActiveModes = schedulerRepository.getActiveModes();

		boolean hasChanged = !Objects.equals(newActiveModes, lastActiveModes);
		
		return hasChanged;
	}

	private void execute(Profile mode) {

		// Rechecks the profile's own schedule against a fresh battery reading, which may differ
		// from the level used for the query.
		if (mode.getBatteryLevelSchedule() != null && mode.getBatteryLevelSchedule().isActive(battery.getLevel())) {
			applyProfileCommand.execute(mode);
		}

	}

}
