/*
 * Handles a tap on a notification. It reads a profile id from the intent, applies the matching
 * stored profile and closes at once. If the id is missing or not positive, or no profile is stored
 * under it, it shows the battery status notification setting popup instead and closes when that
 * popup's callback runs.
 */
package alrirel.android.rocket.profile;

import android.os.Bundle;

import alrirel.android.rocket.profile.repository.ProfileRepository;
import alrirel.android.rocket.ui.shared.BaseActivity;
import alrirel.android.rocket.ui.shared.BatteryStatusNotificationSettingPopup;

public class ApplyProfileFromNotificationActivity extends BaseActivity
{

    public static final String PROFILE_ID_EXTRA = "profileId";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        //retrieve the profileId
        long profileId = getIntent().getLongExtra(PROFILE_ID_EXTRA, 0);
        // The extra defaults to 0 when absent, so a missing id fails this check the same way as an
        // invalid one.
        if (profileId > 0)
        {
            //find the profile
            ProfileRepository repository = ProfileRepository.getInstance();
            Profile profile = repository.get(profileId);

            if(profile !=null){
                new ApplyProfileCommand(repository).execute(profile);
                finish();
                // Returning here keeps the popup below from opening after the activity has already
                // finished.
                return;
            }
        }

        // The profile wasn't available, so show the notification setting popup instead
        new BatteryStatusNotificationSettingPopup(this).show(() -> {
            finish();
        });
    }
}
