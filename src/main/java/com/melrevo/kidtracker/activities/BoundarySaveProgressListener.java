/*
 * Callback that, when executed, shows a please-wait dialog for adding a boundary on the child
 * details screen. It stores that dialog in the activity's progressDialog field and starts the
 * activity's shared wait timer with 30000.
 */
package com.melrevo.kidtracker.activities;

import com.melrevo.kidtracker.customviews.Callback;
import com.melrevo.kidtracker.events.AppUtils;
import com.melrevo.kidtrackerparent.R;

final class BoundarySaveProgressListener implements Callback {

    final ChildDetailsActivity activity;

    BoundarySaveProgressListener(ChildDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void execute() {
        activity.progressDialog = AppUtils.showWaitDialog(activity, activity.getString(R.string.add_boundary_please_wait));
        activity.waitTimer.start(30000L);
    }
}
