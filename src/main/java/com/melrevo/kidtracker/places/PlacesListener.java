package com.melrevo.kidtracker.places;

import com.melrevo.kidtracker.model.Place;

import java.util.List;

/**
 * Receives the police stations and hospitals found near the child.
 */
public interface PlacesListener {

	/**
	 * Police stations come first and hospitals second; the two are not merged.
	 */
	void onPlacesUpdated(List<Place> policePlaces, List<Place> hospitalPlaces);
}
