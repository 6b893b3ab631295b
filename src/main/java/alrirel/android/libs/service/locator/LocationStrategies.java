package alrirel.android.libs.service.locator;

/**
 * A new instance on each call, so no request sees the locations of an earlier one.
 */
public class LocationStrategies {

	public static LocationStrategy best() { return new BestLocation(); }
	public static LocationStrategy first() { return new FirstLocation(); }
}
