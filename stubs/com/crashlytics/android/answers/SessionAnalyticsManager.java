// Stand-in for Answers' session analytics manager: an event logged goes nowhere.
package com.crashlytics.android.answers;

public class SessionAnalyticsManager {

    public void onCustom(CustomEvent event) {
    }

    public void onPredefined(AnswersEvent<?> event) {
    }
}
