/*
 * Builds Amazon store links for a single app or for one developer's apps. Each link pairs a deep
 * link that opens the store app with a web page fallback, and the store reports a fixed id and
 * display name.
 */
package alrirel.android.libs.service.appstore;

public class Amazon extends AppStore
{

	public AppStoreLink getAppLink(String appId)
	{
		String inApp = "amzn://apps/android?p=" + appId;
		String web = "http://www.amazon.com/gp/mas/dl/android?p=" + appId;
		
		return new AppStoreLink(inApp, web);
	}

	public AppStoreLink getAppsFromDeveloperLink(String developerId)
	{
		String inApp = "amzn://apps/android?s=" + developerId;
		String web = "http://www.amazon.com/gp/mas/dl/android?s=" + developerId;
		
		return new AppStoreLink(inApp, web);
	}

	public String getId()
	{
		return "amazon";
	}

	public String getName()
	{
		return "Amazon";
	}

}
