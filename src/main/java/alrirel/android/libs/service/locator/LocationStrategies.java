package alrirel.android.libs.service.locator;

/**
 * Shared instances; BEST keeps a list that grows across every request using it.
 */
public class LocationStrategies {

	public static final LocationStrategy BEST = new BestLocation();
	public static final LocationStrategy FIRST = new FirstLocation();
}
