package alrirel.android.rocket.monetization;

import alrirel.android.rocket.analytics.AppMetrics;
import alrirel.android.rocket.remoteconfig.RemoteConfig;
import alrirel.android.rocket.remoteconfig.RemoteConfigKeys;

/**
 * The user's credit balance; a store that holds no balance yet reads as initialCredits.
 */
public abstract class CreditStore
{
    private final RemoteConfig remoteConfig;

    public CreditStore(AppMetrics appMetrics, RemoteConfig remoteConfig)
    {
        this.remoteConfig = remoteConfig;
    }

    /**
     * Subclasses return getInitialCredits() while they hold no balance.
     */
    public abstract long getCredits();

    public abstract void setCredits(long credits);

    /**
     * Read on each call, so a subclass falls back to the current remote value.
     */
    protected long getInitialCredits()
    {
        return remoteConfig.getValue(RemoteConfigKeys.InitialCredits);
    }
}
