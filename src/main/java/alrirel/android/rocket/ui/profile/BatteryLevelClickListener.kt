/*
 * A tap on the battery level row shows the percent picker; the tapped view is not used.
 */
package alrirel.android.rocket.ui.profile

import android.view.View
import alrirel.android.rocket.ui.profile.batterylevelpicker.BatteryLevelPercentPicker

class BatteryLevelClickListener(private val picker: BatteryLevelPercentPicker) : View.OnClickListener {
    override fun onClick(view: View) {
        picker.show()
    }
}
