/*
 * Handles clicks in the child menu. Selecting a child clears the map, leaves any boundary editing,
 * resets the position refresh and makes that child current. It then loads the child's last stored
 * position from the database: if there is a real position it draws the marker and restarts the
 * refresh, and if there is none it shows the boundaries and a toast. Removing a child first checks
 * the network, then asks for confirmation and leaves the actual request to
 * ChildRemoveConfirmListener.
 */
package com.melrevo.kidtracker.activities;

import android.widget.Toast;

import com.melrevo.kidtracker.adapter.OnChildClickListener;
import com.melrevo.kidtracker.customviews.InfoAlertDialog;
import com.melrevo.kidtracker.events.NetworkUtils;
import com.melrevo.kidtracker.model.ChildObject;
import com.melrevo.kidtrackerparent.R;

final class ChildSelectionListener implements OnChildClickListener {

    final ChildDetailsActivity activity;

    ChildSelectionListener(ChildDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChildClick(ChildObject child) {
        if (activity.mMenuDrawerLayout != null) {
            activity.mMenuDrawerLayout.closeDrawer(android.view.Gravity.START);
        }
        // googleMap.clear removes every marker and circle from the map, so the boundary overlay's
        // visible flag is dropped to match.
        activity.googleMap.clear();
        activity.boundaryAdapter.visible = false;
        // Boundary editing is torn down only if it is active. Each map object is removed from the
        // map before the activity drops its reference to it.
        if (activity.editingBoundary) {
            activity.actionBar.showDefaultActions();
            activity.clearBoundaryEditor();
            if (activity.boundaryCircle != null) {
                activity.boundaryCircle.remove();
                activity.removeBoundaryCircle();
            }
            if (activity.boundaryMarker != null) {
                activity.boundaryMarker.remove();
                activity.removeBoundaryMarker();
            }
        }
        activity.mRefreshPositionImageView.setImageResource(R.drawable.refresh);
        activity.resetPositionRefresh();
        activity.actionBar.setShowChildrenVisible(true);
        activity.mChildMenuContent.setCurrentChildObject(child);
        if (activity.childListAdapter != null) {
            activity.childListAdapter.selectionEnabled = false;
        }

        // The result is kept on the activity rather than in a local variable; null means the
        // database holds no position for this child.
        activity.lastPosition = activity.dbHelper.getChildPosition(child.getId());
        if (activity.lastPosition != null) {
            // createdAt is expected to be a numeric string, because parseLong throws on anything
            // else.
            child.setPositionCreatedAt(Long.parseLong(activity.lastPosition.getCreatedAt()));
            child.setAccuracy(activity.lastPosition.getAccuracyD());
            child.setBattery(activity.lastPosition.getBattery());
            // A position whose latitude and longitude are both exactly the string "0" is treated
            // as having no position. The method then shows a toast naming the child and returns
            // early, which skips the boundary clear, the child bar update and the marker listener
            // below.
            if (activity.lastPosition
                    .position_longitude.equals("0")
                    && activity.lastPosition.position_latitude.equals("0")) {

                Toast.makeText(activity,
                        String.format(activity.getString(
                                R.string.child_not_have_any_position),
                                child.getName()), Toast.LENGTH_LONG).show();
                return;
            } else {
                activity.clearMapOverlays();
                activity.showChildMarker();
                // Removing pending posts before posting again leaves a single queued
                // refreshRunnable, so repeated selections do not stack refresh cycles.
                activity.handler.removeCallbacks(activity.refreshRunnable);
                activity.handler.post(activity.refreshRunnable);
                activity.onEnableAutoMoveCamera();
                activity.runBackgroundTask();
                // autoMoveCamera is reset to false only after onEnableAutoMoveCamera and the
                // background task have been started.
                activity.autoMoveCamera = false;
            }
        } else {
            if (activity.mAutoMoveCameraRelativeLayout.getVisibility() == android.view.View.VISIBLE) {
                activity.mAutoMoveCameraRelativeLayout.setVisibility(android.view.View.GONE);
            }
            // With no stored position, the child gets a battery of -1 and a creation time of 0
            // instead of stored values.
            child.setBattery(-1);
            activity.handler.removeCallbacks(activity.refreshRunnable);
            child.setPositionCreatedAt(0);
            activity.clearMapOverlays();
            // currentChild is set to null before the menu content is passed to drawBoundaries.
            activity.mChildMenuContent.currentChild = null;
            activity.boundaryAdapter.drawBoundaries(activity.mChildMenuContent);
            Toast.makeText(activity,
                    activity.getString(R.string.empty_position_for_child) + " " + child.getName(),
                    Toast.LENGTH_LONG).show();
        }
        // This is reached from both the real-position branch and the no-position branch, but not
        // from the early return.
        activity.boundaryAdapter.clearBoundaries();
        activity.childBar.updateChildInfo(child);
        activity.googleMap.setOnMarkerClickListener(activity.markerClickListener);
    }

    @Override
    public final void onChildRemove(final ChildObject child) {
        if (activity.mMenuDrawerLayout != null) {
            activity.mMenuDrawerLayout.closeDrawer(android.view.Gravity.START);
        }
        // When offline, only an informational OK dialog is shown and remove mode is not entered.
        if(!NetworkUtils.isNetworkAvailable(activity)) {
            InfoAlertDialog.showOkDialog(activity, activity.getString(R.string.serwer_error_title), activity.getString(R.string.internet_error_text_limit_functions));
        } else {
            final InfoAlertDialog dialog = new InfoAlertDialog(activity);
            // Remove mode is switched on before the confirmation appears. The accept listener
            // receives this listener so it can reach the activity, and the dialog so it can
            // dismiss it.
            activity.mChildMenuContent.turnOnRemoveChildMode();
            ChildRemoveConfirmListener listener = new ChildRemoveConfirmListener(this, child, dialog);
            dialog.setTitle(activity.getString(R.string.remove_child_alert_title));
            dialog.setMessage(activity.getString(R.string.remove_child_alert_message));
            dialog.setAcceptListener(listener);
            dialog.showCancelButton();
            dialog.show();
        }
    }

}
