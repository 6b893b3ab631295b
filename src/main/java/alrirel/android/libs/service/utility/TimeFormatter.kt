/*
 * Formats a calendar's time as a 12-hour clock string with an AM/PM marker, returning null for
 * null input.
 */
package alrirel.android.libs.service.utility

import java.text.SimpleDateFormat
import java.util.Calendar

object TimeFormatter {

    @JvmStatic
    fun to12HourTime(calendar: Calendar?): String? {
        calendar?:return null

        val formatter = SimpleDateFormat("hh:mm a")
        return formatter.format(calendar.time)
    }
}
