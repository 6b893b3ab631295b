/*
 * Runs a Pollfish survey for a chosen product and grants that product when the survey is
 * completed. start launches the activity with the product id as an extra, onCreate resolves the id
 * to a Product through MonetizationService, and onResume shows a loading dialog and initialises
 * Pollfish with a listener for each outcome. Closing, unavailability, ineligibility and completion
 * each end by finishing the activity, either directly or when their message dialog is dismissed.
 * Completion first marks the product owned, and each event is tracked in analytics.
 */
package alrirel.android.rocket.domain.monetization;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.pollfish.constants.Position;
import com.pollfish.interfaces.PollfishClosedListener;
import com.pollfish.interfaces.PollfishOpenedListener;
import com.pollfish.interfaces.PollfishSurveyCompletedListener;
import com.pollfish.interfaces.PollfishSurveyNotAvailableListener;
import com.pollfish.interfaces.PollfishSurveyReceivedListener;
import com.pollfish.interfaces.PollfishUserNotEligibleListener;
import com.pollfish.main.PollFish;

import alrirel.android.rocket.R;
import alrirel.android.rocket.RocketApplication;
import alrirel.android.rocket.domain.analytics.AnalyticsEvents;
import alrirel.android.rocket.domain.monetization.product.Product;
import alrirel.android.rocket.library.ui.MessageDialog;
import alrirel.android.rocket.ui.shared.UsesBatchActivity;

public class PollfishActivity extends UsesBatchActivity {

	private static String PRODUCT_ID_EXTRA = "productId";

	private Product product;

	public static void start(String productId) {
		Context context = RocketApplication.getContext();
		// NEW_TASK is needed because the application context, not an activity, starts it.
		context.startActivity(new Intent(context, PollfishActivity.class)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
				.putExtra(PRODUCT_ID_EXTRA, productId));

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		String productId = getIntent().getStringExtra(PRODUCT_ID_EXTRA);
		// Looked up in the shared MonetizationService list, so setOwned acts on the same Product
		// object that the service listens to.
		product = MonetizationService.getInstance().getProductById(productId);

	}

	@Override
	protected void onResume() {
		super.onResume();

		// The dialog is created on each resume and dismissed only once a survey is received.
		final ProgressDialog progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.progress_loading));
		progressDialog.show();
				
		getAnalytics().track(AnalyticsEvents.SHOWING_POLLFISH);
		PollFish.customInit(this,
				"YOUR_POLLFISH_API_KEY", Position.MIDDLE_LEFT,
				5, new PollfishSurveyReceivedListener() {

					@Override
					public void onPollfishSurveyReceived(boolean playFulSurvey,
							int surveyPrice) {

						// Any exception from dismissing the dialog or from tracking is swallowed,
						// so this callback cannot crash the activity.
						try {
							progressDialog.dismiss();
							getAnalytics().track(AnalyticsEvents.SHOWN_POLLFISH);
						} catch (Exception e) {
							// ignore
						}
					}
				}, new PollfishSurveyNotAvailableListener() {

					@Override
					public void onPollfishSurveyNotAvailable() {
						Log.w("pollfish", "onPollfishSurveyNotAvailable");

						getAnalytics().track(AnalyticsEvents.POLLFISH_UNAVAILABLE);
						final MessageDialog messageDialog = new MessageDialog(
								PollfishActivity.this);
						messageDialog
								.addListener(new MessageDialog.MessageDialogListener() {

									// Only dismissing the message closes the activity; cancelling
									// does nothing here.
									@Override
									public void onCancel() {
									}

									@Override
									public void onDismiss() {
										finish();
									}
								});

						messageDialog.show(
								getString(R.string.survey_not_available_error),
								null);
					}
				}, new PollfishSurveyCompletedListener() {

					@Override
					public void onPollfishSurveyCompleted(
							boolean playFulSurvey, int surveyPrice) {

						getAnalytics().track(AnalyticsEvents.COMPLETED_POLLFISH_SURVEY);
						
						final MessageDialog messageDialog = new MessageDialog(
								PollfishActivity.this);

						messageDialog.addListener(new MessageDialog.MessageDialogListener() {

							@Override
							public void onCancel() {
							}

							// Ownership is granted only once the user dismisses the success
							// message, and the activity closes after that.
							@Override
							public void onDismiss() {
								product.setOwned(true);
								finish();
							}
						});

						messageDialog.show(
								getString(R.string.purchase_success_title),
								null);

					}
				}, new PollfishOpenedListener() {

					@Override
					public void onPollfishOpened() {
						getAnalytics().track(AnalyticsEvents.POLLFISH_OPENED);

					}
				}, new PollfishClosedListener() {

					@Override
					public void onPollfishClosed() {
						// Closing the survey panel ends the activity at once, without showing a
						// message.
						getAnalytics().track(AnalyticsEvents.POLLFISH_CLOSED);

						finish();
					}
				}, new PollfishUserNotEligibleListener() {

					@Override
					public void onUserNotEligible() {
						Log.w("pollfish", "onUserNotEligible");

						getAnalytics().track(AnalyticsEvents.POLLFISH_USER_NOT_ELIGIBLE);


						// Handled like an unavailable survey: the same error text is shown, and
						// the activity finishes when the message is dismissed.
						final MessageDialog messageDialog = new MessageDialog(
								PollfishActivity.this);
						messageDialog
								.addListener(new MessageDialog.MessageDialogListener() {

									@Override
									public void onCancel() {
									}

									@Override
									public void onDismiss() {
										finish();
									}
								});

						messageDialog.show(
								getString(R.string.survey_not_available_error),
								null);

					}
				});
	}
}
