/*
 * An app widget that lists children in a ListView filled by WidgetChildListViewService. onUpdate
 * gives each widget instance a remote adapter keyed by its id, an empty view and an item-click
 * template that opens ChildDetailsActivity. onReceive handles two custom actions, log-out and
 * missing subscription, which replace the empty-view text. Every other broadcast, system updates
 * included, goes to the base provider, which calls onUpdate.
 */
package com.melrevo.kidtracker.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.RemoteViews;

import com.melrevo.kidtracker.activities.ChildDetailsActivity;
import com.melrevo.kidtracker.widget.service.WidgetChildListViewService;
import com.melrevo.kidtrackerparent.R;

public class KidChildrenListWidget extends AppWidgetProvider {

    @Override
    public void onReceive(Context context, Intent intent) {
        String intentAction = intent.getAction();
        Bundle extra = intent.getExtras();

        // Both custom actions expect the target widget's id in the EXTRA_APPWIDGET_ID extra;
        // updateAppWidget then sets the whole widget to this layout with only the message text,
        // without the remote adapter.
        if (intentAction.equals("LIST_WIDGET_LOG_OUT")) {
            RemoteViews rv = new RemoteViews(context.getPackageName(),
                    R.layout.widget_children);
            rv.setTextViewText(R.id.tvKidWidgetEmptyView,
                    context.getString(R.string.no_data));

            int appWidgetId = extra.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID);
            AppWidgetManager appWidgetManager = AppWidgetManager
                    .getInstance(context);
            appWidgetManager.updateAppWidget(appWidgetId, rv);
        } else if (intentAction.equals("LIST_WIDGET_NO_SUBSCRIPTION")) {

            RemoteViews rv = new RemoteViews(context.getPackageName(),
                    R.layout.widget_children);
            rv.setTextViewText(R.id.tvKidWidgetEmptyView,
                    context.getString(R.string.no_subscription));

            int appWidgetId = extra.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID);
            AppWidgetManager appWidgetManager = AppWidgetManager
                    .getInstance(context);
            appWidgetManager.updateAppWidget(appWidgetId, rv);
        } else {
            super.onReceive(context, intent);
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
                         int[] appWidgetIds) {
        for (int i = 0; i < appWidgetIds.length; i++) {

            Intent serviceIntent = new Intent(context,
                    WidgetChildListViewService.class);
            serviceIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
                    appWidgetIds[i]);
            // The data URI built from the intent itself makes each widget id's adapter intent
            // distinct, because extras alone are not compared when the system matches intents.
            serviceIntent.setData(Uri.parse(serviceIntent.toUri(Intent.URI_INTENT_SCHEME)));

            RemoteViews rv = new RemoteViews(context.getPackageName(),
                    R.layout.widget_children);

            rv.setRemoteAdapter(R.id.lvKidWidgetChilden, serviceIntent);
            rv.setEmptyView(R.id.lvKidWidgetChilden, R.id.tvKidWidgetEmptyView);
            Intent startActivityIntent = new Intent(context,
                    ChildDetailsActivity.class);
            // This action differs from "WIDGET_ACTION", the one the flipper widget's receiver
            // checks; here the pending intent starts ChildDetailsActivity directly, with each
            // row's fill-in extras merged in.
            startActivityIntent.setAction("com.melrevo.kidtracker.widget.WIDGET_ACTION");
            startActivityIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
                    appWidgetIds[i]);
            // Request code 0 with no per-id data gives one shared pending intent, and
            // FLAG_UPDATE_CURRENT overwrites its extras, so the widget id it carries is the last
            // one set in the loop.
            rv.setPendingIntentTemplate(
                    R.id.lvKidWidgetChilden,
                    PendingIntent.getActivity(context, 0, startActivityIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT));
            appWidgetManager.updateAppWidget(appWidgetIds[i], rv);
        }

        super.onUpdate(context, appWidgetManager, appWidgetIds);
        Log.d("KidChildrenListWidget", "Zakutalizowano widget");

    }

}
