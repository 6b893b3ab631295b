/*
 * Opens an email chooser filled with a support recipient and a block of support details: app label
 * and version, device model, Android release and app store name. The block follows eight blank
 * lines, leaving room above it for the message. If starting the chooser throws, a long toast with
 * the mail_notfound string is shown instead.
 */
package alrirel.android.rocket.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.widget.Toast;

import alrirel.android.libs.service.appstore.AppStore;
import alrirel.android.rocket.R;
import alrirel.android.rocket.appstore.AppStoreService;

public class SendFeedbackCommand {
	private final Activity activity;
	private AppStoreService appStoreService;

	public SendFeedbackCommand(Activity activity, AppStoreService appStoreService) {
		this.activity = activity;
		this.appStoreService = appStoreService;
	}

	public void execute() {
		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		AppStore appStore = appStoreService.get();

		// The message/rfc822 type limits the chooser to apps that handle email messages.
		sendIntent.setType("message/rfc822");

		// Appending "" turns the CharSequence label into a String.
		String appName = activity.getPackageManager().getApplicationLabel(activity.getApplicationInfo())
				+ "";

		StringBuilder infoBuilder = new StringBuilder();

		infoBuilder.append("\n \n \n \n \n \n \n \n");
		infoBuilder.append(" \n SUPPORT INFO--------------  ");
		infoBuilder.append("\n Version: " + appName + " " + getVersionName());
		infoBuilder.append("\n Model: " + Build.MODEL + " (Android " + Build.VERSION.RELEASE + ")");
		infoBuilder.append("\n App Store: " + appStore.getName());

		// The support block goes in EXTRA_TEXT, so it forms the body the user starts from.
		sendIntent.putExtra(Intent.EXTRA_TEXT, infoBuilder.toString());


		sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@app.example"});

		try {
			activity.startActivity(Intent.createChooser(sendIntent, activity.getString(R.string.send_mail) + "..."));
		} catch (Exception e) {
			Toast.makeText(activity, activity.getResources().getString(R.string.mail_notfound), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Reads versionName from this app's own package info. If the lookup throws
	 * NameNotFoundException, the fixed text "unknown version name" is returned instead.
	 */
	private String getVersionName() {
		String versionName;

		try {
			PackageManager manager = activity.getPackageManager();
			PackageInfo info;
			info = manager.getPackageInfo(activity.getPackageName(), 0);
			versionName = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			versionName = "unknown version name";
		}

		return versionName;
	}
}
