package alrirel.android.rocket.ui.profile

import alrirel.android.rocket.monetization.MonetizationService
import alrirel.android.rocket.ui.profile.optionspicker.BatteryModeOption
import alrirel.android.rocket.ui.profile.optionspicker.BatteryModeOptionsPicker
import alrirel.android.rocket.ui.shared.permission.Permission

/**
 * Adds the picked row once its permission is granted and the monetization service lets the
 * feature be used; a denial adds nothing.
 */
open class SettingsPickerListener(private val factory: ViewFactory) : BatteryModeOptionsPicker.BatteryModeOptionsPickerListener {

    override fun onSelected(batteryModeOption: BatteryModeOption) {
        val setting = batteryModeOption.setting
        setting.requestPermission(object : Permission.RequestListener {
            override fun onGranted() {
                // The feature is requested only after permission is granted, so a denial never
                // reaches it.
                factory.activity.monetizationService.requestFeature(setting.feature, object : MonetizationService.RequestFeatureListener {
                    override fun onUseFeature() {
                        // true: the user has just added this row.
                        factory.add(batteryModeOption.descriptionResourceId, true)
                    }
                })
            }

            // Nothing to undo, because no row has been added yet.
            override fun onDenied() {
            }
        })
    }
}
