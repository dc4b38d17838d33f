/*
 * Does the same as BoundaryProgressCallback but holds the activity directly. It shows the
 * add-boundary wait dialog, keeps it in activity.progressDialog for later dismissal, and starts
 * the timeout timer with 30000 ms.
 */
package com.melrevo.kidtracker.activities;

import com.melrevo.kidtracker.customviews.Callback;
import com.melrevo.kidtracker.events.AppUtils;
import com.melrevo.kidtrackerparent.R;

final class ProgressDialogCallback implements Callback {
    final  ChildDetailsActivity activity;
    ProgressDialogCallback(ChildDetailsActivity activity) {
        this.activity = activity;
    }

    public final void execute() {
        activity.progressDialog = AppUtils.showWaitDialog(activity, activity.getString(R.string.add_boundary_please_wait));
        activity.timeoutTimer.start(30000L);
    }
}
