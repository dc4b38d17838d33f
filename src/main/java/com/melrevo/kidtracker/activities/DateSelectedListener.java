package com.melrevo.kidtracker.activities;

import com.melrevo.kidtracker.customviews.InfoAlertDialog;
import com.melrevo.kidtracker.events.NetworkUtils;
import com.melrevo.kidtrackerparent.R;

import java.text.SimpleDateFormat;
import java.util.Date;

final class DateSelectedListener extends com.roomorama.caldroid.h {
    final HistoryActivity activity;

    DateSelectedListener(HistoryActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public void a(Date date) {
        if (NetworkUtils.isOnline(activity)) {
            new PositionsForDaysTask(activity).execute(new String[]{new SimpleDateFormat("dd-MM-yyyy").format(date)});
        } else {
            InfoAlertDialog.showOkDialog(activity, activity.getString(R.string.error_text), activity.getString(R.string.internet_error_text));
        }
    }
}
