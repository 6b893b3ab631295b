/*
 * Builds and shows a custom alert dialog for a FragmentActivity, with an optional title, an
 * optional message and up to two buttons. Callers set the button models and register listeners,
 * then call show, which inflates the layout and fills it from those models on the UI thread. Each
 * button click runs its model's listener and then dismisses the dialog, and dismissal notifies
 * every registered listener's onDismiss. Cancelling through back press or an outside touch
 * notifies onCancel.
 */
package alrirel.android.rocket.library.ui

import android.app.AlertDialog
import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import alrirel.android.libs.service.utility.Listeners
import alrirel.android.rocket.library.R

class MessageDialog(private val activity: FragmentActivity) {

    /**
     * Every dialog shown by this instance notifies this same set of listeners.
     */
    private val listeners = Listeners<MessageDialogListener>()
    /**
     * The default positive button has an icon and a no-op click, so it is shown. The default
     * negative button has neither icon nor text, so it stays hidden and so does the divider.
     */
    private var positiveButton = ButtonViewModel(iconResourceId = R.drawable.baseline_done_white_36)
    private var negativeButton = ButtonViewModel()

    interface MessageDialogListener {
        fun onCancel()
        fun onDismiss()
    }

    class ButtonViewModel(
        val text: String? = null,
        val iconResourceId: Int = 0,
        val listener: ButtonListener = object : ButtonListener {
            override fun onClick() {}
        }
    ) {
        // An icon id of 0 means no icon. For example, text "  " with id 0 is hidden, while text
        // null with a non-zero id is shown.
        fun isVisible(): Boolean {
            return iconResourceId != 0 || !text.isNullOrBlank()
        }
    }

    interface ButtonListener {
        fun onClick()
    }

    fun addListener(listener: MessageDialogListener) { listeners.addStrongly(listener) }
    fun removeListener(listener: MessageDialogListener) { listeners.remove(listener) }

    fun setPositiveButton(viewModel: ButtonViewModel){
        this.positiveButton = viewModel
    }

    fun setNegativeButton(viewModel: ButtonViewModel){
        this.negativeButton = viewModel
    }

    @JvmOverloads
    fun show(title: String? = null, message: String? = null, cancelable: Boolean = true) {

        // Lets show be called from any thread. The button models are read when this block runs,
        // not when show is called.
        activity.runOnUiThread {

            val alert = AlertDialog.Builder(activity)
            val dialogView = activity.layoutInflater.inflate(R.layout.dialog, null) as ViewGroup
            val titleContainer = dialogView.findViewById<View>(R.id.title_container)
            val titleView = dialogView.findViewById<TextView>(R.id.title_view)
            val doneButtonContainer = dialogView.findViewById<View>(R.id.done_view)
            val doneButtonImageView = dialogView.findViewById<ImageView>(R.id.done_icon)
            val doneButtonTextView = dialogView.findViewById<TextView>(R.id.done_text)
            val cancelButtonContainer = dialogView.findViewById<View>(R.id.cancel_view)
            val cancelButtonImageView = dialogView.findViewById<ImageView>(R.id.cancel_icon)
            val cancelButtonTextView = dialogView.findViewById<TextView>(R.id.cancel_text)
            val dividerView = dialogView.findViewById<View>(R.id.divider_view)
            val contentContainer = dialogView.findViewById<ViewGroup>(R.id.dialog_content)

            // dialogView is passed only for layout params (attachToRoot false); the view is
            // attached to the content container on the next lines.
            val messageView = activity.layoutInflater.inflate(R.layout.dialog_message_view, dialogView, false) as ViewGroup
            val messageViewTextView = messageView.findViewById<TextView>(R.id.message_view)
            contentContainer.addView(messageView)

            titleView.text = title

            // The text is assigned even when blank; only the container's visibility depends on
            // blankness.
            if(title.isNullOrBlank()) {
                titleContainer.visibility = View.GONE
            }
            else {
                titleContainer.visibility = View.VISIBLE
            }

            // Only null hides the message. An empty string keeps an empty, visible text view.
            if(message == null){
                messageViewTextView.visibility = View.GONE
            }
            else{
                messageViewTextView.text = message
            }

            alert.setView(dialogView)
            alert.setCancelable(cancelable)

            val dialog = alert.create()
            dialog.setOnCancelListener {
                listeners.get().forEach { it.onCancel() }
            }
            dialog.setOnDismissListener {
                listeners.get().forEach { it.onDismiss() }
            }

            // Button views are filled before show, so the models in effect at this point are the
            // ones the open dialog keeps.
            configureButton(cancelButtonContainer, cancelButtonImageView, cancelButtonTextView, negativeButton, dialog)
            configureButton(doneButtonContainer, doneButtonImageView, doneButtonTextView, positiveButton, dialog)

            // The divider follows only the negative button; a hidden positive button leaves it
            // visible.
            dividerView.visibility = if(negativeButton.isVisible()) View.VISIBLE else View.GONE

            // Requested before show, because window features must be set before the dialog
            // installs its content.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

            val lifeCycle = activity.lifecycle

            // INITIALIZED is the lowest state above DESTROYED, so this skips showing only when the
            // activity is already destroyed.
            if(lifeCycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED))
            {
                dialog.show()
            }
        }
    }

    private fun configureButton(
        container: View,
        iconImageView: ImageView,
        textView: TextView,
        viewModel: ButtonViewModel,
        dialog: Dialog
    ) {
        // With id 0, setImageResource clears any image; the next line then hides the view.
        iconImageView.setImageResource(viewModel.iconResourceId)
        iconImageView.visibility = if (viewModel.iconResourceId != 0) View.VISIBLE else View.GONE

        textView.text = viewModel.text
        textView.visibility = if (viewModel.text.isNullOrBlank()) View.GONE else View.VISIBLE

        container.visibility = if (viewModel.isVisible()) View.VISIBLE else View.GONE

        // The button's own action runs first, so onDismiss listeners are notified after it.
        container.setOnClickListener {
            viewModel.listener.onClick()
            dialog.dismiss()
        }
    }
}
