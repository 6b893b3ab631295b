/*
 * Shows an upgrade dialog that offers the app purchase once remote config has loaded and a product
 * price lookup has finished, with a cancelable progress dialog up in the meantime. Each instance
 * registers itself as an observer of the activity lifecycle when built. From then on the UI-thread
 * queue is switched on at start and off at stop, and the progress dialog is dismissed at stop.
 * show() chains remoteConfig.load, then getProductPrice, then posts the progress dismissal and the
 * dialog display to the queue. The companion functions build the dialog message and a disclaimer
 * from string resources and monetization flags.
 */
package alrirel.android.rocket.ui.main

import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import kotlin.jvm.JvmStatic
import alrirel.android.rocket.R
import alrirel.android.rocket.library.ui.MessageDialog
import alrirel.android.rocket.monetization.MonetizationService
import alrirel.android.rocket.monetization.PurchaseCallback
import alrirel.android.rocket.monetization.PurchasePresenter
import alrirel.android.rocket.monetization.product.ProductPrice
import alrirel.android.rocket.monetization.product.SubscriptionProduct
import alrirel.android.rocket.monetization.product.isSubscription
import alrirel.android.rocket.remoteconfig.RemoteConfig
import alrirel.android.rocket.ui.shared.DialogFactories
import alrirel.android.rocket.ui.shared.ManagedProgressDialog
import alrirel.android.rocket.ui.shared.threading.UiThreadQueue

class UpgradePrompt(private val activity: FragmentActivity, private val purchasePresenter: PurchasePresenter, private val uiThreadQueue: UiThreadQueue, private val remoteConfig: RemoteConfig, private val monetizationService: MonetizationService) : LifecycleObserver {

    /**
     * Built once per prompt and shared by show() and onStop(), so whichever runs first dismisses
     * the same dialog.
     */
    val loadingProgress: ManagedProgressDialog = DialogFactories.newInstance(activity).newProgress().cancelable(true).build(R.string.loading_progress)

    init {
        // Registering here is what makes onStart and onStop run without any caller invoking them.
        this.activity.lifecycle.addObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        // The queue is enabled only between ON_START and ON_STOP, which matches the period the
        // activity is visible.
        uiThreadQueue.setEnabled(true)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() {
        // A price callback that arrives after stop still posts its dismissal and dialog display to
        // the now-disabled queue.
        loadingProgress.dismiss()
        uiThreadQueue.setEnabled(false)
    }

    fun show() {
        val dialog = MessageDialog(activity)

        dialog.setPositiveButton(MessageDialog.ButtonViewModel(null, R.drawable.baseline_done_white_36, object : MessageDialog.ButtonListener {
            override fun onClick() {
                // Starts the app purchase with a callback built around the hosting activity.
                purchasePresenter.onBuyApp(PurchaseCallback(activity))
            }
        }))

        // The negative button's listener runs no action of its own.
        dialog.setNegativeButton(MessageDialog.ButtonViewModel(null, R.drawable.baseline_clear_white_36, object : MessageDialog.ButtonListener {
            override fun onClick() {
            }
        }))

        // Posted before remote config loading begins, so the progress dialog shows while both the
        // load and the price lookup are in flight.
        uiThreadQueue.run(object : Runnable {
            override fun run() {
                loadingProgress.show()
            }
        })

        remoteConfig.load(object : Runnable {
            override fun run() {
                // The price is requested only inside the remote config load callback, never in
                // parallel with it.
                purchasePresenter.getProductPrice(object : SubscriptionProduct.ProductPriceListener {
                    override fun onSuccess(productPrice: ProductPrice) {
                        onComplete(productPrice)
                    }

                    override fun onError() {
                        // A failed price lookup still shows the dialog, with getMessage receiving
                        // a null price.
                        onComplete(null)
                    }

                    private fun onComplete(productPrice: ProductPrice?) {
                        // Success and error both end here, so every completed lookup dismisses
                        // progress and shows the dialog in one posted step.
                        uiThreadQueue.run(object : Runnable {
                            override fun run() {
                                loadingProgress.dismiss()
                                // The monetization flags are read at this point, after the config
                                // has loaded, not when show() was called.
                                dialog.show(activity.getString(R.string.upgrade_prompt_title), getMessage(activity, productPrice, monetizationService))
                            }
                        })
                    }
                })
            }
        })
    }

    companion object {
        @JvmStatic
        fun getDisclaimer(context: Context, isRewardedAdsEnabled: Boolean): String {
            val builder = StringBuilder()

            if (isRewardedAdsEnabled) {
                builder.append(context.getString(R.string.store_watch_ads_description))
            }

            if (SubscriptionProduct.isSupported()) {

                if (isRewardedAdsEnabled) {
                    // The blank-line separator is added only when the ads text already precedes
                    // the subscription terms.
                    builder.append("\n\n")
                }

                builder.append(context.getString(R.string.subscription_autorenewable_message))
                        .append(" ")
                        .append(context.getString(R.string.subscription_management_message_google_play))
            }

            return builder.toString()
        }

        @JvmStatic
        fun getMessage(context: Context, productPrice: ProductPrice?, monetizationService: MonetizationService): String {

            val builder = StringBuilder()

            if (productPrice.isSubscription()) {
                // The subscription headline embeds the period label, and the safe call passes null
                // if the price is null.
                builder.append(context.getString(R.string.store_message_benefits_upsell_subscription_purchase, productPrice?.getLegacyPeriodLabel(context)))
            } else {
                builder.append(context.getString(R.string.store_message_benefits_upsell_message))
            }

            if (monetizationService.isSettingsBulletVisible) {
                builder.append("\n\n").append(createBullet(context, context.getString(R.string.store_message_benefit_settings)))
            }

            if (monetizationService.isSchedulesBulletVisible) {
                builder.append("\n\n").append(createBullet(context, context.getString(R.string.store_message_benefit_schedules)))
            }

            if (monetizationService.isNotificationBulletVisible) {
                builder.append("\n\n").append(createBullet(context, context.getString(R.string.store_message_benefit_notification)))
            }

            if (monetizationService.isRemoveAdsBulletVisible) {
                builder.append("\n\n").append(createBullet(context, context.getString(R.string.store_message_benefit_remove_ads)))
            }

            // Unlike getDisclaimer, the subscription terms come here before the watch-ads text.
            if (SubscriptionProduct.isSupported()) {
                builder.append("\n\n")
                        .append(context.getString(R.string.subscription_autorenewable_message))
                        .append(" ")
                        .append(context.getString(R.string.subscription_management_message_google_play))
            }

            if (monetizationService.isRewardedVideoEnabled) {
                builder.append("\n\n")
                builder.append(context.getString(R.string.store_watch_ads_description))
            }

            return builder.toString()
        }

        @JvmStatic
        private fun createBullet(context: Context, text: String): String {
            // Each bullet is produced by formatting the bullet_point resource with the text as its
            // only argument.
            return context.getString(R.string.bullet_point, text)
        }

    }
}
