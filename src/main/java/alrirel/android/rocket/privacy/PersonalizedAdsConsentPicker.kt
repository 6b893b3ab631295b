/*
 * Shows a dialog asking the user to allow personalized ads. The message is built as HTML from
 * three string paragraphs plus a privacy policy sentence and link, and Html.fromHtml renders it so
 * the link can be tapped. The done button reports consent as granted and the cancel button as
 * refused; each one calls the listener before dismissing the dialog.
 */
package alrirel.android.rocket.privacy

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import alrirel.android.rocket.R
import alrirel.android.rocket.monetization.MonetizationService

class PersonalizedAdsConsentPicker(private val context: Context, private val monetizationService: MonetizationService)
{
    fun show(activity: Activity, listener: RequestListener) {
        val dialogBuilder = AlertDialog.Builder(activity)

        // Views are inflated through the activity, while all strings come from the constructor's
        // context.
        val customLayout = activity.layoutInflater.inflate(R.layout.dialog, null) as ViewGroup
        val titleView = customLayout.findViewById<TextView>(R.id.title_view)
        val doneView = customLayout.findViewById<View>(R.id.done_view)
        // Inflated with the content container as parent but not attached, so it gets that
        // container's layout params before addView.
        val msgLayout = activity.layoutInflater.inflate(R.layout.dialog_message_view, customLayout, false)
        val msgView = msgLayout.findViewById<alrirel.android.libs.ui.views.TextView>(R.id.message_view)
        val contentLayout = customLayout.findViewById<ViewGroup>(R.id.dialog_content)
        contentLayout.addView(msgLayout)

        titleView.setText(R.string.personalized_ads_consent_title)

        // Only the "<br/>" tags break lines in the rendered HTML, because Html.fromHtml ignores
        // the newlines from appendLine as whitespace; two breaks therefore leave one empty line
        // between paragraphs.
        val msgContent = StringBuilder()
        msgContent.append(context.getString(R.string.personalized_ads_consent_message_1))
        msgContent.append("<br/>").appendLine()
        msgContent.append("<br/>").appendLine()
        msgContent.append(context.getString(R.string.personalized_ads_consent_message_2))
        msgContent.append("<br/>").appendLine()
        msgContent.append("<br/>").appendLine()
        msgContent.append(context.getString(R.string.personalized_ads_consent_message_3, context.getString(R.string.app_name)))
        msgContent.append("<br/>").appendLine()
        msgContent.append("<br/>").appendLine()
        msgContent.append(context.getString(R.string.data_consent_message_privacy_policy_1, context.getString(R.string.app_name))).append("<br/>").appendLine()
        // The same link string is both the anchor's target and its visible text.
        msgContent.append("<a href='${context.getString(R.string.privacy_policy_link)}'>${context.getString(R.string.privacy_policy_link)}</a>")

        msgView.setText(Html.fromHtml(msgContent.toString()))
        // Without LinkMovementMethod the anchor would still be drawn, but tapping it would not
        // open the link.
        msgView.setMovementMethod(LinkMovementMethod.getInstance())

        dialogBuilder.setView(customLayout)
        val dialog = dialogBuilder.create()

        doneView.setOnClickListener {
            listener.onConsent(true)
            dialog.dismiss()
        }

        val cancelView = customLayout.findViewById<View>(R.id.cancel_view)
        cancelView.setOnClickListener {
            listener.onConsent(false)
            dialog.dismiss()
        }

        // Must come before show(), because a window feature has to be requested before the dialog
        // sets its content.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.show()
    }

    /**
     * The dialog itself only calls onConsent.
     */
    interface RequestListener {
        fun onConsent(isGranted : Boolean)
        fun onPurchaseAdRemoval()
    }
}
