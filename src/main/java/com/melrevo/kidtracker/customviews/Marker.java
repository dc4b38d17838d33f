package com.melrevo.kidtracker.customviews;

/**
 * 
 * Empty marker interface
 *
 */
public interface Marker {

}
