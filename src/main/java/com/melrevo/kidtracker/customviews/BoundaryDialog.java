/*
 * Dialog for creating or editing a geofence boundary of the currently selected child: it shows the
 * boundary's name and a seven-character day flag string as a title field and seven toggles, and on
 * save writes them back into the BoundaryObject and sends an add/update map through
 * XMPPConnectionService. The constructor only stores the caller's objects; onCreate inflates the
 * layout, binds views through ButterKnife and fills them, so the views can be used only after
 * that. The mode chooses between a path that rejects duplicate names and removes the passed map
 * marker and circle, and a path that saves without that check. Removal of an existing boundary is
 * handed to an InfoAlertDialog. Every dismissal calls back into childMenu.
 */
package com.melrevo.kidtracker.customviews;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.gc.materialdesign.views.ButtonFlat;
import com.gc.materialdesign.views.ButtonRectangle;
import com.melrevo.kidtracker.activities.ApplicationController;
import com.melrevo.kidtracker.adapter.ChildRelativeLayoutMenu;
import com.melrevo.kidtracker.model.BoundaryObject;
import com.melrevo.kidtracker.model.User;
import com.melrevo.kidtracker.services.XMPPConnectionService;
import com.melrevo.kidtrackerparent.R;

import java.util.HashMap;
import java.util.Map;

