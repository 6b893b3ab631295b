/*
 * Turns a purchase result into dialogs. A failure shows a title and message. A success shows a
 * title-only dialog and runs onSuccess only after that dialog is dismissed.
 */
package alrirel.android.rocket.monetization

import androidx.fragment.app.FragmentActivity
import alrirel.android.rocket.R
import alrirel.android.rocket.library.ui.MessageDialog
import alrirel.android.rocket.shared.Callback

class PurchaseCallback @JvmOverloads constructor(private val activity: FragmentActivity, private val onSuccess: Runnable = Runnable { }) :
    Callback<Void, Void> {
    override fun onSuccess(r: Void?) {
        showSuccessMessage()
    }

    override fun onFailure(r: Void?) {
        MessageDialog(activity).show(
            activity.getString(R.string.purchase_failure_title),
            activity.getString(R.string.purchase_failure_message)
        )
    }

    private fun showSuccessMessage() {
        val dialog = MessageDialog(activity)
        dialog.addListener(object : MessageDialog.MessageDialogListener {
            override fun onDismiss() {
                onSuccess.run()
            }

            // Cancelling the success dialog skips onSuccess, so the follow-up action runs only on
            // dismiss.
            override fun onCancel() {

            }
        })

        dialog.show(activity.getString(R.string.purchase_success_title), null)
    }
}
