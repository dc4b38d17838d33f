/*
 * Lets the user drag a boundary's marker to move its geofence circle, then sends the boundary to
 * the server over XMPP when the drag ends. onMarkerDragStart finds the dragged boundary by marker
 * title and stores its list position in activity.selectedIndex. onMarkerDrag and onMarkerDragEnd
 * both read that index, so they rely on drag start having matched a boundary. The circle's center
 * follows the marker on every drag event.
 */
package com.melrevo.kidtracker.activities;

import android.widget.Toast;

import com.melrevo.kidtrackerparent.R;

import java.util.HashMap;
import java.util.Map;

 final class BoundaryMarkerDragListener implements com.google.android.gms.maps.GoogleMap.OnMarkerDragListener {
    final ChildDetailsActivity activity;
     BoundaryMarkerDragListener(ChildDetailsActivity activity) {
        this.activity = activity;
    }

    public final void onMarkerDragStart(com.google.android.gms.maps.model.Marker marker) {
        for (int i = 0; i < activity.mChildMenuContent.getBoundaryObjectList().size(); i++) {
            if (activity.mChildMenuContent.getBoundaryObjectList().get(i) != null) {
                // Boundaries without a marker are skipped because they have no title to compare.
                if (activity.mChildMenuContent.getBoundaryObjectList().get(i).getMarker() == null ) {
                    continue;
                }
                // Boundaries are matched by title, so when two boundaries share a title the first
                // one in list order wins.
                if (marker.getTitle().equals(activity.mChildMenuContent.getBoundaryObjectList().get(i).getMarker().getTitle())) {
                    activity.mChildMenuContent.getBoundaryObjectList().get(i).getCircle().setCenter(marker.getPosition());
                    Toast.makeText(activity, activity.getString(R.string.draging_marker) + activity.mChildMenuContent.getBoundaryObjectList().get(i).getName(), Toast.LENGTH_SHORT).show();
                    // Stored for the later drag callbacks. If no title matches, selectedIndex
                    // keeps whatever value it held before.
                    activity.selectedIndex = i;
                    break;
                }
            }
        }
    }

    public final void onMarkerDrag(com.google.android.gms.maps.model.Marker marker) {
        // Each drag event moves the circle to the marker's current position, so the geofence
        // follows the finger.
        activity.mChildMenuContent.getBoundaryObjectList().get(activity.selectedIndex).getCircle().setCenter(marker.getPosition());
    }

    /**
     * Builds the ACTION_ADD_UPDATE_GEOFENCE message from the selected boundary's id, name, active
     * days, coordinates and radius. Each value is turned into a string with String.valueOf, and
     * the user's password and the current child's device id are added.
     */
    public final void onMarkerDragEnd(com.google.android.gms.maps.model.Marker marker) {
        Map<String, String> data = new HashMap<String, String>();
        data.put("type", "ACTION_ADD_UPDATE_GEOFENCE");
        data.put("password", activity.user.getPassword());
        data.put("boundary_id", String.valueOf(activity.mChildMenuContent.getBoundaryObjectList().get(activity.selectedIndex).getIdFromServer()));
        data.put("name", activity.mChildMenuContent.getBoundaryObjectList().get(activity.selectedIndex).getName());
        data.put("active_days", activity.mChildMenuContent.getBoundaryObjectList().get(activity.selectedIndex).getActiveDays());
        data.put("longitude", String.valueOf(activity.mChildMenuContent.getBoundaryObjectList().get(activity.selectedIndex).getLongitude()));
        data.put("latitude", String.valueOf(activity.mChildMenuContent.getBoundaryObjectList().get(activity.selectedIndex).getLatitude()));
        data.put("radius", String.valueOf(activity.mChildMenuContent.getBoundaryObjectList().get(activity.selectedIndex).getRadius()));
        data.put("child_device_id", activity.mChildMenuContent.getCurrentChildObject().getDeviceId());
        activity.xmppService.sendXmppMessage(data);
    }
}
