/*
 * Callbacks from the menu for a chosen child and a deleted child.
 */
package com.melrevo.kidtracker.adapter;

import com.melrevo.kidtracker.model.ChildObject;

public interface OnChildClickListener {

    void onChildClick(ChildObject child);

    void onChildRemove(ChildObject child);

}
