package alrirel.android.rocket.privacy

import android.app.Activity
import android.content.Intent
import android.net.Uri
import alrirel.android.rocket.R

/**
 * Opens the privacy policy page in the browser.
 */
class PrivacyPolicy(private val activity: Activity) {

    fun show() {
        val link = activity.getString(R.string.privacy_policy_link)
        // Throws ActivityNotFoundException when no installed app handles the link.
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
    }
}
