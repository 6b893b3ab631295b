/*
 * Puts a brightness row on the profile screen through the shared view factory, and asks for the
 * settings permission with a message read through the factory's context.
 */
package alrirel.android.rocket.ui.profile

import alrirel.android.rocket.R
import alrirel.android.rocket.monetization.Action
import alrirel.android.rocket.ui.shared.permission.Permission
import alrirel.android.rocket.ui.shared.permission.Permissions

/**
 * Needs the write-settings permission, since the setting is written to Settings.System.
 */
class BrightnessSettingItem(private val factory: ViewFactory) : SettingItem {
    override val feature = Action.AddBrightnessSetting

    override fun onAdd(isAddedByUser: Boolean): Boolean {
        factory.addBrightnessView(isAddedByUser)
        // Adding through the factory cannot be refused here, so true is returned in every case.
        return true
    }

    override fun requestPermission(listener: Permission.RequestListener) {
        Permissions.settings().request(listener, factory.context.getString(R.string.permission_write_settings_message))
    }
}
