/*
 * Static helpers for the child widgets: they turn a location accuracy into a label, ask both
 * widget types to reload their collections, and fill a widget row's activity area from an activity
 * code.
 */
package com.melrevo.kidtracker.events;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.melrevo.kidtracker.widget.KidChildrenAdaperViewFlipperWidget;
import com.melrevo.kidtracker.widget.KidChildrenListWidget;
import com.melrevo.kidtrackerparent.R;

public final class ChildDetailsUpdater {
    /**
     * Returns a text describing the given accuracy, which is in meters.
     */
    public static String getAccuracyText(Context context, Double accuracy)
    {
        // Low is the fallback, so anything above 500, and NaN since its comparisons are false,
        // stays low.
        int textId = R.string.accuracy_low;
        // The Double is unboxed here, so a null accuracy fails. Example: 30 gives high, 120 gives
        // medium, 800 gives low.
        if (accuracy.doubleValue() <= 50.0D)
            textId = R.string.accuracy_high;
        else if ((accuracy.doubleValue() > 50.0D) && (accuracy.doubleValue() <= 500.0D))
            textId = R.string.accuracy_medium;
        return context.getString(textId);
    }

    /**
     * Looks up every placed instance of each widget provider and tells the matching collection
     * view to refresh its data. This triggers a reload of the widget's list contents rather than a
     * full widget update.
     */
    public static void updateWidgets(Context context) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        ComponentName listComponent = new ComponentName(context, KidChildrenListWidget.class);
        int[] appWidgetIds = manager.getAppWidgetIds(listComponent);
        manager.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.lvKidWidgetChilden);
        // Only the list widget's instance count is logged; the flipper widget's ids are fetched
        // inline below.
        Log.d("ChildUtil", "appWidgetIDs: " + appWidgetIds.length);
        ComponentName flipperComponent = new ComponentName(context, KidChildrenAdaperViewFlipperWidget.class);
        manager.notifyAppWidgetViewDataChanged(manager.getAppWidgetIds(flipperComponent), R.id.advKidWidgetChildren);
    }

    /**
     * Codes 1 to 4 show the activity row with a matching label and icon; any other code hides the
     * row entirely.
     */
    public static void setActivityIcon(Context context, RemoteViews views, int activityType)
    {
        switch (activityType)
        {
            // Code 1 is still, 2 moving, 3 bicycle, 4 car. Example: 3 sets the bike text and the
            // bicycle drawable.
            case 1:
                views.setViewVisibility(R.id.rlWidgetItemChildActivity, View.VISIBLE);
                views.setTextViewText(R.id.tvWidgetItemActivity, context.getString(R.string.activity_no));
                views.setImageViewResource(R.id.ivWidgetItemActivity, R.drawable.activity_still);
                break;
            case 2:
                views.setViewVisibility(R.id.rlWidgetItemChildActivity, View.VISIBLE);
                views.setTextViewText(R.id.tvWidgetItemActivity, context.getString(R.string.activity_in_move));
                views.setImageViewResource(R.id.ivWidgetItemActivity, R.drawable.activity_move);
                break;
            case 3:
                views.setViewVisibility(R.id.rlWidgetItemChildActivity, View.VISIBLE);
                views.setTextViewText(R.id.tvWidgetItemActivity, context.getString(R.string.activity_bike));
                views.setImageViewResource(R.id.ivWidgetItemActivity, R.drawable.activity_bicycle);
                break;
            case 4:
                views.setViewVisibility(R.id.rlWidgetItemChildActivity, View.VISIBLE);
                views.setTextViewText(R.id.tvWidgetItemActivity, context.getString(R.string.activity_car));
                views.setImageViewResource(R.id.ivWidgetItemActivity, R.drawable.activity_car);
                break;
            // GONE rather than INVISIBLE, so an unknown or missing activity takes no space in the
            // row layout.
            default:
                views.setViewVisibility(R.id.rlWidgetItemChildActivity, View.GONE);
                break;
        }
    }
}
