/*
 * Opens with a profile id extra, applies that profile and closes without showing anything. When
 * the id is missing, not positive or matches no stored profile, it shows the battery-status
 * notification setting popup instead and closes once that popup reports done.
 */
package alrirel.android.rocket.domain.profile;

import android.os.Bundle;

import alrirel.android.rocket.profile.Profile;
import alrirel.android.rocket.profile.repository.ProfileRepository;
import alrirel.android.rocket.ui.shared.BaseActivity;
import alrirel.android.rocket.ui.shared.BatteryStatusNotificationSettingPopup;

public class ApplyProfileFromNotificationActivity extends BaseActivity {

	public static final String PROFILE_ID_EXTRA = "profileId";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		// A missing extra yields 0, which fails the positive check below just like an unknown id.
		long profileId = getIntent().getLongExtra(PROFILE_ID_EXTRA, 0);
		if(profileId > 0) {
			ProfileRepository profileRepository = ProfileRepository.getInstance();
			Profile profile = profileRepository.get(profileId);
			if(profile != null) {
				ApplyProfileCommand command = new ApplyProfileCommand(profileRepository);
				command.execute(profile);
                // The return after finish keeps the popup below from being created for a profile
                // that was applied.
                finish();
                return;
			}

		}

		BatteryStatusNotificationSettingPopup settingPopup = new BatteryStatusNotificationSettingPopup(this);
		settingPopup.show(new BatteryStatusNotificationSettingPopup.BatteryStatusNotificationSettingPopupListener() {
			@Override
			public void onDone() {
				finish();
			}
		});

    }
}
