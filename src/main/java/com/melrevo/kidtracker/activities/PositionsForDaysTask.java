/*
 * Loads the recorded positions of the activity's child for one day and hands them to the history
 * activity for display. The day arrives as dd-MM-yyyy text in params[0]. The request also carries
 * the user's credentials, the device id and the local time zone offset for that day in whole
 * hours. Wait dialog and location tracker handling follow the same steps as in DaysFetchTask.
 */
package com.melrevo.kidtracker.activities;

import android.os.AsyncTask;

import com.melrevo.kidtracker.events.AppUtils;
import com.melrevo.kidtracker.model.ChildPostionObject;
import com.melrevo.kidtrackerparent.R;

import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit.RestAdapter;

final class PositionsForDaysTask extends AsyncTask<String, Void, List<ChildPostionObject>> {
    final HistoryActivity activity;

    PositionsForDaysTask(HistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    protected List<ChildPostionObject> doInBackground(String... params) {
        HistoryActivity$GetPositions service = new RestAdapter.Builder().setEndpoint(this.activity.getString(R.string.rest_api)).build().create(HistoryActivity$GetPositions.class);
        try {
            // The offset is taken at the parsed date's local midnight and truncated to hours by
            // TimeUnit.convert: +7200000 ms gives 2, and a +5:30 zone (19800000 ms) gives 5.
            return service.getPositionForDays("positions_day", this.activity.user.getLogin(), this.activity.user.getPassword(), this.activity.child.getDeviceId(), params[0], String.valueOf(TimeUnit.HOURS.convert((long) new GregorianCalendar().getTimeZone().getOffset(new SimpleDateFormat("dd-MM-yyyy").parse(params[0]).getTime()), TimeUnit.MILLISECONDS)));
        } catch (Exception e) {
            e.printStackTrace();
            this.activity.runOnUiThread(new PositionsErrorRunnable(this));
            return null;
        }
    }

    @Override
    protected void onPostExecute(List<ChildPostionObject> result) {
        super.onPostExecute(result);
        if (this.activity.dialog != null) {
            this.activity.dialog.dismiss();
        }
        this.activity.locationTracker.stop();
        // On failure the previous positions stay in place and nothing is redrawn.
        if (result != null) {
            this.activity.positions = result;
            HistoryActivity.showDayPositions(this.activity);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        this.activity.dialog = AppUtils.showWaitDialog(this.activity, this.activity.getString(R.string.please_wait));
        this.activity.locationTracker.start(30000L);
    }
}
