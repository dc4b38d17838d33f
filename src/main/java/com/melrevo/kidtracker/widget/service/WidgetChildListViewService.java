/*
 * Builds the same factory as the flipper service, but for KidChildrenListWidget with the "LIST"
 * prefix, so its log-out and subscription broadcasts reach the list widget.
 */
package com.melrevo.kidtracker.widget.service;

import android.content.Intent;
import android.widget.RemoteViewsService;

import com.melrevo.kidtracker.widget.KidChildrenListWidget;

/**
 * Rows of the children list widget (KidChildrenListWidget).
 */
public class WidgetChildListViewService extends RemoteViewsService {

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new WidgetChildViewsFactory(getApplicationContext(), intent, KidChildrenListWidget.class, "LIST");
    }
}
