// Stand-in for Play Services maps' Circle: keeps what the code sets; remove goes through the map that made it.
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

public final class Circle {

    private final GoogleMap map;
    private LatLng center;
    private double radius;
    /**
     * Fixed at creation, unlike the real Circle, which also has setters for stroke width and
     * colours.
     */
    public final float strokeWidth;
    public final int strokeColor;
    public final int fillColor;

    public Circle(GoogleMap map, CircleOptions options) {
        this.map = map;
        this.center = options.getCenter();
        this.radius = options.getRadius();
        this.strokeWidth = options.getStrokeWidth();
        this.strokeColor = options.getStrokeColor();
        this.fillColor = options.getFillColor();
    }

    public void remove() {
        map.getCircles().remove(this);
    }

    public void setCenter(LatLng center) {
        this.center = center;
    }

    public LatLng getCenter() {
        return center;
    }

    public double getRadius() {
        return radius;
    }

    public void setRadius(double radius) {
        this.radius = radius;
    }
}
