/*
 * Reads the stored last-used charging state, defaulting to USB charging when the repository has
 * none.
 */
package alrirel.android.rocket.battery

import alrirel.android.rocket.battery.batterylevel.BatteryLevelRepository

class LastUsedChargingStateQuery(private val repository: BatteryLevelRepository) {
    fun fetch(): String = repository.lastUsedChargingState ?: BatteryState.CHARGING_USB
}
