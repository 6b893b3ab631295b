/*
 * Static wrappers over RootTools. isRooted reports whether root is available, and requestRoot
 * returns isAccessGiven. isRootRequestRecommended also requires MobileData to report that root is
 * required.
 */
package alrirel.android.rocket.domain.rootservice;

import com.stericson.RootTools.RootTools;

import alrirel.android.rocket.domain.data.MobileData;

public class RootService 
{
	public static boolean requestRoot()
	{
		return RootTools.isAccessGiven();
	}
	
	
	public static boolean isRooted()
	{
		return RootTools.isRootAvailable();
	}
	
	
	
	public static boolean isRootRequestRecommended()
	{
		if(!isRooted())
		{
			return false;
		}
			
		return MobileData.getInstance().isRootRequired();
	}
}
