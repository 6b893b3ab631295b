/*
 * Shows a help dialog. Its text is the general message, then a blank line, then a message that
 * includes the name of the default profile, read from the repository when show is called.
 */
package alrirel.android.rocket.ui.main;

import androidx.fragment.app.FragmentActivity;

import alrirel.android.rocket.R;
import alrirel.android.rocket.library.ui.MessageDialog;
import alrirel.android.rocket.profile.repository.ProfileRepository;

public class MainHelpPopup {
	private FragmentActivity activity;
	private ProfileRepository repository;

	public MainHelpPopup(FragmentActivity activity, ProfileRepository repository) {
		this.activity = activity;
		this.repository = repository;
	}

	public void show() {

		MessageDialog messageDialog = new MessageDialog(activity);
		String general = activity.getString(R.string.main_help_message_general);
		// getDefault must return a profile here, because its name is read for the formatted
		// string.
		String profileDetails = activity.getString(R.string.main_help_message_default_profile, repository.getDefault().getName());

		messageDialog.show(activity.getString(R.string.main_help_title), general + "\n\n" + profileDetails);
	}
}
