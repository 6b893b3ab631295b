/*
 * Pairs a description resource id with a profile SettingItem.
 */
package alrirel.android.rocket.ui.profile.optionspicker

import alrirel.android.rocket.ui.profile.SettingItem

class BatteryModeOption(
    val descriptionResourceId: Int,
    val setting: SettingItem
)
