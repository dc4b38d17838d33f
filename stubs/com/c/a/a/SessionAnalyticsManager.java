// Stand-in for Answers' session analytics manager (never named by the callers): keeps the events in memory.
package com.c.a.a;

import java.util.ArrayList;
import java.util.List;

public class SessionAnalyticsManager {

    public final List<AnswersEvent<?>> events = new ArrayList<AnswersEvent<?>>();

    /** onPredefined */
    public synchronized void a(AnswersEvent<?> event) {
        events.add(event);
    }
}
