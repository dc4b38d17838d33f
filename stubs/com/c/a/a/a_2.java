// Stand-in for Crashlytics Answers (named "com.c.a.a.a_2" by the callers; not on Maven Central): once
// Crashlytics has started, its session manager b_3 takes the logged events (and keeps none).
package com.c.a.a;

public class a_2 {

    private static final a_2 instance = new a_2();

    /** Null until the Crashlytics kit has been started with Fabric. */
    public SessionAnalyticsManager b_3;

    /** getInstance */
    public static a_2 c() {
        return instance;
    }

    public synchronized void start() {
        if (b_3 == null) {
            b_3 = new SessionAnalyticsManager();
        }
    }
}
