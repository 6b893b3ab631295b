package alrirel.android.rocket.ui.profile

import alrirel.android.rocket.monetization.Action
import alrirel.android.rocket.ui.shared.permission.Permission

/**
 * A setting that can be added to a profile, tied to a monetization feature and to the permissions
 * it needs.
 */
interface SettingItem {
    /**
     * Called when setting is added to profile
     */
    fun onAdd(isAddedByUser:Boolean) : Boolean

    /**
     * Which feature does this setting item belong to.
     * This is used to determine if this features is deemed
     * as a premium settings or not.
     */
    val feature: Action

    /**
     * Requests permissions required to enabled this setting.
     */
    fun requestPermission(listener: Permission.RequestListener)
}
