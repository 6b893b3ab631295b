package alrirel.android.rocket.battery

import kotlin.math.abs

import alrirel.android.rocket.battery.batterylevel.BatteryLevel
import alrirel.android.rocket.battery.batterylevel.BatteryLevelRepository
import alrirel.android.rocket.shared.NumberUtils

import org.joda.time.Duration

class BatteryLossPerHourQuery(private val repository: BatteryLevelRepository) {
    fun fetch(): Double {
        // Default value of 9.5% if no stats are available yet.
        return (getCurrentLossPerHour()
            ?: getHistoricalLossPerHour()
            ?: 9.5)
    }

    private fun getCurrentLossPerHour(): Double? {
        // We check for battery loss since the last 3 days.
        return getLossesPerHour(72)
    }

    private fun getHistoricalLossPerHour(): Double? {
        val hoursInTwoWeeks = 14 * 24
        return getLossesPerHour(hoursInTwoWeeks)
    }

    private fun getLossesPerHour(lastHours: Int): Double? {
        // Only discharging readings are fetched, so charging periods never form a pair.
        val levels = repository.getAllLevelsInLastFewHours(lastHours, BatteryState.DISCHARGING)

        val lossPerMinuteList = arrayListOf<Double>()
        var previousLevel: BatteryLevel? = null

        for (currentLevel in levels) {
            if (previousLevel == null) {
                previousLevel = currentLevel
                continue
            }

            // Ignore if battery level went up.
            if (currentLevel.value > previousLevel.value) {
                previousLevel = null
                continue
            }

            // Keep the previous level if battery level stayed the same
            val loss = currentLevel.value - previousLevel.value
            if (loss >= 0) {
                continue
            }

            val duration = Duration(
                previousLevel.timeRecorded.timeInMillis,
                currentLevel.timeRecorded.timeInMillis
            )

            val minutesDuration = duration.standardSeconds / 60.0
            // Per-minute loss: a 2 point drop over 1200 seconds gives 2 / 20 = 0.1.
            val lossPerMinute = abs(loss * 1.0) / minutesDuration
            lossPerMinuteList.add(lossPerMinute)

            previousLevel = null
        }

        // Fewer than two samples falls back to a wider window or the 9.5 default.
        if (lossPerMinuteList.size < 2) {
            return null
        }

        // Median loss per minute, converted to loss per hour
        val medianLossPerMinute = NumberUtils.getMedian(lossPerMinuteList)
        // The median is still per minute; 0.1 per minute becomes 6 per hour.
        val lossPerHour = medianLossPerMinute * 60

        return lossPerHour
    }
}
