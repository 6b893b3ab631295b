/*
 * Builds Samsung store links for an app or a seller, each as a store-app deep link plus a web
 * fallback, and reports a fixed id and name.
 */
package alrirel.android.libs.service.appstore;

public class Samsung extends AppStore
{

	public AppStoreLink getAppLink(String appId)
	{
		String inApp = "samsungapps://ProductDetail/" + appId;
		// The web link carries a fixed country code, so it always targets the same regional store
		// whatever app is asked for.
		String web = "http://apps.samsung.com/mars/appquery/appDetail.as?COUNTRY_CODE=CAN&appId=" + appId;
		
		return new AppStoreLink(inApp, web);
	}

	public AppStoreLink getAppsFromDeveloperLink(String developerId)
	{
		String inApp = "samsungapps://SellerDetail/" + developerId;
		String web = "http://www.samsungapps.com/appquery/sellerProductList.as?SellerID=" + developerId;
		
		return new AppStoreLink(inApp, web);
	}

	public String getId()
	{
		return "samsung";
	}

	public String getName()
	{
		return "Samsung";
	}

}
