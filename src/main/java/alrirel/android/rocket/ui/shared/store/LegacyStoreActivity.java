/*
 * Presents the store as an AlertDialog owned by this activity and wires it to the shared
 * StorePresenter. onCreate inflates a generic dialog layout, inserts a message view, replaces the
 * layout's buttons with a watch-ad button and a buy or subscribe button, and shows the dialog;
 * dismissing the dialog finishes the activity. The presenter is attached from onStart to onStop
 * and calls back through the StoreView methods to refresh the credit title, the upgrade message,
 * toasts and a loading spinner. An overflow menu restores every supported product through a
 * QueuedCallbacks chain.
 */
package alrirel.android.rocket.ui.shared.store;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import alrirel.android.libs.service.utility.QueuedCallbacks;
import alrirel.android.rocket.R;
import alrirel.android.rocket.RocketApplication;
import alrirel.android.rocket.analytics.AnalyticsEvents;
import alrirel.android.rocket.library.ui.MessageDialog;
import alrirel.android.rocket.monetization.PurchaseCallback;
import alrirel.android.rocket.monetization.StorePresenter;
import alrirel.android.rocket.monetization.StoreView;
import alrirel.android.rocket.monetization.StoreViewModel;
import alrirel.android.rocket.monetization.product.Product;
import alrirel.android.rocket.monetization.product.SubscriptionProduct;
import alrirel.android.rocket.ui.main.UpgradePrompt;
import alrirel.android.rocket.ui.shared.BaseActivity;
import alrirel.android.rocket.ui.shared.DialogFactories;
import alrirel.android.rocket.ui.shared.DialogFactory;
import alrirel.android.rocket.ui.shared.ManagedProgressDialog;
import alrirel.android.rocket.ui.shared.dependency.AppComponent;

public class LegacyStoreActivity extends BaseActivity implements StoreView {

    private DialogFactory dialogFactory;
    /**
     * Cancelable spinner that the presenter shows and hides through showLoading and hideLoading;
     * onStop also dismisses it, so it closes when the presenter detaches.
     */
    private ManagedProgressDialog loadingProgress;

    private StorePresenter storePresenter;
    private TextView titleView;
    private TextView messageView;
    /**
     * Holds the whole visible store; its dismiss listener finishes this activity until onDestroy
     * clears it.
     */
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getAnalytics().trackEvent(AnalyticsEvents.SHOWN_STORE);

        dialogFactory = DialogFactories.newInstance(this);
        loadingProgress = dialogFactory.newProgress().cancelable(true).build(R.string.loading_progress);

        storePresenter = getAppComponent().getStorePresenter();

        AlertDialog.Builder b = new AlertDialog.Builder(this);
        // Inflated without a parent because AlertDialog.setView attaches it below; the title,
        // overflow, content and button views are all looked up inside this layout.
        ViewGroup layout = (ViewGroup) getLayoutInflater().inflate(R.layout.dialog, null);


        titleView = (TextView) layout.findViewById(R.id.title_view);

        View overflowView = layout.findViewById(R.id.overflow_view);
        // Each tap builds a fresh PopupMenu, anchored to a separate anchor view rather than to the
        // button itself.
        overflowView.setVisibility(View.VISIBLE);
        overflowView.setOnClickListener(v -> {
            PopupMenu popup = new PopupMenu(v.getContext(), layout.findViewById(R.id.overflow_anchor_view));

            popup.setOnMenuItemClickListener(item -> {
                switch (item.getItemId()) {
                    case R.id.menu_action_restorepurchases:
                        restorePurchases();
                        break;
                }

                // Returning true reports every click as handled, including items whose id the
                // switch does not match.
                return true;
            });
            popup.inflate(R.menu.store);

            popup.show();
        });

        // Content
        ViewGroup contentLayout = (ViewGroup) getLayoutInflater().inflate(R.layout.dialog_message_view, null);
        // Kept as a field because show(StoreViewModel) fills it with the upgrade message once the
        // presenter delivers a view model.
        messageView = (TextView) contentLayout.findViewById(R.id.message_view);

        ((ViewGroup) layout.findViewById(R.id.dialog_content)).addView(contentLayout);


        b.setView(layout);

        // The dialog is created before the buttons are set up; this works because it displays the
        // same layout object that is edited below.
        dialog = b.create();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // One params object is shared by both buttons; weight 1 on each gives them equal shares of
        // the container's free space.
        layoutParams.weight = 1;
        layoutParams.gravity = Gravity.CENTER;
        ViewGroup buttonContainer = (ViewGroup) layout.findViewById(R.id.dialog_button_container);
        // Clears whatever buttons the generic layout comes with, so only the two added below
        // remain.
        buttonContainer.removeAllViews();

