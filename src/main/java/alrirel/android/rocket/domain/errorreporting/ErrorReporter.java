/*
 * Supplies a single, lazily created BugSense-backed error reporter, built from the application
 * context and a fixed key string passed to the base class constructor.
 */
package alrirel.android.rocket.domain.errorreporting;

import alrirel.android.libs.service.errorreporting.BugSenseReporter;
import alrirel.android.rocket.RocketApplication;

public class ErrorReporter extends BugSenseReporter {

	private static ErrorReporter instance = null;
	
	
	public static ErrorReporter getInstance()
	{
		if(instance == null)
			instance = new ErrorReporter();
		
		return instance;
	}
	
	private ErrorReporter()
	{
		super(RocketApplication.getContext(), "YOUR_BUGSENSE_API_KEY");
	}
	
}
