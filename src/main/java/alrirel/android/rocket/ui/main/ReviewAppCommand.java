/*
 * Opens this app's page in the current app store using the in-app link for the package name. Any
 * exception while building or starting that intent is caught and shown as a long toast with the
 * appstore_notfound string.
 */
package alrirel.android.rocket.ui.main;

import android.app.Activity;
import android.widget.Toast;

import alrirel.android.libs.service.appstore.AppStore;
import alrirel.android.rocket.R;
import alrirel.android.rocket.appstore.AppStoreService;

public class ReviewAppCommand {
	private final Activity activity;
	private AppStoreService appStoreService;

	public ReviewAppCommand(Activity activity, AppStoreService appStoreService) {
		this.activity = activity;
		this.appStoreService = appStoreService;
	}

	public void execute() {
		AppStore appStore = appStoreService.get();

		try {
			activity.startActivity(appStore.getIntentToVisitStore(appStore.getAppLink(activity.getPackageName()).getInApp()));
		} catch (Exception e) {
			Toast.makeText(activity, activity.getResources().getString(R.string.appstore_notfound), Toast.LENGTH_LONG).show();
		}
	}
}
