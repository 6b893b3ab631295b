/*
 * Reads the live battery state from the sticky battery-changed broadcast, turns it into a
 * percentage and a charging state, and estimates minutes to full or empty from recorded history.
 * getInstance wires the repositories and queries together once. The last reported level and
 * charging flag are kept in BatteryRepository so that onChange tells listeners only about real
 * changes. Each onChange also appends a timestamped level record to the history table that the
 * rate queries read.
 */
package alrirel.android.rocket.battery;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.Calendar;

import alrirel.android.libs.service.utility.Listeners;
import alrirel.android.rocket.RocketApplication;
import alrirel.android.rocket.battery.batterylevel.BatteryLevel;
import alrirel.android.rocket.battery.batterylevel.BatteryLevelRepository;
import alrirel.android.rocket.storage.DatabaseHelper;

public class Battery {

    private static Battery instance;

    private Context context = RocketApplication.getContext();

    /**
     * Holds the last level and charging flag reported to listeners, and the fallback level when no
     * battery broadcast is available.
     */
    private BatteryRepository batteryRepository;
    private BatteryMinutesRemainingCalculator batteryMinutesRemainingCalculator;
    private BatteryLossPerHourQuery lossPerHourQuery;
    private BatteryGainPerHourQuery gainPerHourQuery;
    private LastUsedChargingStateQuery lastUsedChargingStateQuery;
    private Listeners<BatteryListener> listeners;

    public Battery
            (LastUsedChargingStateQuery lastUsedChargingStateQuery,
             BatteryRepository batteryRepository,
             BatteryLossPerHourQuery lossPerHourQuery,
             BatteryGainPerHourQuery gainPerHourQuery,
             BatteryMinutesRemainingCalculator batteryMinutesRemainingCalculator) {

        this.lastUsedChargingStateQuery = lastUsedChargingStateQuery;
        this.batteryRepository = batteryRepository;
        this.batteryMinutesRemainingCalculator = batteryMinutesRemainingCalculator;
        this.lossPerHourQuery = lossPerHourQuery;
        this.gainPerHourQuery = gainPerHourQuery;
        listeners = new Listeners<>();

        // Seeds the stored snapshot with the current readings so the first onChange compares
        // against the state at construction time.
        batteryRepository.setCharging(isCharging());
        batteryRepository.setLevel(getLevel());

    }

    public static synchronized Battery getInstance() {
        if (instance == null) {
            DatabaseHelper database = DatabaseHelper.getInstance();
            BatteryLevelRepository batteryLevelRepository = new BatteryLevelRepository(database);
            BatteryLossPerHourQuery lossPerHourQuery = new BatteryLossPerHourQuery(batteryLevelRepository);
            BatteryGainPerHourQuery gainPerHourQuery = new BatteryGainPerHourQuery(batteryLevelRepository);
            BatteryMinutesRemainingCalculator minutesRemainingCalculator = new BatteryMinutesRemainingCalculator();
            BatteryRepository batteryRepository = new BatteryRepository();
            LastUsedChargingStateQuery lastUsedChargingStateQuery = new LastUsedChargingStateQuery(batteryLevelRepository);
            instance = new Battery(lastUsedChargingStateQuery, batteryRepository, lossPerHourQuery, gainPerHourQuery, minutesRemainingCalculator);
        }

        return instance;
    }

    public void addListener(BatteryListener listener) {
        listeners.addStrongly(listener);
    }

    public void removeListener(BatteryListener listener) {
        listeners.remove(listener);
    }

    public boolean isCharging() {

        Intent batteryStatus = getBatteryStatus();
        if(batteryStatus == null) {
            return false;
        }
        
        BatteryLevelChangedEventParser batteryParser = new BatteryLevelChangedEventParser(batteryStatus);
        // A charging status still reads false once the level reaches getMax, so a full battery on
        // the charger is not reported as charging.
        return batteryParser.isCharging() && getLevel() != getMax();

    }

