// Stand-in for Play Services maps' Marker: keeps what the code sets; remove and the info window go through the
// map that made it.
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

public final class Marker {

    private final GoogleMap map;
    private final String id;
    private LatLng position;
    private String title;
    /**
     * Fixed at creation here; the real Marker also has setSnippet.
     */
    private final String snippet;
    private BitmapDescriptor icon;
    private boolean draggable;

    public Marker(GoogleMap map, String id, MarkerOptions options) {
        this.map = map;
        this.id = id;
        this.position = options.getPosition();
        this.title = options.getTitle();
        this.snippet = options.getSnippet();
        this.icon = options.getIcon();
        this.draggable = options.isDraggable();
    }

    public void remove() {
        map.getMarkers().remove(this);
        if (map.getInfoWindowMarker() == this) {
            map.showInfoWindow(null);
        }
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }

    public boolean isDraggable() {
        return draggable;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public void showInfoWindow() {
        map.showInfoWindow(this);
    }

    public void hideInfoWindow() {
        if (map.getInfoWindowMarker() == this) {
            map.showInfoWindow(null);
        }
    }
}
