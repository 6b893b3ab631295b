package alrirel.android.rocket.ui.shared;

import alrirel.android.rocket.domain.analytics.AnalyticsFactory;
import alrirel.android.rocket.domain.monetization.MonetizationService;

/**
 * Base of the older screens: a BaseActivity whose analytics also count the events tracked.
 */
public class UsesBatchActivity extends BaseActivity {

	/**
	 * Each call builds a new AnalyticsFactory, and this class keeps none.
	 */
	@Override
	public AnalyticsFactory.CountingAnalytics getAnalytics() {
		return new AnalyticsFactory(MonetizationService.getInstance()).get();
	}
}
