/*
 * Draws a menu's boundaries on a Google map, each as a draggable marker with a translucent circle,
 * and removes them again. drawBoundaries takes the list from the menu and keeps it.
 * clearBoundaries works on that kept list, removing each map object and nulling it on its
 * boundary. The drawn flag turns drawBoundaries into a no-op until clearBoundaries runs, so
 * changed boundaries show only after a clear followed by a draw.
 */
package com.melrevo.kidtracker.adapter;

import android.content.Context;
import android.graphics.Color;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.melrevo.kidtracker.model.BoundaryObject;
import com.melrevo.kidtrackerparent.R;

import java.util.List;

public final class BoundaryOverlay {


    public GoogleMap map;

    public BoundaryObject selectedBoundary;

    public boolean visible;

    public Context context;

    private List<BoundaryObject> boundaries;

    /**
     * Set after a full draw and reset by clearBoundaries. While it is true, drawBoundaries returns
     * without touching the map.
     */
    private boolean drawn;

    public BoundaryOverlay(Context context, GoogleMap map) {
        visible = false;
        drawn = false;

        this.context = context;
        this.map = map;
    }

   public final void clearBoundaries() {
       // Before any drawBoundaries call the kept list is null, so nothing is removed and drawn
       // keeps its value.
       if(boundaries != null) {
           for(BoundaryObject boundary : boundaries) {
               if(boundary.getCircle() != null) {
                   boundary.getCircle().remove();
               }
               if(boundary.getMarker() != null) {
                   boundary.getMarker().remove();
               }
               // Nulling the references makes the next drawBoundaries create a fresh marker and
               // circle instead of reusing removed ones.
               boundary.setMarker(null);
               boundary.setCircle(null);
           }
           drawn = false;
       }
   }

    public final void drawBoundaries(ChildRelativeLayoutMenu child) {
        if(child != null && (!drawn)) {
            // The list is read from the menu on each draw, so it reflects the menu's latest
            // refreshBoundaries.
            boundaries = child.getBoundaryObjectList();
            for (BoundaryObject boundary : boundaries) {

                if(boundary != null) {

                    if(boundary.getMarker() == null) {
                        MarkerOptions markerOptions = new MarkerOptions();
                        markerOptions.position(boundary.getPosition());
                        markerOptions.draggable(true);
                        markerOptions.title(boundary.getName());
                        boundary.setMarker(map.addMarker(markerOptions));
                    } else {
                        // A marker kept from an earlier draw is moved to the boundary's current
                        // position; an existing circle is left where it was.
                        boundary.getMarker().setPosition(boundary.getPosition());
                    }

                    boundary.getMarker().setIcon(BitmapDescriptorFactory.fromResource(R.drawable.boundary_icon));
                    boundary.getMarker().setDraggable(true);

                    if (boundary.getCircle() == null) {
                        CircleOptions circleOptions = new CircleOptions();
                        circleOptions.center(boundary.getPosition());
                        // An alpha of 55 out of 255 keeps the outline and the fill mostly
                        // see-through over the map.
                        circleOptions.strokeColor(Color.argb(55, 4, 45, 70));
                        circleOptions.strokeWidth(1.0F);
                        circleOptions.fillColor(Color.argb(55, 4, 45, 70));
                        // Google Maps circle radii are in metres.
                        circleOptions.radius(boundary.getRadius());
                        boundary.setCircle(map.addCircle(circleOptions));
                    }


                }

            }
            drawn = true;
        }
    }

}
