/*
 * Bar view that shows either a tracked child's status or a boundary's coordinates and radius, and
 * moves in and out by animating translationY. Construction inflates the layout and binds the
 * fields. updateChildInfo then either fills the bar and raises it, or, when the bar is already up,
 * slides it back down and hands the child to an animation listener. setBoundaryInfo and
 * setChildInfo switch the same views between two modes, and detailsVisible carries the hidden icon
 * state from boundary mode into child mode.
 */
package com.melrevo.kidtracker.customviews;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.Optional;

import com.gc.materialdesign.views.Slider;
import com.melrevo.kidtracker.events.ChildDetailsUpdater;
import com.melrevo.kidtracker.model.BoundaryObject;
import com.melrevo.kidtracker.model.ChildObject;
import com.melrevo.kidtrackerparent.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ChildBarRelativeLayout extends RelativeLayout {
    @InjectView(R.id.vChildDetailsSeeek)
    RelativeLayout mSeekBarRelativeLayout;
    @InjectView(R.id.flChildDetailsRefreshPosition)
    FrameLayout mRefresFrameLayout;
    @InjectView(R.id.bChildDetailsRefreshPosition)
    ImageView mRefreshPositionImageView;
    @InjectView(R.id.rlChildDetailsChildBar)
    RelativeLayout mChildBarContentRelativeLayout;
    @InjectView(R.id.rlChildDetailsBoundaryBar)
    @Optional
    RelativeLayout mBoundaryContentRelativeLayout;
    @InjectView(R.id.tvChildDetailsName)
    TextView childNameTextView;
    @InjectView(R.id.tvChildDetailsPositionTime)
    TextView timeUpdateTextView;
    @InjectView(R.id.tvChildDetailsActivity)
    TextView activityTextView;
    @InjectView(R.id.tvChildDetailsAccuracy)
    TextView accuracyTextView;
    @InjectView(R.id.tvChildDetailsBattery)
    TextView batteryTextView;
    @Optional
    @InjectView(R.id.sbBoundaryRadiusSeek)
    public Slider mBoundarySlider;
    @InjectView(R.id.ivChildDetailsActivity)
    ImageView activityChildImageView;
    @InjectView(R.id.ivChildDetailsAccuracy)
    ImageView accuracyChildImageView;
    @InjectView(R.id.ivChildDetailsBattery)
    ImageView batteryChildImageView;
    /**
     * Changed only by setBarVisible, and returned by isEnabled.
     */
    private boolean barShown = false;
    /**
     * Remembers the last setSensorVisibility value, so setChildInfo can bring back the icons that
     * boundary mode hid.
     */
    private boolean detailsVisible = true;
    private LayoutInflater inflater;
    private Context context;

    public ChildBarRelativeLayout(Context context) {
        super(context);
        initialize(context);
    }

    public ChildBarRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    /**
     * Inflation must come before ButterKnife.inject, because inject looks the fields up among the
     * children just added.
     */
    private void initialize(Context context) {
        inflate(context, R.layout.info_child_bar, this);
        ButterKnife.inject(this);
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * All three icons get the same visibility: VISIBLE for true, GONE for false.
     */
    private void setSensorVisibility(boolean visible) {
        detailsVisible = visible;
        accuracyChildImageView.setVisibility(visible ? VISIBLE : GONE);
        activityChildImageView.setVisibility(visible ? VISIBLE : GONE);
        batteryChildImageView.setVisibility(!visible ? GONE : VISIBLE);
    }

    /**
     * If the bar is up, slideIn lowers it and passes the child to the listener instead of filling
     * the views here. If it is down, the views are filled before the bar is raised.
     */
    public final void updateChildInfo(ChildObject child) {
        if (isEnabled()) {
            slideIn(child);
        } else {
            setChildInfo(child);
            setBarVisible(true);
        }
    }

    /**
     * Animates back to translationY 0 over 250 ms, with a ChildBarAnimatorListener holding the
     * child and the bar height. barShown is not changed here, so isEnabled stays true until
     * setBarVisible runs.
     */
    public final void slideIn(Object child) {
        final int barHeight = (int) getResources().getDimension(R.dimen.info_child_bar_height);
        animate().setDuration(250).setInterpolator(new DecelerateInterpolator()).translationY(0).setListener(new ChildBarAnimatorListener(this, child, barHeight));
    }

    /**
     * Cancelling first keeps a running slide from ending after this call. Raising shifts the bar
     * up by its own height, so a 56 px bar goes to -56. Lowering returns it to 0 over 500 ms and
     * clears the listener that slideIn left on the view's animator, which would otherwise fire
     * again.
     */
    public final void setBarVisible(boolean visible) {
        final int barHeight = (int) getResources().getDimension(R.dimen.info_child_bar_height);
        animate().cancel();
        if (visible) {
            animate().translationY(-barHeight).setInterpolator(new DecelerateInterpolator());
            barShown = true;
        } else {
            animate().setDuration(500).setInterpolator(new DecelerateInterpolator()).translationY(0).setListener(null);
            barShown = false;
        }
    }

    /**
     * Reports whether the bar is raised, not whether the view accepts input.
     */
    @Override
    public boolean isEnabled() {
        return barShown;
    }

    public void setBoundaryInfo(BoundaryObject boundary) {
        mSeekBarRelativeLayout.setVisibility(GONE);
        mRefresFrameLayout.setVisibility(VISIBLE);

        // Truncates to four decimals with floor: 52.123456 becomes 521234.56, then 521234, then
        // 52.1234. For negatives, floor moves away from zero, so -13.00005 becomes -13.0001.
        double scaled = boundary.getLatitude() * 10000;
        double latitude = (Math.floor(scaled)) / 10000;

        scaled = boundary.getLongitude() * 10000;
        double longitude = (Math.floor(scaled)) / 10000;
        Spanned boundaryName;
        Spanned boundaryRadius;

        Spanned latText = Html.fromHtml(String.format("%s <b>%s%s</b>",
                context.getString(R.string.short_latitude),
                latitude, (char) 0x00B0));
        Spanned lonText = Html.fromHtml(String.format("%s <b>%s%s</b>",
                context.getString(R.string.short_longitude),
                longitude, (char) 0x00B0));

        // The name is parsed as HTML as well, so any markup in it is interpreted.
        boundaryName = Html.fromHtml(boundary.getName());

        boundaryRadius = Html.fromHtml(String.format("%s <b>%s%s</b>",
                context.getString(R.string.radius),
                boundary.getRadius(), "m"));


        // When the boundary bar is present, the child content is hidden and the four boundary text
        // views are found by id on each call, because they have no bound fields.
        if (mBoundaryContentRelativeLayout != null) {
            mBoundaryContentRelativeLayout.setVisibility(VISIBLE);
            mChildBarContentRelativeLayout.setVisibility(GONE);

            TextView latitudeTextView = ButterKnife.findById(this, R.id.tvChildDetailsBoundaryLat);
            latitudeTextView.setText(latText);
            TextView longitudeTextView = ButterKnife.findById(this, R.id.tvChildDetailsBoundaryLon);
            longitudeTextView.setText(lonText);
            TextView nameTextView = ButterKnife.findById(this, R.id.tvChildDetailsBoundaryName);
            nameTextView.setText(boundaryName);
            TextView radiusView = ButterKnife.findById(this, R.id.tvChildDetailsBoundaryRadius);
            radiusView.setText(boundaryRadius);
        } else {
            // Fallback mapping: the activity row shows latitude, the accuracy row longitude, and
            // the battery row the radius, their texts shown again after a GPS device hid them.
            // The sensor icons are hidden because they do not fit these values.
            View gpsDeviceActivityLL = ButterKnife.findById(this, R.id.llChildInfoBarActivity);
            gpsDeviceActivityLL.setVisibility(VISIBLE);
            activityTextView.setVisibility(VISIBLE);
            batteryTextView.setVisibility(VISIBLE);
            childNameTextView.setText(boundaryName);
            timeUpdateTextView.setText("");
            activityTextView.setText(latText);
            accuracyTextView.setText(lonText);
            batteryTextView.setText(boundaryRadius);
            // Leaves detailsVisible false, which makes the next setChildInfo call restore the
            // icons.
            setSensorVisibility(false);
        }
    }

    /**
     * For a GPS device the refresh button and the activity and battery rows are hidden; otherwise
     * they are shown.
     */
    public void setChildInfo(ChildObject child) {
        if (mBoundaryContentRelativeLayout != null) {
            mBoundaryContentRelativeLayout.setVisibility(GONE);
        }
        mSeekBarRelativeLayout.setVisibility(GONE);
        mChildBarContentRelativeLayout.setVisibility(VISIBLE);
        Log.d("ChildBarRelativeLayout", "setchildinfo: " + child.getName());
        mRefresFrameLayout.setVisibility(VISIBLE);
        mRefreshPositionImageView.setVisibility(child.isGpsDevice() ? GONE : VISIBLE);
        activityChildImageView.setVisibility(child.isGpsDevice() ? GONE : VISIBLE);
        activityTextView.setVisibility(child.isGpsDevice() ? GONE : VISIBLE);
        batteryChildImageView.setVisibility(child.isGpsDevice() ? GONE : VISIBLE);
        batteryTextView.setVisibility(child.isGpsDevice() ? GONE : VISIBLE);
        // This is true only after boundary mode. A non-GPS child gets its icons back and the flag
        // reset. A GPS child keeps them hidden and also loses the accuracy icon, which the lines
        // above leave alone.
        if (!detailsVisible) {
            setSensorVisibility(!child.isGpsDevice());
        }

        childNameTextView.setText(child.getName());
        // The time is in seconds and is scaled to milliseconds. Zero still counts and prints the
        // epoch start in the device time zone, while a negative value shows the empty-position
        // text.
        if (child.getPositionCreatedAt() >= 0) {
            final SimpleDateFormat dateFormat = new SimpleDateFormat("yy.MM.dd HH:mm:ss");
            String positionTime = dateFormat.format(new Date(child.getPositionCreatedAt() * 1000L));
            timeUpdateTextView.setText(Html.fromHtml(String.format(context.getString(R.string.last_position), positionTime)));
        } else {
            timeUpdateTextView.setText(context.getString(R.string.empty_position));
        }

        int activity = child.getActivity();
        // These use the same ids as the bound activityTextView and activityChildImageView; only
        // the row container is null-checked.
        TextView tvActivity = ButterKnife.findById(this, R.id.tvChildDetailsActivity);
        ImageView ivActivity = ButterKnife.findById(this, R.id.ivChildDetailsActivity);
        ViewGroup llActivity = ButterKnife.findById(this, R.id.llChildInfoBarActivity);

        // Codes 1 to 4 each set a matching drawable and label; any other code, such as 0, hides
        // the whole activity row.
        switch (activity) {
            case 1:
                if (llActivity != null)
                    llActivity.setVisibility(VISIBLE);
                ivActivity.setImageDrawable(getResources().getDrawable(R.drawable.activity_still));
                tvActivity.setText(R.string.activity_no);
                break;
            case 2:
                if (llActivity != null)
                    llActivity.setVisibility(VISIBLE);
                ivActivity.setImageDrawable(getResources().getDrawable(R.drawable.activity_move));
                tvActivity.setText(R.string.activity_in_move);
                break;
            case 3:
                if (llActivity != null)
                    llActivity.setVisibility(VISIBLE);
                ivActivity.setImageDrawable(getResources().getDrawable(R.drawable.activity_bicycle));
                tvActivity.setText(R.string.activity_bike);
                break;
            case 4:
                if (llActivity != null)
                    llActivity.setVisibility(VISIBLE);
                ivActivity.setImageDrawable(getResources().getDrawable(R.drawable.activity_car));
                tvActivity.setText(R.string.activity_car);
                break;
            default:
                if (llActivity != null)
                    llActivity.setVisibility(GONE);
                break;
        }

        accuracyTextView.setText(ChildDetailsUpdater.getAccuracyText(context, Double.valueOf(child.getAccuracy())));

        String battery;
        // Exactly 1 shows the discharged text. Any other value, 0 included, is shown as a number,
        // so 57 becomes 57%.
        if (child.getBattery() == 1) {
            battery = context.getString(R.string.battery_discharged);
        } else {
            battery = child.getBattery() + "%";
        }

        String batteryText = String.format("%s <b>%s</b>",
                context.getString(R.string.child_details_battery_title),
                battery);
        batteryTextView.setText(Html.fromHtml(batteryText));
    }
}
