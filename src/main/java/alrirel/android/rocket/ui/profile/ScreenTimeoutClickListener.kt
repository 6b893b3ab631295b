/*
 * A tap on the row shows the screen timeout picker; the tapped view is unused.
 */
package alrirel.android.rocket.ui.profile

import android.view.View
import alrirel.android.rocket.ui.profile.screentimeoutpicker.ScreenTimeoutPicker

class ScreenTimeoutClickListener(private val picker: ScreenTimeoutPicker) : View.OnClickListener {
    override fun onClick(view: View) {
        picker.show()
    }
}
