/*
 * Presents the store as an AlertDialog built from a dedicated store layout and drives it through
 * the shared StorePresenter. onCreate wires a close button, a buy or subscribe primary button and
 * a watch-ad secondary button, then shows the dialog; closing the store or dismissing the dialog
 * finishes the activity. The presenter is attached between onStart and onStop and answers through
 * the StoreView methods. show(StoreViewModel) sets the price, the disclaimer, the bullet sections,
 * the watch-ad button and the credit title from the view model. An overflow menu restores every
 * supported product through a QueuedCallbacks chain.
 */
package alrirel.android.rocket.ui.shared.store;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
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

public class StoreActivity extends BaseActivity implements StoreView {

    private DialogFactory dialogFactory;
    /**
     * Cancelable spinner that the presenter shows and hides; onStop also dismisses it, so it
     * closes when the presenter detaches.
     */
    private ManagedProgressDialog loadingProgress;

    private StorePresenter storePresenter;
    private TextView titleView;
    /**
     * Kept as a field because show(StoreViewModel) shows or hides it depending on whether rewarded
     * video is enabled.
     */
    private TextView watchAdButton;
    /**
     * Root of the dialog's views; show(StoreViewModel) looks up the price, disclaimer and bullet
     * sections in it on every call.
     */
    private ViewGroup layout;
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
        // Inflated without a parent because AlertDialog.setView attaches it below.
        layout = (ViewGroup) getLayoutInflater().inflate(R.layout.light_store_dialog, null);
        titleView = (TextView) layout.findViewById(R.id.title_view);

        View overflowView = layout.findViewById(R.id.overflow_view);
        overflowView.setVisibility(View.VISIBLE);
        overflowView.setOnClickListener(v -> {
            // The overflow button is forced visible just above; each tap builds a fresh PopupMenu
            // anchored to a separate anchor view.
            PopupMenu popup = new PopupMenu(v.getContext(), layout.findViewById(R.id.overflow_anchor_view));

            popup.setOnMenuItemClickListener(item -> {
                switch (item.getItemId()) {
                    case R.id.menu_action_restorepurchases:
                        restorePurchases();
                        break;
                }

                // true reports every click as handled, even for ids the switch does not match.
                return true;
            });
            popup.inflate(R.menu.store);

            popup.show();
        });


        b.setView(layout);

        // The dialog is created before the buttons are wired; this works because it displays the
        // same layout object that is edited below.
        dialog = b.create();
        ViewGroup buttonContainer = layout.findViewById(R.id.dialog_button_container);
        // The buttons come from fixed ids in the layout: primary is buy or subscribe, secondary is
        // watch ad.
        Button buyButton = buttonContainer.findViewById(R.id.primary_button);
        watchAdButton = buttonContainer.findViewById(R.id.secondary_button);
        View closeButton = layout.findViewById(R.id.close_button);

        // Finishing leads to onDestroy, which clears the dismiss listener before it dismisses the
        // dialog.
        closeButton.setOnClickListener(v -> finish());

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
        // Back or a touch outside dismisses the dialog, and that finishes the activity.
        dialog.setOnDismissListener(dialog1 -> finish());

        // Fills the credit title before the dialog appears, without waiting for the presenter.
        refreshCredits();
        dialog.show();
    }

    /**
     * Shows a progress dialog, then queues one restore step per supported product and one final
     * step that hides the progress, shows the completion message and notifies the license change.
     * With three supported products the queue holds four steps.
     */
    private void restorePurchases() {
        final ProgressDialog progress = new ProgressDialog(this);
        progress.setMessage(getString(R.string.store_restorepurchase_loading));
        progress.show();
        QueuedCallbacks callbacks = new QueuedCallbacks();
        for (Product product : getMonetizationService().getSupportedProducts()) {
            // RestoreCallback runs onComplete whether the restore succeeds or fails, so one
            // failing product still lets the queue reach its final step.
            callbacks.add((index, onComplete) -> product.restore(new RestoreCallback(this, onComplete)));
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
        // The balance becomes a string through concatenation before formatting; a balance of 7 is
        // passed as "7".
        titleView.setText(getString(R.string.credits_current_balance_title, "" + getMonetizationService().getCredits()));
    }

    @Override
    public void showAdUnavailable() {
        Toast.makeText(this, getString(R.string.rewarded_ads_unavailable), Toast.LENGTH_LONG).show();
    }

    @Override
    public void showCreditsEarned(long credits) {
        // The single-credit text is used only for exactly 1; 0 and every larger count use the
        // multiple text, with the count as the format argument.
        Toast.makeText(
                this,
                getString(credits == 1
                        ? R.string.rewarded_ads_credits_earned_single
                        : R.string.rewarded_ads_credits_earned_multiple, credits)
                , Toast.LENGTH_LONG).show();
    }

    @Override
    public void show(StoreViewModel viewModel) {
        // Every call sets each toggled view again from the view model, so a later call can undo
        // what an earlier one showed; the disclaimer depends only on the rewarded-video flag.
        TextView disclaimerView = layout.findViewById(R.id.disclaimer_view);
        disclaimerView.setText(UpgradePrompt.getDisclaimer(this, viewModel.isRewardedVideoEnabled()));

        ViewGroup pricingSection = layout.findViewById(R.id.pricing_section);
        // A null price hides the pricing section and skips the block below, which never touches
        // the price views; a non-null price shows the section with its amount and period label.
        pricingSection.setVisibility(viewModel.getProductPrice() != null ? View.VISIBLE : View.GONE);

        if (viewModel.getProductPrice() != null) {
            TextView priceView = layout.findViewById(R.id.price);
            TextView pricePeriodView = layout.findViewById(R.id.price_period);
            priceView.setText(viewModel.getProductPrice().getCurrencyAmount());
            pricePeriodView.setText(viewModel.getProductPrice().getPeriodLabel(this));
        }

        View settingsSection = layout.findViewById(R.id.battery_saving_settings_bullet_section);
        View schedulesSection = layout.findViewById(R.id.automated_schedules_bullet_section);
        View notificationsSection = layout.findViewById(R.id.battery_notification_bullet_section);
        View removeAdsSection = layout.findViewById(R.id.remove_ads_bullet_section);

        // Each bullet section follows its own flag, independently of the others.
        settingsSection.setVisibility(viewModel.isSettingsBulletVisible() ? View.VISIBLE : View.GONE);
        schedulesSection.setVisibility(viewModel.isSchedulesBulletVisible() ? View.VISIBLE : View.GONE);
        notificationsSection.setVisibility(viewModel.isNotificationBulletVisible() ? View.VISIBLE : View.GONE);
        removeAdsSection.setVisibility(viewModel.isRemoveAdsBulletVisible() ? View.VISIBLE : View.GONE);

        // The watch-ad button and the credit title are shown only when rewarded video is enabled;
        // otherwise both are GONE.
        watchAdButton.setVisibility(viewModel.isRewardedVideoEnabled() ? View.VISIBLE : View.GONE);
        titleView.setVisibility(viewModel.isRewardedVideoEnabled() ? View.VISIBLE : View.GONE);
        titleView.setVisibility(viewModel.isRewardedVideoEnabled() ? View.VISIBLE : View.GONE);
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
