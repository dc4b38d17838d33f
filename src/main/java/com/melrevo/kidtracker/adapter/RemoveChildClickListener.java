/*
 * Delete-button handler that reports the row's child through onChildRemove. The button's tag holds
 * the row index set by turnOnRemoveChildMode.
 */
package com.melrevo.kidtracker.adapter;

import android.view.View;

final class RemoveChildClickListener implements View.OnClickListener {
  final ChildRelativeLayoutMenu menu;

  RemoveChildClickListener(ChildRelativeLayoutMenu menu) {
    this.menu = menu;
  }

  @Override
  public final void onClick(View view) {
    int index = ((Integer)view.getTag()).intValue();
    // Called without a null check, so the child listener must be set.
    menu.childClickListener.onChildRemove(menu.childObjectList.get(index));
  }
}
