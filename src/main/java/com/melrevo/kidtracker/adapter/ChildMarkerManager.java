/*
 * Shows each child's last stored position as a map marker and frames the camera around them.
 * updateChildMarkers clears the map and reads each child's position from the local database. It
 * then adds a marker, records the marker id against its index, and lets MarkerIconCallback set the
 * icon as the child's photo loads. Finally it builds bounds over all positions plus any
 * targetMarker, and either fits them with padding or zooms to their centre. setLoading triggers a
 * redraw only when loading ends while selectionEnabled is set.
 */
package com.melrevo.kidtracker.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.location.Location;
import android.os.Build;
import android.util.ArrayMap;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMap.OnMarkerClickListener;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Marker;
import com.melrevo.kidtracker.database.KidDatabaseManager;
import com.melrevo.kidtracker.model.ChildObject;
import com.melrevo.kidtracker.model.ChildPostionObject;
import com.melrevo.kidtrackerparent.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * TargetApi only quiets the lint check for ArrayMap; the SDK check in the constructor guards its
 * use at run time.
 */
@TargetApi(19)
public final class ChildMarkerManager {

    /**
     * Package-visible so MarkerIconCallback can pass it to ChildMarkerFactory.
     */
    Context context;

    public List<ChildObject> childObjects;

    /**
     * When set, its position is also kept inside the camera bounds on each update.
     */
    public Marker targetMarker;

    /**
     * Rebuilt on every update. The index of a marker here is the value stored for it in markerIds.
     */
    private List<Marker> markers;

    /**
     * Only children with a real position are added, in the same order as markers.
     */
    private List<ChildPostionObject> positions;

    /**
     * Set true after each successful camera fit.
     */
    public boolean boundsFitted = true;

    private GoogleMap map;

    private int padding;

    private KidDatabaseManager databaseHelper;

    /**
     * Maps a marker id to that marker's index in markers. It is an ArrayMap on API 19 and up and a
     * HashMap below, hence the Object type and the casts when writing.
     */
    Object markerIds;

    private ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * Screen density, used by computePadding to scale the pixel padding.
     */
    private float density;

    public OnChildClickListener childListener;

    /**
     * True while all the children are on the map, until one of them is chosen.
     */
    public boolean selectionEnabled;


    /**
     * The image loader is a shared singleton. init here makes photo_icon the image for loading,
     * empty and failed cases, and turns on memory and disk caching.
     */
    public ChildMarkerManager(Context context, List<ChildObject> childObjects, GoogleMap map) {
        this.context = context;
        this.childObjects = childObjects;
        this.map = map;
        this.databaseHelper = new KidDatabaseManager(context);
        // ArrayMap exists only from API 19, so older devices fall back to HashMap.
        if(Build.VERSION.SDK_INT >= 19) {
            this.markerIds = new ArrayMap<>();
        } else {
            this.markerIds = new HashMap<>();
        }

        // image loader set up with the photo icon as placeholder
        DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
        optionsBuilder.showImageOnLoading(R.drawable.photo_icon);
        optionsBuilder.showImageForEmptyUri(R.drawable.photo_icon);
        optionsBuilder.showImageOnFail(R.drawable.photo_icon);
        optionsBuilder.cacheInMemory(true);
        optionsBuilder.cacheOnDisk(true);
        optionsBuilder.considerExifParams(true);
        DisplayImageOptions options = optionsBuilder.build();

        com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder configBuilder = new com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder(context);
        configBuilder.defaultDisplayImageOptions(options);

        imageLoader.init(configBuilder.build());

        this.density = context.getResources().getDisplayMetrics().density;
    }

    /**
     * Registered on the map only after the camera has been fitted in updateChildMarkers.
     */
    OnMarkerClickListener markerClickListener = new MarkerClickHandler(this);

