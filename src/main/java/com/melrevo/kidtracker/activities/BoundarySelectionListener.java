/*
 * Reacts to a boundary being picked from the list. It closes the side drawer, clears the map
 * overlays and the boundary list, and stops the periodic position refresh. It then draws the
 * chosen boundary on the shared map as a draggable marker and a translucent circle. Next it fits
 * the camera to the circle: Location.distanceBetween searches for the degree offsets east, north
 * and south of the centre that lie half the radius away, and the camera animates to bounds built
 * from those points. Finally it marks the overlay visible and slides in the child bar with the
 * boundary.
 */
package com.melrevo.kidtracker.activities;

import android.graphics.Color;
import android.location.Location;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.melrevo.kidtracker.adapter.BoundaryOverlay;
import com.melrevo.kidtracker.adapter.MapHolder;
import com.melrevo.kidtracker.adapter.OnBoundaryClickListener;
import com.melrevo.kidtracker.model.BoundaryObject;
import com.melrevo.kidtrackerparent.R;

final class BoundarySelectionListener implements OnBoundaryClickListener {

    final ChildDetailsActivity activity;

    BoundarySelectionListener(ChildDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onBoundaryClick(BoundaryObject boundary) {
        if (activity.mMenuDrawerLayout != null) {
            activity.mMenuDrawerLayout.closeDrawer(android.view.Gravity.START);
        }
        activity.clearMapOverlays();
        activity.boundaryAdapter.clearBoundaries();
        // The refresh button shows the edit image while a boundary is selected.
        activity.mRefreshPositionImageView.setImageResource(R.drawable.edit);
        // Removes any pending refreshRunnable posts from the activity's handler, which halts the
        // position refresh cycle while the boundary is shown.
        activity.handler.removeCallbacks(activity.refreshRunnable);
        BoundaryOverlay boundaryOverlay = activity.boundaryAdapter;
        // The holder's map draws the marker and circle below, and its context supplies the display
        // density for the camera padding.
        MapHolder markerHolder = new MapHolder(boundaryOverlay.context, boundaryOverlay.map);
        // The selection is stored on the overlay before drawing; boundaryObject below is the same
        // reference.
        boundaryOverlay.selectedBoundary = boundary;
        BoundaryObject boundaryObject = boundaryOverlay.selectedBoundary;
        // A boundary keeps its marker between selections. A marker is created only the first time;
        // after that the existing marker is moved back to the stored position.
        if (boundaryObject.getMarker() == null) {
            GoogleMap googleMap = markerHolder.map;
            MarkerOptions marker = new MarkerOptions();
            marker.position(boundaryObject.getPosition());
            marker.draggable(true);
            marker.title(boundaryObject.getName());
            boundaryObject.setMarker(googleMap.addMarker(marker));
        } else {
            boundaryObject.getMarker().setPosition(boundaryObject.getPosition());
        }

        // The icon and draggability are reapplied in both branches, so a reused marker looks and
        // behaves like a new one.
        boundaryObject.getMarker().setIcon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromResource(R.drawable.boundary_icon));
        boundaryObject.getMarker().setDraggable(true);
        // The circle is also created only once per boundary. An existing circle is reused as it
        // is, without being moved or resized.
        if (boundaryObject.getCircle() == null) {
            GoogleMap googleMap = markerHolder.map;
            CircleOptions circle = new CircleOptions();
            circle.center(boundaryObject.getPosition());
            circle.strokeColor(Color.argb(55, 4, 45, 70));
            circle.strokeWidth(1);
            circle.fillColor(Color.argb(55, 4, 45, 70));
            circle.radius(boundaryObject.getRadius());
            boundaryObject.setCircle(googleMap.addCircle(circle));
        }

        // Centre and radius come from the circle rather than from getPosition or getRadius, so the
        // framing matches what is drawn.
        LatLng position = boundaryObject.getCircle().getCenter();
        float radius = (float) boundaryObject.getCircle().getRadius();
        float haversineDistance = (float) boundaryObject.getCircle().getRadius();
        // Both targets are half the circle radius in metres. For example, a 1000 m radius makes
        // each search aim for a point 500 m from the centre.
        float north = radius / 2;
        float east = haversineDistance / 2;
        LatLngBounds.Builder boundBuilder =  LatLngBounds.builder();
        // d is the degree offset being tried and prev is the last offset found too short (0 at the
        // start). found records whether any offset has overshot the target yet.
        double d = 1;
        double prev = 0;
        float[] results = new float[1];
        boolean found = false;
        // Search the longitude offset whose distance matches the east extent
        while (true) {
            Location.distanceBetween(
                    position.latitude,
                    position.longitude,
                    position.latitude,
                    position.longitude + d,
                    results
            );
            double step;
            // When the distance is too short and nothing has overshot yet, the offset doubles (1,
            // 2, 4 degrees) to bracket the target. After an overshoot it moves up by half the gap
            // to prev. In both cases d becomes the new prev.
            if (results[0] - east < 0) {
                if (!found) {
                    step = d * 2;
                } else {
                    step = d + (d - prev) / 2;
                }
                prev = d;
            } else {
                // When the distance is too long, the offset moves halfway back toward prev.
                // Starting from 1 degree, which spans about 111 km near the equator, a 500 m
                // target halves d repeatedly (0.5, 0.25, ...) because prev stays 0 until some try
                // falls short.
                step = d - (d - prev) / 2;
                found = true;
            }
            // The loop ends only when the measured distance is within 1% of the target, for
            // example between 495 and 505 m for a 500 m target. Otherwise d takes the computed
            // step and the loop measures again.
            if (Math.abs(results[0] - east) > 0.01f * east) {
                d = step;
                continue;
            }
            // The east offset is mirrored to the west, because at a fixed latitude the same
            // longitude offset covers the same distance on both sides.
            boundBuilder.include(new LatLng(position.latitude, position.longitude + d));
            boundBuilder.include(new LatLng(position.latitude, position.longitude - d));
            break;
        }
        // Each search restarts from a 1 degree offset with no bracket.
        found = false;
        d = 1;
        prev = 0;
        // Search the latitude offset to the north
        while (true) {
            Location.distanceBetween(
                    position.latitude,
                    position.longitude,
                    position.latitude + d,
                    position.longitude,
                    results
            );
            double step;
            if (results[0] - north < 0) {
                if (!found) {
                    step = d * 2;
                } else {
                    step = d + (d - prev) / 2;
                }
                prev = d;
            } else {
                step = d - (d - prev) / 2;
                found = true;
            }
            if (Math.abs(results[0] - north) > 0.01f * north) {
                d = step;
                continue;
            }
            // North and south get separate searches because, on the ellipsoid distanceBetween
            // uses, a degree of latitude spans slightly different distances on either side of the
            // centre.
            boundBuilder.include(new LatLng(d + position.latitude, position.longitude));
            break;
        }
        found = false;
        d = 1;
        prev = 0;
        // Search the latitude offset to the south
        while (true) {
            Location.distanceBetween(
                    position.latitude,
                    position.longitude,
                    position.latitude - d,
                    position.longitude,
                    results
            );
            double step;
            if (results[0] - north < 0) {
                if (!found) {
                    step = d * 2;
                } else {
                    step = d + (d - prev) / 2;
                }
                prev = d;
            } else {
                step = d - (d - prev) / 2;
                found = true;
            }
            if (Math.abs(results[0] - north) > 0.01f * north) {
                d = step;
                continue;
            }
            boundBuilder.include(new LatLng(position.latitude - d, position.longitude));
            break;
        }
        // The bounds span the three searched points plus the west mirror. That gives a box about
        // one radius wide and one radius tall around the centre.
        LatLngBounds bounds = boundBuilder.build();
        boundaryObject.getCircle();

        // Padding scaled with the screen density
        float density = markerHolder.context.getResources().getDisplayMetrics().density / 2.0F;
        // With a display density of 3.0 the halved density is 1.5, so the padding is 300 px. A
        // density of 2.0 gives 200 px.
        int padding = (int) (density * 200.0F);
        markerHolder.map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, padding));
        // The overlay is marked visible only after the camera animation has been requested.
        boundaryOverlay.visible = true;
        activity.childBar.slideIn(boundary);
    }
}
