// Stand-in for Play Services maps' GoogleMap (named "c_2" by most callers). No map is drawn: it keeps the
// markers, circles, camera and map type the code sets, shows the info window over a plain placeholder view,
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
import com.google.android.gms.maps.model.f;

import java.util.ArrayList;
import java.util.List;

public class c_2 {

    /** The map's delegate, which the callers reach directly to animate with a callback. */
    public final Delegate a = new Delegate();

    private final List<f> markers = new ArrayList<f>();
    private final List<Circle> circles = new ArrayList<Circle>();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), b_2.MIN_ZOOM, 0f, 0f);
    private int mapType = 1;
    private int nextMarkerId;
    private m markerClickListener;
    private l mapClickListener;
    private j infoWindowAdapter;
    private k infoWindowClickListener;
    private n markerDragListener;
    private f infoWindowMarker;
    private View infoWindowView;
    private FrameLayout view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable animationEnd;

    public final class Delegate {
        /** animateCamera with a duration and a callback, which is told when the duration has passed. */
        public void a(a_2.Move move, int durationMs, final o callback) throws android.os.RemoteException {
            apply(move);
            animationEnd = new Runnable() {
                @Override
                public void run() {
                    animationEnd = null;
                    callback.a();
                }
            };
            handler.postDelayed(animationEnd, durationMs);
        }
    }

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
    private void apply(a_2.Move move) {
        if (animationEnd != null) {
            handler.removeCallbacks(animationEnd);
            animationEnd = null;
        }
        int width = (view == null) ? 0 : view.getWidth();
        int height = (view == null) ? 0 : view.getHeight();
        Resources resources = (view == null) ? Resources.getSystem() : view.getResources();
        camera = move.a(camera, width, height, resources.getDisplayMetrics().density);
    }

    /** addMarker */
    public f a(MarkerOptions options) {
        f marker = new f(this, "m" + nextMarkerId++, options);
        markers.add(marker);
        return marker;
    }

    public f addMarker(MarkerOptions options) {
        return a(options);
    }

    /** addCircle */
    public Circle a(CircleOptions options) {
        Circle circle = new Circle(this, options);
        circles.add(circle);
        return circle;
    }

    public Circle addCircle(CircleOptions options) {
        return a(options);
    }

    /** setMapType: 1 normal, 2 satellite, 4 hybrid. */
    public void a(int type) {
        mapType = type;
    }

    /** moveCamera */
    public void a(a_2 update) {
        apply(update.a);
    }

    /** animateCamera: the camera is where the animation would end at once. */
    public void b(a_2 update) {
        apply(update.a);
    }

    /** getCameraPosition */
    public CameraPosition a() {
        return camera;
    }

    /** clear: removes every marker and circle. */
    public void b() {
        markers.clear();
        circles.clear();
        showInfoWindow(null);
    }

    /** setOnMarkerClickListener */
    public void a(m listener) {
        markerClickListener = listener;
    }

    /** setOnMapClickListener */
    public void a(l listener) {
        mapClickListener = listener;
    }

    /** setInfoWindowAdapter */
    public void a(j adapter) {
        infoWindowAdapter = adapter;
    }

    /** setOnInfoWindowClickListener */
    public void a(k listener) {
        infoWindowClickListener = listener;
    }

    /** setOnMarkerDragListener */
    public void a(n listener) {
        markerDragListener = listener;
    }

    public List<f> getMarkers() {
        return markers;
    }

    public List<Circle> getCircles() {
        return circles;
    }

    public int getMapType() {
        return mapType;
    }

    public f getInfoWindowMarker() {
        return infoWindowMarker;
    }

    public View getInfoWindowView() {
        return infoWindowView;
    }

    /**
     * Shows the marker's info window (the adapter's view, else its title and snippet), or hides the shown
     * one for null.
     */
    public void showInfoWindow(f marker) {
        if (infoWindowView != null && infoWindowView.getParent() == view && view != null) {
            view.removeView(infoWindowView);
        }
        infoWindowMarker = null;
        infoWindowView = null;
        if (marker == null) {
            return;
        }
        View window = (infoWindowAdapter == null) ? null : infoWindowAdapter.a();
        if (window == null && marker.e() != null && view != null) {
            TextView text = new TextView(view.getContext());
            text.setText((marker.f() == null) ? marker.e() : marker.e() + "\n" + marker.f());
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
    public void clickMarker(f marker) {
        if (markerClickListener == null || !markerClickListener.a(marker)) {
            showInfoWindow(marker);
            apply(b_2.a(marker.c()).a);
        }
    }

    /** A tap on the map away from any marker. */
    public void clickMap(LatLng point) {
        showInfoWindow(null);
        if (mapClickListener != null) {
            mapClickListener.a(point);
        }
    }

    /** A tap on the shown info window. */
    public void clickInfoWindow() {
        if (infoWindowMarker != null && infoWindowClickListener != null) {
            infoWindowClickListener.a(infoWindowMarker);
        }
    }

    /** A long press and drag of a draggable marker to the given point. */
    public void dragMarker(f marker, LatLng to) {
        if (!marker.isDraggable()) {
            return;
        }
        if (markerDragListener != null) {
            markerDragListener.a(marker);
        }
        marker.a(to);
        if (markerDragListener != null) {
            markerDragListener.b(marker);
            markerDragListener.a();
        }
    }
}
