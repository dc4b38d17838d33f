/*
 * Draws police and hospital places as map markers when a places search reports back. Every marker
 * it adds is kept so clearMarkers can remove them together. The loaded flag is set after a batch
 * is drawn and reset on clearing, so callers can tell whether markers are on the map.
 */
package com.melrevo.kidtracker.adapter;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.melrevo.kidtracker.model.Place;
import com.melrevo.kidtracker.places.PlacesListener;
import com.melrevo.kidtrackerparent.R;

import java.util.ArrayList;
import java.util.List;

public final class PlaceMarkers
                 implements PlacesListener
{

    /**
     * Appended as the key parameter to both search URLs that PlacesSearchTask builds.
     */
    String apiKey = "YOUR_PLACES_API_KEY";
    private GoogleMap map;
    private List<Marker> markers = new ArrayList();
    public boolean loaded = false;

    public PlaceMarkers(GoogleMap map){
        this.map = map;
    }

    /**
     * Removes each marker from the map before emptying the list, since clearing the list alone
     * would leave the markers drawn.
     */
    public final void clearMarkers(){
        for(Marker marker:markers){
            marker.remove();
        }
        markers.clear();
        loaded = false;
    }

    @Override
    public final void onPlacesUpdated(List<Place> policePlaces, List<Place> hospitalPlaces) {
        for(Place place:policePlaces){
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.police));
            markerOptions.title(place.getName());
            markerOptions.snippet(place.getVicinity());
            markerOptions.position(new LatLng(place.getLatitude(), place.getLongitude()));
            markers.add(map.addMarker(markerOptions));
        }
        for(Place place:hospitalPlaces){
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.hospital));

            markerOptions.title(place.getName());
            markerOptions.snippet(place.getVicinity());
            markerOptions.position(new LatLng(place.getLatitude(), place.getLongitude()));
            markers.add(map.addMarker(markerOptions));
        }



        loaded = true;
    }

}
