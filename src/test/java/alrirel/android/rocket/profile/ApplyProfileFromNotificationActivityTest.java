/*
 * Opens the notification-button activity with a profile id that has no profile behind it, once for
 * a deleted profile and once for -1. It checks that the activity shows the battery notification
 * dialog instead of applying anything. The activity stays open until the dialog's done button is
 * clicked, and afterwards the deleted profile is still absent.
 */
package alrirel.android.rocket.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import alrirel.android.rocket.R;
import alrirel.android.rocket.profile.repository.ProfileRepository;

@RunWith(RobolectricTestRunner.class)
public class ApplyProfileFromNotificationActivityTest {

    @Test
    public void aButtonWhoseProfileIsGoneOrUnsetOpensTheNotificationSettingsInstead() {
        Profile gone = new Profile();
        gone.setName("Gone");
        ProfileRepository.getInstance().save(gone);
        // Saving then deleting yields a real id that no longer has a row.
        ProfileRepository.getInstance().delete(gone);

        for (long profileId : new long[] {gone.getId(), -1L}) {
            Intent tapped = new Intent(RuntimeEnvironment.getApplication(), ApplyProfileFromNotificationActivity.class)
                    .putExtra(ApplyProfileFromNotificationActivity.PROFILE_ID_EXTRA, profileId);
            Activity activity = Robolectric.buildActivity(ApplyProfileFromNotificationActivity.class, tapped).setup().get();
            // Idling the main looper runs work posted during setup, such as showing the dialog.
            shadowOf(Looper.getMainLooper()).idle();

            Dialog popup = ShadowDialog.getLatestDialog();
            assertTrue(popup.isShowing());
            assertEquals("Battery notification", ((TextView) popup.findViewById(R.id.title_view)).getText().toString());
            assertFalse(activity.isFinishing());
            popup.findViewById(R.id.done_view).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The activity finishes after the done click, not when the dialog appears.
            assertTrue(activity.isFinishing());
        }
        // Neither pass brings the deleted profile back.
        assertTrue(ProfileRepository.getInstance().getAll().stream().noneMatch(p -> "Gone".equals(p.getName())));
    }
}
