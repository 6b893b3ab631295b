/*
 * Lets the user get a product by spending Tapjoy points. start() launches the activity with a
 * product id, and onCreate resolves the Product. Every onResume calls reload(), which connects to
 * Tapjoy, fetches the point balance and passes it to showPopup(). The popup lists coin offers, and
 * it offers a redeem button when the balance covers the product's coin cost. Redeeming spends the
 * points and marks the product owned. The popup field holds the dialog now on screen, so a reload
 * can swap it without ending the activity, while other dismissals and the error and result dialogs
 * call finish().
 */
package alrirel.android.rocket.domain.monetization;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tapjoy.TapjoyConnect;
import com.tapjoy.TapjoyConnectNotifier;
import com.tapjoy.TapjoyFullScreenAdNotifier;
import com.tapjoy.TapjoyNotifier;
import com.tapjoy.TapjoySpendPointsNotifier;

import java.util.Hashtable;

import alrirel.android.libs.service.utility.ListViewUtils;
import alrirel.android.rocket.R;
import alrirel.android.rocket.RocketApplication;
import alrirel.android.rocket.domain.analytics.AnalyticsEvents;
import alrirel.android.rocket.domain.monetization.product.Product;
import alrirel.android.rocket.library.ui.MessageDialog;
import alrirel.android.rocket.monetization.CoinAdapter;
import alrirel.android.rocket.ui.shared.UsesBatchActivity;

public class TapJoyActivity extends UsesBatchActivity {

	/**
	 * Extra key shared by start() and onCreate to pass the product id.
	 */
	private static String PRODUCT_ID_EXTRA = "productId";
	

	private Product product;
	private Dialog popup;

	/**
	 * Starts from the application context rather than an Activity, so Android requires
	 * FLAG_ACTIVITY_NEW_TASK on the intent.
	 */
	public static void start(String productId) {
		
		Context context = RocketApplication.getContext();
		
		context.startActivity(new Intent(context, TapJoyActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra(PRODUCT_ID_EXTRA, productId));
	}
	


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		String productId = getIntent().getStringExtra(PRODUCT_ID_EXTRA);
		// Resolved once here, before onResume triggers reload(); later code reads product for
		// analytics, name and coin cost.
		product = MonetizationService.getInstance().getProductById(productId);

	}

	/**
	 * Shared by reload() and startVideoOffer() so both show the same loading message.
	 */
	private ProgressDialog createProgressDialog() {
		ProgressDialog dialog = new ProgressDialog(this);
		dialog.setMessage(getString(R.string.progress_loading));
		return dialog;
	}

	
	/**
	 * Runs on every onResume, so the balance and popup are rebuilt each time the activity returns
	 * to the foreground.
	 */
	private void reload() {
		
		final ProgressDialog dialog = createProgressDialog();
		dialog.setMessage(getString(R.string.progress_loading));
		dialog.show();

		// Enable logging

		Hashtable<String, Object> connectFlags = new Hashtable<String, Object>();
		// Only logging is set in the flag map handed to requestTapjoyConnect.
		connectFlags.put("enable_logging", "true");

		// Connect to Tapjoy

		TapjoyConnect.requestTapjoyConnect(this, "YOUR_TAPJOY_APP_ID", "YOUR_TAPJOY_SECRET_KEY", connectFlags, new TapjoyConnectNotifier() {

			@Override
			public void connectSuccess() {

				// The points request is made only inside connectSuccess, after the connect
				// instance exists.
				TapjoyConnect.getTapjoyConnectInstance().getTapPoints(new TapjoyNotifier() {

					public void getUpdatePoints(String currencyName, int pointTotal) {

						// If posting to the UI thread throws, the activity finishes instead of
						// showing a popup.
						try {
							runOnUiThread(new Runnable() {

								public void run() {
									dialog.dismiss();
									
									showPopup(pointTotal);
								}
							});

						} catch (Exception e) {
							finish();
						}

					}

					// This path does not hide the loading dialog; the error dialog's dismissal
					// ends the activity. Like the points, it may arrive off the UI thread.
					public void getUpdatePointsFailed(String error) {
						getAnalytics().track(AnalyticsEvents.COINS_LOADING_FAILED_FREE_OPTIONS(product));
						
						runOnUiThread(new Runnable() {

							public void run() {
								showErrorLoadingOffers();
							}
						});
					}
				});
			}

			@Override
			public void connectFail() {
				// Connect failure is tracked under a different event than a failed points fetch,
				// and it also ends the activity when its error dialog is dismissed.
				getAnalytics().track(AnalyticsEvents.LOADING_FAILED_FREE_OPTIONS(product));
				
				showErrorLoadingOffers();
			}
		});

	}

	/**
	 * Common error exit for loading failures: cancel does nothing extra, and dismissal finishes
	 * the activity.
	 */
	private void showErrorLoadingOffers() {
		MessageDialog errorDialog = new MessageDialog(TapJoyActivity.this);
		errorDialog.addListener(new MessageDialog.MessageDialogListener() {

			public void onCancel() {
			}

			public void onDismiss() {
				finish();
			}
		});
		errorDialog.show(getString(R.string.offers_error_loading), null);
	}


	@Override
	protected void onResume() {
		super.onResume();
		reload();
	}

