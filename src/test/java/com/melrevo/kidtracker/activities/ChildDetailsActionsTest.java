/*
 * Exercises three actions on a paired child through the main screen and checks each one against
 * the server's state on port 8585: removal from the drawer after a confirmation, a photo taken by
 * a camera app and uploaded, and a reply sent from a message notification. Every test gets a fresh
 * AppHost, closed after it. For the photo, the test registers a made-up camera activity for
 * ACTION_IMAGE_CAPTURE and installs MediaStoreProvider for the media authority. It then plays the
 * camera itself, writing a JPEG to the output URI the app asked for and answering the request.
 * serverChild and download read the results back over HTTP.
 */
package com.melrevo.kidtracker.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melrevo.kidtracker.AppHost;
import com.melrevo.kidtracker.Parents;
import com.melrevo.kidtracker.events.PhotoUtil;
import com.melrevo.kidtracker.model.ChildObject;
import com.melrevo.kidtrackerparent.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLEncoder;

/** The main screen's other actions on a child: remove it, take its photo, answer its message. */
@RunWith(RobolectricTestRunner.class)
public class ChildDetailsActionsTest {

    /**
     * Made anew in freshApp and closed in closeApp for every test.
     */
    private AppHost host;

    @Before
    public void freshApp() {
        host = new AppHost();
    }

    @After
    public void closeApp() {
        host.close();
    }

    @Test
    public void aChildRemovedInTheDrawerAfterTheConfirmationLeavesTheListAndTheAccount() throws Exception {
        // The parent and the child are both created here; no position is reported before the
        // removal.
        final ChildDetailsActivity main = (ChildDetailsActivity) Parents.loggedIn(host, "rm-child", "secret1");
        ChildObject child = Parents.pairChildApp(host, "RMCH2345", "Anna");
        // The drawer's remove entry comes first, then the delete button on the first device row,
        // which raises the confirmation.
        main.findViewById(R.id.tvChildMenuContentRemoveChild).performClick();
        final ViewGroup rows = (ViewGroup) main.findViewById(R.id.llChildPanelDevices);
        rows.getChildAt(0).findViewById(R.id.bChildrenDeviceLVDelete).performClick();
        host.settle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The title identifies the dialog as the remove-child confirmation before it is accepted.
        assertEquals(main.getString(R.string.remove_child_alert_title), ((TextView) confirm.findViewById(R.id.tvIAOTitle)).getText().toString());
        confirm.findViewById(R.id.bIAOAccept).performClick();
        host.await(() -> rows.getChildCount() == 0, 20000);
        // The server keeps the child but without a "parent" key, so it is no longer linked to this
        // account.
        assertFalse(serverChild(child.getDeviceId()).has("parent"));
    }

