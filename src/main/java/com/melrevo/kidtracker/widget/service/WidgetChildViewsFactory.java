/*
 * onDataSetChanged reloads the list from the local database on each call, reading the user id from
 * the private user preferences, and getCount and getViewAt then serve that list by index. With no
 * user, or with no subscription, the list is emptied and a broadcast is sent to the widget class.
 * That broadcast's action is the widget prefix plus a state suffix, and it carries the id of the
 * widget this factory serves.
 */
package com.melrevo.kidtracker.widget.service;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Html;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.melrevo.kidtracker.database.KidDatabaseManager;
import com.melrevo.kidtracker.events.ChildDetailsUpdater;
import com.melrevo.kidtracker.model.ChildObject;
import com.melrevo.kidtracker.model.User;
import com.melrevo.kidtrackerparent.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Items of the children widgets: one per child of the logged-in user, with the last position kept in the
 * local database. A tap fills the child into the widget's template, which opens the main screen on it.
 * Without a logged-in user, or without a subscription, the widget is told to show its empty text instead.
 */
final class WidgetChildViewsFactory implements RemoteViewsService.RemoteViewsFactory {

    private final Context context;
    private final int appWidgetId;
    private final Class<?> widgetClass;
    private final String widgetName;
    /**
     * Replaced as a whole on each reload and never merged; it starts empty, so getCount is 0
     * before the first load.
     */
    private List<ChildObject> children = new ArrayList<ChildObject>();

    /**
     * @param widgetName prefix of the widget's own actions, "LIST" or "FLIPPER"
     */
    WidgetChildViewsFactory(Context context, Intent intent, Class<?> widgetClass, String widgetName) {
        this.context = context;
        // The id of the widget this factory serves, or INVALID_APPWIDGET_ID when the intent
        // carries none; it is sent back in every state broadcast.
        this.appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
                AppWidgetManager.INVALID_APPWIDGET_ID);
        this.widgetClass = widgetClass;
        this.widgetName = widgetName;
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onDataSetChanged() {
        KidDatabaseManager database = new KidDatabaseManager(context);
        SharedPreferences userPreferences = context.getSharedPreferences(context.getString(R.string.user_prefs_title), Context.MODE_PRIVATE);
        // With no stored id, the lookup uses "-1".
        String userId = userPreferences.getString(context.getString(R.string.user_prefs_userId), "-1");
        User user = database.getUser(userId);
        if (user == null) {
            children = new ArrayList<ChildObject>();
            // For the list widget this action is "LIST_WIDGET_LOG_OUT"; for the flipper it is
            // "FLIPPER_WIDGET_LOG_OUT".
            sendWidgetState(widgetName + "_WIDGET_LOG_OUT");
        } else if (!user.isSubscription()) {
            children = new ArrayList<ChildObject>();
            sendWidgetState(widgetName + "_WIDGET_NO_SUBSCRIPTION");
        } else {
            children = database.getChildren(user.getId());
        }
    }

    /**
     * Sends an explicit broadcast to the widget class, carrying the widget id this factory was
     * created for.
     */
    private void sendWidgetState(String action) {
        Intent intent = new Intent(context, widgetClass);
        intent.setAction(action);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        context.sendBroadcast(intent);
    }

    @Override
    public void onDestroy() {
        children.clear();
    }

    @Override
    public int getCount() {
        return children.size();
    }

    @Override
    public RemoteViews getViewAt(int position) {
        // position must lie below getCount, which reads the same list.
        ChildObject child = children.get(position);
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_child_item);
        views.setTextViewText(R.id.tvWidgetItemChildName, child.getName());
        // the time is in seconds; 0 means the child has not reported a position yet
        if (child.getPositionCreatedAt() > 0) {
            // The seconds value is multiplied by 1000L, so the millisecond product is computed as
            // a long; it is formatted in the device's default time zone.
            String positionTime = new SimpleDateFormat("yy.MM.dd HH:mm:ss").format(new Date(child.getPositionCreatedAt() * 1000L));
            views.setTextViewText(R.id.tvWidgetItemPosition, Html.fromHtml(String.format(context.getString(R.string.last_position), positionTime)));
            views.setTextViewText(R.id.tvWidgetItemAccuracy, ChildDetailsUpdater.getAccuracyText(context, Double.valueOf(child.getAccuracy())));
            // A battery value of 1 shows the discharged text instead of "1%"; a value of 57 shows
            // as "57%".
            String battery = child.getBattery() == 1 ? context.getString(R.string.battery_discharged) : child.getBattery() + "%";
            views.setTextViewText(R.id.tvWidgetItemBattery, Html.fromHtml(String.format("%s <b>%s</b>",
                    context.getString(R.string.child_details_battery_title), battery)));
        } else {
            // Accuracy and battery are set to empty text, so no value is shown for a child without
            // a position.
            views.setTextViewText(R.id.tvWidgetItemPosition, context.getString(R.string.empty_position));
            views.setTextViewText(R.id.tvWidgetItemAccuracy, "");
            views.setTextViewText(R.id.tvWidgetItemBattery, "");
        }
        // The activity icon is set whether or not a position exists.
        ChildDetailsUpdater.setActivityIcon(context, views, child.getActivity());

        // The fill-in intent carries only the child; the widget's click template supplies the rest
        // of the intent.
        Intent fillInIntent = new Intent();
        fillInIntent.putExtra("ChildObject", child);
        views.setOnClickFillInIntent(R.id.llWidgetItemChild, fillInIntent);
        return views;
    }

    @Override
    public RemoteViews getLoadingView() {
        // Returning null lets the host show its default loading view.
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public long getItemId(int position) {
        // Ids are list positions, and hasStableIds reports false, since the whole list is reloaded
        // on each change.
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }
}
