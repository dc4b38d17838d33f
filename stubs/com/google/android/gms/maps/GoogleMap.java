// Stand-in for Play Services maps' GoogleMap and its listener and callback interfaces. No map is drawn: it keeps
// the markers, circles, camera and map type the code sets, shows the info window over a plain placeholder view,
// and hands the listeners the calls that a test or a run makes through clickMarker, clickMap, dragMarker
// and clickInfoWindow.
package com.google.android.gms.maps;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

    /**
     * MAP_TYPE_NONE (0) and MAP_TYPE_TERRAIN (3) of the real class are not declared here.
     */
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_HYBRID = 4;

    private final List<Marker> markers = new ArrayList<Marker>();
    private final List<Circle> circles = new ArrayList<Circle>();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), CameraUpdateFactory.MIN_ZOOM, 0f, 0f);
    private int mapType = MAP_TYPE_NORMAL;
    private int nextMarkerId;
    private OnMarkerClickListener markerClickListener;
    private OnMapClickListener mapClickListener;
    private InfoWindowAdapter infoWindowAdapter;
    private OnInfoWindowClickListener infoWindowClickListener;
    private OnMarkerDragListener markerDragListener;
    private Marker infoWindowMarker;
    private View infoWindowView;
    private FrameLayout view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable animationEnd;

    /** The plain view that stands where the map would be drawn; its size is the map's size. */
    View createView(Context context) {
        view = new FrameLayout(context);
        view.setBackgroundColor(0xFFDCE8D2);
        TextView label = new TextView(context);
        label.setText("Map");
        label.setTextColor(0xFF5A6B4E);
        view.addView(label, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        if (infoWindowView != null) {
            attachInfoWindow();
        }
        return view;
    }

    /** A camera move interrupts a running animation, whose callback is then not told that it finished. */
    private void apply(CameraUpdate.Move move) {
        if (animationEnd != null) {
            handler.removeCallbacks(animationEnd);
            animationEnd = null;
        }
        int width = (view == null) ? 0 : view.getWidth();
        int height = (view == null) ? 0 : view.getHeight();
        Resources resources = (view == null) ? Resources.getSystem() : view.getResources();
        camera = move.newCamera(camera, width, height, resources.getDisplayMetrics().density);
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, "m" + nextMarkerId++, options);
        markers.add(marker);
        return marker;
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(this, options);
        circles.add(circle);
        return circle;
    }

    public void setMapType(int type) {
        mapType = type;
    }

    public void moveCamera(CameraUpdate update) {
        apply(update.move);
    }

    /** The camera is where the animation would end at once. */
    public void animateCamera(CameraUpdate update) {
        apply(update.move);
    }

    /** The camera is where the animation would end at once; the callback is told when the duration has passed. */
    public void animateCamera(CameraUpdate update, int durationMs, final CancelableCallback callback) {
        apply(update.move);
        animationEnd = new Runnable() {
            @Override
            public void run() {
                animationEnd = null;
                if (callback != null) {
                    callback.onFinish();
                }
            }
        };
        // A duration of zero or less is not checked here, while the real call throws
        // IllegalArgumentException.
        handler.postDelayed(animationEnd, durationMs);
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    /** Removes every marker and circle. */
    public void clear() {
        markers.clear();
        circles.clear();
        showInfoWindow(null);
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    public void setOnMarkerDragListener(OnMarkerDragListener listener) {
        markerDragListener = listener;
    }

    public List<Marker> getMarkers() {
        return markers;
    }

    public List<Circle> getCircles() {
        return circles;
    }

    public int getMapType() {
        return mapType;
    }

    public Marker getInfoWindowMarker() {
        return infoWindowMarker;
    }

    public View getInfoWindowView() {
        return infoWindowView;
    }

    /**
     * Shows the marker's info window (the adapter's view, else its title and snippet), or hides the shown
     * one for null.
     */
    public void showInfoWindow(Marker marker) {
        if (infoWindowView != null && infoWindowView.getParent() == view && view != null) {
            view.removeView(infoWindowView);
        }
        infoWindowMarker = null;
        infoWindowView = null;
        if (marker == null) {
            return;
        }
        View window = (infoWindowAdapter == null) ? null : infoWindowAdapter.getInfoWindow(marker);
        if (window == null && marker.getTitle() != null && view != null) {
            TextView text = new TextView(view.getContext());
            text.setText((marker.getSnippet() == null) ? marker.getTitle() : marker.getTitle() + "\n" + marker.getSnippet());
            text.setBackgroundColor(0xFFFFFFFF);
            text.setTextColor(0xFF000000);
            window = text;
        }
        if (window != null) {
            infoWindowMarker = marker;
            infoWindowView = window;
            if (view != null) {
                attachInfoWindow();
            }
        }
    }

    private void attachInfoWindow() {
        if (infoWindowView.getParent() instanceof ViewGroup) {
            ((ViewGroup) infoWindowView.getParent()).removeView(infoWindowView);
        }
        view.addView(infoWindowView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.TOP));
    }

    /** A tap on the marker: its listener, else the default (info window shown, camera centred on it). */
    public void clickMarker(Marker marker) {
        if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) {
            showInfoWindow(marker);
            apply(CameraUpdateFactory.newLatLng(marker.getPosition()).move);
        }
    }

    /** A tap on the map away from any marker. */
    public void clickMap(LatLng point) {
        showInfoWindow(null);
        if (mapClickListener != null) {
            mapClickListener.onMapClick(point);
        }
    }

    /** A tap on the shown info window. */
    public void clickInfoWindow() {
        if (infoWindowMarker != null && infoWindowClickListener != null) {
            infoWindowClickListener.onInfoWindowClick(infoWindowMarker);
        }
    }

    /** A long press and drag of a draggable marker to the given point. */
    public void dragMarker(Marker marker, LatLng to) {
        if (!marker.isDraggable()) {
            return;
        }
        if (markerDragListener != null) {
            markerDragListener.onMarkerDragStart(marker);
        }
        marker.setPosition(to);
        if (markerDragListener != null) {
            markerDragListener.onMarkerDrag(marker);
            markerDragListener.onMarkerDragEnd(marker);
        }
    }

    public interface OnMarkerClickListener {

        /** True when the click is consumed. */
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {

        void onMapClick(LatLng point);
    }

    public interface OnInfoWindowClickListener {

        void onInfoWindowClick(Marker marker);
    }

    /**
     * Only getInfoWindow is declared; the real adapter also has getInfoContents, which this stub
     * never asks for.
     */
    public interface InfoWindowAdapter {

        /** The info window view, or null for the default one. */
        View getInfoWindow(Marker marker);
    }

    public interface OnMarkerDragListener {

        void onMarkerDragStart(Marker marker);

        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);
    }

    /**
     * No onCancel() here: the real callback hears onCancel() when a camera move interrupts the
     * animation, while here it hears nothing.
     */
    public interface CancelableCallback {

        void onFinish();
    }
}
