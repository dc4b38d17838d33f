/*
 * Click handler for rows in the menu's active-boundary list. It maps the clicked row back to its
 * boundary and passes that boundary to the menu's boundary listener, if one is set.
 */
package com.melrevo.kidtracker.adapter;

import android.view.View;

import com.melrevo.kidtracker.model.BoundaryObject;

final class BoundaryItemClickListener implements View.OnClickListener {
  final ChildRelativeLayoutMenu menu;

  BoundaryItemClickListener(ChildRelativeLayoutMenu menu) {
    this.menu = menu;
  }

  @Override
  public final void onClick(View view) {
    // Boundary rows get the id index + 5000 in refreshBoundaries, so the row with id 5002 gives
    // position 2.
    int position = view.getId() - 5000;
    BoundaryObject boundary = menu.boundaryObjectList.get(position);
    if(menu.boundaryClickListener != null) {
      menu.boundaryClickListener.onBoundaryClick(boundary);
    }

  }
}
