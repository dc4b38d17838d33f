// Stand-in for Crashlytics Answers (not on Maven Central): once Crashlytics has started, its session manager
// takes the logged events (and keeps none).
package com.crashlytics.android.answers;

public class Answers {

    private static final Answers instance = new Answers();

    /** Null until the Crashlytics kit has been started with Fabric. */
    public SessionAnalyticsManager analyticsManager;

    public static Answers getInstance() {
        return instance;
    }

    public synchronized void start() {
        if (analyticsManager == null) {
            analyticsManager = new SessionAnalyticsManager();
        }
    }

    public void logCustom(CustomEvent event) {
        if (event == null) {
            throw new NullPointerException("event must not be null");
        }
        if (analyticsManager != null) {
            analyticsManager.onCustom(event);
        }
    }

    public void logLogin(LoginEvent event) {
        if (event == null) {
            throw new NullPointerException("event must not be null");
        }
        if (analyticsManager != null) {
            analyticsManager.onPredefined(event);
        }
    }

    public void logSignUp(SignUpEvent event) {
        if (event == null) {
            throw new NullPointerException("event must not be null");
        }
        if (analyticsManager != null) {
            analyticsManager.onPredefined(event);
        }
    }
}
