/*
 * Map fragment that wraps its map view in a SwipeFrameLayout so swipes over the map reach the
 * activity. getView still returns the unwrapped map view.
 */
package com.melrevo.kidtracker.customviews;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.SupportMapFragment;

public class TouchableMapFragment extends SupportMapFragment {
	private View contentView = null;
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {        
	    contentView = super.onCreateView(inflater, container, savedInstanceState);
	    // Passes the activity as the context. SwipeFrameLayout requires that context to implement
	    // SwipeListener.
	    SwipeFrameLayout swipeFrameLayout = new SwipeFrameLayout(this, getActivity());
	    swipeFrameLayout.addView(contentView);
	    return swipeFrameLayout;
	}
	
	@Override
	public final View getView() {
	    // Returns the inner map view, not the SwipeFrameLayout returned from onCreateView; it is
	    // null until onCreateView has run.
	    return contentView;
	}
}
