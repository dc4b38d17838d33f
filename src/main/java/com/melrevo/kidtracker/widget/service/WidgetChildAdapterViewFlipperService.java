/*
 * Gives each flipper widget a WidgetChildViewsFactory built from the application context, the
 * request intent, the flipper widget class and the "FLIPPER" action prefix, so the factory's state
 * broadcasts go to that widget class.
 */
package com.melrevo.kidtracker.widget.service;

import android.content.Intent;
import android.widget.RemoteViewsService;

import com.melrevo.kidtracker.widget.KidChildrenAdaperViewFlipperWidget;

/**
 * Pages of the children flipper widget (KidChildrenAdaperViewFlipperWidget), one child each.
 */
public class WidgetChildAdapterViewFlipperService extends RemoteViewsService {

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new WidgetChildViewsFactory(getApplicationContext(), intent, KidChildrenAdaperViewFlipperWidget.class, "FLIPPER");
    }
}
