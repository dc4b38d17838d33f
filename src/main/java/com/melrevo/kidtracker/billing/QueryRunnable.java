/*
 * Runnable that, when run, fires onReady on the listener held by the given ConsumeTask. The items
 * list is only stored.
 */
package com.melrevo.kidtracker.billing;

import java.util.List;

final class QueryRunnable implements Runnable {
    final ConsumeTask helper;
    final List items;

    QueryRunnable(ConsumeTask helper, List items) {
        this.helper = helper;
        this.items = items;
    }

    @Override
    public final void run() {
        helper.listener.onReady();
    }
}
