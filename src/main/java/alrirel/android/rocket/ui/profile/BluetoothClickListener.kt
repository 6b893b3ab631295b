package alrirel.android.rocket.ui.profile

import android.view.View
import android.widget.CheckBox

/**
 * A tap on the row flips the checkbox; its change listener updates the profile.
 */
class BluetoothClickListener(private val checkBox: CheckBox) : View.OnClickListener {
    override fun onClick(view: View) {
        // toggle() goes through setChecked, so the change listener fires on every tap.
        checkBox.toggle()
    }
}
