/*
 * Orders schedule instances by descending start time; on equal starts the shorter one comes first,
 * and a null on either side compares equal.
 */
package alrirel.android.libs.service.timescheduler;

import java.util.Comparator;

public class ScheduleInstanceLeaveComparator implements Comparator<ScheduleInstance> {
    @Override
    public int compare(ScheduleInstance left, ScheduleInstance right) {

        if (left != null && right != null) {

            //if they start at the same time, put the longest one on the bottom
            if (left.getStartMillis() == right.getStartMillis()) {

                if (left.getEndMillis() == right.getEndMillis()) {
                    return ComparatorConstants.PUT_LHS_ON_SAME_LVL_AS_RHS;
                }

                return (left.getEndMillis() < right.getEndMillis()) ? ComparatorConstants.PUT_LHS_ON_TOP : ComparatorConstants.PUT_LHS_ON_BOTTOM;

            } else {

                // With starts at 08:00 and 09:00, comparing the 08:00 instance with the 09:00 one
                // gives 1, so the later start sorts first.
                return (left.getStartMillis() < right.getStartMillis()) ? ComparatorConstants.PUT_LHS_ON_BOTTOM: ComparatorConstants.PUT_LHS_ON_TOP;
            }

        }

        return ComparatorConstants.PUT_LHS_ON_SAME_LVL_AS_RHS;
    }
}
