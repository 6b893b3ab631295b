package alrirel.android.libs.service.timescheduler;

import android.app.IntentService;
import android.content.Intent;

/**
 * Evaluates its time scheduler, on a worker thread, each time it is started.
 */
public abstract class BaseTimeSchedulerService extends IntentService {

	public BaseTimeSchedulerService() {
		// The name labels the IntentService's worker thread.
		super("Time scheduler service");
	}

	public abstract TimeScheduler getTimeScheduler();

	@Override
	protected void onHandleIntent(Intent intent) {
		// Intents are handled one at a time, so evaluations never overlap; the intent's contents
		// are ignored.
		getTimeScheduler().evaluate();
	}
}
