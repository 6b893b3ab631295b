package alrirel.android.libs.service.appstore;

import android.content.Intent;
import android.net.Uri;

/**
 * A store the app is sold in, and its links.
 */
public abstract class AppStore {

    public abstract AppStoreLink getAppLink(String appId);

    public abstract AppStoreLink getAppsFromDeveloperLink(String developerId);

    public abstract String getId();

    public abstract String getName();

    /**
     * Opens the link; with a new task, since callers may start it from the application context.
     */
    public Intent getIntentToVisitStore(String link) {
        // Uri.parse does no validation, so a malformed link is only noticed once the intent is
        // started.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
