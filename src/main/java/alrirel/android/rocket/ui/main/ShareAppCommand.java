/*
 * Builds a plain-text share message with the app's store web link and opens the system chooser to
 * share it, then logs a share analytics event. The store comes from the app store service; when
 * that service yields the unknown-store type, an empty string fills the link slot in the message
 * instead.
 */
package alrirel.android.rocket.ui.main;

import android.content.Intent;
import android.text.Html;

import alrirel.android.libs.service.appstore.AppStore;
import alrirel.android.libs.service.appstore.UnknownAppStore;
import alrirel.android.rocket.R;
import alrirel.android.rocket.analytics.AnalyticsEvents;
import alrirel.android.rocket.appstore.AppStoreService;
import alrirel.android.rocket.ui.shared.BaseActivity;

public class ShareAppCommand
{
    private final BaseActivity activity;
    private final AppStoreService appStoreService;

    public ShareAppCommand(BaseActivity activity, AppStoreService appStoreService)
    {
        this.activity = activity;
        this.appStoreService = appStoreService;
    }

    /**
     * True unless the service currently returns an UnknownAppStore, so execute only asks a
     * recognised store for the app's link.
     */
    private boolean isStoreAvailable() {
        return !(appStoreService.get() instanceof UnknownAppStore);
    }

    public void execute()
    {
        AppStore appStore = appStoreService.get();

        String shareBody = activity.getString(R.string.share_body,
                isStoreAvailable() ? appStore.getAppLink(activity.getPackageName()).getWeb() : "");

        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "");
        // The body string is parsed as HTML, so markup in the share_body resource becomes styled
        // text before it is sent.
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, Html.fromHtml(shareBody));
        activity.startActivity(Intent.createChooser(sharingIntent, activity.getResources().getString(R.string.share_title)));

        activity.getAnalytics().trackEvent(AnalyticsEvents.SHARE_APP);
    }
}
