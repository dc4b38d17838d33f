package com.melrevo.kidtracker.events;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.melrevo.kidtrackerparent.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    /** The wait dialog finds its layout and text by the numbers the code keeps, not through R. */
    @Test
    public void waitDialogShowsItsMessage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Dialog dialog = AppUtils.showWaitDialog(activity, "Logging in");
        assertEquals("Logging in", ((TextView) dialog.findViewById(R.id.tvWaitDialogText)).getText().toString());
    }
}
