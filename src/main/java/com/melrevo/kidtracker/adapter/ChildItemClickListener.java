/*
 * Click handler for child rows in the menu. It reports the child to the menu's listener,
 * highlights the row, and leaves remove mode if that mode was on.
 */
package com.melrevo.kidtracker.adapter;

import android.view.View;

final class ChildItemClickListener implements View.OnClickListener {
  final ChildRelativeLayoutMenu menu;

  ChildItemClickListener(ChildRelativeLayoutMenu menu) {
    this.menu = menu;
  }

  @Override
  public final void onClick(View view) {
    // Child rows get the id index + 3000 in addChildViews, so id 3001 maps to the second child.
    int index = view.getId() - 3000;
    if(menu.childClickListener != null) {
      menu.childClickListener.onChildClick(menu.childObjectList.get(index));
    }

    menu.selectChildView(view);
    if(menu.removeMode) {
      menu.turnOnRemoveChildMode();
    }

  }
}
