/*
 * Fallback store for when no real store applies: whatever id it is given, both links it returns
 * are empty, and it reports the id "unknown".
 */
package alrirel.android.libs.service.appstore;

public class UnknownAppStore extends AppStore{

	@Override
	public AppStoreLink getAppLink(String appId) {
		return new AppStoreLink("", "");
	}

	@Override
	public AppStoreLink getAppsFromDeveloperLink(String developerId) {
		return new AppStoreLink("", "");
	}

	@Override
	public String getId() {
		return "unknown";
	}

	@Override
	public String getName() {
		return "Unknown";
	}

}
