/*
 * Shows a dialog that offers one product, found by the ID passed in the launch intent, as a paid
 * purchase, a free unlock, or both. The product's support flags decide which buttons, which
 * message parts and which divider are shown. The paid path runs the product's buy flow and reports
 * the outcome in a message dialog. The free path hands the product ID to TapJoyActivity. Analytics
 * events are tracked when the dialog is shown, when a purchase is attempted and when it succeeds.
 * The activity ends when the product cannot be acquired or when its dialogs are dismissed.
 */
package alrirel.android.rocket.domain.monetization.product;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import alrirel.android.rocket.R;
import alrirel.android.rocket.RocketApplication;
import alrirel.android.rocket.domain.analytics.AnalyticsEvents;
import alrirel.android.rocket.domain.monetization.MonetizationService;
import alrirel.android.rocket.domain.monetization.TapJoyActivity;
import alrirel.android.rocket.library.ui.MessageDialog;
import alrirel.android.rocket.shared.Callback;
import alrirel.android.rocket.ui.shared.UsesBatchActivity;

public class GetProductActivity extends UsesBatchActivity
{
    private static String PRODUCT_ID_EXTRA = "productId";
    private String productId;

    /**
     * Starts from the application context rather than an activity, so Android requires
     * FLAG_ACTIVITY_NEW_TASK on the intent.
     */
    public static void start(String productId)
    {
        Context context = RocketApplication.getContext();
        Intent intent = new Intent(context, GetProductActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra(PRODUCT_ID_EXTRA, productId);
        context.startActivity(intent);
    }

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        productId = getIntent().getStringExtra(PRODUCT_ID_EXTRA);
        final Product product = MonetizationService.getInstance().getProductById(productId);

        // An owned product, or one with neither a free nor a paid path, closes the activity at
        // once and never shows the dialog.
        if(!product.isAvailableForPurchase())
        {
            finish();
        }
        else {
            getAnalytics().track(AnalyticsEvents.SHOWN_GET_PRODUCT(product));

            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            ViewGroup layout = (ViewGroup) getLayoutInflater().inflate(R.layout.dialog, null);

            ViewGroup dialogButtonContainer = (ViewGroup) layout.findViewById(R.id.dialog_button_container);
            // Clears the layout's default buttons so that only the two buttons added below remain.
            dialogButtonContainer.removeAllViews();


            TextView titleView = (TextView) layout.findViewById(R.id.title_view);

            ViewGroup view = (ViewGroup) getLayoutInflater().inflate(R.layout.dialog_message_view, layout, false);
            TextView messageView = (TextView) view.findViewById(R.id.message_view);

            // Weight 1 on both buttons splits the row evenly when both are visible, and lets a
            // single visible button take the whole width.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.weight = 1;
            params.gravity = Gravity.CENTER;


            View dividerView = layout.findViewById(R.id.divider_view);

            TextView buyButton = (TextView) getLayoutInflater().inflate(R.layout.dialog_text_button, null);
            TextView freeButton = (TextView) getLayoutInflater().inflate(R.layout.dialog_text_button, null);

            // Places the free button first and the buy button second in the row.
            dialogButtonContainer.addView(freeButton, params);
            dialogButtonContainer.addView(buyButton, params);

            ViewGroup dialogContentView = (ViewGroup) layout.findViewById(R.id.dialog_content);
            dialogContentView.addView(view);

            titleView.setText(product.getName());
            builder.setView(layout);
            final Dialog dialog = builder.create();

            boolean isPaidPurchaseSupported = product.isPaidPurchaseSupported();
            boolean isFreePurchaseSupported = product.isFreePurchaseSupported();

            String howToBuyMessage = isPaidPurchaseSupported ? getString(R.string.get_product_message_buy) : "";
            // The trailing space keeps the free text apart from the buy text in the formatted
            // message. For example, a product with only a free path passes the free text plus a
            // space and an empty buy text.
            String howToGetForFreeMessage = isFreePurchaseSupported ? getString(R.string.get_product_message_free) + " ": "";

            // The format string receives three arguments in this order: upsell text, free-path
            // text and buy-path text.
            String message = getString(R.string.get_product_message, product.getUpsellMessage(), howToGetForFreeMessage, howToBuyMessage);
            messageView.setText(message);

            buyButton.setText(getString(R.string.get_product_buy));
            // The buy click does not dismiss this dialog, so it stays behind the result dialog
            // that buy shows.
            buyButton.setOnClickListener(new View.OnClickListener ()
            {
                @Override
                public void onClick(View v) {

                    buy(product);
                }
            });
            buyButton.setVisibility(isPaidPurchaseSupported ? View.VISIBLE : View.GONE);

            freeButton.setText(getString(R.string.get_product_free));
            freeButton.setVisibility(isFreePurchaseSupported ? View.VISIBLE : View.GONE);
            freeButton.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v)
                {
                    // Dismissing first also ends this activity through the dismiss listener set
                    // below, before TapJoyActivity takes over with the same product ID.
                    dialog.dismiss();
                    TapJoyActivity.start(productId);
                }
            });


            // The divider appears only when both buttons are visible.
            dividerView.setVisibility((freeButton.getVisibility() == View.VISIBLE && buyButton.getVisibility() == View.VISIBLE) ? View.VISIBLE : View.GONE);

            // The title view inside the inflated layout already shows the product name, so the
            // window's own title bar is removed.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
            {
                @Override
                public void onDismiss(DialogInterface dialogInterface)
                {
                    finish();
                }
            });
            dialog.show();
        }
    }

    /**
     * Runs the product's buy flow and shows a result dialog only if the product calls back. A
     * store launch that returns without a callback leaves the offer dialog as it is.
     */
    private void buy(final Product product)
    {
        getAnalytics().track(AnalyticsEvents.ATTEMPT_TO_PURCHASE_PRODUCT(product));

        product.buy(new Callback<Void, Void>()
        {
            private void showSuccessMessage()
            {
                MessageDialog dialog = new MessageDialog(GetProductActivity.this);
                dialog.addListener(new MessageDialog.MessageDialogListener()
                {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onDismiss()
                    {
                        // The activity ends only after the user closes the success message.
                        finish();
                    }
                });
                dialog.show(getString(R.string.purchase_success_title), null);
            }

            @Override
            public void onSuccess(Void aVoid)
            {
                getAnalytics().track(AnalyticsEvents.PURCHASED_PRODUCT(product));
                showSuccessMessage();
            }

            @Override
            public void onFailure(Void aVoid)
            {
                MessageDialog dialog = new MessageDialog(GetProductActivity.this);
                dialog.addListener(new MessageDialog.MessageDialogListener()
                {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onDismiss()
                    {
                        // When a free path exists, the activity stays open after a failed purchase
                        // so the user can still pick the free option from the offer dialog.
                        if(!product.isFreePurchaseSupported())
                        {
                            finish();
                        }
                    }
                });
                dialog.show(getString(R.string.purchase_failure_title), getString(R.string.purchase_failure_message));
            }
        });
    }
}