	/**
	 * Builds the balance dialog. Dismissing it by any route but a reload calls finish(), so the
	 * whole activity lasts as long as this popup.
	 */
	private void showPopup(int balance) {
		getAnalytics().track(AnalyticsEvents.SHOWN_FREE_OPTIONS(product, balance));
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		// Reuses a generic dialog layout. The done button and divider are hidden, and the cancel
		// button and button container are adjusted below.
		ViewGroup layout = (ViewGroup) getLayoutInflater().inflate(R.layout.dialog, null);

		ViewGroup dialogButtonContainer = (ViewGroup) layout.findViewById(R.id.dialog_button_container);
		View dividerView = layout.findViewById(R.id.divider_view);
		View cancelButton = layout.findViewById(R.id.cancel_view);
		View doneButton = layout.findViewById(R.id.done_view);
		doneButton.setVisibility(View.GONE);
		dividerView.setVisibility(View.GONE);

		TextView titleView = (TextView) layout.findViewById(R.id.title_view);


		ViewGroup view = (ViewGroup) getLayoutInflater().inflate(R.layout.dialog_coin_view, layout, false);

		ListView listView = (ListView) view.findViewById(R.id.list_view);
		CoinAdapter adapter = new CoinAdapter();
		// Each shown popup gets its rows from a fresh CoinDtoQuery.
		adapter.setItems(new CoinDtoQuery().get());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Clicks are matched on the row id, not its position. The two checks are
				// independent, and ids matching neither constant do nothing.
				if (id == CoinDto.VIDEO_OFFER_ID) {
					startVideoOffer();
				}

				if (id == CoinDto.OTHER_OFFER_ID) {
					startOtherOffers();
				}

			}

		});

		ListViewUtils.setListViewHeightBasedOnChildren(listView);

		TextView messageView = (TextView) view.findViewById(R.id.message_view);
		// Shows the current balance alongside the product's coin cost.
		messageView.setText(getString(R.string.coins_message, balance, product.getCoinCost()));
		messageView.setClickable(true);
		// Tapping the message fetches the balance again and replaces this popup.
		messageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				reload();
			}
		});

		LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		buttonLayoutParams.weight = 1f;
		buttonLayoutParams.gravity = Gravity.CENTER;

		TextView redeemButton = (TextView) getLayoutInflater().inflate(R.layout.dialog_text_button, null);
		// An equal balance is enough. For example, a balance of 120 against a cost of 100 adds the
		// redeem button and hides cancel, while a balance of 80 leaves only cancel.
		boolean canRedeem = balance >= product.getCoinCost();
		if (canRedeem) {
			dialogButtonContainer.addView(redeemButton, buttonLayoutParams);
			cancelButton.setVisibility(View.GONE);
		} else {
			cancelButton.setVisibility(View.VISIBLE);
		}

		ViewGroup dialogContentView = (ViewGroup) layout.findViewById(R.id.dialog_content);
		dialogContentView.addView(view);
		titleView.setText(product.getName());
		builder.setView(layout);

		// The dialog must exist before the cancel listener is set, because that listener dismisses
		// it.
		final Dialog dialog = builder.create();
		redeemButton.setText(getString(R.string.store_coin_redeem_button));
		redeemButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				redeemProduct();
			}
		});
		cancelButton.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View view) {
				dialog.dismiss();
			}
		});

		// The window feature is requested before show(); the dialog's own title bar is dropped
		// because the layout supplies titleView.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				finish();
			}
		});
		// A reload, on resume or from the message, replaces the open popup; its dismiss listener is
		// cleared first so the activity stays.
		if (popup != null) {
			popup.setOnDismissListener(null);
			popup.dismiss();
		}
		popup = dialog;
		dialog.show();
	}

	private void redeemProduct() {

		// Spends exactly the product's coin cost. Either response shows a dialog whose dismissal
		// finishes the activity.
		TapjoyConnect.getTapjoyConnectInstance().spendTapPoints(product.getCoinCost(), new TapjoySpendPointsNotifier() {

			public void getSpendPointsResponse(String currencyName, int currentAmount) {
				getAnalytics().track(AnalyticsEvents.REDEEMED_OFFER(product));
				// The product is marked owned only on a successful spend response.
				product.setOwned(true);
				MessageDialog dialog = new MessageDialog(TapJoyActivity.this);
				dialog.addListener(new MessageDialog.MessageDialogListener() {

					public void onCancel() {
					}

					public void onDismiss() {
						finish();
					}
				});
				dialog.show(getString(R.string.purchase_success_title), null);

			}

			public void getSpendPointsResponseFailed(String error) {
				getAnalytics().track(AnalyticsEvents.OFFER_REDEEM_ERROR(product));
				MessageDialog dialog = new MessageDialog(TapJoyActivity.this);
				dialog.addListener(new MessageDialog.MessageDialogListener() {

					public void onCancel() {
					}

					public void onDismiss() {
						finish();
					}
				});
				dialog.show(getString(R.string.offers_error_redeem), null);

			}
		});

	}

	/**
	 * The progress dialog stays up until the full-screen ad response arrives.
	 */
	private void startVideoOffer() {

		final ProgressDialog progressDialog = createProgressDialog();
		progressDialog.show();
		
		TapjoyConnect.getTapjoyConnectInstance().getFullScreenAd(new TapjoyFullScreenAdNotifier() {

			public void getFullScreenAdResponseFailed(int error) {
				showErrorLoadingOffers();
			}

			public void getFullScreenAdResponse() {
				
				// Any exception from dismissing is swallowed so the ad is still tracked and shown.
				try {
					progressDialog.dismiss();
				} catch (Exception e) {
					
				}
				

				getAnalytics().track(AnalyticsEvents.SHOWN_VIDEO_OFFER(product));
				TapjoyConnect.getTapjoyConnectInstance().showFullScreenAd();
			}
		});

	}

	/**
	 * Opens the Tapjoy offer list and then records that it was shown.
	 */
	public void startOtherOffers() {
		TapjoyConnect.getTapjoyConnectInstance().showOffers();
		getAnalytics().track(AnalyticsEvents.SHOWN_OFFERS(product));
	}
}
