/*
 * Shows a child's past positions on a map, one day at a time. onCreate builds the toolbar and
 * action bar, reads the child from the intent, places a marker at the child's stored position and
 * starts loadDaysTask. setupCalendar colours the days found in availableDays and opens a date
 * picker. Once a day's positions are in positions, showDayPositions selects the last entry and
 * raises the seek bar. The arrow buttons step the slider through positions, and each step moves
 * the marker, refreshes the texts through updateInfo and posts updateRunnable. The calendar action
 * either reloads the days or reopens the picker.
 */
package com.melrevo.kidtracker.activities;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.android.gms.maps.GoogleMap;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.gc.materialdesign.views.Slider;
import com.melrevo.kidtracker.customviews.ActionListener;
import com.melrevo.kidtracker.customviews.InfoAlertDialog;
import com.melrevo.kidtracker.customviews.KidActionBar;
import com.melrevo.kidtracker.customviews.KidActionBarAction;
import com.melrevo.kidtracker.customviews.SwipeListener;
import com.melrevo.kidtracker.database.KidDatabaseManager;
import com.melrevo.kidtracker.events.AppUtils;
import com.melrevo.kidtracker.events.TimeoutListener;
import com.melrevo.kidtracker.events.NetworkUtils;
import com.melrevo.kidtracker.events.PairingSynchronizer;
import com.melrevo.kidtracker.events.PairingTimeoutWatcher;
import com.melrevo.kidtracker.model.ChildObject;
import com.melrevo.kidtracker.model.ChildPostionObject;
import com.melrevo.kidtracker.model.User;
import com.melrevo.kidtrackerparent.R;

