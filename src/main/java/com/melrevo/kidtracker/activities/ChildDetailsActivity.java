/*
 * Runs the main map screen. Once a stored user is found it builds the map, drawer and action bar,
 * starts and binds the connection service and arms a 30 s timeout. Requests leave through
 * request() and xmppService; replies come back on the Otto bus as Intents (onGetData) or Strings
 * (onGetResponse) and move the screen between the all-children view and one selected child, whose
 * marker and camera follow ACTION_NEW_POSITION_FROM_SERVICE. One timeoutTimer guards both the
 * children sync and a position refresh, and waitingForPosition tells onTimeout which one ran out.
 */
package com.melrevo.kidtracker.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Marker;
import com.melrevo.kidtracker.adapter.BoundaryOverlay;
import com.melrevo.kidtracker.adapter.ChildMarkerManager;
import com.melrevo.kidtracker.adapter.ChildRelativeLayoutMenu;
import com.melrevo.kidtracker.adapter.MarkerInfoWindow;
import com.melrevo.kidtracker.adapter.OnChildClickListener;
import com.melrevo.kidtracker.adapter.PlaceMarkers;
import com.melrevo.kidtracker.customviews.ActionListener;
import com.melrevo.kidtracker.customviews.BoundaryDialog;
import com.melrevo.kidtracker.customviews.BoundaryDialogMode;
import com.melrevo.kidtracker.customviews.ChildBarRelativeLayout;
import com.melrevo.kidtracker.customviews.HelpFragment;
import com.melrevo.kidtracker.customviews.InfoAlertDialog;
import com.melrevo.kidtracker.customviews.KidActionBar;
import com.melrevo.kidtracker.customviews.KidActionBarAction;
import com.melrevo.kidtracker.customviews.SwipeListener;
import com.melrevo.kidtracker.customviews.TouchableMapFragment;
import com.melrevo.kidtracker.database.KidDatabaseManager;
import com.melrevo.kidtracker.events.AppUtils;
import com.melrevo.kidtracker.events.TimeoutListener;
import com.melrevo.kidtracker.events.EventBus;
import com.melrevo.kidtracker.events.NetworkUtils;
import com.melrevo.kidtracker.events.PairingSynchronizer;
import com.melrevo.kidtracker.events.PairingTimeoutWatcher;
import com.melrevo.kidtracker.events.PhotoUtil;
import com.melrevo.kidtracker.events.SendImageTask;
import com.melrevo.kidtracker.model.BoundaryObject;
import com.melrevo.kidtracker.model.ChildObject;
import com.melrevo.kidtracker.model.ChildPostionObject;
import com.melrevo.kidtracker.model.User;
import com.melrevo.kidtracker.services.XMPPConnectionService;
import com.melrevo.kidtrackerparent.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Main screen and launcher: the map with the selected child (or all children), the child bar, the
 * children drawer and the boundary editor. It syncs the children and boundaries through the bound
 * XMPP service, and sends the user to the login screen when no user is stored.
 */
