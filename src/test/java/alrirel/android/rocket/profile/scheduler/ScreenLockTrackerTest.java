/*
 * Saves a default profile with sync on and a Locked profile with a screen-lock schedule and sync
 * off, then sends screen-off and screen-on broadcasts. The sync flag shows that Locked is applied
 * on screen off and the default on screen on.
 */
package alrirel.android.rocket.profile.scheduler;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import alrirel.android.rocket.TestDevice;
import alrirel.android.rocket.profile.schedule.ScreenlockSchedule;

/** The screen-lock schedule, from the app's start (RocketApplication starts ScreenLockTracker). */
@RunWith(RobolectricTestRunner.class)
public class ScreenLockTrackerTest {

    @Test
    public void theScreenLockProfileIsAppliedOnScreenOffAndTheDefaultOnScreenOn() throws Exception {
        // Sync starts on, so the switch to off on screen off can be seen.
        ContentResolver.setMasterSyncAutomatically(true);
        TestDevice.saveProfile(null, true, p -> {});
        TestDevice.saveProfile("Locked", false, p -> p.setScreenlockSchedule(new ScreenlockSchedule()));

        screen(Intent.ACTION_SCREEN_OFF);
        TestDevice.waitFor(() -> !ContentResolver.getMasterSyncAutomatically());
        assertFalse(ContentResolver.getMasterSyncAutomatically());

        screen(Intent.ACTION_SCREEN_ON);
        TestDevice.waitFor(ContentResolver::getMasterSyncAutomatically);
        assertTrue(ContentResolver.getMasterSyncAutomatically());
    }

    /**
     * Sends the broadcast to the app and idles the main looper so registered receivers run before
     * the test waits.
     */
    private static void screen(String action) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
