package com.melrevo.kidtracker.activities;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.melrevo.kidtracker.events.ChildDetailsUpdater;

/**
 * Completes a children sync on the UI thread. It refreshes the child panel and adapter and
 * dismisses the progress dialog. It restarts the refresh runnable when a position is known and
 * reloads the current user. It then either hides the child bar or shows the child list, requests
 * another update if none is running, logs an analytics event and updates the widgets.
 */
final class SyncFinishedRunnable implements Runnable {

    final ChildrenSyncTask task;

    SyncFinishedRunnable(ChildrenSyncTask childrenSyncTask) {
        task = childrenSyncTask;
    }

    public final void run() {

        // The adapter must exist before its childObjects is assigned below.
        if (task.activity.childListAdapter == null) {
            task.activity.initChildListAdapter();
        }
       task. activity.mChildMenuContent.refreshChildPanel();
        // Assigned after refreshChildPanel, so the adapter takes the panel's list as it stands
        // after the refresh.
        task.activity.childListAdapter.childObjects =task.activity.mChildMenuContent.getChildObjectList();
        task.activity.mChildMenuContent.setBoundaryControlsVisible(false);
        if (task.activity.progressDialog != null) {
            task.activity.progressDialog.dismiss();
        }
        if (task.activity.lastPosition != null) {
            // Removing before posting keeps at most one pending refreshRunnable in the handler's
            // queue.
            task.activity.handler.removeCallbacks(task.activity.refreshRunnable);
            task.activity.handler.post(task.activity.refreshRunnable);
        }
        task. activity.getApplicationContext();
        // The cached user is cleared before getCurrentUser, so the user is fetched again after the
        // sync's database writes.
        ApplicationController.clearCurrentUser();
        task. activity.getApplicationContext();
        task.activity.user = ApplicationController.getCurrentUser(task.activity);
        task.activity.billingHelper.loadAds(true);
        task.activity.hideSplashScreen();
        if (task.activity.childListAdapter == null) {
            task.activity.initChildListAdapter();
        }
        // Once a child has been chosen, the bar is hidden and boundaries cleared. Otherwise the
        // user is shown the list to pick from.
        if (task.activity.childSelectionDone) {
            task.activity.childBar.setBarVisible(false);
            task.activity.boundaryAdapter.clearBoundaries();
            task.activity.childListAdapter.setLoading(false);
        } else {
            task.activity.showChildList();
        }
        if (!task.activity.updatingChildren) {
            task.activity.requestChildrenUpdate();
        }
        Answers tracker = Answers.getInstance();
        CustomEvent event = new CustomEvent().putCustomAttribute("user", task.activity.user.getLogin());
        tracker.logCustom(event);
        ChildDetailsUpdater.updateWidgets(task.activity);
    }
}
