package com.melrevo.kidtracker.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Dialog;
import android.location.Address;
import android.location.Geocoder;
import android.widget.TextView;

import com.melrevo.kidtrackerparent.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    /** The wait dialog finds its layout and text by the numbers the code keeps, not through R. */
    @Test
    public void waitDialogShowsItsMessage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Dialog dialog = AppUtils.showWaitDialog(activity, "Logging in");
        // If the numbers the dialog uses drift from the generated R ids, findViewById gives null
        // here and getText throws a NullPointerException.
        assertEquals("Logging in", ((TextView) dialog.findViewById(R.id.tvWaitDialogText)).getText().toString());
    }

    /** A phone's geocoder that answers null where it finds no address, as Geocoder may. */
    @Implements(Geocoder.class)
    public static class NoMatchGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            return null;
        }
    }

    @Test
    @Config(shadows = NoMatchGeocoder.class)
    public void aPointWithNoAddressHasNone() {
        // The shadow answers null, as for a point with no address; reverseGeocode must pass that
        // on as null, not throw.
        assertNull(AppUtils.reverseGeocode(RuntimeEnvironment.getApplication(), 52.23, 21.01));
    }
}