public class BoundaryDialog extends Dialog implements
        DialogInterface.OnDismissListener {
    @InjectView(R.id.etBODialogTitle)
    EditText mTitleEditText;
    @InjectView(R.id.tvBODialogTitle)
    TextView mTitleTextView;
    @InjectView(R.id.bBODialogMonday)
    ToggleButton mMondayButton;
    @InjectView(R.id.bBODialogTuesday)
    ToggleButton mTuesdayButton;
    @InjectView(R.id.bBODialogWednesday)
    ToggleButton mWednesdayButton;
    @InjectView(R.id.bBODialogThursday)
    ToggleButton mThursdayButton;
    @InjectView(R.id.bBODialogFriday)
    ToggleButton mFridayButton;
    @InjectView(R.id.bBODialogSaturday)
    ToggleButton mSaturdayButton;
    @InjectView(R.id.bBODialogSunday)
    ToggleButton mSundayButton;
    @InjectView(R.id.bBODialogSaveGeofence)
    ButtonRectangle mAddGeofenceButton;
    @InjectView(R.id.bBODialogCancel)
    ButtonFlat mCancelButtonFlat;
    @InjectView(R.id.bBODialogRemoveGeofence)
    ButtonFlat mRemoveButtonFlat;
    @InjectView(R.id.swBODialogIsActive)
    SwitchCompat mActiveCompoundButton;
    @InjectView(R.id.tvBODialogChildTitle)
    TextView mChildTitle;
    @InjectView(R.id.kivBODialogChild)
    KidImageView mChildKidImageView;

    /**
     * Process-wide singleton; onCreate initialises it with this dialog's display options before
     * loading the child photo.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Compared with BoundaryDialogMode constants in onRemoveGeofenceClick, and used as mode - 1 to
     * index the switch table in addGeofence, so it must be at least 1.
     */
    private int mode;
    private User user;

    BoundaryObject boundaryObject;
    Context context;
    ChildRelativeLayoutMenu childMenu;
    /**
     * Map overlays passed in by the caller. They are set to null after removal so that a later
     * path does not remove them again.
     */
    private com.google.android.gms.maps.model.Circle circle;
    private com.google.android.gms.maps.model.Marker marker;
    XMPPConnectionService connectionService;
    /**
     * Run at the end of addGeofence, but not when a duplicate name aborts the save.
     */
    private Callback callback;

    /*
     * Constructor
     */
    public BoundaryDialog(Context context, BoundaryObject boundaryObject,
                          int mode, ChildRelativeLayoutMenu childMenu,
                          XMPPConnectionService connectionService, com.google.android.gms.maps.model.Marker marker,
                          com.google.android.gms.maps.model.Circle circle, Callback callback) {
        // Views are not inflated here; the Dialog inflates them later in onCreate.
        super(context);

        this.context = context;
        this.boundaryObject = boundaryObject;
        this.mode = mode;
        this.childMenu = childMenu;
        this.connectionService = connectionService;
        this.circle = circle;
        this.marker = marker;
        this.callback = callback;
        // Read once at construction; its password is put into every update message this dialog
        // sends.
        this.user = ApplicationController.getCurrentUser(context);


        // The dialog listens to its own dismissal, so cancel, save, remove and back-press all
        // reach onDismiss.
        setOnDismissListener(this);
    }

    /*
     * Send Geofence Update XMPP Message to server
     */
    private void sendGeofenceUpdate() {
        Map<String, String> dataMap = new HashMap<String, String>();

        dataMap.put("type", "ACTION_ADD_UPDATE_GEOFENCE");
        dataMap.put("password", user.getPassword());
        dataMap.put("boundary_id", String.valueOf(boundaryObject.getIdFromServer()));
        dataMap.put("name", boundaryObject.getName());
        dataMap.put("active_days", boundaryObject.getActiveDays());
        dataMap.put("longitude", String.valueOf(boundaryObject.getLongitude()));
        dataMap.put("latitude", String.valueOf(boundaryObject.getLatitude()));
        dataMap.put("radius", String.valueOf(boundaryObject.getRadius()));
        dataMap.put("child_device_id", childMenu.getCurrentChildObject()
                .getDeviceId());

        connectionService.sendXmppMessage(dataMap);
    }

    @OnClick(R.id.bBODialogSaveGeofence)
    public void addGeofence() {
        boolean found_duplicate = false;
        // Generating Days Of Week string for Server
        StringBuilder daysOfWeek = new StringBuilder();
        // Builds a seven-character 0/1 string in the order Monday, Wednesday, Tuesday, Thursday,
        // Friday, Saturday, Sunday. For example, Monday and Tuesday checked gives "1010000".
        // onCreate reads index 1 as Wednesday and index 2 as Tuesday, so this order and that
        // parsing must change together.
        daysOfWeek.append((mMondayButton.isChecked()) ? "1" : "0")
                .append((mWednesdayButton.isChecked()) ? "1" : "0")
                .append((mTuesdayButton.isChecked()) ? "1" : "0")
                .append((mThursdayButton.isChecked()) ? "1" : "0")
                .append((mFridayButton.isChecked()) ? "1" : "0")
                .append((mSaturdayButton.isChecked()) ? "1" : "0")
                .append((mSundayButton.isChecked()) ? "1" : "0");
        // Set before the mode check, so the object keeps the new flags even when a duplicate name
        // stops the save.
        boundaryObject.setActiveDays(daysOfWeek.toString());

        // Depending on the mode choose what server request to send
        switch (ViewModeSwitchMap.viewModeMap[mode - 1]) {
            // Path with a duplicate name check and removal of the marker and circle from the map.
            case 1:
                // Duplicate Check
                if (childMenu.getBoundaryObjectList() != null) {
                    // Case-sensitive exact match against the typed title across all of the current
                    // child's boundaries; a null list skips the check.
                    for (BoundaryObject geofenceObject : childMenu
                            .getBoundaryObjectList()) {
                        if (geofenceObject.getName().equals(
                                mTitleEditText.getText().toString())) {
                            found_duplicate = true;
                            break;
                        }
                    }
                }

                if (found_duplicate) {
                    Toast.makeText(context,
                            context.getString(R.string.boundary_dialog_boundary_exist),
                            Toast.LENGTH_LONG).show();
                    // Returning here leaves the dialog open and skips the callback, so the user
                    // can edit the name.
                    return;
                } else {
                    // The name goes onto the object and the marker only once the check has passed.
                    boundaryObject.setName(mTitleEditText.getText().toString());
                    marker.setTitle(mTitleEditText.getText().toString() );
                }
                // Remove marker and circle
                Log.d("BoundaryDialog", "add button");
                // The circle and marker are removed before the update is sent. Nulling them keeps
                // onRemoveGeofenceClick from removing them a second time.
                if (circle != null) {
                    circle.remove();
                    circle = null;
                }
                if (marker != null) {
                    marker.remove();
                    marker = null;

                }
                // Send Geofence Update XMPP Message to server
                sendGeofenceUpdate();

                // Close Dialog
                dismiss();

                break;
            // Path without a duplicate check, so a name that matches another boundary is accepted
            // here.
            case 2:
                // Check if boundary is null
                if (boundaryObject != null) {
                    boundaryObject
                            .setName(mTitleEditText.getText().toString());

                    // Send Geofence Update XMPP Message to server
                    sendGeofenceUpdate();
                }

                // Dismisses even when boundaryObject is null and nothing was sent.
                dismiss();
                break;
        }

        // Runs after either case completes, and also when the table value matches no case.
        callback.execute();

    }

    @OnClick(R.id.swBODialogIsActive)
    void onActiveClick(SwitchCompat switchCompat) {
        boolean isChecked = switchCompat.isChecked();

        mMondayButton.setChecked(isChecked);
        mTuesdayButton.setChecked(isChecked);
        mWednesdayButton.setChecked(isChecked);
        mThursdayButton.setChecked(isChecked);
        mFridayButton.setChecked(isChecked);
        mSaturdayButton.setChecked(isChecked);
        mSundayButton.setChecked(isChecked);

        // These label assignments repeat those in onCreate and onDaysStart, including which string
        // resource each of the Tuesday and Wednesday buttons gets, so all three places must be
        // kept in step.
        mMondayButton.setText(context
                .getString(R.string.boundary_dialog_short_monday));
        mTuesdayButton.setText(context
                .getString(R.string.boundary_dialog_short_wednesday));
        mWednesdayButton.setText(context
                .getString(R.string.boundary_dialog_short_tuesday));
        mThursdayButton.setText(context
                .getString(R.string.boundary_dialog_short_thursday));
        mFridayButton.setText(context
                .getString(R.string.boundary_dialog_short_friday));
        mSaturdayButton.setText(context
                .getString(R.string.boundary_dialog_short_saturday));
        mSundayButton.setText(context
                .getString(R.string.boundary_dialog_short_sunday));
    }

    @OnClick(R.id.bBODialogCancel)
    void onCancel() {
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.boundary_edit_dialog);
        ButterKnife.inject(this);

        // Display options for the child photo
        DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
        // The same photo icon is shown while loading, for an empty address and on failure, so a
        // missing photo looks like a loading one.
        optionsBuilder.showImageOnLoading(R.drawable.photo_icon);
        optionsBuilder.showImageForEmptyUri(R.drawable.photo_icon);
        optionsBuilder.showImageOnFail(R.drawable.photo_icon);
        optionsBuilder.cacheInMemory(true);
        optionsBuilder.cacheOnDisk(true);
        optionsBuilder.considerExifParams(true);
        DisplayImageOptions options = optionsBuilder.build();

        ImageLoaderConfiguration.Builder configBuilder = new ImageLoaderConfiguration.Builder(context);
        configBuilder.defaultDisplayImageOptions(options);
        ImageLoaderConfiguration config = configBuilder.build();

        // Initialises the shared loader with these options as its defaults before displayImage is
        // called below.
        imageLoader.init(config);

        // Setting Typefaces
        mAddGeofenceButton
                .setBackgroundResource(R.drawable.kidred_radius_corner_background);
        // A null family with Typeface.NORMAL keeps the default font but drops any bold style the
        // flat button sets.
        mRemoveButtonFlat.getTextView().setTypeface(null, Typeface.NORMAL);
        mCancelButtonFlat.getTextView().setTypeface(null, Typeface.NORMAL);

        // Setting Ripple Speed
        mAddGeofenceButton.setRippleSpeed(50);

        // The editable title is shown and the read-only one hidden in every mode.
        mTitleEditText.setVisibility(View.VISIBLE);
        mTitleTextView.setVisibility(View.INVISIBLE);

        // Parsing the boundaryObject data
        String activeDaysCode = boundaryObject.getActiveDays();
        // The switch starts on whatever the flags say; it only turns off later through onDaysStart
        // once every day is unchecked.
        mActiveCompoundButton.setChecked(true);
        // The stored string must hold at least seven characters, or charAt throws. Index 1 is
        // Wednesday and index 2 is Tuesday, as addGeofence writes them. For example, "1010000"
        // checks Monday and Tuesday.
        mMondayButton.setChecked(activeDaysCode.charAt(0) == '1');
        mTuesdayButton.setChecked(activeDaysCode.charAt(2) == '1');
        mWednesdayButton.setChecked(activeDaysCode.charAt(1) == '1');
        mThursdayButton.setChecked(activeDaysCode.charAt(3) == '1');
        mFridayButton.setChecked(activeDaysCode.charAt(4) == '1');
        mSaturdayButton.setChecked(activeDaysCode.charAt(5) == '1');
        mSundayButton.setChecked(activeDaysCode.charAt(6) == '1');

        // Labels are set after setChecked because ToggleButton overwrites its text when its
        // checked state changes.
        mMondayButton.setText(context
                .getString(R.string.boundary_dialog_short_monday));
        mTuesdayButton.setText(context
                .getString(R.string.boundary_dialog_short_wednesday));
        mWednesdayButton.setText(context
                .getString(R.string.boundary_dialog_short_tuesday));
        mThursdayButton.setText(context
                .getString(R.string.boundary_dialog_short_thursday));
        mFridayButton.setText(context
                .getString(R.string.boundary_dialog_short_friday));
        mSaturdayButton.setText(context
                .getString(R.string.boundary_dialog_short_saturday));
        mSundayButton.setText(context
                .getString(R.string.boundary_dialog_short_sunday));

        // Prefills the title so that saving without edits keeps the existing name.
        if (boundaryObject != null)
            mTitleEditText.setText(boundaryObject.getName());

        // The string resource is followed by the child's name in bold, and the result is parsed as
        // HTML.
        mChildTitle
                .setText(Html.fromHtml(String.format(
                        context.getString(R.string.boundary_dialog_boundaries)
                                + "<b> %s</b>", childMenu
                                .getCurrentChildObject().getName())));
        // The photo request address is a fixed photo-server query with the current child's device
        // id appended.
        String url = "http://photo-server.example:8585/Server/Photo?action=get&name="
                + childMenu.getCurrentChildObject().getDeviceId();
        // Loads asynchronously into the image view, showing the placeholder until the photo
        // arrives or fails.
        imageLoader.displayImage(url, mChildKidImageView);
    }

    @OnClick({R.id.bBODialogMonday, R.id.bBODialogTuesday,
            R.id.bBODialogWednesday, R.id.bBODialogThursday,
            R.id.bBODialogFriday, R.id.bBODialogSaturday, R.id.bBODialogSunday})
    void onDaysStart(ToggleButton toggleButton) {

        // Applying short names in Checked or Unchecked state
        switch (toggleButton.getId()) {
            case R.id.bBODialogMonday:
                mMondayButton.setText(context
                        .getString(R.string.boundary_dialog_short_monday));
                break;
            case R.id.bBODialogTuesday:
                mTuesdayButton.setText(context
                        .getString(R.string.boundary_dialog_short_wednesday));
                break;
            case R.id.bBODialogWednesday:
                mWednesdayButton.setText(context
                        .getString(R.string.boundary_dialog_short_tuesday));
                break;
            case R.id.bBODialogThursday:
                mThursdayButton.setText(context
                        .getString(R.string.boundary_dialog_short_thursday));
                break;
            case R.id.bBODialogFriday:
                mFridayButton.setText(context
                        .getString(R.string.boundary_dialog_short_friday));
                break;
            case R.id.bBODialogSaturday:
                mSaturdayButton.setText(context
                        .getString(R.string.boundary_dialog_short_saturday));
                break;
            case R.id.bBODialogSunday:
                mSundayButton.setText(context
                        .getString(R.string.boundary_dialog_short_sunday));
                break;
        }

        // Checking any day turns the switch on. Unchecking turns it off only when all seven days
        // are off: for example, with only Friday on, unchecking Friday turns the switch off. These
        // setChecked calls do not trigger onActiveClick.
        if (toggleButton.isChecked()) {
            mActiveCompoundButton.setChecked(true);
        } else {
            if (!mMondayButton.isChecked() && !mTuesdayButton.isChecked()
                    && !mWednesdayButton.isChecked()
                    && !mThursdayButton.isChecked()
                    && !mFridayButton.isChecked()
                    && !mSaturdayButton.isChecked()
                    && !mSundayButton.isChecked())
                mActiveCompoundButton.setChecked(false);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        childMenu.notifyChildClick();
    }

    @OnClick(R.id.bBODialogRemoveGeofence)
    void onRemoveGeofenceClick() {
        if (mode == BoundaryDialogMode.EXISTING) {
            InfoAlertDialog alertDialog = new InfoAlertDialog(context);
            alertDialog.mIconImageView.setImageResource(R.drawable.boundary_icon);
            alertDialog.setTitle(context.getString(R.string.remove_boundary_alert_title));
            alertDialog.setMessage(context.getString(R.string.remove_boundary_alert_message));
            alertDialog.setAcceptListener(new RemoveGeofenceRequestListener(this, alertDialog));
            alertDialog.showCancelButton();
            alertDialog.show();
        } else if (mode == BoundaryDialogMode.NEW) {
            // Remove the circle and marker, each only if present
            if (circle != null) {
                circle.remove();
            }
            // Nulled even when already null, so a later save path finds nothing to remove.
            circle = null;
            if (marker != null) {
                marker.remove();
            }
            marker = null;
            dismiss();
        }
    }
}
