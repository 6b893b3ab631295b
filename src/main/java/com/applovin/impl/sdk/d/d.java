/*
 * Records per-ad timing and count stats on one tracker taken from the sdk object, and offers
 * static helpers that record one-off values without an instance. The constructor stores the ad's
 * creation time. a() stamps the show time in f, and the click and elapsed-time methods measure
 * from that stamp, so they record nothing until a() has run. The one-time stamps are checked and
 * set under a lock.
 */
package com.applovin.impl.sdk.d;

import android.app.Activity;

import com.applovin.impl.sdk.AppLovinAdBase;
import com.applovin.impl.sdk.k;

public class d {
    private final k a;
    /**
     * Lock for f, g_2 and h_2, so each check-then-set on them is atomic.
     */
    private final Object d = new Object();
    private final long e;
    private final c.b c;
    private final h b_3;
    private long h_2;
    private long g_2;
    private long f;

    public d(AppLovinAdBase ad, k sdk) {
        if (ad == null) {
            throw new IllegalArgumentException("No ad specified");
        }

        if (sdk == null) {
            throw new IllegalArgumentException("No sdk specified");
        }

        this.a   = sdk;
        this.b_3 = sdk.Q();
        // Every instance method writes through this single tracker. The ad source's ordinal is
        // sent once, here.
        this.c   = this.a.aa().a(ad);
        this.c.a(b.a, ad.getSource().ordinal()).a();

        // If this creation time is not positive, a() skips the show-time stats and f stays zero.
        e = ad.getCreatedAtMillis();
    }

    public static void a(long millis, AppLovinAdBase ad, k sdk) {
        if (ad != null && sdk != null) {
            sdk.aa().a(ad)
                    .a(b.b, millis)
                    .a();
        }
    }
    /**
     * Track the fetch size and fetch latency for an ad
     *
     * @param ad  Ad to track the stats for
     * @param sdk AppLovin SDK
     */
    public static void a(final AppLovinAdBase ad, final k sdk) {
        if (ad != null && sdk != null) {
            sdk.aa().a(ad)
                    .a(b.c, ad.getFetchLatencyMillis())
                    .a(b.d, ad.getFetchResponseSize())
                    .a();
        }
    }

    // Records the time elapsed since the ad was shown, if it has been shown.
    private void a(final b adStat) {
        synchronized (d) {
            // f stays 0 until a() runs, so earlier calls record nothing. For example, with f =
            // 1000 and now = 4500, the value 3500 is recorded.
            if (f > 0) {
                final long now = System.currentTimeMillis();

                final long elapsed = (now - f);
                c.a(adStat, elapsed).a();
            }
        }
    }

    public static void a(final e performance, final AppLovinAdBase ad, final k sdk) {
        if (ad != null && sdk != null && performance != null) {
            sdk.aa().a(ad)
                    .a(b.e, performance.c())
                    .a(b.f, performance.d())
                    .a(b.u, performance.g())
                    .a(b.v, performance.h())
                    .a(b.w, performance.b() ? 1L : 0L)
                    .a();
        }
    }

    public void a() {
        long numberOfAdsLoaded = b_3.a(g.b);
        long numberOfTimesAdClicked = b_3.a(g.d);

        c.a(b.j, numberOfAdsLoaded)
         .a(b.i, numberOfTimesAdClicked);

        synchronized (d) {
            if (e > 0) {
                final long now = System.currentTimeMillis();

                // f is set before the stats below, so later elapsed-time calls measure from this
                // moment.
                f = now;

                final long actualDisplayToFetchTime       = (now - a.L());
                final long actualDisplayToRenderTime      = (now - e);
                final long shouldBeDarkMode               = com.applovin.impl.sdk.utils.h.a(a.I()) ? 1 : 0;

                final Activity currentActivity = a.ad()
                                                  .a();
                final boolean isInMultiWindowMode         = com.applovin.impl.sdk.utils.g.f() && currentActivity != null && currentActivity.isInMultiWindowMode();

                c.a(b.h, actualDisplayToFetchTime)
                 .a(b.g, actualDisplayToRenderTime)
                 .a(b.p, shouldBeDarkMode)
                 .a(b.x, (isInMultiWindowMode ? 1L : 0L));
            }
        }

        // This runs even when e is not positive, so the load and click counts chained above are
        // still sent.
        c.a();
    }

    public void a(final long millis) {
        c.a(b.r, millis)
         .a();
    }

    public void b() {
        synchronized (d) {
            // Only the first click is stamped, and later calls do nothing. A click before a()
            // still stamps g_2 but records no duration, and it blocks any later click.
            if (g_2 < 1) {
                final long now = g_2 = System.currentTimeMillis();

                if (f > 0) {
                    final long fromShowToClickedMillis = (now - f);
                    c.a(b.m, fromShowToClickedMillis)
                     .a();
                }
            }
        }
    }

    public void b(final long millis) {
        c.a(b.q, millis)
         .a();
    }

    public void c() {
        a(b.k);
    }

    public void c(final long millis) {
        c.a(b.s, millis)
         .a();
    }

    public void d() {
        a(b.n);
    }

    /**
     * Records the watched time only once; later calls are ignored.
     */
    public void d(final long timesWatchedMillis) {
        synchronized (d) {
            // h_2 stays unset for a value below 1, so a zero time is recorded but does not block
            // the next call.
            if (h_2 < 1) {
                this.h_2 = timesWatchedMillis;

                c.a(b.t, timesWatchedMillis)
                 .a();
            }
        }
    }

    public void e() {
        a(b.o);
    }

    public void f() {
        a(b.l);
    }

    public void g() {
        c.a(b.y)
         .a();
    }

}
