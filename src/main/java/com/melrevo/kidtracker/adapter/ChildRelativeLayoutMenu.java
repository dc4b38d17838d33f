/*
 * Side panel listing the user's children and, for the chosen child, its saved boundaries. init
 * inflates the layout, binds views and, if a user is logged in, loads children from the local
 * database. Children become rows with id 3000 + index and boundaries become rows with id 5000 +
 * index. The small listener classes in this package map those ids back to list entries and read or
 * change currentChild, selectedViewId and removeMode. Clicks go out through OnChildClickListener
 * and OnBoundaryClickListener. The child listener must be set before notifyChildClick or a delete
 * button is used.
 */
package com.melrevo.kidtracker.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.google.android.gms.maps.model.LatLng;
import com.melrevo.kidtracker.activities.ApplicationController;
import com.melrevo.kidtracker.customviews.KidImageView;
import com.melrevo.kidtracker.database.KidDatabaseManager;
import com.melrevo.kidtracker.model.BoundaryObject;
import com.melrevo.kidtracker.model.ChildObject;
import com.melrevo.kidtracker.model.User;
import com.melrevo.kidtrackerparent.R;

import java.util.ArrayList;
import java.util.List;

public class ChildRelativeLayoutMenu extends RelativeLayout {

    /**
     * The chosen child whose boundaries are shown. When it is null the boundary controls are
     * hidden.
     */
    public ChildObject currentChild;

    /**
     * Id of the highlighted child row, or -1 before any row is highlighted.
     */
    public int selectedViewId = -1;

    /**
     * Created only when a user is found in init.
     */
    public KidDatabaseManager databaseHelper;

    public User currentUser;

    @InjectView(R.id.llChildPanelDevices)
    LinearLayout mChildrenDevicesLinearLayout;

    @InjectView(R.id.llChildMenuContentActiveBoundary)
    LinearLayout mActiveBoundaryLinearLayout;

    @InjectView(R.id.bChildMenuContentAddBoundaryTop)
    View mAddBoundaryButton;

    @InjectView(R.id.tvChildMenuContentBoundariesTitle)
    TextView mBoundariesTitleTextView;

    /**
     * Entry i belongs to the row with id 3000 + i and to the delete button tagged i.
     */
    List<ChildObject> childObjectList;

    /**
     * Entry i belongs to the row with id 5000 + i. It is replaced only when boundaries load for a
     * non-GPS child.
     */
    List<BoundaryObject> boundaryObjectList;

    private Context context;

    /**
     * Rows added by the last addChildViews; turnOnRemoveChildMode walks this many rows.
     */
    private int childCount;

    /**
     * While true, every child row shows its delete button.
     */
    boolean removeMode = false;

    private LayoutInflater inflater;

    OnBoundaryClickListener boundaryClickListener;

    public OnChildClickListener childClickListener;

    private ImageLoader imageLoader = ImageLoader.getInstance();


    public ChildRelativeLayoutMenu(Context context) {
        super(context);
        // The layout editor's preview skips init, since init loads from the database and the image
        // loader.
        if(!isInEditMode()) {
            init(context);
        }
    }

