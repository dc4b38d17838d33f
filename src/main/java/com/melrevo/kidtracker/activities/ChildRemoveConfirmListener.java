/*
 * Accept handler for the remove-child confirmation. It sends a delete request for the child over
 * the activity's XMPP service, shows a please-wait dialog and starts the wait timer, then
 * dismisses the confirmation.
 */
package com.melrevo.kidtracker.activities;

import android.view.View;

import com.melrevo.kidtracker.customviews.InfoAlertDialog;
import com.melrevo.kidtracker.events.AppUtils;
import com.melrevo.kidtracker.model.ChildObject;
import com.melrevo.kidtrackerparent.R;

import java.util.HashMap;
import java.util.Map;

final class ChildRemoveConfirmListener implements View.OnClickListener {
    final ChildSelectionListener parentListener;
    final ChildObject child;
    final InfoAlertDialog dialog;
    ChildRemoveConfirmListener(ChildSelectionListener parentListener, ChildObject child, InfoAlertDialog dialog) {
        this.parentListener = parentListener;
        this.child = child;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // The request is a flat string map carrying the action type, the child's device id and the
        // logged-in user's password.
        Map<String, String> data = new HashMap<String, String>();
        data.put("type", "ACTION_DELETE_CHILD");
        data.put("child_device_id", child.getDeviceId());
        data.put("password", parentListener.activity.user.getPassword());
        parentListener.activity.xmppService.sendXmppMessage(data);
        // The drawer is reopened here; ChildSelectionListener closes it before showing this
        // confirmation.
        if (parentListener.activity.mMenuDrawerLayout != null) {
            parentListener.activity.mMenuDrawerLayout.openDrawer(android.view.Gravity.START);
        }
        parentListener.activity.progressDialog = AppUtils.showWaitDialog(parentListener.activity, parentListener.activity.getString(R.string.remove_child_please_wait));
        // The timer starts only after the message has been sent and progressDialog has been set.
        // It uses the same 30000 value as the boundary wait.
        parentListener.activity.waitTimer.start(30000L);
        dialog.dismiss();
    }
}
