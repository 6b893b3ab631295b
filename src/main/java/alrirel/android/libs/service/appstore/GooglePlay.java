/*
 * Builds Google Play links for an app or a developer, each as a store-app deep link plus a web
 * fallback, and reports a fixed id and name for the store.
 */
package alrirel.android.libs.service.appstore;

public class GooglePlay extends AppStore {

    @Override
    public AppStoreLink getAppLink(String appId) {
        String inApp = "market://details?id=" + appId;
        String web = "http://play.google.com/store/apps/details?id=" + appId;

        return new AppStoreLink(inApp, web);
    }

    @Override
    public AppStoreLink getAppsFromDeveloperLink(String developerId) {
        // Developer pages are reached through a store search whose query is the id with a pub:
        // prefix, not through a fixed developer page.
        String inApp = "market://search?q=pub:" + developerId;
        String web = "http://play.google.com/store/search?q=pub:" + developerId;

        return new AppStoreLink(inApp, web);
    }

    @Override
    public String getId() {
        return "google";
    }

    @Override
    public String getName() {
        return "Google";
    }

}