        TextView watchAdButton = (TextView) getLayoutInflater().inflate(R.layout.dialog_text_button, null);
        TextView buyButton = (TextView) getLayoutInflater().inflate(R.layout.dialog_text_button, null);

        buttonContainer.addView(watchAdButton, layoutParams);
        buttonContainer.addView(buyButton, layoutParams);

        watchAdButton.setText(getResources().getString(R.string.store_action_watch_ad));
        watchAdButton.setOnClickListener(v ->
                storePresenter.onWatchAd());

        buyButton.setText(getBuyButtonText());
        // this::finish is handed to PurchaseCallback so the purchase flow can close the store.
        buyButton.setOnClickListener(v ->
                storePresenter.onBuyApp(new PurchaseCallback(this, this::finish)));

        // Must stay before dialog.show(), because Android rejects window feature requests once the
        // dialog's content has been set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Any dismissal, such as back or a touch outside, finishes the activity.
        dialog.setOnDismissListener(dialog1 -> finish());
        // Fills the credit title before the dialog appears, without waiting for the presenter.
        refreshCredits();
        dialog.show();
    }

    /**
     * Shows a progress dialog, then queues one restore step per supported product and one final
     * step. A product step advances through LegacyRestoreCallback on success and on failure, so a
     * failing product does not keep the queue from its final step. With two supported products the
     * queue holds three steps.
     */
    private void restorePurchases() {
        final ProgressDialog progress = new ProgressDialog(this);
        progress.setMessage(getString(R.string.store_restorepurchase_loading));
        progress.show();
        QueuedCallbacks callbacks = new QueuedCallbacks();
        for (Product product : getMonetizationService().getSupportedProducts()) {
            // product is a fresh variable on each iteration, so each lambda restores its own
            // product; onComplete is the queue's signal to move on.
            callbacks.add((index, onComplete) -> product.restore(new LegacyRestoreCallback(this, onComplete)));
        }
        callbacks.add((index, onComplete) -> {
            try {
                // Guarded because dismissing a progress dialog whose window has already gone can
                // throw; the message and the license notice below still run.
                progress.dismiss();
            } catch (Exception ignored) {
            }

            new MessageDialog(this)
                    .show(getString(R.string.store_restorepurchases_complete_title),
                            getString(R.string.store_restorepurchases_complete_message));

            // Called once, after the restore steps, rather than once per product.
            getMonetizationService().notifyLicenseChanged();
            onComplete.run();
        });
        callbacks.setTimeout(10000);
        callbacks.start();
    }



    private String getBuyButtonText() {
        // Uses the subscription label when a subscription product is supported, otherwise the
        // one-time buy label.
        if (SubscriptionProduct.isSupported()) {
            return getResources().getString(R.string.store_action_subscribe);
        }

        return getResources().getString(R.string.store_action_buy);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Attached only while the activity is started, so the presenter's StoreView calls arrive
        // while the views are on screen; onStop detaches it.
        storePresenter.attach(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        loadingProgress.dismiss();
        storePresenter.detach();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog goes with the activity, whether it finished or a rotation recreates it; the
        // dismiss listener is cleared first so it does not finish the recreated store.
        dialog.setOnDismissListener(null);
        dialog.dismiss();
    }

    private AppComponent getAppComponent() {
        return RocketApplication.getContext().getAppComponent();
    }

    @Override
    public void refreshCredits() {
        // The balance becomes a string through concatenation before formatting, so the resource
        // receives text; a balance of 12 is passed as "12".
        titleView.setText(getString(R.string.credits_current_balance_title, "" + getMonetizationService().getCredits()));
    }

    @Override
    public void showAdUnavailable() {
        Toast.makeText(this, getString(R.string.rewarded_ads_unavailable), Toast.LENGTH_LONG).show();
    }

    @Override
    public void showCreditsEarned(long credits) {
        // The single-credit text is used only for exactly 1; 0 and every larger count use the
        // multiple text, and the count is the format argument in both cases.
        Toast.makeText(
                this,
                getString(credits == 1
                        ? R.string.rewarded_ads_credits_earned_single
                        : R.string.rewarded_ads_credits_earned_multiple, credits)
                , Toast.LENGTH_LONG).show();
    }

    @Override
    public void show(StoreViewModel viewModel) {
        // Only the price from the view model is used here; UpgradePrompt builds the message from
        // it and the monetization service.
        messageView.setText(UpgradePrompt.getMessage(this, viewModel.getProductPrice(), getMonetizationService()));
    }

    @Override
    public void showLoading() {
        loadingProgress.show();
    }

    @Override
    public void hideLoading() {
        loadingProgress.dismiss();
    }
}
