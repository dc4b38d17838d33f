// Stand-in for Play Services maps' CameraUpdateFactory. Zoom follows the web Mercator scale the real map uses: the
// world is 256 dp wide at zoom 0 and doubles with each level.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

    /**
     * The zoom range is fixed at 2 to 21 here, while the real map's maximum zoom depends on the
     * map type and location.
     */
    static final float MIN_ZOOM = 2f;
    static final float MAX_ZOOM = 21f;

    static float clampZoom(float zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }

    public static CameraUpdate newLatLngZoom(final LatLng target, final float zoom) {
        return new CameraUpdate(new CameraUpdate.Move() {
            @Override
            public CameraPosition newCamera(CameraPosition current, int width, int height, float density) {
                return new CameraPosition(target, clampZoom(zoom), current.tilt, current.bearing);
            }
        });
    }

    public static CameraUpdate newLatLng(final LatLng target) {
        return new CameraUpdate(new CameraUpdate.Move() {
            @Override
            public CameraPosition newCamera(CameraPosition current, int width, int height, float density) {
                return new CameraPosition(target, current.zoom, current.tilt, current.bearing);
            }
        });
    }

    public static CameraUpdate newCameraPosition(final CameraPosition position) {
        return new CameraUpdate(new CameraUpdate.Move() {
            @Override
            public CameraPosition newCamera(CameraPosition current, int width, int height, float density) {
                return new CameraPosition(position.target, clampZoom(position.zoom), position.tilt, position.bearing);
            }
        });
    }

    /** The largest zoom that shows the bounds inside the map less the padding (pixels). */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        return new CameraUpdate(new CameraUpdate.Move() {
            @Override
            public CameraPosition newCamera(CameraPosition current, int width, int height, float density) {
                if (width == 0 || height == 0) {
                    throw new IllegalStateException("Map size can't be 0: the map view is not laid out yet");
                }
                double south = mercatorY(bounds.southwest.latitude);
                double north = mercatorY(bounds.northeast.latitude);
                double lngSpan = bounds.northeast.longitude - bounds.southwest.longitude;
                if (lngSpan < 0) {
                    lngSpan += 360.0;
                }
                double widthDp = Math.max(1, width - 2 * padding) / density;
                double heightDp = Math.max(1, height - 2 * padding) / density;
                double zoomX = log2(widthDp / (256.0 * lngSpan / 360.0));
                double zoomY = log2(heightDp / (256.0 * (north - south) / (2 * Math.PI)));
                double centreLat = Math.toDegrees(Math.atan(Math.sinh((north + south) / 2)));
                LatLng target = new LatLng(centreLat, bounds.getCenter().longitude);
                return new CameraPosition(target, clampZoom((float) Math.min(zoomX, zoomY)), 0f, 0f);
            }
        });
    }

    private static double mercatorY(double latitude) {
        double lat = Math.toRadians(Math.max(-85.05112878, Math.min(85.05112878, latitude)));
        return Math.log(Math.tan(Math.PI / 4 + lat / 2));
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }
}