    public ChildRelativeLayoutMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        if(!isInEditMode()) {
            init(context);
        }
    }

    public ChildRelativeLayoutMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if(!isInEditMode()) {
            init(context);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ChildRelativeLayoutMenu(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        if(!isInEditMode()) {
            init(context);
        }
    }

    private void init(Context context){
        this.context = context;
        // Inflating with this as root attaches the layout before ButterKnife looks up its views.
        inflate(context, R.layout.child_menu_content, this);
        ButterKnife.inject(this);

        // image loader set up with the photo icon as placeholder
        DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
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

        imageLoader.init(config);

        context.getApplicationContext();
        currentUser = ApplicationController.getCurrentUser(context);

        // Without a logged-in user nothing loads and databaseHelper and inflater stay null. Later
        // refreshChildPanel or refreshBoundaries calls need a user to have been found here.
        if(currentUser != null) {
            databaseHelper = new KidDatabaseManager(context);
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            addChildViews();
            // currentChild is still null at this point, so this call only hides the boundary
            // controls.
            refreshBoundaries();
        }
    }

    /**
     * One listener instance serves all rows and tells them apart by view id or tag.
     */
    View.OnClickListener deviceClickListener = new ChildItemClickListener(this);

    View.OnClickListener deselectClickListener = new DeselectChildClickListener(this);

    View.OnClickListener removeChildClickListener = new RemoveChildClickListener(this);

    View.OnClickListener boundaryItemClickListener = new BoundaryItemClickListener(this);

    void selectChildView(View v) {
        // Only a different, previously highlighted row is reset to black normal text; clicking the
        // same row again skips the reset.
        if(selectedViewId!=-1 && selectedViewId!=v.getId()) {
            View selectedView = findViewById(selectedViewId);
            if(selectedView!=null) {
                TextView viewName = (TextView) selectedView.findViewById(R.id.tvChildrenDeviceLVName);
                viewName.setTextColor(Color.BLACK);
                ((TextView) selectedView.findViewById(R.id.tvChildrenDeviceLVName)).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
        }
        ((TextView) v.findViewById(R.id.tvChildrenDeviceLVName)).setTextColor(getResources().getColor(R.color.kidRed));
        ((TextView) v.findViewById(R.id.tvChildrenDeviceLVName)).setTypeface(Typeface.DEFAULT_BOLD);
        selectedViewId = v.getId();
    }

    @OnClick(R.id.tvChildMenuContentRemoveChild)
    public void turnOnRemoveChildMode() {
        // Each call flips the mode, so a second call hides the buttons again.
        removeMode = !removeMode;
        for(int i=0;i<childCount;i++) {
            View view = mChildrenDevicesLinearLayout.getChildAt(i);
            Button deleteButton = ButterKnife.findById(view, R.id.bChildrenDeviceLVDelete);
            if(removeMode) {
                deleteButton.setVisibility(VISIBLE);
                deleteButton.setOnClickListener(removeChildClickListener);
                // The tag lets RemoveChildClickListener find the child; the third row is tagged 2.
                deleteButton.setTag(i);
            } else {
                deleteButton.setVisibility(GONE);
                deleteButton.setOnClickListener(null);
            }
        }
    }


    private void addChildViews() {
        // The child list is reloaded from the database on every call.
        childObjectList = databaseHelper.getChildren(currentUser.getId());

        childCount = 0;
        for(int i=0;i<childObjectList.size();i++) {
            final ChildObject childObject = childObjectList.get(i);
            final View view = inflater.inflate(R.layout.child_devices_panel_item, null);
            // The first child's row gets id 3000, the second 3001, and so on.
            view.setId(i + 3000);

            KidImageView imageView = (KidImageView) view.findViewById(R.id.ivChildDevicesItemPhoto);
            final TextView viewName = (TextView) view.findViewById(R.id.tvChildrenDeviceLVName);

            String photoUrl = "http://photos.example:8585/PhotoServer/Photo?action=get&name=" + childObject.getDeviceId();
            // photo_icon shows while the photo loads or if it fails.
            imageLoader.displayImage(photoUrl, imageView);

            viewName.setText(childObject.getName());

            view.setOnClickListener(deviceClickListener);
            mChildrenDevicesLinearLayout.addView(view);
            childCount++;
        }
    }

    public final void refreshChildPanel() {
        mChildrenDevicesLinearLayout.removeAllViews();
        // New rows start unhighlighted, and their delete buttons follow the layout rather than
        // removeMode.
        addChildViews();
    }

    public final void setBoundaryControlsVisible(boolean visible) {
        mAddBoundaryButton.setVisibility(visible ? VISIBLE : GONE);
        mActiveBoundaryLinearLayout.setVisibility(visible ? VISIBLE : GONE);
        mBoundariesTitleTextView.setVisibility(visible ? VISIBLE : GONE);
    }

    public final void refreshBoundaries() {
        mActiveBoundaryLinearLayout.removeAllViews();
        // GPS devices get no boundary list; the controls are hidden for them and when no child is
        // chosen.
        if(currentChild != null && !currentChild.isGpsDevice()) {

            setBoundaryControlsVisible(true);

            String userId = currentUser.getId();
            String childId = currentChild.getId();
            // Both ids are passed as bound arguments, so only this user's boundaries for this
            // child are read.
            Cursor cursor = databaseHelper.database.rawQuery("SELECT * FROM boundaries WHERE user_id=? AND child_id=?",
                    new String[]{String.valueOf(userId), childId});
            List<BoundaryObject> boundaries = new ArrayList<>();
            if(cursor.moveToFirst()) {
                // columns: 0 id, 1 server id, 3 child id, 4 name, 5 longitude, 6 latitude, 7 radius, 8 active days
                while(!cursor.isAfterLast()) {
                    BoundaryObject boundary = new BoundaryObject();
                    boundary.setId(cursor.getLong(0));
                    boundary.setIdFromServer(cursor.getLong(1));
                    boundary.setChildId(cursor.getInt(3));
                    boundary.setName(cursor.getString(4));
                    // LatLng takes latitude first, so column 6 is read before column 5.
                    boundary.setPosition(new LatLng(cursor.getDouble(6), cursor.getDouble(5)));
                    boundary.setRadius(cursor.getDouble(7));
                    boundary.setActiveDays(cursor.getString(8));
                    Log.d("KidDatabaseManager", boundary.toString());
                    boundaries.add(boundary);
                    cursor.moveToNext();
                }
            }
            // The cursor is closed before the rows are built, since everything needed is already
            // copied.
            cursor.close();
            boundaryObjectList = boundaries;

            for(int i=0;i<boundaryObjectList.size();i++) {
                final View view = inflate(context, R.layout.child_menu_content_active_boundary_item, null);
                // The first boundary row gets id 5000, which BoundaryItemClickListener turns back
                // into index 0.
                view.setId(i + 5000);

                final TextView viewName = ButterKnife.findById(view, R.id.tvChildMenuContentItemBoundaryName);
                final ImageView boundaryItemIcon = ButterKnife.findById(view, R.id.ivChildMenuContentItemBoundaryIcon);
                viewName.setText(boundaryObjectList.get(i).getName());
                boundaryItemIcon.setImageResource(R.drawable.active_boundary_icon);

                mActiveBoundaryLinearLayout.addView(view);

                view.setOnClickListener(boundaryItemClickListener);
            }
        } else {
            setBoundaryControlsVisible(false);
        }
    }

    public final void notifyChildClick() {
        // Passes currentChild as is, so the listener may receive null after a deselect.
        childClickListener.onChildClick(currentChild);
    }

    public List<BoundaryObject> getBoundaryObjectList() {
        return boundaryObjectList;
    }

    public List<ChildObject> getChildObjectList() {
        return childObjectList;
    }

    public ChildObject getCurrentChildObject() {
        return currentChild;
    }

    public void setCurrentChildObject(ChildObject currentChild) {
        // Children are matched by device id and the last match wins. With no match, currentChild
        // keeps its old value but boundaries are still reloaded.
        for(int i=0;i<childObjectList.size();i++) {
            if(childObjectList.get(i).getDeviceId().equals(currentChild.getDeviceId())) {
                this.currentChild = childObjectList.get(i);
                // Finds the matching row by the id addChildViews gave it.
                selectChildView(mChildrenDevicesLinearLayout.findViewById(i + 3000));
            }
        }

        refreshBoundaries();
    }

    public void setOnBoundaryClickListenr(OnBoundaryClickListener listener) {
        this.boundaryClickListener = listener;
    }

    public void setOnChildClickListener(OnChildClickListener listener) {
        this.childClickListener = listener;
    }

}
