/*
 * Screen for pairing a child device with the signed-in parent account, either by an 8-character
 * token typed or read from a barcode, or through AddChildActivity$AddGpsDeviceDialog by a GPS
 * device's IMEI. onCreate binds the views, starts and binds XMPPConnectionService and creates the
 * timeout watcher. onResume registers with the event bus and starts the camera; onPause undoes
 * both. Each request goes out as a key/value map through the bound service, shows a wait dialog
 * and starts a 30-second watcher, which onTimeout or the @Subscribe response handlers end. Paired
 * children are written to the local database and returned as the activity result.
 */
package com.melrevo.kidtracker.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Optional;

import com.gc.materialdesign.views.ButtonRectangle;
import com.melrevo.kidtracker.customviews.InfoAlertDialog;
import com.melrevo.kidtracker.database.KidDatabaseManager;
import com.melrevo.kidtracker.events.AppUtils;
import com.melrevo.kidtracker.events.TimeoutListener;
import com.melrevo.kidtracker.events.PairingSynchronizer;
import com.melrevo.kidtracker.events.PairingTimeoutWatcher;
import com.melrevo.kidtracker.model.ChildObject;
import com.melrevo.kidtracker.services.XMPPConnectionService;
import com.melrevo.kidtrackerparent.R;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.HashMap;
import java.util.Map;

import me.dm7.barcodescanner.zbar.BarcodeFormat;
import me.dm7.barcodescanner.zbar.Result;
import me.dm7.barcodescanner.zbar.ZBarScannerView;

public class AddChildActivity extends android.support.v7.app.AppCompatActivity implements TimeoutListener, ZBarScannerView.ResultHandler {

    /**
     * The view fields are package-visible, not private, so the view injector in this package can
     * assign them.
     */
    @InjectView(R.id.etAddChildToken) EditText mTokenEditText;
    @InjectView(R.id.bAddChildConnect) ButtonRectangle mConnectButton;
    @InjectView(R.id.bAddChildRescan) ButtonRectangle mScanButton;
    @InjectView(R.id.zbAddChildScanner) ZBarScannerView mScannerZBar;

    @Optional
    @InjectView(R.id.childToolbar) Toolbar toolbar;

    private Bus eventBus;
    /**
     * Also set by AddChildActivity$AddGpsDeviceDialog, which stores its wait dialog in
     * progressDialog and starts this watcher for GPS requests.
     */
    PairingTimeoutWatcher timeoutWatcher;
    Dialog progressDialog;
    SharedPreferences prefs;

    /**
     * Each send checks this for null first.
     */
    XMPPConnectionService xmppService;
    Handler handler;

    boolean isActive = true;

    Camera camera;
    Camera.AutoFocusCallback autoFocusCallback = new AddChildAutoFocusCallback(this);
    Runnable autoFocusTask = new AddChildAutoFocusRunnable(this);

    ServiceConnection serviceConnection = new AddChildServiceConnection(this);

    static {
        // The native library iconv is loaded once, when the class is initialised and before any
        // instance is created.
        System.loadLibrary("iconv");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_child_layout);

        // Locks the requested orientation to the current one, so rotating the device does not
        // recreate the activity. Only portrait and landscape are matched; any other value leaves
        // the requested orientation unchanged.
        switch(AppUtils.getScreenOrientation(this)) {
            case Configuration.ORIENTATION_PORTRAIT:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
        }

        // Binding must follow setContentView because the views are looked up in the layout just
        // set, and the button styling below needs the bound fields.
        ButterKnife.inject(this);

        mConnectButton.setBackgroundResource(R.drawable.kidred_radius_corner_background);
        mScanButton.setBackgroundResource(R.drawable.kidred_radius_corner_background);
        mConnectButton.setRippleSpeed(50);
        mScanButton.setRippleSpeed(50);

        // The toolbar is optional in the layout; without it no action bar is set up and there is
        // no up navigation.
        if (toolbar!=null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setTitle(getString(R.string.app_name));
            getSupportActionBar().setDisplayShowCustomEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            Drawable back = getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
            // SRC_ATOP tints the back arrow white while keeping its shape.
            back.setColorFilter(getResources().getColor(android.R.color.white), PorterDuff.Mode.SRC_ATOP);
            getSupportActionBar().setHomeAsUpIndicator(back);
            toolbar.setNavigationOnClickListener(new FinishClickListener(this));
        }

        prefs = getSharedPreferences(
                getString(R.string.user_prefs_title), Context.MODE_PRIVATE);
        handler = new Handler();
        eventBus = com.melrevo.kidtracker.events.EventBus.getBus();
        timeoutWatcher = new PairingTimeoutWatcher(this);
        Intent serviceIntent = new Intent(this, XMPPConnectionService.class);
        // The service is both started and bound, so it keeps running after unbindService in
        // onDestroy.
        startService(serviceIntent);
        // BIND_ABOVE_CLIENT tells the system to treat the service as more important than this
        // activity.
        bindService(serviceIntent, serviceConnection, Context.BIND_ABOVE_CLIENT);

