/*
 * Runs a one-time in-app feedback flow once enough hours have passed since install. A thumbs up or
 * down prompt leads either to a rate-app prompt or to a send-feedback prompt. One private Listener
 * receives every dialog's callbacks, logs each choice to analytics and opens the next dialog or
 * runs a command, while SkipListener turns cancelling a dialog into a skip. The shown-once flag is
 * kept in FeedbackManagerHistory, so maybeStartAutoFeedback can be called repeatedly and starts
 * the flow at most once per stored preferences.
 */
package alrirel.android.rocket.feedback

import android.content.DialogInterface
import androidx.fragment.app.FragmentActivity
import alrirel.android.libs.service.analytics.Analytics
import alrirel.android.libs.service.analytics.AnalyticsEvent
import alrirel.android.rocket.R
import alrirel.android.rocket.analytics.AppMetrics
import alrirel.android.rocket.appstore.AppStoreService
import alrirel.android.rocket.library.ui.MessageDialog
import alrirel.android.rocket.remoteconfig.RemoteConfig
import alrirel.android.rocket.remoteconfig.RemoteConfigKeys
import alrirel.android.rocket.ui.main.ReviewAppCommand
import alrirel.android.rocket.ui.main.SendFeedbackCommand

class FeedbackManager(
    private val activity: FragmentActivity,
    private val analytics: Analytics,
    private val feedbackManagerHistory: FeedbackManagerHistory,
    private val appMetrics: AppMetrics,
    private val appStoreService: AppStoreService,
    private val remoteConfig: RemoteConfig
) {

    /**
     * Starts only when the whole hours since install reach the remotely configured threshold and
     * the flow has not been shown before. With a threshold of 48, 47.9 hours truncates to 47 and
     * nothing happens. The flag is set right after the first dialog is shown, so skipping or
     * dismissing it still counts as shown.
     */
    fun maybeStartAutoFeedback() {
        if (appMetrics.durationSinceInstall.standardHours >= remoteConfig.getValue(RemoteConfigKeys.HoursBeforeReviewPrompt)) {
            if (feedbackManagerHistory.hasShownAutoFeedback.not()) {
                startAutoFeedback()
                feedbackManagerHistory.hasShownAutoFeedback = true
            }
        }
    }

    private fun startAutoFeedback() {
        showLoveAppFeedback(Listener(this))
        analytics.trackEvent(AnalyticsEvent("Auto feedback started"))
    }

    /**
     * First prompt: thumbs up reports loved, thumbs down reports not loved, and cancelling reports
     * a skip.
     */
    private fun showLoveAppFeedback(listener: LoveAppPromptListener) {
        val dialog = MessageDialog(activity)
        dialog.setPositiveButton(MessageDialog.ButtonViewModel(iconResourceId = R.drawable.baseline_thumb_up_white_36, listener = object : MessageDialog.ButtonListener {
            override fun onClick() = listener.onLoveApp(true)
        }))
        dialog.setNegativeButton(MessageDialog.ButtonViewModel(iconResourceId = R.drawable.baseline_thumb_down_white_36, listener = object : MessageDialog.ButtonListener {
            override fun onClick() = listener.onLoveApp(false)
        }))
        dialog.addListener(SkipListener(listener))

        dialog.show(activity.getString(R.string.love_app_prompt_title))
    }

    /**
     * Has only a positive button. Backing out of this dialog also reaches onSkip, so a skip here
     * is tracked the same way as skipping the first prompt.
     */
    private fun showRateApp(listener: RateAppPromptListener) {
        val dialog = MessageDialog(activity)
        dialog.setPositiveButton(MessageDialog.ButtonViewModel(iconResourceId = R.drawable.baseline_done_white_36, listener = object : MessageDialog.ButtonListener {
            override fun onClick() = listener.onRateApp()
        }))
        dialog.addListener(SkipListener(listener))


        dialog.show(activity.getString(R.string.rate_app_prompt_title), activity.getString(R.string.rate_app_prompt_message))
    }

    private fun showSendFeedback(listener: SendFeedbackPromptListener) {
        val dialog = MessageDialog(activity)
        dialog.setPositiveButton(MessageDialog.ButtonViewModel(iconResourceId = R.drawable.baseline_email_white_36, listener = object : MessageDialog.ButtonListener {
            override fun onClick() = listener.onSendFeedback()
        }))
        dialog.addListener(SkipListener(listener))


        dialog.show(activity.getString(R.string.feedback_prompt_title), activity.getString(R.string.feedback_prompt_message))
    }

    private fun rateApp() {
        ReviewAppCommand(activity,appStoreService).execute()
    }

    private fun sendFeedback() {
        SendFeedbackCommand(activity,appStoreService).execute()
    }

    private fun onSkipAutoFeedback() {

    }

    interface AutoFeedbackListener {
        fun onSkip()
    }

    interface LoveAppPromptListener : AutoFeedbackListener {
        fun onLoveApp(isLoved: Boolean)
    }

    interface RateAppPromptListener : AutoFeedbackListener {
        fun onRateApp()
    }

    interface SendFeedbackPromptListener : AutoFeedbackListener {
        fun onSendFeedback()
    }

    /**
     * One callback object serves all three prompts, and the same instance is passed from the first
     * dialog to the follow-up one. As a nested class it can call the manager's private methods and
     * read its analytics.
     */
    private class Listener(val feedbackManager: FeedbackManager) : LoveAppPromptListener, RateAppPromptListener, SendFeedbackPromptListener {
        override fun onLoveApp(isLoved: Boolean) {
            //Send this to analytics
            val event = AnalyticsEvent("Love the app?")
            event.setParameters(mapOf("Is loved?" to isLoved.toString()))
            feedbackManager.analytics.trackEvent(event)

            // Users who like the app are asked to rate it; those who don't are asked to send
            // feedback.
            if (isLoved) {
                feedbackManager.showRateApp(this)

            } else {
                feedbackManager.showSendFeedback(this)
            }
        }

        override fun onRateApp() {
            feedbackManager.analytics.trackEvent(AnalyticsEvent("Attempt to rate app"))
            feedbackManager.rateApp()
        }

        override fun onSendFeedback() {
            feedbackManager.analytics.trackEvent(AnalyticsEvent("Attempt to send feedback"))
            feedbackManager.sendFeedback()
        }

        override fun onSkip() {
            feedbackManager.analytics.trackEvent(AnalyticsEvent("Auto feedback skipped"))
            feedbackManager.onSkipAutoFeedback()
        }
    }

    /**
     * Routes both cancel callbacks, the MessageDialog one and the platform DialogInterface one, to
     * the listener's onSkip; a dismiss alone does not count as a skip.
     */
    private class SkipListener(val listener: AutoFeedbackListener) : MessageDialog.MessageDialogListener, DialogInterface.OnCancelListener {
        override fun onDismiss() {

        }

        override fun onCancel(dialog: DialogInterface?) {
            listener.onSkip()
        }

        override fun onCancel() = listener.onSkip()


    }


}
