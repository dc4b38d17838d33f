/*
 * Relative layout that, once attached to a window, takes its first three children as the content,
 * menu and extra views and resets the drawer state to closed. A Marker listener can be stored
 * through the setter.
 */
package com.melrevo.kidtracker.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class DrawerRelativeLayout extends RelativeLayout {

    private int drawerState = DrawerState.CLOSED;
    private View menuView;
    private View contentView;
    private View extraView;
    private Marker drawerMenuItemClickListener;

    public DrawerRelativeLayout(Context context) {
        super(context);
    }

    public DrawerRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawerRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // getChildAt returns null for a missing index, so with fewer than three children the later
        // references are null.
        contentView = getChildAt(0);
        menuView = getChildAt(1);
        extraView = getChildAt(2);
        drawerState = DrawerState.CLOSED;
    }

    public void setOnDrawerMenuItemClickListener(Marker listener) {
        this.drawerMenuItemClickListener = listener;
    }

}
