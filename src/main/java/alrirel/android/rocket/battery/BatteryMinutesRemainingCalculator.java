/*
 * Converts an amount and an hourly rate into whole minutes as amount / rate * 60, truncated.
 */
package alrirel.android.rocket.battery;

public class BatteryMinutesRemainingCalculator {

    public int calculate(int amount, double amountPerHour) {
        return (int)(amount / amountPerHour * 60);
    }

}