    public void updateChildMarkers(boolean animate) {
        // GoogleMap.clear removes every marker, shape and overlay on the map, not only the ones
        // added here.
        map.clear();
        positions = new ArrayList<>();
        markers = new ArrayList<>();
        for(ChildObject object : childObjects) {
            ChildPostionObject positionObject;
            // Children with no stored position row are skipped without any message.
            if((positionObject = databaseHelper.getChildPosition(object.getId())) != null) {
                // A coordinate stored as the string "0" means no position. If either one is "0"
                // (for example latitude "0" with longitude "12.5"), the user gets a toast naming
                // the child instead of a marker.
                if (!positionObject.position_latitude.equals("0") && !positionObject.position_longitude.equals("0")) {
                    positions.add(positionObject);
                    MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.position(new LatLng(positionObject.getLatitudeD(), positionObject.getLongitudeD()));
                    Marker marker = map.addMarker(markerOptions);

                    // The photo is fetched by the child's device id.
                    String photoUrl = "http://photos.example:8585/PhotoServer/Photo?action=get&name=" + object.getDeviceId();

                    markers.add(marker);
                    if (markerIds instanceof HashMap) {
                        ((HashMap) markerIds).put(marker.getId(), markers.size() - 1);
                    } else {
                        ((android.util.ArrayMap) markerIds).put(marker.getId(), markers.size() - 1);
                    }

                    // Loading is asynchronous. The callback first sets a default icon, then a
                    // photo icon on success.
                    imageLoader.loadImage(photoUrl,
                            new MarkerIconCallback(this, marker));
                    marker.hideInfoWindow();
                } else {
                    Toast.makeText(context, String.format(context.getString(R.string.child_not_have_any_position), object.getName()), Toast.LENGTH_LONG).show();
                }
            }
        }

        LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();

        for (ChildPostionObject cpo : positions) {
            boundsBuilder.include(cpo.getLatLng());
        }

        if(targetMarker != null) {
            boundsBuilder.include(targetMarker.getPosition());
        }


        // LatLngBounds.Builder.build throws IllegalStateException when nothing was included, that
        // is with no positioned child and no targetMarker. In that case the camera stays put and
        // the marker click listener is not registered.
        try {
            LatLngBounds bounds = boundsBuilder.build();

            {
                // The southwest-to-northeast distance in metres is the diagonal of the area to
                // show.
                float[] res = new float[1];
                LatLng latLng1 = bounds.southwest, latLng2 = bounds.northeast;
                android.location.Location.distanceBetween(
                        latLng1.latitude, latLng1.longitude, latLng2.latitude, latLng2.longitude, res
                );
                // Above 500 m the bounds are fitted with padding. At 500 m or less the camera
                // centres at zoom 18 instead; a single child gives 0 m, which would otherwise make
                // a box of zero size.
                if(res[0] > 500) {
                    padding = computePadding(bounds);
                    if (animate) {
                        map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, padding));
                    } else {
                        map.moveCamera(
                                CameraUpdateFactory.newLatLngBounds(bounds, padding)
                        );
                    }
                } else {
                    if (animate) {
                        map.animateCamera(CameraUpdateFactory.newLatLngZoom(bounds.getCenter(), 18.0F));
                    } else {
                        map.moveCamera(CameraUpdateFactory.newLatLngZoom(bounds.getCenter(), 18.0F));
                    }

                }

            }

            boundsFitted = true;
            map.setOnMarkerClickListener(markerClickListener);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

    }

    /**
     * The children's positions have been loaded: the markers are drawn again while all the children
     * are on the map.
     */
    public void setLoading(boolean loading) {
        // The map is redrawn without animation, and only when loading has finished while all
        // children are being shown.
        if (!loading && selectionEnabled) {
            updateChildMarkers(false);
        }
    }

    private int computePadding(LatLngBounds bounds) {
        // Starts at 150 pixels. For example, on a screen of density 2.0 it becomes 300 when the
        // diagonal is under 500 m.
        int padding = 150;

        try {
            // Only res[0], the distance in metres, is read. With a longer array, distanceBetween
            // also writes the initial and final bearings.
            float[] res = new float[3];
            LatLng latLng1 = bounds.northeast, latLng2 = bounds.southwest;
            android.location.Location.distanceBetween(
                    latLng1.latitude, latLng1.longitude, latLng2.latitude, latLng2.longitude, res
            );


            if (res[0] < 500) {
                // Compound assignment narrows the float product back to int, so 150 × 1.5 gives
                // 225.
                padding *= density;
            }

        } catch (Exception e) {
        }

        // If distanceBetween throws, the unscaled 150 is returned.
        return padding;
    }
}
