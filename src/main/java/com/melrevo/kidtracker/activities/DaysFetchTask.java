/*
 * Fetches from the backend the list of days that have history for the activity's child, then hands
 * it to the activity's calendar. onPreExecute shows a wait dialog and starts the location tracker.
 * doInBackground makes the blocking REST call with the user's login, password and the device id.
 * onPostExecute closes the dialog, stops the tracker and, only on success, stores the days and
 * builds the calendar.
 */
package com.melrevo.kidtracker.activities;

import android.os.AsyncTask;
import android.util.Log;

import com.melrevo.kidtracker.customviews.InfoAlertDialog;
import com.melrevo.kidtracker.events.AppUtils;
import com.melrevo.kidtrackerparent.R;

import java.util.List;

import retrofit.RestAdapter;

final class DaysFetchTask extends AsyncTask<Object, Void, List<String>> {
    final HistoryActivity activity;

    DaysFetchTask(HistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    protected List<String> doInBackground(Object... params) {
        HistoryActivity$GetPositions service = new RestAdapter.Builder().setEndpoint("http://api.service.example:8585/Backend").build().create(HistoryActivity$GetPositions.class);
        try {
            List<String> response = service.getDays("days", this.activity.user.getLogin(), this.activity.user.getPassword(), this.activity.child.getDeviceId());
            Log.d("HistoryActivity", "response from server: " + response);
            return response;
        } catch (Exception e) {
            e.printStackTrace();
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    InfoAlertDialog.showOkDialog(activity, activity.getString(R.string.error_text), activity.getString(R.string.serwer_error_title));
                }
            });
            return null;
        }
    }

    @Override
    protected void onPostExecute(List<String> result) {
        super.onPostExecute(result);
        if (this.activity.dialog != null) {
            this.activity.dialog.dismiss();
        }
        // The tracker is stopped whether or not the request succeeded, balancing the start in
        // onPreExecute.
        this.activity.locationTracker.stop();
        if (result != null) {
            this.activity.availableDays = result;
            HistoryActivity.setupCalendar(this.activity);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        this.activity.dialog = AppUtils.showWaitDialog(this.activity, this.activity.getString(R.string.please_wait));
        this.activity.locationTracker.start(30000L);
    }
}
