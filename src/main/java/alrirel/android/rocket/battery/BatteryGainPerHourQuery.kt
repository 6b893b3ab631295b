/*
 * Estimates how fast the battery level rises per hour for one charging state, from recorded
 * battery levels. It tries the last 72 hours, then the last two weeks, and then uses a fixed 50.
 */
package alrirel.android.rocket.battery

import alrirel.android.rocket.battery.batterylevel.BatteryLevel
import alrirel.android.rocket.battery.batterylevel.BatteryLevelRepository
import alrirel.android.rocket.shared.NumberUtils

import org.joda.time.Duration

class BatteryGainPerHourQuery(private val repository: BatteryLevelRepository) {
    fun fetch(chargingState: String): Double {
        // Default value of 50% if no stats are available for the state yet.
        return (getCurrentGainPerHour(chargingState)
            ?: getHistoricalGainPerHour(chargingState)
            ?: 50.0)
    }

    /**
     * 66 + 6 = 72 hours, three days.
     */
    private fun getCurrentGainPerHour(chargingState: String): Double? {
        return getGainPerHour(
            chargingState,
            66 + 6
        )
    }

    private fun getHistoricalGainPerHour(chargingState: String): Double? {
        val hoursInTwoWeeks = 14 * 24
        return getGainPerHour(chargingState, hoursInTwoWeeks)
    }

    /**
     * Readings are paired in order. A reading opens a pair, the next higher reading closes it and
     * adds its rate, and a drop discards the open start. Pairs never share a reading.
     */
    private fun getGainPerHour(chargingState: String, lastHours: Int): Double? {
        val levels = repository.getAllLevelsInLastFewHours(lastHours)
            .filter { it.state == chargingState }

        val gainPerMinuteList = arrayListOf<Double>()
        var previousLevel: BatteryLevel? = null

        for (currentLevel in levels) {
            if (previousLevel == null) {
                previousLevel = currentLevel
                continue
            }

            // Skip if battery level went down.
            if (currentLevel.value < previousLevel.value) {
                previousLevel = null
                continue
            }

            // Keep the previous level if battery level stayed the same
            val charged = currentLevel.value - previousLevel.value
            // Reached only when the level is unchanged, so the older reading stays the start and
            // the interval grows.
            if (charged <= 0) {
                continue
            }

            val duration = Duration(
                previousLevel.timeRecorded.timeInMillis,
                currentLevel.timeRecorded.timeInMillis
            )

            // Gain per minute: 5 points over 600 seconds gives 5 / 10 = 0.5.
            val gainPerMinute = (charged * 1.0) / (duration.standardSeconds / 60.0)
            gainPerMinuteList.add(gainPerMinute)

            previousLevel = null
        }

        // Fewer than two rates returns null, so fetch falls back to the longer window or the
        // default.
        if (gainPerMinuteList.size < 2) {
            return null
        }

        // Median gain per minute, converted to gain per hour
        val medianGainPerMinute = NumberUtils.getMedian(gainPerMinuteList)
        // For example, a median of 0.5 per minute gives 30 per hour.
        val gainPerHour = medianGainPerMinute * 60

        return gainPerHour
    }
}
