/*
 * Reacts to a calendar date pick by fetching that day's positions when the network is up, or by
 * showing an internet error alert otherwise.
 */
package com.melrevo.kidtracker.activities;

import com.melrevo.kidtracker.customviews.InfoAlertDialog;
import com.melrevo.kidtracker.events.NetworkUtils;
import com.melrevo.kidtrackerparent.R;

import java.text.SimpleDateFormat;
import java.util.Date;

final class DateSelectedListener extends com.roomorama.caldroid.CaldroidListener {
    final HistoryActivity activity;

    DateSelectedListener(HistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelectDate(Date date, android.view.View view) {
        if (NetworkUtils.isNetworkAvailable(activity)) {
            // The date is sent as dd-MM-yyyy text, the same pattern PositionsForDaysTask parses
            // back to work out the time zone offset.
            new PositionsForDaysTask(activity).execute(new String[]{new SimpleDateFormat("dd-MM-yyyy").format(date)});
        } else {
            InfoAlertDialog.showOkDialog(activity, activity.getString(R.string.error_text), activity.getString(R.string.internet_error_text));
        }
    }
}
