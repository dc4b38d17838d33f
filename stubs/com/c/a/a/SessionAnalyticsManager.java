// Stand-in for Answers' session analytics manager (never named by the callers): an event logged goes nowhere.
package com.c.a.a;

public class SessionAnalyticsManager {

    /** onPredefined */
    public void a(AnswersEvent<?> event) {
    }
}