public class ChildDetailsActivity extends android.support.v7.app.AppCompatActivity implements TimeoutListener,
        SwipeListener, ActionListener {

    /**
     * Filled by the view injector inside ButterKnife.inject in onCreate; null before that call.
     */
    @InjectView(R.id.childToolbar)
    Toolbar toolbar;
    @InjectView(R.id.dlChildDetailsDrawer)
    DrawerLayout mMenuDrawerLayout;
    @InjectView(R.id.crlChildDetailsMenu)
    ChildRelativeLayoutMenu mChildMenuContent;
    @InjectView(R.id.cbChildDetailsBar)
    ChildBarRelativeLayout childBar;
    @InjectView(R.id.bChildDetailsRefreshPosition)
    ImageView mRefreshPositionImageView;
    @InjectView(R.id.rlChildDetailsView)
    RelativeLayout childDetailsViewRelativeLayout;
    @InjectView(R.id.rlChildDetailsSplash)
    RelativeLayout mSplashScreenRelativeLayout;
    @InjectView(R.id.rlChildDetailsAutoMove)
    RelativeLayout mAutoMoveCameraRelativeLayout;
    @InjectView(R.id.tvChildDetailsAutoMove)
    TextView mAutoMoveCameraTextView;

    /**
     * Null until the service is bound; onGetData and onGetResponse check it before calling
     * updateChildren, which uses it directly.
     */
    XMPPConnectionService xmppService;
    PairingSynchronizer billingHelper;
    User user;
    KidDatabaseManager dbHelper;
    ChildPostionObject lastPosition;
    KidActionBar actionBar;
    ChildMarkerManager childListAdapter;
    BoundaryOverlay boundaryAdapter;
    PlaceMarkers markerManager;
    MarkerInfoWindow infoWindowAdapter;
    GoogleMap googleMap;
    Marker childMarker;
    Marker boundaryMarker;
    Circle boundaryCircle;
    GoogleMap.OnMarkerClickListener markerClickListener = new MarkerClickListener(this);
    ImageLoader imageLoader = ImageLoader.getInstance();
    Handler handler = new Handler();
    Runnable refreshRunnable = new AutoMoveCountdownRunnable(this);
    /**
     * While false, a pan has stopped the camera from following the child; refreshIntervalSeconds
     * is the countdown in seconds shown in the auto-move box.
     */
    boolean autoMoveCamera = true;
    int refreshIntervalSeconds = 30;
    Dialog progressDialog;
    /**
     * Shared by the children sync and the position refresh; every start is preceded by stop, so
     * one 30 s window runs at a time. waitTimer is only ever stopped here.
     */
    PairingTimeoutWatcher timeoutTimer;
    PairingTimeoutWatcher waitTimer;
    /**
     * editingBoundary is true between addBoundary and clearBoundaryEditor and keeps new positions
     * from redrawing the map; waitingForPosition is true while a single position refresh is
     * pending.
     */
    boolean editingBoundary;
    boolean waitingForPosition;
    String intentAction;
    boolean fromWidget;
    boolean childSelectionDone;
    boolean updatingChildren;
    int selectedIndex;
    ServiceConnection serviceConnection = new ChildServiceConnection(this);
    OnChildClickListener childSelectionListener = new ChildSelectionListener(this);
    private Bus bus;

    /**
     * End of the countdown box's fade: the countdown starts again from 30 s next time.
     */
    static void resetAutoMoveCamera(ChildDetailsActivity activity) {
        // Both the fade-out path and the direct path of onEnableAutoMoveCamera end here, so the
        // box ends hidden at full opacity with the countdown back at 30.
        activity.refreshIntervalSeconds = 30;
        activity.mAutoMoveCameraRelativeLayout.setVisibility(View.GONE);
        activity.mAutoMoveCameraRelativeLayout.setAlpha(1f);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getApplicationContext();
        // With no stored user the screen goes to login and returns before the layout, map and bus
        // exist; onResume and onDestroy test googleMap and bus for that case.
        user = ApplicationController.getCurrentUser(this);
        if (user == null) {
            startActivity(new Intent(this, LoginActivty.class));
            finish();
            return;
        }
        setContentView(R.layout.child_details_activity);
        // Must follow setContentView, since the injector looks the views up in the layout just
        // set.
        ButterKnife.inject(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setCustomView(R.layout.kid_action_bar);
        actionBar = new KidActionBar(this);
        actionBar.listener = this;
        actionBar.setTitle(getString(R.string.app_name));
        actionBar.showDefaultActions();
        actionBar.calendarButton.setVisibility(View.VISIBLE);
        mMenuDrawerLayout.setDrawerListener(new ChildDetailsDrawerToggle(this, this, mMenuDrawerLayout, toolbar));

        dbHelper = new KidDatabaseManager(this);
        timeoutTimer = new PairingTimeoutWatcher(this);
        waitTimer = new PairingTimeoutWatcher(this);

        googleMap = ((TouchableMapFragment) getSupportFragmentManager().findFragmentById(R.id.fChildDetailsMap)).getMap();
        boundaryAdapter = new BoundaryOverlay(this, googleMap);
        markerManager = new PlaceMarkers(googleMap);
        infoWindowAdapter = new MarkerInfoWindow(this);
        googleMap.setInfoWindowAdapter(infoWindowAdapter);
        googleMap.setOnMarkerClickListener(markerClickListener);
        googleMap.setOnMapClickListener(new ChildDetailsMapClickListener(this));
        googleMap.setOnInfoWindowClickListener(new BoundaryInfoClickListener(this));
        googleMap.setOnMarkerDragListener(new BoundaryMarkerDragListener(this));

        mChildMenuContent.setOnChildClickListener(childSelectionListener);
        mChildMenuContent.setOnBoundaryClickListenr(new BoundarySelectionListener(this));
        ButterKnife.findById(this, R.id.bChildMenuContentAddBoundaryTop).setOnClickListener(new ChildDetailsAddBoundaryListener(this));
        ButterKnife.findById(this, R.id.bChildDetailsAddDevice).setOnClickListener(new ChildDetailsAddDeviceListener(this));
        mRefreshPositionImageView.setOnClickListener(new ChildDetailsRefreshListener(this));
        mAutoMoveCameraRelativeLayout.setOnClickListener(new ChildDetailsAutoMoveListener(this));
        // The slider may be absent from the child bar, so its listener is set only when it exists;
        // addBoundary checks it the same way.
        if (childBar.mBoundarySlider != null) {
            childBar.mBoundarySlider.setOnValueChangedListener(new ZoomChangeListener(this));
        }

        billingHelper = new PairingSynchronizer(this, dbHelper);
        bus = EventBus.getBus();
        // Registering lets the @Subscribe methods onGetData and onGetResponse receive bus posts;
        // onDestroy unregisters.
        bus.register(this);

        // The widgets and the notifications say what opened the screen; the service connection
        // reads it once bound.
        intentAction = getIntent().getAction();
        // Either form of the widget action, with or without the package prefix, counts as an
        // opening from a widget.
        fromWidget = "com.melrevo.kidtracker.widget.WIDGET_ACTION".equals(intentAction) || "WIDGET_ACTION".equals(intentAction);
        Intent serviceIntent = new Intent(this, XMPPConnectionService.class);
        startService(serviceIntent);
        // Starting the service before binding keeps it running after onDestroy unbinds;
        // BIND_ABOVE_CLIENT ranks the service above this activity in importance.
        bindService(serviceIntent, serviceConnection, Context.BIND_ABOVE_CLIENT);
        // Without an answer within 30 s the splash gives way to the children stored here.
        timeoutTimer.start(30000L);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // googleMap stays null when onCreate sent the user to login, and then there is nothing to
        // set up.
        if (googleMap == null) {
            return;
        }
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        if (preferences.getBoolean("keep_screen_on", false)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        // map style preference to map type code, as on the history screen
        switch (preferences.getString("map_style", "4")) {
            // The default "4" and any other unmatched value leave the map type unchanged.
            case "1":
                googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                break;
            case "2":
                googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                break;
            case "3":
                googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // bus is set only at the end of a full onCreate; after the early exit to login nothing was
        // registered, bound or started, so nothing is undone.
        if (bus == null) {
            return;
        }
        bus.unregister(this);
        bus.unregister(billingHelper);
        // The pending countdown and both timers are stopped so none of their callbacks reach the
        // destroyed activity.
        handler.removeCallbacks(refreshRunnable);
        timeoutTimer.stop();
        waitTimer.stop();
        unbindService(serviceConnection);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for request 10001 go to the PairingSynchronizer's billingHelper, and only when
        // that helper exists.
        if (requestCode == 10001) {
            if (billingHelper.billingHelper != null) {
                billingHelper.billingHelper.handleActivityResult(requestCode, resultCode, data);
            }
        } else if (requestCode == 4) {
            // Request 4 is the camera capture: on RESULT_OK the photo of the child selected at
            // that moment is uploaded.
            if (resultCode == RESULT_OK && mChildMenuContent.getCurrentChildObject() != null) {
                uploadChildPhoto(mChildMenuContent.getCurrentChildObject());
            }
        } else {
            // Other requests, such as add child (1) and settings (2), are told apart by resultCode
            // rather than requestCode.
            switch (resultCode) {
                case 1:
                    // AddChildActivity paired a child and stored it
                    reloadChildren((ChildObject) data.getParcelableExtra("ChildObject"));
                    break;
                case 7:
                    // Result 7 empties the image loader's memory and disk caches so photos are
                    // loaded again.
                    imageLoader.clearMemoryCache();
                    imageLoader.clearDiskCache();
                    break;
                case 10:
                case 11:
                case 12:
                    // the child's phone, parent phone or home address changed in the database
                    reloadChildren(mChildMenuContent.getCurrentChildObject());
                    break;
                case 13:
                case 16:
                    // new password or a promo code's subscription: the stored user changed
                    ApplicationController.clearCurrentUser();
                    user = ApplicationController.getCurrentUser(this);
                    if (resultCode == 16) {
                        billingHelper.loadAds(false);
                    }
                    break;
            }
        }
    }

    private void reloadChildren(ChildObject child) {
        // The drawer's list is reloaded first, then the marker manager is pointed at the new list
        // so its markers do not keep the old objects; a given child is then selected as if tapped.
        mChildMenuContent.refreshChildPanel();
        if (childListAdapter != null) {
            childListAdapter.childObjects = mChildMenuContent.getChildObjectList();
        }
        if (child != null) {
            mChildMenuContent.setCurrentChildObject(child);
            mChildMenuContent.notifyChildClick();
        }
    }

    /**
     * The camera wrote the photo into the child's cache file; it is compressed and uploaded.
     */
    private void uploadChildPhoto(ChildObject child) {
        File photo;
        try {
            // The cache file is looked up by device id; if that fails the upload stops with a
            // toast.
            photo = PhotoUtil.getPhotoCacheFile(child.getDeviceId());
        } catch (IOException e) {
            Toast.makeText(this, getString(R.string.Error_creating_file), Toast.LENGTH_LONG).show();
            return;
        }
        // Compressed in place, so the task reads the smaller file from the same path.
        PhotoUtil.compressPhoto(photo.getAbsolutePath());
        // The upload authenticates with the stored login and password; ChildPhotoCallback receives
        // its result.
        SendImageTask task = new SendImageTask(this, photo.getAbsolutePath(), child.getDeviceId(), user.getLogin(), user.getPassword());
        task.listener = new ChildPhotoCallback(this);
        task.execute();
    }

    @OnClick(R.id.bChildDetailsTakePhoto)
    void takePhoto() {
        // Without a selected child there is no photo target, so the tap does nothing.
        if (mChildMenuContent.getCurrentChildObject() != null) {
            mMenuDrawerLayout.closeDrawer(Gravity.START);
            // Posted to the handler, the capture starts on a later turn of the main loop, after
            // the drawer has begun closing.
            handler.post(new CaptureImageRunnable(this, new Intent(MediaStore.ACTION_IMAGE_CAPTURE)));
        }
    }

    @OnClick(R.id.bChildDetailsSettings)
    void openSettings() {
        Intent intent = new Intent(this, ChildSettingsActivity.class);
        ChildObject child = mChildMenuContent.getCurrentChildObject();
        // as stored: the device may have reported its phone since the drawer was loaded
        intent.putExtra("ChildObject", child == null ? null : dbHelper.getChild(user.getId(), child.getDeviceId()));
        // Request code 2 falls through to the resultCode switch in onActivityResult.
        startActivityForResult(intent, 2);
    }

    void addChildDevice() {
        // Request code 1 also falls to the resultCode switch, where result 1 selects the paired
        // child.
        startActivityForResult(new Intent(this, AddChildActivity.class), 1);
    }

    private Map<String, String> request(String type) {
        // A new map on each call lets callers add keys such as child_device_id without affecting
        // other requests; every request carries the stored password.
        Map<String, String> data = new HashMap<String, String>();
        data.put("type", type);
        data.put("password", user.getPassword());
        return data;
    }

    /**
     * Asks the server for the children and boundaries; the reply starts ChildrenSyncTask.
     */
    void updateChildren() {
        // Needs a bound xmppService.
        xmppService.sendXmppMessage(request("ACTION_SYNC_CHILDREN"));
        // Any wait dialog still open is dismissed first, so only the new one stays on screen.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = AppUtils.showWaitDialog(this, getString(R.string.please_wait));
        // Restarting means a reply must arrive within 30 s of the latest request; otherwise
        // onTimeout shows the locally stored children.
        timeoutTimer.stop();
        timeoutTimer.start(30000L);
    }

    /**
     * After the first sync every child app is asked once for a fresh position.
     */
    void requestChildrenUpdate() {
        updatingChildren = true;
        for (ChildObject child : mChildMenuContent.getChildObjectList()) {
            // Devices for which isGpsDevice is true are skipped; every other child gets one
            // ACTION_REFRESH_POSITION message.
            if (!child.isGpsDevice()) {
                Map<String, String> data = request("ACTION_REFRESH_POSITION");
                data.put("child_device_id", child.getDeviceId());
                xmppService.sendXmppMessage(data);
            }
        }
    }

    /**
     * The child bar's button: a fresh position of the child, or, while a boundary is shown (the
     * button then shows the edit icon), the boundary's edit dialog.
     */
    void refreshPosition() {
        if (boundaryAdapter.visible && boundaryAdapter.selectedBoundary != null) {
            new BoundaryDialog(this, boundaryAdapter.selectedBoundary, BoundaryDialogMode.EXISTING, mChildMenuContent, xmppService, boundaryMarker, boundaryCircle, new ProgressDialogCallback(this)).show();
            return;
        }
        ChildObject child = mChildMenuContent.getCurrentChildObject();
        // An open request blocks a second one until the reply, resetPositionRefresh or the timeout
        // clears waitingForPosition.
        if (child == null || waitingForPosition) {
            return;
        }
        // Without a bound service or a network nothing is sent and an offline dialog is shown
        // instead.
        if (xmppService == null || !NetworkUtils.isNetworkAvailable(this)) {
            InfoAlertDialog.showDialogWithClickAction(this, getString(R.string.serwer_error_title), getString(R.string.internet_error_text_limit_functions), new OfflineRefreshDismissListener(this));
            return;
        }
        Map<String, String> data = request("ACTION_REFRESH_POSITION");
        data.put("child_device_id", child.getDeviceId());
        xmppService.sendXmppMessage(data);
        waitingForPosition = true;
        // The icon spins about its own centre (0.5, 0.5), one turn per 1000 ms, without end until
        // resetPositionRefresh clears the animation.
        RotateAnimation rotation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotation.setDuration(1000L);
        rotation.setRepeatCount(Animation.INFINITE);
        rotation.setAnimationListener(new ChildDetailsAnimationListener(this));
        mRefreshPositionImageView.startAnimation(rotation);
        // The restarted timer gives the child 30 s; onTimeout then sees waitingForPosition and
        // reports that the child did not respond.
        timeoutTimer.stop();
        timeoutTimer.start(30000L);
    }

    void resetPositionRefresh() {
        // The timer is stopped only when a position was pending, since otherwise it may be timing
        // a children sync.
        if (waitingForPosition) {
            waitingForPosition = false;
            timeoutTimer.stop();
        }
        mRefreshPositionImageView.clearAnimation();
    }

    /**
     * The reply to a child's message, chosen in the message's notification.
     */
    void sendChildMessage(String messageType) {
        Map<String, String> data = request("ACTION_RESPONSE_TO_CHILD");
        // Precondition: a child is selected in the drawer.
        data.put("child_device_id", mChildMenuContent.getCurrentChildObject().getDeviceId());
        data.put("messageType", messageType);
        xmppService.sendXmppMessage(data);
    }

    void showSentMessageFloatingBox() {
        Toast.makeText(this, getString(R.string.child_details_message_sent), Toast.LENGTH_LONG).show();
    }

    void initChildListAdapter() {
        // The marker manager works on the drawer's own list, and a tap on a child marker goes
        // through the same selection listener as the drawer.
        childListAdapter = new ChildMarkerManager(this, mChildMenuContent.getChildObjectList(), googleMap);
        childListAdapter.childListener = childSelectionListener;
    }

    /**
     * After the first sync: the child the screen was opened for (notification, widget), or all
     * children on the map.
     */
    void showChildList() {
        childSelectionDone = true;
        // A notification or widget may put the child in the intent; when it is absent, or the
        // drawer still reports no current child after setting it, all children are shown.
        ChildObject child = getIntent().getParcelableExtra("ChildObject");
        if (child != null) {
            mChildMenuContent.setCurrentChildObject(child);
        }
        if (child != null && mChildMenuContent.getCurrentChildObject() != null) {
            mChildMenuContent.notifyChildClick();
        } else {
            showAllChildren();
        }
    }

    private void showAllChildren() {
        // Leaves single-child mode in order: stops the countdown and any position wait, removes
        // the child's marker and boundaries, clears the selection and lastPosition, hides the bar,
        // then shows every child's marker with selection enabled. childListAdapter must already
        // exist.
        handler.removeCallbacks(refreshRunnable);
        resetPositionRefresh();
        clearMapOverlays();
        boundaryAdapter.clearBoundaries();
        boundaryAdapter.visible = false;
        mChildMenuContent.currentChild = null;
        mChildMenuContent.refreshBoundaries();
        lastPosition = null;
        childBar.setBarVisible(false);
        mAutoMoveCameraRelativeLayout.setVisibility(View.GONE);
        childListAdapter.selectionEnabled = true;
        childListAdapter.updateChildMarkers(true);
    }

    void hideSplashScreen() {
        // Once the splash has no parent it is not faded again.
        if (mSplashScreenRelativeLayout.getParent() != null) {
            mSplashScreenRelativeLayout.animate().alpha(0f).setListener(new SplashAnimationListener(this));
        }
    }

    void showAddChildTutorial() {
        HelpFragment.showIfNeeded(this, false);
    }

    void clearMapOverlays() {
        if (childMarker != null) {
            childMarker.remove();
            childMarker = null;
        }
        markerManager.clearMarkers();
    }

    /**
     * The child's marker at its last position, with the child's photo once loaded.
     */
    void showChildMarker() {
        // Preconditions: lastPosition and a current child are set. The old marker is removed
        // first, so only one child marker stays on the map.
        if (childMarker != null) {
            childMarker.remove();
        }
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(lastPosition.getLatLng());
        markerOptions.title(mChildMenuContent.getCurrentChildObject().getName());
        childMarker = googleMap.addMarker(markerOptions);
        // The photo loads asynchronously and MapSnapshotCallback receives it after the marker
        // already exists.
        imageLoader.loadImage("http://app.example:8585/Server/Photo?action=get&name="
                + mChildMenuContent.getCurrentChildObject().getDeviceId(), new MapSnapshotCallback(this));
    }

    /**
     * A new photo was uploaded: the widgets show it too.
     */
    void updateChildPhoto() {
        handler.post(new ChildDetailsCameraRunnable(this));
    }

    void runBackgroundTask() {
        // The address lookup runs only with a network; offline it is skipped without a message.
        if (NetworkUtils.isNetworkAvailable(this)) {
            new AddressLookupTask(this).execute();
        }
    }

    void onEnableAutoMoveCamera() {
        autoMoveCamera = true;
        // A visible countdown box fades out first and its listener handles the end; a hidden one
        // is reset at once.
        if (mAutoMoveCameraRelativeLayout.getVisibility() == View.VISIBLE) {
            mAutoMoveCameraRelativeLayout.animate().alpha(0f).setListener(new AutoMoveCountdownListener(this));
        } else {
            resetAutoMoveCamera(this);
        }
        // run() is called directly, so the camera returns to the child now rather than on a later
        // loop turn.
        new CameraRecenterRunnable(this).run();
    }

    /**
     * A temporary boundary at the child's position; a tap on the map moves it, the slider sets
     * its radius, and ACCEPT names and saves it.
     */
    void addBoundary() {
        // Needs a selected child with a known position and no editor already open, since the new
        // boundary starts at lastPosition.
        if (mChildMenuContent.getCurrentChildObject() == null || lastPosition == null || editingBoundary) {
            return;
        }
        mMenuDrawerLayout.closeDrawer(Gravity.START);
        // The pending countdown is stopped so the camera does not move while editing.
        handler.removeCallbacks(refreshRunnable);
        editingBoundary = true;
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(lastPosition.getLatLng());
        markerOptions.icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromResource(R.drawable.boundary_icon));
        boundaryMarker = googleMap.addMarker(markerOptions);
        CircleOptions circleOptions = new CircleOptions();
        circleOptions.center(markerOptions.getPosition());
        // Radius in metres, 100 to start, the same as the slider's starting value of 100 out of at
        // most 1000 set below.
        circleOptions.radius(100);
        circleOptions.strokeWidth(1.0F);
        // Stroke and fill share one colour with alpha 55 of 255, so the circle stays mostly
        // see-through.
        circleOptions.strokeColor(Color.argb(55, 4, 45, 70));
        circleOptions.fillColor(Color.argb(55, 4, 45, 70));
        boundaryCircle = googleMap.addCircle(circleOptions);
        actionBar.acceptButton.setVisibility(View.VISIBLE);
        actionBar.trashButton.setVisibility(View.VISIBLE);
        // While editing, accept and trash replace the menu and show-children actions.
        actionBar.menuButton.setVisibility(View.GONE);
        actionBar.setShowChildrenVisible(false);
        if (childBar.mBoundarySlider != null) {
            childBar.mBoundarySlider.setMax(1000);
            childBar.mBoundarySlider.setValue(100);
        }
        childBar.slideIn("seek");
    }

    void clearBoundaryEditor() {
        editingBoundary = false;
    }

    void removeBoundaryCircle() {
        boundaryCircle = null;
    }

    void removeBoundaryMarker() {
        boundaryMarker = null;
    }

    @Override
    public final void onActionSelected(KidActionBarAction action) {
        switch (action) {
            // The menu action toggles the drawer on the start side.
            case MENU:
                if (mMenuDrawerLayout.isDrawerOpen(Gravity.START)) {
                    mMenuDrawerLayout.closeDrawer(Gravity.START);
                } else {
                    mMenuDrawerLayout.openDrawer(Gravity.START);
                }
                break;
            case REFRESH:
                updateChildren();
                break;
            case ACCEPT:
                if (editingBoundary) {
                    // The new boundary takes the circle's current centre and radius, so map taps
                    // and slider changes made since addBoundary are kept.
                    BoundaryObject boundary = new BoundaryObject();
                    boundary.setPosition(boundaryCircle.getCenter());
                    boundary.setRadius(boundaryCircle.getRadius());
                    new BoundaryDialog(this, boundary, BoundaryDialogMode.NEW, mChildMenuContent, xmppService, boundaryMarker, boundaryCircle, new BoundarySaveProgressListener(this)).show();
                }
                break;
            case TRASH:
                // selecting the child again leaves the editor and drops the new boundary
                if (editingBoundary) {
                    mChildMenuContent.notifyChildClick();
                }
                break;
            case SHOW_CHILDREN:
                // childListAdapter exists only after the first sync or a sync timeout, so before
                // that the action does nothing.
                if (childListAdapter != null) {
                    showAllChildren();
                }
                break;
            case CALENDAR:
                // History opens only for a selected child with a known position.
                if (mChildMenuContent.getCurrentChildObject() != null && lastPosition != null) {
                    Intent intent = new Intent(this, HistoryActivity.class);
                    intent.putExtra("ChildObject", mChildMenuContent.getCurrentChildObject());
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * A pan of the map stops following the child; the box counts down to following again.
     */
    @Override
    public final void onSwipe() {
        // A shown child marker means the camera was following; in the all-children view a pan
        // changes nothing.
        if (childMarker != null) {
            autoMoveCamera = false;
            // The countdown restarts at 30 s and the box is shown fully opaque.
            refreshIntervalSeconds = 30;
            mAutoMoveCameraTextView.setText("30s");
            mAutoMoveCameraRelativeLayout.setAlpha(1f);
            mAutoMoveCameraRelativeLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onTimeout() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // The same timer serves both requests; waitingForPosition tells a silent child from a
        // silent server.
        if (waitingForPosition) {
            resetPositionRefresh();
            InfoAlertDialog.showDialogWithClickAction(this, getString(R.string.error_text), getString(R.string.child_not_response), new PositionTimeoutDismissListener(this));
        } else {
            // no answer from the server: the children stored on the phone are shown
            if (childListAdapter == null) {
                // Built only when no sync reply ever arrived, from the children stored on the
                // phone.
                initChildListAdapter();
                showChildList();
            }
            hideSplashScreen();
            InfoAlertDialog.showDialogWithClickAction(this, getString(R.string.serwer_error_title), getString(R.string.internet_error_text_limit_functions), new SyncTimeoutDismissListener(this));
        }
    }

    private ChildPostionObject updatePosition(ChildObject child, Bundle extras) {
        // Coordinates, accuracy and battery come from the database row for the child's id; time
        // and activity come from the message, and both extras must be decimal strings (a
        // position_activity of "2" gives activity 2), or parsing throws NumberFormatException.
        ChildPostionObject position = dbHelper.getChildPosition(child.getId());
        child.setLatitude(position.getLatitudeD());
        child.setLongitude(position.getLongitudeD());
        child.setAccuracy(position.getAccuracyD());
        child.setBattery(position.getBattery());
        child.setPositionCreatedAt(Long.parseLong(extras.getString("position_created_at")));
        child.setActivity(Integer.parseInt(extras.getString("position_activity")));
        return position;
    }

    @Subscribe
    public void onGetData(Intent intent) {
        Bundle extras = intent.getExtras();
        // The type extra picks the handler; types not listed are ignored.
        switch (extras.getString("type")) {
            case "ACTION_SYNC_CHILDREN":
                // ChildrenSyncTask processes the sync reply and receives the whole intent.
                new ChildrenSyncTask(this, intent).execute();
                break;
            case "ACTION_NEW_POSITION_FROM_SERVICE":
                ChildObject child = mChildMenuContent.getCurrentChildObject();
                String deviceId = extras.getString("child_device_id");
                // the drawer's object of the child, current or not, keeps its last position too
                for (ChildObject each : mChildMenuContent.getChildObjectList()) {
                    if (each.getDeviceId().equals(deviceId)) {
                        updatePosition(each, extras);
                    }
                }
                // Only the current child's position stops the spinner and replaces lastPosition.
                if (child != null && child.getDeviceId().equals(deviceId)) {
                    resetPositionRefresh();
                    lastPosition = updatePosition(child, extras);
                    // While a boundary is being edited or boundaries are shown, the map stays as
                    // it is and only the stored position changes.
                    if (!editingBoundary && !boundaryAdapter.visible) {
                        childBar.updateChildInfo(child);
                        showChildMarker();
                        handler.post(new CameraRecenterRunnable(this));
                    }
                } else if (childListAdapter != null && childListAdapter.selectionEnabled) {
                    handler.post(new RefreshRunnable(this));
                }
                break;
            case "ACTION_DELETE_CHILD_SUCCES":
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                waitTimer.stop();
                ChildObject current = mChildMenuContent.getCurrentChildObject();
                // If the deleted child is the one shown, the screen first goes back to all
                // children so none of its marker or boundaries stay.
                if (current != null && current.getDeviceId().equals(extras.getString("child_device_id")) && childListAdapter != null) {
                    showAllChildren();
                }
                // the server's list replaces the local one
                updateChildren();
                break;
            case "ACTION_UPDATE_CHILDREN":
            case "ACTION_UPDATE_CHILD":
            case "ACTION_SETTINGS":
                // a push changed the children: the server's list replaces the local one
                if (xmppService != null) {
                    updateChildren();
                }
                break;
            case "ACTION_LOGOUT":
                // A logout push sends the user to login and closes this screen.
                startActivity(new Intent(this, LoginActivty.class));
                finish();
                break;
        }
    }

    @Subscribe
    public void onGetResponse(String action) {
        switch (action) {
            case "update_list_view":
                // a boundary was saved or removed: the menu and the map show the stored ones
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                // Both timers stop because the boundary request has been answered.
                timeoutTimer.stop();
                waitTimer.stop();
                // Selecting the current child again reloads its boundaries into the menu and onto
                // the map.
                if (mChildMenuContent.getCurrentChildObject() != null) {
                    mChildMenuContent.notifyChildClick();
                }
                break;
            case "refresh_add":
                // The cached user is cleared so the stored one is read again.
                ApplicationController.clearCurrentUser();
                user = ApplicationController.getCurrentUser(this);
                break;
            case "com.melrevo.kidtracker.action.CONNECT":
                // Each CONNECT starts a fresh sync once the service is bound.
                if (xmppService != null) {
                    updateChildren();
                }
                break;
            case "com.melrevo.kidtracker.action.ERROR_LOGIN":
                // A refused login returns the user to the login screen and closes this one.
                startActivity(new Intent(this, LoginActivty.class));
                finish();
                break;
        }
    }
}
