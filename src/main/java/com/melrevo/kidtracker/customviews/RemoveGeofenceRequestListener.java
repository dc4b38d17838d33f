/*
 * On click, sends an XMPP request to remove the dialog's boundary from the current child's device,
 * then closes both the boundary dialog and the info dialog.
 */
package com.melrevo.kidtracker.customviews;

import android.view.View;

import com.melrevo.kidtracker.activities.ApplicationController;
import com.melrevo.kidtracker.model.User;

import java.util.HashMap;
import java.util.Map;

final class RemoveGeofenceRequestListener implements View.OnClickListener {
    final BoundaryDialog boundaryDialog;
    final InfoAlertDialog infoDialog;
    
    RemoveGeofenceRequestListener(BoundaryDialog boundaryDialog, InfoAlertDialog infoDialog) {
        this.boundaryDialog = boundaryDialog;
        this.infoDialog = infoDialog;
    }
    
    @Override
    public final void onClick(View v) {
        BoundaryDialog dialog = boundaryDialog;
        Map<String, String> map = new HashMap<>();
        // The message carries the user's password, the boundary's server id and the current
        // child's device id. A null current user or child throws here, before anything is sent.
        User user = ApplicationController.getCurrentUser(dialog.context);
        
        map.put("type", "ACTION_REMOVE_GEOFENCE");
        map.put("password", user.getPassword());
        map.put("boundary_id", String.valueOf(dialog.boundaryObject.getIdFromServer()));
        map.put("child_device_id", dialog.childMenu.getCurrentChildObject()
                .getDeviceId());
        
        dialog.connectionService.sendXmppMessage(map);
        // Both dialogs close right after sending, without waiting for any reply.
        dialog.dismiss();
        infoDialog.dismiss();
    }
}