import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class HistoryActivity extends android.support.v7.app.AppCompatActivity implements ActionListener, SwipeListener,
        TimeoutListener {

    /**
     * These views are bound by ButterKnife.inject in onCreate and are only usable after it.
     */
    @InjectView(R.id.tvChildDetailsName)
    TextView mNameTextView;
    @InjectView(R.id.tvChildDetailsPositionTime)
    TextView mTimeTextView;
    @InjectView(R.id.tvChildDetailsActivity)
    TextView mActivityTextView;
    @InjectView(R.id.tvChildDetailsAccuracy)
    TextView mAccuracyTextView;
    @InjectView(R.id.tvChildDetailsBattery)
    TextView mBatteryTextView;
    @InjectView(R.id.childToolbar)
    Toolbar toolbar;
    @InjectView(R.id.sbHistorySeek)
    Slider slider;
    ChildObject child;
    User user;
    GoogleMap map;
    ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Positions of the selected day; the slider value is an index into this list, ranging from 0
     * to size - 1.
     */
    List<ChildPostionObject> positions;
    /**
     * Days with recorded positions as dd-MM-yyyy strings; while this is null, the calendar action
     * fetches them instead of opening the picker.
     */
    List<String> availableDays;
    /**
     * Weekday names indexed by Calendar.DAY_OF_WEEK, where 1 is Sunday and 7 is Saturday; index 0
     * holds an empty string.
     */
    String[] weekdays;
    /**
     * Created with the activity so onCreate can start it directly; a fresh task replaces it before
     * any later fetch, because an AsyncTask can execute only once.
     */
    AsyncTask loadDaysTask = new DaysFetchTask(this);
    /**
     * Position shown by the marker and the info bar; it starts as the position stored locally and
     * then follows the slider.
     */
    ChildPostionObject currentPosition;
    ChildMarker mapController;
    /**
     * Assigned only in setupCalendar, and both arrow handlers post to it, so they depend on the
     * calendar having been set up first.
     */
    Handler handler;
    Dialog dialog;
    com.roomorama.caldroid.CaldroidListener calendarListener = new DateSelectedListener(this);
    Slider.OnValueChangedListener sliderListener = new SliderChangeListener(this);
    Runnable updateRunnable = new MapCameraUpdateRunnable(this);
    @InjectView(R.id.rlHistorySeek)
    RelativeLayout mHistoryRelativeLayout;
    /**
     * Distance in pixels the seek bar rises when a day is shown; reopening the calendar brings it
     * back to 0.
     */
    int infoBarHeight;
    PairingTimeoutWatcher locationTracker;
    com.roomorama.caldroid.CaldroidFragment calendarDialog;
    /**
     * Reused by updateInfo to split a timestamp into date fields; it is assigned in setupCalendar.
     */
    Calendar calendar;
    private KidActionBar infoBar;
    private KidDatabaseManager positionRepository;

    /**
     * Adds one leading zero below 10: 7 becomes "07", while 12 and a four-digit year are returned
     * unchanged.
     */
    private static String formatTwoDigits(int number) {
        if (number < 10) return "0" + number;
        return String.valueOf(number);
    }

    /**
     * Prepares and shows the date picker once the days are known. It needs availableDays,
     * currentPosition and map to be set, and it also creates handler and calendar, which
     * updateInfo and the arrows use. It also installs the slider listener, centres the camera on
     * currentPosition at zoom 15, loads the weekday names for the configured locale and hides the
     * refresh-position control.
     */
    static void setupCalendar(HistoryActivity activity) {
        // Calendar.MONTH is zero-based, so one is added; in March the picker opens on month 3 of
        // the current year.
        activity.calendarDialog = com.roomorama.caldroid.CaldroidFragment.newInstance(activity.getString(R.string.choose_date),
                Calendar.getInstance().get(Calendar.MONTH) + 1, Calendar.getInstance().get(Calendar.YEAR));
        activity.calendarDialog.setCaldroidListener(activity.calendarListener);
        activity.handler = new Handler();
        activity.calendar = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");
        try {
            // mark the days that have recorded positions
            HashMap<Date, Integer> markedDays = new HashMap<>();
            // If any one day fails to parse, the catch ends the whole loop and no day is coloured,
            // yet the dialog below is still shown.
            for (int index = 0; index < activity.availableDays.size(); index++) {
                markedDays.put(format.parse(activity.availableDays.get(index)), R.color.kidRed);
            }
            activity.calendarDialog.setTextColorForDates(markedDays);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        activity.calendarDialog.show(activity.getSupportFragmentManager(), "HistoryActivity");
        // dialog style without title
        android.support.v4.app.DialogFragment dialogFragment = activity.calendarDialog;
        dialogFragment.setStyle(android.support.v4.app.DialogFragment.STYLE_NO_TITLE, 0);
        activity.slider.setOnValueChangedListener(activity.sliderListener);
        activity.map.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(activity.currentPosition.getLatLng(), 15.0F));
        activity.weekdays = new DateFormatSymbols(new Locale(activity.getString(R.string.locale))).getWeekdays();
        activity.findViewById(R.id.flChildDetailsRefreshPosition).setVisibility(View.GONE);
    }

    /**
     * Handles a freshly loaded day. An empty list only shows a toast and leaves the calendar open.
     * Otherwise the calendar closes and the last entry is selected: with 5 positions the slider
     * runs from 0 to 4 and starts at 4.
     */
    static void showDayPositions(HistoryActivity activity) {
        if (activity.positions.isEmpty()) {
            Toast.makeText(activity, activity.getString(R.string.no_position_for_thid_day), Toast.LENGTH_SHORT).show();
        } else {
            activity.calendarDialog.dismiss();
            activity.slider.setMax(activity.positions.size() - 1);
            // Raises the seek bar into view; onActionSelected moves it back down when the calendar
            // is reopened.
            activity.mHistoryRelativeLayout.animate().setInterpolator(new DecelerateInterpolator())
                    .translationY(-activity.infoBarHeight);
            activity.currentPosition = activity.positions.get(activity.positions.size() - 1);
            activity.mapController.setPosition(activity.currentPosition.getLatLng());
            activity.updateInfo();
            activity.map.animateCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(activity.currentPosition.getLatLng(), 15.0F));
            // The slider is set last, after the marker, info texts and camera already show the
            // same entry.
            activity.slider.setValue(activity.positions.size() - 1);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.history_activity);
        // Locks the screen to the orientation it has at creation, so rotating the device does not
        // recreate the activity and drop the loaded days and positions; any other orientation
        // value leaves it unlocked.
        switch (AppUtils.getScreenOrientation(this)) {
            case Configuration.ORIENTATION_PORTRAIT:
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        // Must follow setContentView, because the injector looks the views up in the content view.
        ButterKnife.inject(this);
        ButterKnife.findById(this, R.id.rlChildDetailsChildBar).setVisibility(View.VISIBLE);
        infoBarHeight = (int) getResources().getDimension(R.dimen.history_info_bar_height);
        // Every image load shows photo_icon while loading, for an empty URI and on failure, and
        // caches results in memory and on disk; init applies this to the shared ImageLoader
        // instance.
        DisplayImageOptions.Builder defaultDisplayImageOptions = new DisplayImageOptions.Builder();
        defaultDisplayImageOptions.showImageOnLoading(R.drawable.photo_icon);
        defaultDisplayImageOptions.showImageForEmptyUri(R.drawable.photo_icon);
        defaultDisplayImageOptions.showImageOnFail(R.drawable.photo_icon);
        defaultDisplayImageOptions.cacheInMemory(true);
        defaultDisplayImageOptions.cacheOnDisk(true);
        defaultDisplayImageOptions.considerExifParams(true);
        DisplayImageOptions defaultOptions = defaultDisplayImageOptions.build();
        ImageLoaderConfiguration.Builder defaultLoaderBuilder = new ImageLoaderConfiguration.Builder(this);
        defaultLoaderBuilder.defaultDisplayImageOptions(defaultOptions);
        ImageLoaderConfiguration loaderOptions = defaultLoaderBuilder.build();
        imageLoader.init(loaderOptions);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowCustomEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Drawable upArrow = getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
        upArrow.setColorFilter(getResources().getColor(android.R.color.white), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
        getSupportActionBar().setTitle(getString(R.string.settings));
        toolbar.setNavigationOnClickListener(new HistoryFinishListener(this));
        getSupportActionBar().setCustomView(R.layout.kid_action_bar);
        infoBar = new KidActionBar(this);
        infoBar.setTitle(getString(R.string.position_history));
        infoBar.calendarButton.setVisibility(View.VISIBLE);
        infoBar.setShowChildrenVisible(false);
        infoBar.menuButton.setVisibility(View.GONE);
        infoBar.listener = this;
        Bundle extras = getIntent().getExtras();
        // The caller must pass the child as the parcelable extra "ChildObject".
        child = extras.getParcelable("ChildObject");
        getApplicationContext();
        user = ApplicationController.getCurrentUser(this);
        positionRepository = new KidDatabaseManager(this);
        map = ((com.google.android.gms.maps.SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.mv_child_history_activity_map_view)).getMap();

        // The map opens on the child's position stored in the local database, before any history
        // is loaded; getLatLng is called on it directly, so a stored position is expected.
        currentPosition = positionRepository.getChildPosition(child.getId());
        mapController = new ChildMarker(this, this, map, child, currentPosition.getLatLng());
        locationTracker = new PairingTimeoutWatcher(this);
        new PairingSynchronizer(this, positionRepository);
        GregorianCalendar date = new GregorianCalendar();
        TimeZone tz = date.getTimeZone();
        // getRawOffset leaves out daylight saving, and convert truncates toward zero: at UTC+5:30
        // the 19,800,000 ms become 5 hours. The result is only logged.
        int timeZoneOffsetMills = tz.getRawOffset();
        long timeZoneOffsetHours = TimeUnit.HOURS.convert(timeZoneOffsetMills, TimeUnit.MILLISECONDS);
        Log.d("GMT offset is %s hours", String.valueOf(timeZoneOffsetHours));
        // Without a network the days are not requested; a later calendar action retries, because
        // availableDays stays null.
        if (NetworkUtils.isNetworkAvailable(this)) {
            loadDaysTask.execute();
        } else {
            InfoAlertDialog.showOkDialog(this, getString(R.string.error_text), getString(R.string.internet_error_text));
        }
    }


    @OnClick(R.id.ivHistoryLeft)
    public void onLeftArrow() {
        if (slider.getValue() != 0) {
            slider.setValue(slider.getValue() - 1);
            currentPosition = positions.get(slider.getValue());
            new SimpleDateFormat("HH:mm:ss").format(new Date(Long.parseLong(currentPosition.getCreatedAt()) * 1000));
            mapController.setPosition(currentPosition.getLatLng());
            updateInfo();
            handler.postDelayed(updateRunnable, 100L);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the watcher created in onCreate while the screen is not visible.
        locationTracker.stop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Read on every resume so a change made in settings takes effect on return. The flag is
        // cleared explicitly when the setting is off, since it would otherwise stay on the window.
        boolean keepScreenOn = preferences.getBoolean("keep_screen_on", false);
        if (keepScreenOn) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        // The default "4", or any value other than "1" to "3", leaves conditionValue at -1. That
        // matches no case below, so the map keeps its current type.
        String type = preferences.getString("map_style", "4");

        // map style preference to map type code
        int conditionValue = -1;
        switch (type) {
            case "1":
                conditionValue = 0;
                break;
            case "2":
                conditionValue = 1;
                break;
            case "3":
                conditionValue = 2;
                break;
        }
        switch (conditionValue) {
            case 0:
                map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                break;
            case 1:
                map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                break;
            case 2:
                map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        }
    }

    @OnClick(R.id.ivHistoryRight)
    public void onRightArrow() {
        if (slider.getValue() < positions.size() - 1) {
            slider.setValue(slider.getValue() + 1);
            currentPosition = positions.get(slider.getValue());
            new SimpleDateFormat("HH:mm:ss").format(new Date(Long.parseLong(currentPosition.getCreatedAt()) * 1000));
            mapController.setPosition(currentPosition.getLatLng());
            updateInfo();
            handler.postDelayed(updateRunnable, 100L);
        }
    }

    /**
     * Fills the info bar from currentPosition. getCreatedAt holds epoch seconds, which are
     * multiplied by 1000 for Calendar. getActivity and getAccuracy must be numeric strings, or the
     * parse calls throw.
     */
    final void updateInfo() {
        mNameTextView.setText(child.getName());
        calendar.setTimeInMillis(Long.parseLong(currentPosition.getCreatedAt()) * 1000);
        // Output is year.month.day hour:minute:second (weekday), with each field padded to two
        // digits and the month shifted from zero-based, so month index 2 prints as 03.
        mTimeTextView.setText(String.format("%s.%s.%s %s:%s:%s (%s)",
                        (formatTwoDigits(calendar.get(Calendar.YEAR))),
                        (formatTwoDigits((calendar.get(Calendar.MONTH) + 1))),
                        (formatTwoDigits(calendar.get(Calendar.DAY_OF_MONTH))),
                        formatTwoDigits((calendar.get(Calendar.HOUR_OF_DAY))),
                        formatTwoDigits(calendar.get(Calendar.MINUTE)),
                        formatTwoDigits(calendar.get(Calendar.SECOND)),
                        weekdays[calendar.get(Calendar.DAY_OF_WEEK)]
                )
        );
        int activity = Integer.parseInt(currentPosition.getActivity());
        TextView activityTextView = ButterKnife.findById(this, R.id.tvChildDetailsActivity);
        ImageView activityImageView = ButterKnife.findById(this, R.id.ivChildDetailsActivity);
        ViewGroup activityBar = ButterKnife.findById(this, R.id.llChildInfoBarActivity);
        // Codes 1 to 4 select the still, moving, bicycle and car icon and text; any other code
        // hides the activity bar.
        switch (activity) {
            case 1:
                if (activityBar != null) activityBar.setVisibility(View.VISIBLE);
                activityImageView.setImageDrawable(getResources().getDrawable(R.drawable.activity_still));
                activityTextView.setText(R.string.activity_no);
                break;
            case 2:
                if (activityBar != null) activityBar.setVisibility(View.VISIBLE);
                activityImageView.setImageDrawable(getResources().getDrawable(R.drawable.activity_move));
                activityTextView.setText(R.string.activity_in_move);
                break;
            case 3:
                if (activityBar != null) activityBar.setVisibility(View.VISIBLE);
                activityImageView.setImageDrawable(getResources().getDrawable(R.drawable.activity_bicycle));
                activityTextView.setText(R.string.activity_bike);
                break;
            case 4:
                if (activityBar != null) activityBar.setVisibility(View.VISIBLE);
                activityImageView.setImageDrawable(getResources().getDrawable(R.drawable.activity_car));
                activityTextView.setText(R.string.activity_car);
                break;
            default:
                if (activityBar != null) activityBar.setVisibility(View.GONE);
                break;
        }
        double accuracy = Double.parseDouble(currentPosition.getAccuracy());
        // Up to 50 reads as high, above 50 up to 500 as medium and above 500 as low; a value of
        // 120 shows medium.
        mAccuracyTextView.setText(accuracy <= 50 ? getString(R.string.accuracy_high) : (accuracy > 50 && accuracy <= 500 ? getString(R.string.accuracy_medium) : getString(R.string.accuracy_low)));
        // A battery value of exactly 1 shows the discharged text instead of "1%"; any other value
        // is shown as a percentage, in bold after the title.
        mBatteryTextView.setText(Html.fromHtml(String.format("%s <b>%s</b>", getString(R.string.child_details_battery_title), (currentPosition.getBattery() == 1 ? getString(R.string.battery_discharged) : currentPosition.getBattery() + "%"))));
    }

    @Override
    public final void onActionSelected(KidActionBarAction action) {
        switch (action) {
            case CALENDAR:
                if (availableDays == null) {
                    if (NetworkUtils.isNetworkAvailable(this)) {
                        // a load still running shows the calendar when it ends; a task runs only once
                        if (loadDaysTask.getStatus() != AsyncTask.Status.RUNNING) {
                            loadDaysTask = new DaysFetchTask(this);
                            loadDaysTask.execute();
                        }
                    } else {
                        InfoAlertDialog.showOkDialog(this, getString(R.string.error_text), getString(R.string.internet_error_text));
                    }
                } else {
                    // Reopening the picker returns the seek bar to its resting place, undoing the
                    // rise from showDayPositions.
                    calendarDialog.show(getSupportFragmentManager(), "HistoryActivity");
                    mHistoryRelativeLayout.animate().translationY(0).setInterpolator(new DecelerateInterpolator());
                }
                break;
        }
    }

    @Override
    public final void onTimeout() {
        InfoAlertDialog.showOkDialog(this, getString(R.string.error_text), getString(R.string.internet_error_text));
    }

    @Override
    public final void onSwipe() {

    }
}
