/*
 * Is passed to the boundary dialog opened by BoundaryInfoClickListener. When executed, it shows
 * the add-boundary wait dialog, keeps it in activity.progressDialog, and starts the timeout timer
 * with 30000 ms, which is 30 seconds.
 */
package com.melrevo.kidtracker.activities;

import com.melrevo.kidtracker.customviews.Callback;
import com.melrevo.kidtracker.events.AppUtils;
import com.melrevo.kidtrackerparent.R;

final class BoundaryProgressCallback implements Callback {
    final BoundaryInfoClickListener owner;
    BoundaryProgressCallback(BoundaryInfoClickListener owner) {
        this.owner = owner;
    }
    public final void execute() {
        owner.activity.progressDialog = AppUtils.showWaitDialog(owner.activity, owner.activity.getString(R.string.add_boundary_please_wait));
        owner.activity.timeoutTimer.start(30000L);
    }
}
