/*
 * Shows a dialog that explains the background notification with a title and two message
 * paragraphs. When the dialog is dismissed, the activity closes and the system settings for the
 * notification's channel open, where the user can change or hide it.
 */
package alrirel.android.rocket.backgroundservice

import android.os.Bundle

import alrirel.android.rocket.R
import alrirel.android.rocket.library.ui.MessageDialog
import alrirel.android.rocket.ui.shared.BaseActivity
import alrirel.android.rocket.ui.shared.dependency.appComponent

class BackgroundServiceExplanationActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        MessageDialog(this).apply {
            addListener(object : MessageDialog.MessageDialogListener {
                override fun onCancel() {
                }

                override fun onDismiss() {
                    finish()
                    // Goes through appComponent, so it reaches the app-wide BackgroundNotification
                    // and its channel id.
                    appComponent.backgroundNotification.showSettings()
                }
            })
        }.show(
            getString(R.string.background_notification_explanation_title),
            StringBuilder()
                .append(getString(R.string.background_notification_explanation_message_1))
                .appendln()
                .appendln()
                .append(getString(R.string.background_notification_explanation_message_2))
                .appendln()
                .appendln()
                .toString()
        )
    }
}