    public String getState() {

        Intent batteryStatus = getBatteryStatus();

        // Without a broadcast the state defaults to discharging.
        if(batteryStatus == null) {
            return BatteryState.DISCHARGING;
        }
        
        BatteryLevelChangedEventParser parser = new BatteryLevelChangedEventParser(batteryStatus);
        return parser.getState();
    }

    public int getMinutesTillFull() {
        // Example: at level 60 with a gain of 20 per hour, 40 points remain and the calculator
        // returns 40 / 20 * 60 = 120 minutes.
        int levelLeftTillFull = getMax() - getLevel();
        // The gain rate is looked up for the charging state returned by the
        // last-used-charging-state query.
        double gainPerHour = gainPerHourQuery.fetch(lastUsedChargingStateQuery.fetch());
        return getMinutesRemainingCalculator().calculate(levelLeftTillFull, gainPerHour);
    }

    public int getMinutesTillEmpty() {
        int levelLeft = getLevel();
        // Example: at level 50, losing 10 per hour gives 50 / 10 * 60 = 300 minutes.
        double lossPerHour = lossPerHourQuery.fetch();
        return getMinutesRemainingCalculator().calculate(levelLeft, lossPerHour);
    }

    private BatteryMinutesRemainingCalculator getMinutesRemainingCalculator() {
        return batteryMinutesRemainingCalculator;
    }

    public int getLevel() {
        Intent batteryStatus = getBatteryStatus();

        if(batteryStatus == null) {
            // Falls back to the last stored level when no broadcast is available.
            return batteryRepository.getLevel();
        }

        BatteryLevelChangedEventParser batteryLevelChangedEventParser = new BatteryLevelChangedEventParser(batteryStatus);
        int scale = batteryLevelChangedEventParser.getScale();
        int level = batteryLevelChangedEventParser.getLevel();
        // Converts to a 0 to 100 percentage and truncates: level 50 on scale 200 gives 0.25 * 100
        // = 25, and level 33 on scale 70 gives 47.14, returned as 47.
        return (int) ((level/(double)scale) * 100);
    }

    /**
     * Checks the level first and the power state second, so listeners hear a level change before a
     * power change from the same event, then records the current reading in history.
     */
    protected void onChange() {
        checkLevelChange();
        checkPowerStateChange();
        updateBatteryLevelHistory();
    }

    private void updateBatteryLevelHistory() {
        BatteryLevel batteryLevel = new BatteryLevel();
        batteryLevel.setValue(getLevel());
        batteryLevel.setState(getState());
        batteryLevel.setTimeRecorded(Calendar.getInstance());

        // Saving through the shared repository also starts pruning of records older than its
        // retention limit.
        BatteryLevelRepository batteryLevelRepository = BatteryLevelRepository.getInstance();
        batteryLevelRepository.save(batteryLevel);
    }

    private void checkPowerStateChange() {
        boolean isCharging = isCharging();
        // Listeners are notified only when the charging flag differs from the stored one, and the
        // stored flag is updated before they are called.
        if(batteryRepository.isCharging() != isCharging) {
            batteryRepository.setCharging(isCharging);
            for(BatteryListener batteryListener : listeners.get()) {
                batteryListener.onPowerStateChanged(isCharging);
            }
        }
    }

    private void checkLevelChange() {
        int level = getLevel();
        // Same pattern for the level: store first, then pass the new percentage to each listener.
        if(batteryRepository.getLevel() != level) {
            batteryRepository.setLevel(level);
            for(BatteryListener batteryListener : listeners.get()) {
                batteryListener.onLevelChanged(level);
            }
        }
    }

    Intent getBatteryStatus() {
        // Registering a null receiver for ACTION_BATTERY_CHANGED returns the current sticky
        // broadcast without subscribing. The result can be null, and each caller handles that
        // case.
        IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        return context.registerReceiver(null, ifilter);
    }

    public int getMax() {
        return 100;
    }

    public interface BatteryListener {
        void onLevelChanged(int newLevel);
        void onPowerStateChanged(boolean isCharging);
    }
}
