/*
 * Click handler for the remove-child text; it toggles the menu's remove mode and is attached by
 * the view injector.
 */
package com.melrevo.kidtracker.adapter;

import android.view.View;

final class RemoveModeClickListener implements View.OnClickListener {
  final ChildRelativeLayoutMenu menu;

  RemoveModeClickListener(ChildRelativeLayoutMenu menu) {
    this.menu = menu;
  }

  @Override
  public final void onClick(View view) {
    this.menu.turnOnRemoveChildMode();
  }
}
