/*
 * IntentService that switches profiles on screen state for each intent it receives. With the
 * screen off, it applies every profile carrying a ScreenlockSchedule and records an active flag in
 * SharedPreferences. With the screen on and the flag set, it applies the default profile and
 * clears the flag. The flag means a screen-on event restores the default only after a screen-off
 * event actually applied a profile.
 */
package alrirel.android.rocket.domain.profile.scheduler;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;

import java.util.List;

import alrirel.android.rocket.profile.ApplyProfileCommand;
import alrirel.android.rocket.profile.Profile;
import alrirel.android.rocket.profile.repository.ProfileRepository;

public class ScreenLockSchedulerService extends IntentService {

    public ScreenLockSchedulerService() {
        super("Screen lock scheduler");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        ProfileRepository repository = ProfileRepository.getInstance();
        ApplyProfileCommand applyCommand = new ApplyProfileCommand(repository);

        if (!isScreenOn()) {
            List<Profile> profiles = repository.getAll();

            for (Profile mode : profiles) {
                // Matching profiles are applied in turn in repository order; when none match, the
                // flag keeps its previous value.
                if (mode.getScreenlockSchedule() != null) {
                    applyCommand.execute(mode);
                    setActive(true);
                }
            }

        }
        else if (isActive()){
            applyCommand.execute(repository.getDefault());
            setActive(false);
        }
    }

    private boolean isScreenOn() {
        boolean isScreenOn;

        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);

        // isInteractive exists from API 20; older devices fall back to isScreenOn.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            isScreenOn = powerManager.isInteractive();
        }
        else {
            isScreenOn = powerManager.isScreenOn();
        }

        return isScreenOn;
    }

    private boolean isActive() {
        return getSharedPreferences().getBoolean("isActive", false);
    }

    private void setActive(boolean isActive) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();

        editor.putBoolean("isActive", isActive);
        // apply writes to disk asynchronously, but the next isActive call already sees the new
        // value in memory.
        editor.apply();
    }

    private SharedPreferences getSharedPreferences() {
        return  getSharedPreferences("alrirel.android.rocket.screenlock.repo.v1", Context.MODE_PRIVATE);
    }
}