    @Test
    public void aPhotoTakenWithTheCameraAppIsUploadedAsTheChildsPhoto() throws Exception {
        // Reuses BoundaryTest's setup, so the child has a position and is open on the main screen.
        final ChildObject child = BoundaryTest.childOnMap(host, "photo", "PHTO2345");
        // A made-up activity with an ACTION_IMAGE_CAPTURE filter in the DEFAULT category, so the
        // app finds a camera to ask.
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        shadowOf(host.app.getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(host.app.getPackageManager()).addIntentFilterForActivity(camera, capture);
        // Installs MediaStoreProvider under MediaStore.AUTHORITY for the framework's media calls.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);

        host.current().findViewById(R.id.bChildDetailsTakePhoto).performClick();
        host.settle();
        // The last intent handed to other apps is the capture request.
        Intent asked = host.otherApps.get(host.otherApps.size() - 1);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, asked.getAction());
        ByteArrayOutputStream image = new ByteArrayOutputStream();
        // An 8×8 image compressed as JPEG at quality 90; its bytes are later compared with what
        // the server serves.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, image);
        try {
            // Writes the image through the EXTRA_OUTPUT URI the app put in the request, the way a
            // camera app saves its picture.
            try (OutputStream out = host.app.getContentResolver().openOutputStream(asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
                image.writeTo(out);
            }
            // Answers with RESULT_OK and no data intent, because the picture already lies at the
            // output URI.
            host.answer(4, Activity.RESULT_OK, null);
            final String photo = "http://localhost:8585/PhotoServer/Photo?action=get&name=" + child.getDeviceId();
            // Polls until the photo server answers 200; the served bytes must then equal the
            // written JPEG exactly.
            host.await(() -> download(photo) != null, 20000);
            assertArrayEquals(image.toByteArray(), download(photo));
        } finally {
            // File.delete removes a folder only when it is empty, so the two parent folders stay
            // if they hold anything else.
            File cache = PhotoUtil.getPhotoCacheFile(child.getDeviceId());
            cache.delete();  // the app's fixed folder on the phone's storage, made on this machine: left as found
            cache.getParentFile().delete();
            cache.getParentFile().getParentFile().delete();
        }
    }

    @Test
    public void aChildsMessageIsAnsweredFromTheReplyOfItsNotification() throws Exception {
        ChildObject child = BoundaryTest.childOnMap(host, "reply", "RPLY2345");
        // The server posts a type-1 text message from the child, with the content URL-encoded for
        // the query.
        Parents.http("http://localhost:8585/standin/message?child_device_id=" + child.getDeviceId()
                + "&messageType=1&messageContent=" + URLEncoder.encode("Pick me up", "UTF-8"), null);
        final NotificationManager notifications = (NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is posted under the child's id parsed as an int; an id that is not
        // numeric would throw here.
        final int id = Integer.parseInt(child.getId());
        host.await(() -> shadowOf(notifications).getNotification(id) != null, 20000);
        Notification notification = shadowOf(notifications).getNotification(id);
        assertEquals("Pick me up", shadowOf(notification).getContentText().toString());
        // The reply is the notification's last action.
        Notification.Action reply = notification.actions[notification.actions.length - 1];
        assertEquals(host.app.getString(R.string.notification_response), reply.title.toString());

        // Fires the reply's PendingIntent directly; success shows as the notification being
        // cancelled and a sent toast.
        reply.actionIntent.send();
        host.await(() -> shadowOf(notifications).getNotification(id) == null, 20000);
        assertEquals(host.app.getString(R.string.child_details_message_sent), ShadowToast.getTextOfLatestToast());
        // Concatenating the messageType of every ACTION_RESPONSE_TO_CHILD entry makes "1" mean
        // exactly one reply of type 1; two replies would give "11".
        JSONArray received = serverChild(child.getDeviceId()).getJSONArray("received");
        String replies = "";
        for (int i = 0; i < received.length(); i++) {
            if ("ACTION_RESPONSE_TO_CHILD".equals(received.getJSONObject(i).getString("type"))) {
                replies += received.getJSONObject(i).getString("messageType");
            }
        }
        assertEquals("1", replies);
    }

    /**
     * The phone's media store, as far as a camera app meets it: the framework has it scan the file that an app
     * made for Android before 11 names for the picture, and the camera writes through the name it gives.
     */
    public static final class MediaStoreProvider extends ContentProvider {
        private int scanned;

        @Override
        public Bundle call(String method, final String path, Bundle extras) {
            Uri uri = Uri.parse("content://media/external/file/" + ++scanned);
            shadowOf(getContext().getContentResolver()).registerOutputStreamSupplier(uri, () -> {
                try {
                    return new FileOutputStream(path);
                } catch (FileNotFoundException e) {
                    // The supplier cannot throw a checked exception, so a missing folder surfaces
                    // as an IllegalStateException.
                    throw new IllegalStateException(e);
                }
            });
            Bundle out = new Bundle();
            // The URI travels back under EXTRA_STREAM in the result bundle.
            out.putParcelable(Intent.EXTRA_STREAM, uri);
            return out;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * query, getType, insert, delete and update are the abstract members ContentProvider
         * demands; each does nothing and returns null or 0.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    private static JSONObject serverChild(String deviceId) throws Exception {
        // Fetches the server state and returns the first child with that device id, or throws an
        // AssertionError when there is none.
        JSONArray children = new JSONObject(Parents.http("http://localhost:8585/standin/state", null)).getJSONArray("children");
        for (int i = 0; i < children.length(); i++) {
            if (deviceId.equals(children.getJSONObject(i).getString("deviceId"))) {
                return children.getJSONObject(i);
            }
        }
        throw new AssertionError("no child " + deviceId);
    }

    /** The photo server's answer, or null while it has none. */
    private static byte[] download(String address) throws Exception {
        java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new URL(address).openConnection();
        // Any status other than 200 yields null without reading the body, which lets host.await
        // keep polling.
        if (connection.getResponseCode() != 200) {
            return null;
        }
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies in 4096-byte chunks until read returns -1 at the end of the stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toByteArray();
        }
    }
}
