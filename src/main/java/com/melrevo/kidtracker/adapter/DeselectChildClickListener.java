/*
 * Click handler that highlights the clicked view, clears the menu's current child, and leaves
 * remove mode if it is on.
 */
package com.melrevo.kidtracker.adapter;

import android.view.View;

final class DeselectChildClickListener implements View.OnClickListener {
  final ChildRelativeLayoutMenu menu;

  DeselectChildClickListener(ChildRelativeLayoutMenu menu) {
    this.menu = menu;
  }

  @Override
  public final void onClick(View view) {
    view.getId();
    menu.selectChildView(view);
    // Boundaries are not reloaded here; the boundary list stays until refreshBoundaries runs.
    menu.currentChild = null;
    if(menu.removeMode) {
      menu.turnOnRemoveChildMode();
    }

  }
}