        new PairingSynchronizer(this, new KidDatabaseManager(this));
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Releases the single bind made in onCreate.
        unbindService(serviceConnection);
    }

    /**
     * Google Play store add child link
     */
    @OnClick(R.id.ivChildAddGoogle)
    public void googleClick()
    {
        // Opens the store page given by a string resource in whatever app handles ACTION_VIEW for
        // that URL; appleClick does the same with another resource.
        String url = getString(R.string.google_play_child);
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
    }

    /**
     * Apple play store add child link
     */
    @OnClick(R.id.ivChildAddApple)
    public void appleClick()
    {
        String url = getString(R.string.apple_play_child);
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
    }

    @OnClick(R.id.bAddChildGpsDevice)
    public void addGpsDevice()
    {
        // The activity is passed both as owner and as Context; the dialog reaches back into
        // progressDialog, timeoutWatcher and xmppService.
        AddChildActivity$AddGpsDeviceDialog dialog = new AddChildActivity$AddGpsDeviceDialog(this, this);
        dialog.show();
    }

    /**
     * Otto delivers String events here and Intent events to the other onGetResponse, choosing by
     * parameter type. Events arrive only while registered, which is between onResume and onPause.
     */
    @Subscribe
    public void onGetResponse(String action) {
        switch (action) {
            // A failed token pairing closes the wait dialog and stops the watcher, so onTimeout
            // does not fire as well.
            case "ACTION_ERROR_PAIR":
                if(progressDialog != null)
                {
                    progressDialog.dismiss();
                }

                if(timeoutWatcher != null)
                {
                    timeoutWatcher.stop();
                }

                InfoAlertDialog.showOkDialog(this, getString(R.string.pair_error_title), getString(R.string.pair_error_message));
                break;
            // A login error sends the user to LoginActivty and closes this screen; any other
            // action is ignored.
            case "com.melrevo.kidtracker.action.ERROR_LOGIN":
                Intent i = new Intent(this, LoginActivty.class);
                startActivity(i);
                finish();
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // While paused, bus responses are not delivered here. The camera and the watcher stop too,
        // and onResume restarts the watcher only if the wait dialog is still showing.
        eventBus.unregister(this);
        mScannerZBar.stopCamera();
        timeoutWatcher.stop();

    }

    @Override
    protected void onResume() {
        super.onResume();
        eventBus.register(this);
        // A pairing left pending when the screen was paused times out again from here.
        if (progressDialog != null && progressDialog.isShowing()) {
            timeoutWatcher.start(30000L);
        }

        // The scanner accepts every barcode format, and handleResult receives each decoded result.
        mScannerZBar.setFormats(BarcodeFormat.ALL_FORMATS);
        mScannerZBar.setResultHandler(this);
        mScannerZBar.startCamera();
        mScannerZBar.setAutoFocus(true);
    }

    @Override
    public final void onTimeout() {
        // progressDialog is set by pairClick or the GPS dialog before each watcher start, so it is
        // the wait dialog of the request that timed out.
        InfoAlertDialog.showOkDialog(this, getString(R.string.serwer_error_title), getString(R.string.internet_error_text_limit_functions));
        progressDialog.dismiss();
    }

    @OnClick(R.id.bAddChildConnect)
    void pairClick() {
        // The raw text must be exactly 8 characters, dashes included, e.g. "ABCD-123" passes and
        // is sent as "ABCD123", while "ABCD1234" is sent unchanged.
        if(mTokenEditText.getText().length() != 8) {
            InfoAlertDialog.showOkDialog(this, getString(R.string.error_text), getString(R.string.add_children_token_error));
        } else {
            progressDialog = AppUtils.showWaitDialog(this, getString(R.string.pair_devices_please_wait));
            timeoutWatcher.start(30000L);
            Map<String,String> messageMap = new HashMap<String, String>();
            messageMap.put("token", mTokenEditText.getText().toString().replace("-","").trim());
            messageMap.put("type","ACTION_PAIR");
            // The password comes from the user cached in ApplicationController, which is read from
            // the database on first use.
            messageMap.put("password", ApplicationController.getCurrentUser(this).getPassword());
            // Before onServiceConnected xmppService is null: nothing is sent, and the watcher
            // reports the timeout.
            if (xmppService != null) {
                xmppService.sendXmppMessage(messageMap);
            }
        }
    }

    /**
     * For every Intent type, the wait dialog and the watcher are closed first; then the "type"
     * extra picks the outcome.
     */
    @Subscribe
    public void onGetResponse(Intent i) {
        if(progressDialog != null)
        {
            progressDialog.dismiss();
        }
        if(timeoutWatcher != null)
        {
            timeoutWatcher.stop();
        }
        // Every posted Intent must carry extras with a "type" string, since switching on a null
        // String throws NullPointerException.
        switch(i.getExtras().getString("type"))
        {
            case "ACTION_PAIR":
                Toast.makeText(this, getString(R.string.device_has_been_paired),
                        Toast.LENGTH_LONG).show();
                Log.d("AddChildActivity", "bundle:" + i.getExtras().toString());
                ChildObject child = parseChildFromIntent(i);
                // "-1" is the fallback user id when none is stored in preferences.
                String userId = prefs.getString(getString(R.string.user_prefs_userId), "-1");
                savePairedChild(child, userId);
                break;
            // A paired GPS device is parsed and saved the same way as a token pairing, after its
            // own success dialog is shown.
            case "ACTION_PAIR_GPS_DEVICE_SUCCES":
                DismissAndFinishListener listener = new DismissAndFinishListener(this);
                InfoAlertDialog dialog = InfoAlertDialog.
                        showDialogWithClickAction(this, getString(R.string.succes), getString(R.string.gps_device_was_added), listener);
                dialog.setAcceptText(getString(R.string.ok_text));
                ChildObject gpsChild = parseChildFromIntent(i);
                userId = prefs.getString(getString(R.string.user_prefs_userId), "-1");
                savePairedChild(gpsChild, userId);
                if(progressDialog != null)
                {
                    progressDialog.dismiss();
                }
                timeoutWatcher.stop();
                break;
            // A device already in use leaves the screen open and only shows the error dialog.
            case "ACTION_PAIR_GPS_DEVICE_ERROR":
                InfoAlertDialog errorDialog = InfoAlertDialog
                        .showDialogWithClickAction(this, getString(R.string.error_text)
                                , getString(R.string.gps_device_is_already_in_use), new DialogDismissOkListener(this));
                    errorDialog.setAcceptText(getString(R.string.ok_text));
                if(progressDialog != null)
                {
                    progressDialog.dismiss();
                }

                timeoutWatcher.stop();
                break;
            // Logout returns to login and finishes. Any other type has only closed the wait dialog
            // and the watcher above.
            case "ACTION_LOGOUT":
                Intent loginIntent = new Intent(this, LoginActivty.class);
                startActivity(loginIntent);
                finish();
        }
    }



    @OnClick(R.id.bAddChildRescan)
    public void scan() {

        // Stopping and then starting the camera restarts scanning after a result has been handled.
        mScannerZBar.stopCamera();
        mScannerZBar.startCamera();
    }

    @Override
    public void handleResult(Result result) {
       // A decoded barcode vibrates for 500 ms, fills the token field and takes the same path as
       // the connect button, including the 8-character check.
       Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

       vibrator.vibrate(500);
       mTokenEditText.setText(result.getContents());
       pairClick();
    }

    /**
     * Looks up a stored child with the same device id for this user. If none is found the child is
     * inserted; otherwise that row is updated. Either way a success dialog is shown.
     */
    private void savePairedChild(ChildObject child, String userId) {
        KidDatabaseManager databaseManager = new KidDatabaseManager(this);
        String childId = databaseManager.getChildIdByDevice(userId, child.getDeviceId());
        Intent answer = new Intent();
        answer.putExtra("ChildObject", child);
        // The result, code 1 with the child under "ChildObject", is set before the activity
        // finishes, so the caller receives it when this screen ends.
        setResult(1, answer);
        DismissAndFinishListener listener = new DismissAndFinishListener(this);
        if (childId==null) {
            databaseManager.insertChild(child, userId);
            InfoAlertDialog.showDialogWithClickAction(this, getString(R.string.succes), getString(R.string.add_child_pair_succes),
                    listener);
        } else {
            databaseManager.updateChild(childId, child);
            InfoAlertDialog.showDialogWithClickAction(this, getString(R.string.succes), getString(R.string.add_child_pair_updated),
                    listener);
        }
    }

    /**
     * Builds a ChildObject from string extras. The position fields are parsed only when
     * "position_accuracy" is present; then the latitude, longitude, speed, battery and time extras
     * must also be present and numeric, or parsing throws.
     */
    private static ChildObject parseChildFromIntent(Intent i) {
        ChildObject child = new ChildObject();
        child.setId(i.getExtras().getString("id"));
        child.setName(i.getExtras().getString("name"));
        child.setDeviceId(i.getExtras().getString("child_device_id"));
        child.setUpdatedAt(i.getExtras().getString("updated_at"));
        if (i.getExtras().getString("position_accuracy") != null) {
            child.setAccuracy(Double.parseDouble(i.getExtras().getString("position_accuracy")));
            child.setLatitude(Double.parseDouble(i.getExtras().getString("position_latitude")));
            child.setLongitude(Double.parseDouble(i.getExtras().getString("position_longitude")));
            child.setSpeed(Float.parseFloat(i.getExtras().getString("position_speed")));
            child.setBattery(Integer.parseInt(i.getExtras().getString("battery_level")));
            child.setPositionCreatedAt(Long.parseLong(i.getExtras().getString("position_created_at")));
        } else {
            // Without a position, the coordinates, speed and battery are zero and the position
            // time is now in seconds, e.g. 12345678 ms gives 12345.
            child.setAccuracy(0.0);
            child.setLatitude(0.0);
            child.setLongitude(0.0);
            child.setSpeed(0.0f);
            child.setBattery(0);
            child.setPositionCreatedAt(System.currentTimeMillis()/1000L);
        }

        return child;
    }
}
