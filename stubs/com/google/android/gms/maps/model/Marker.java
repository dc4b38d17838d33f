// Stand-in for Play Services maps' Marker: keeps what the code sets; remove and the info window go through the
// map that made it.
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

public final class Marker {

    private final GoogleMap map;
    private final String id;
    private LatLng position;
    private String title;
    private final String snippet;
    private BitmapDescriptor icon;
    private boolean draggable;

    public Marker(GoogleMap map, String id, MarkerOptions options) {
        this.map = map;
        this.id = id;
        this.position = options.b;
        this.title = options.c;
        this.snippet = options.d;
        this.icon = options.e;
        this.draggable = options.h;
    }

    /** remove */
    public void a() {
        map.getMarkers().remove(this);
        if (map.getInfoWindowMarker() == this) {
            map.showInfoWindow(null);
        }
    }

    /** setPosition */
    public void a(LatLng position) {
        this.position = position;
    }

    public void setPosition(LatLng position) {
        a(position);
    }

    /** setIcon */
    public void a(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public void setIcon(BitmapDescriptor icon) {
        a(icon);
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    /** setTitle */
    public void a(String title) {
        this.title = title;
    }

    /** getId */
    public String b() {
        return id;
    }

    /** getPosition */
    public LatLng c() {
        return position;
    }

    public LatLng getPosition() {
        return c();
    }

    /** Called right after the icon is set on boundary markers: makes the marker draggable. */
    public void d() {
        draggable = true;
    }

    public boolean isDraggable() {
        return draggable;
    }

    /** getTitle */
    public String e() {
        return title;
    }

    /** getSnippet */
    public String f() {
        return snippet;
    }

    /** showInfoWindow */
    public void g() {
        map.showInfoWindow(this);
    }

    /** hideInfoWindow */
    public void h() {
        if (map.getInfoWindowMarker() == this) {
            map.showInfoWindow(null);
        }
    }
}
