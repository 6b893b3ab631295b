package alrirel.android.libs.service.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * A named event with string parameters. onceEveryXMilliseconds is the least time between two
 * sends of the same event; 0 sends it every time.
 */
public class AnalyticsEvent {

    private final String name;
    private Map<String, String> parameters;
    private final long onceEveryXMilliseconds;

    public AnalyticsEvent(String name) {
        // Each event gets its own mutable map, so callers can put parameters into getParameters()
        // afterwards.
        this(name, new HashMap<String, String>());
    }

    public AnalyticsEvent(String name, Map<String, String> parameters) {
        this(name, parameters, 0);
    }

    public AnalyticsEvent(String name, Map<String, String> parameters, long onceEveryXMilliseconds) {
        this.name = name;
        // Keeps the caller's map rather than a copy, so later changes to that map show in the
        // event.
        this.parameters = parameters;
        this.onceEveryXMilliseconds = onceEveryXMilliseconds;
    }

    public String getName() {
        return name;
    }

    public Map<String, String> getParameters() {
        return parameters;
    }

    public void setParameters(Map<String, String> parameters) {
        this.parameters = parameters;
    }

    public long getOnceEveryXMilliseconds() {
        return onceEveryXMilliseconds;
    }
}
