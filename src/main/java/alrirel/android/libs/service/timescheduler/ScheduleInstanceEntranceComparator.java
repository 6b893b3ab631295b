/*
 * Orders schedule instances by ascending start time; on equal starts the longer one comes first,
 * and a null on either side compares equal.
 */
package alrirel.android.libs.service.timescheduler;

import java.util.Comparator;

public class ScheduleInstanceEntranceComparator implements Comparator<ScheduleInstance> {
    @Override
    public int compare(ScheduleInstance left, ScheduleInstance right) {

        if (left != null && right != null) {

            // if they start at the same time, put the shorter one on the bottom
            if (left.getStartMillis() == right.getStartMillis()) {

                if (left.getEndMillis() == right.getEndMillis()) {
                    return ComparatorConstants.PUT_LHS_ON_SAME_LVL_AS_RHS;
                }

                // For two starts at 08:00 with ends at 10:00 and 12:00, the 10:00 instance gets 1
                // and so sorts after the 12:00 one.
                return (left.getEndMillis() < right.getEndMillis()) ? ComparatorConstants.PUT_LHS_ON_BOTTOM : ComparatorConstants.PUT_LHS_ON_TOP;

            } else {

                return (left.getStartMillis() < right.getStartMillis()) ? ComparatorConstants.PUT_LHS_ON_TOP : ComparatorConstants.PUT_LHS_ON_BOTTOM;
            }

        }

        return ComparatorConstants.PUT_LHS_ON_SAME_LVL_AS_RHS;
    }
}
