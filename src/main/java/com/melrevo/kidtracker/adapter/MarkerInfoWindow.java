/*
 * Supplies a custom info window for map markers and fills it with a street address. One view is
 * inflated once and returned for every marker, so whatever showAddress last wrote appears on
 * whichever marker opens its window. showAddress always hides the title and either shows or hides
 * the content. When both are hidden, getInfoWindow returns null and no custom window frame is
 * used.
 */
package com.melrevo.kidtracker.adapter;

import android.content.Context;
import android.location.Address;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.android.gms.maps.GoogleMap.InfoWindowAdapter;
import com.google.android.gms.maps.model.Marker;
import com.melrevo.kidtrackerparent.R;

public final class MarkerInfoWindow implements InfoWindowAdapter {

    public TextView titleView;

    public TextView contentView;

    private View infoView;

    private LayoutInflater inflater;

    private Context context;


    public MarkerInfoWindow(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        infoView = inflater.inflate(R.layout.marker_info_window, null);

        titleView = ButterKnife.findById(infoView, R.id.tvMarkerInfoTitle);
        contentView = ButterKnife.findById(infoView, R.id.tvMarkerInfoContent);
    }

    @Override
    public View getInfoWindow(Marker marker) {
        if (contentView.getVisibility() == View.GONE && titleView.getVisibility() == View.GONE) {
            // Both texts hidden means there is nothing to show, as after showAddress(null).
            return null;
        }
        return infoView;
    }

    public void showAddress(Address address) {
        titleView.setVisibility(View.GONE);
        if(address != null) {
            contentView.setVisibility(View.VISIBLE);
            // Each missing part becomes empty. Parts T, F and L join as "T F, L", and only T with
            // F gives "T F".
            String thoroughfare = (address.getThoroughfare()==null) ? "" : address.getThoroughfare();
            String locality = (address.getLocality()==null) ? "" : ", " + address.getLocality();
            String featureName = (address.getFeatureName() == null) ? "" : " " + address.getFeatureName();
            // When all three parts are missing, a fixed "no address" text is shown instead of an
            // empty window.
            if(thoroughfare.equals("") && locality.equals("") && featureName.equals("")) {
                contentView.setText(context.getText(R.string.no_address_for_location));
            } else {
                contentView.setText(thoroughfare + featureName + locality);
            }
        } else {
            // With the title also hidden, the next getInfoWindow call returns null.
            contentView.setVisibility(View.GONE);
        }
    }


}
