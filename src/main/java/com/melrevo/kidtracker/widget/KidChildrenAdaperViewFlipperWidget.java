/*
 * An app widget that shows children in an adapter-view flipper filled by
 * WidgetChildAdapterViewFlipperService, with previous and next buttons. onUpdate builds the
 * RemoteViews for each widget instance: a remote adapter, an empty view, an item-click template
 * that opens ChildDetailsActivity, and buttons that broadcast ACTION_APPWIDGET_UPDATE back to this
 * provider with an "ACTION" extra. onReceive turns those broadcasts into showPrevious or showNext
 * partial updates. It also forwards "WIDGET_ACTION" intents to ChildDetailsActivity and replaces
 * the empty-view text for the log-out and no-subscription actions.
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
import com.melrevo.kidtracker.widget.service.WidgetChildAdapterViewFlipperService;
import com.melrevo.kidtrackerparent.R;

public class KidChildrenAdaperViewFlipperWidget extends AppWidgetProvider {
    @Override
    public void onReceive(Context context, Intent intent) {

        String intentAction = intent.getAction();
        Bundle extra = intent.getExtras();
        String action;
        // The "ACTION" extra is read only when extras exist; it is needed later to tell a previous
        // click from a next click.
        if (extra == null) {
            action = null;
        } else {
            action = (String) extra.get("ACTION");
        }

        if (intentAction.equals("WIDGET_ACTION")) {

            // The copy keeps the incoming action and extras and changes only the target class; the
            // pending intent is sent at once to start the activity.
            Intent activityIntent = new Intent(intent);
            activityIntent.setClass(context, ChildDetailsActivity.class);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                    activityIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            try {
                pendingIntent.send();
            } catch (PendingIntent.CanceledException e) {
                e.printStackTrace();
            }
        }

        // Log-out and no-subscription only set the empty-view text of the widget named by the
        // EXTRA_APPWIDGET_ID extra; updateAppWidget replaces that widget's whole view set with
        // this layout.
        if (intentAction.equals("FLIPPER_WIDGET_LOG_OUT")) {
            RemoteViews rv = new RemoteViews(context.getPackageName(),
                    R.layout.widget_view_flipper_children);
            rv.setTextViewText(R.id.tvKidFlipperWidgetEmptyView,
                    context.getString(R.string.no_data));

            int appWidgetId = extra.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID);
            AppWidgetManager appWidgetManager = AppWidgetManager
                    .getInstance(context);
            appWidgetManager.updateAppWidget(appWidgetId, rv);
        } else if (intentAction.equals("FLIPPER_WIDGET_NO_SUBSCRIPTION")) {

            RemoteViews rv = new RemoteViews(context.getPackageName(),
                    R.layout.widget_view_flipper_children);
            rv.setTextViewText(R.id.tvKidFlipperWidgetEmptyView,
                    context.getString(R.string.no_subscription));

            int appWidgetId = extra.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID);
            AppWidgetManager appWidgetManager = AppWidgetManager
                    .getInstance(context);
            appWidgetManager.updateAppWidget(appWidgetId, rv);
        } else {
            super.onReceive(context, intent);
        }
        // Button clicks arrive as ACTION_APPWIDGET_UPDATE with an "ACTION" extra, while plain
        // system updates carry none and go to super, which dispatches them to onUpdate when widget
        // ids are present.
        if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(intentAction) && action != null) {
            RemoteViews rv = new RemoteViews(context.getPackageName(),
                    R.layout.widget_view_flipper_children);
            // The cases match the extras set in onUpdate, "ACTION_PREVIOUS" and ".ACTION_NEXT"
            // with its leading dot; any other value leaves the views without a flip.
            switch (action) {
                default:
                    break;
                case "ACTION_PREVIOUS":
                    rv.showPrevious(R.id.advKidWidgetChildren);
                    break;

                case ".ACTION_NEXT":
                    rv.showNext(R.id.advKidWidgetChildren);
                    break;
            }
            int appWidgetId = extra.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID);
            AppWidgetManager appWidgetManager = AppWidgetManager
                    .getInstance(context);
            // partiallyUpdateAppWidget applies only the flip to the existing views, so the adapter
            // and click intents set in onUpdate stay in place.
            appWidgetManager.partiallyUpdateAppWidget(appWidgetId, rv);
        } else {
            super.onReceive(context, intent);
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
                         int[] appWidgetIds) {
        // Each widget id gets its own set of intents carrying that id.
        for (int i = 0; i < appWidgetIds.length; i++) {

            Intent serviceIntent = new Intent(context,
                    WidgetChildAdapterViewFlipperService.class);
            serviceIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
                    appWidgetIds[i]);
            // Setting the data to the intent's own URI makes intents for different widget ids
            // unequal under Intent.filterEquals, which ignores extras. As a result the system
            // keeps a separate remote adapter per id.
            serviceIntent.setData(Uri.parse(serviceIntent.toUri(Intent.URI_INTENT_SCHEME)));

            RemoteViews rv = new RemoteViews(context.getPackageName(),
                    R.layout.widget_view_flipper_children);
            rv.setRemoteAdapter(R.id.advKidWidgetChildren, serviceIntent);
            rv.setEmptyView(R.id.advKidWidgetChildren,
                    R.id.tvKidFlipperWidgetEmptyView);

            Intent startActivityIntent = new Intent(context,
                    ChildDetailsActivity.class);
            startActivityIntent.setAction("WIDGET_ACTION");
            startActivityIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
                    appWidgetIds[i]);
            // Item views fill in this template. With the action "WIDGET_ACTION" and no data URI,
            // the pending intent is matched by request code 10, and FLAG_UPDATE_CURRENT refreshes
            // its extras on each pass.
            rv.setPendingIntentTemplate(
                    R.id.advKidWidgetChildren,
                    PendingIntent.getActivity(context, 10, startActivityIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT));

            // Previous and next use request codes 1 and 2 plus per-id data URIs, so their pending
            // intents stay distinct across buttons and across widgets.
            Intent previousIntent = new Intent(context,
                    KidChildrenAdaperViewFlipperWidget.class);
            previousIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            previousIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
                    appWidgetIds[i]);
            previousIntent.putExtra("ACTION", "ACTION_PREVIOUS");
            previousIntent.setData(Uri.parse(previousIntent.toUri(Intent.URI_INTENT_SCHEME)));
            rv.setOnClickPendingIntent(
                    R.id.ivWVFCPrevious,
                    PendingIntent.getBroadcast(context, 1, previousIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT));

            Intent nextIntent = new Intent(context,
                    KidChildrenAdaperViewFlipperWidget.class);
            nextIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            nextIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
                    appWidgetIds[i]);
            nextIntent.putExtra("ACTION", ".ACTION_NEXT");
            nextIntent.setData(Uri.parse(nextIntent.toUri(Intent.URI_INTENT_SCHEME)));
            rv.setOnClickPendingIntent(
                    R.id.ivWVFCNext,
                    PendingIntent.getBroadcast(context, 2, nextIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT));

            appWidgetManager.updateAppWidget(appWidgetIds[i], rv);
        }

        super.onUpdate(context, appWidgetManager, appWidgetIds);
        Log.d("KidChildrenListWidget", "Zakutalizowano widget");

    }

}
