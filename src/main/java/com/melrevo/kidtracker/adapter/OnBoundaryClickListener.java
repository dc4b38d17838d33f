/*
 * Callback through which the menu hands over the boundary of a clicked boundary row.
 */
package com.melrevo.kidtracker.adapter;

import com.melrevo.kidtracker.model.BoundaryObject;

public interface OnBoundaryClickListener {

    void onBoundaryClick(BoundaryObject boundary);

}
