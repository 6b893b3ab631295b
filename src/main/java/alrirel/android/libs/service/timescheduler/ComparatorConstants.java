/*
 * Named comparator results: negative sorts first, positive sorts later.
 */
package alrirel.android.libs.service.timescheduler;

public class ComparatorConstants {

    public static final int PUT_LHS_ON_TOP = -1;
    public static final int PUT_LHS_ON_BOTTOM = 1;
    public static final int PUT_LHS_ON_SAME_LVL_AS_RHS =0;
}
