/*
 * Immutable pair of links to one store page, set at construction: one that opens the store app and
 * one that opens in a web browser.
 */
package alrirel.android.libs.service.appstore;

public class AppStoreLink
{
	private final String inAppLink;
	private final String webLink;
	
	public AppStoreLink(String inAppLink, String webLink)
	{
		super();
		this.inAppLink = inAppLink;
		this.webLink = webLink;
	}

	public String getInApp()
	{
		return inAppLink;
	}

	public String getWeb()
	{
		return webLink;
	}
	
}
