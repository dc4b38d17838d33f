/*
 * Circular image view for a child's photo that can load a bitmap from a file path and holds an
 * error image resource id. Setup is skipped in the layout editor's preview, where isInEditMode
 * returns true.
 */
package com.melrevo.kidtracker.customviews;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Environment;
import android.util.AttributeSet;

import com.melrevo.kidtracker.model.ChildObject;
import com.melrevo.kidtrackerparent.R;

public class KidImageView extends de.hdodenhof.circleimageview.CircleImageView {
    /**
     * Field initializers run after the superclass constructor, so getResources is usable here. The
     * path is the external storage root, then the app name, then cache.
     */
    String cachePath = Environment.getExternalStorageDirectory().toString()
            + "/" + getResources().getString(R.string.app_name) + "/cache";
    private String photoUrl;
    private int errorImageRes = -1;
    private ChildObject child;
    private Context context;

    public KidImageView(Context context) {
        super(context);
        if (!isInEditMode())
            initialize(context);
    }

    public KidImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode())
            initialize(context);
    }

    public KidImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!isInEditMode())
            initialize(context);
    }

    private void initialize(Context context) {
        this.context = context;
        photoUrl = "http://tracker.example/api.php";
    }

    private String getPhotoName() {
        // Joins the id and the update epoch with an underscore, so id 7 at epoch 1400 gives
        // 7_1400.
        return child.getId() + "_" + child.getUpdateEpoch();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Uses the shorter canvas side, so a 120 by 100 canvas gives width 100 and radius 50.
        int width = Math.min(canvas.getWidth(), canvas.getHeight());

        Paint paint = new Paint();
        paint.setColor(0xFF00FF00);
        int radius = width / 2;
        Canvas mask = new Canvas();
        mask.drawCircle(radius + 2, radius + 2, radius, paint);

        super.onDraw(canvas);
    }

    public void setErrorImage(int resId) {
        errorImageRes = resId;
    }

    public void setImageFromPath(String path) {
        // decodeFile returns null when the file is missing or cannot be decoded, and that null is
        // passed on unchanged.
        setImageBitmap(BitmapFactory.decodeFile(path));
    }
}
