/*
 * Drives the location history screen. history() logs in, pairs a child app, posts four hourly
 * position reports to the test server and waits until the main screen shows the newest one. It
 * then taps the calendar button and waits for HistoryActivity's calendar dialog. Days with reports
 * are marked in Caldroid's text-colour map, and pick() taps a day to load its positions. The tests
 * step through those positions with the arrows and the slider, reading the screen texts and the
 * first marker's latitude through shown(). Loads that depend on the server are polled for up to 30
 * seconds.
 */
package com.melrevo.kidtracker.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.GridView;

import com.melrevo.kidtracker.AppHost;
import com.melrevo.kidtracker.Parents;
import com.melrevo.kidtracker.model.ChildObject;
import com.melrevo.kidtrackerparent.R;
import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.DateGridFragment;

import hirondelle.date4j.DateTime;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.TimeZone;

/** The location history opened from the main screen's calendar button for the selected child. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    /**
     * A fresh host per test instance, released in close().
     */
    private final AppHost host = new AppHost();

    @After
    public void close() {
        host.close();
    }

    /** A position report of the child app at today's hour (local time). */
    private static void report(ChildObject child, int hour, double latitude, String accuracy, String battery,
            String activity) throws Exception {
        // Moves the current time to the given hour by adding the difference, so a negative hour
        // rolls into yesterday: hour -1 at 14:xx adds -15 hours, giving yesterday 23:00 once
        // minutes and seconds are zeroed.
        Calendar time = Calendar.getInstance();
        time.add(Calendar.HOUR_OF_DAY, hour - time.get(Calendar.HOUR_OF_DAY));
        time.set(Calendar.MINUTE, 0);
        time.set(Calendar.SECOND, 0);
        // created_at is sent in Unix seconds; longitude is fixed at 21, so only latitude tells the
        // reports apart on the map.
        Parents.http("http://localhost:8585/standin/position?child_device_id=" + child.getDeviceId() + "&latitude="
                + latitude + "&longitude=21&accuracy=" + accuracy + "&battery=" + battery + "&activity=" + activity
                + "&created_at=" + time.getTimeInMillis() / 1000, null);
    }

    /** Logs in, pairs a child app that reports the positions and opens its history; returns its calendar. */
    private HistoryActivity history(String login, String token) throws Exception {
        Parents.loggedIn(host, login, "secret1");
        ChildObject child = Parents.pairChildApp(host, token, "Anna");
        report(child, -1, 52.0, "10", "90", "1");  // yesterday 23:00, an hour before today's first
        report(child, 8, 52.1, "10", "80", "1");
        report(child, 9, 52.2, "300", "40", "2");
        report(child, 10, 52.3, "900", "1", "4");
        ChildDetailsActivity main = (ChildDetailsActivity) host.current();
        // Waiting for the newest latitude, 52.3, ensures all the reports reached the app before
        // the history is opened.
        host.await(() -> main.lastPosition != null && main.lastPosition.getLatitudeD() == 52.3, 30000);
        calendar(main);
        // Polled because the calendar dialog appears only some time after the history screen
        // starts.
        host.await(() -> host.current() instanceof HistoryActivity && ((HistoryActivity) host.current()).calendarDialog != null, 30000);
        return (HistoryActivity) host.current();
    }

    /** The calendar button in the screen's action bar. */
    private void calendar(Activity screen) {
        screen.getActionBar().getCustomView().findViewById(R.id.bKidActionBarCalendar).performClick();
        host.settle();
    }

    /** Taps the day's cell in the calendar's month. */
    private void pick(CaldroidFragment calendar, DateTime day) {
        // The visible month is the fragment at the current virtual position modulo the page count,
        // since Caldroid reuses a fixed set of pages.
        DateGridFragment page = calendar.getFragments().get(calendar.getCurrentVirtualPosition() % CaldroidFragment.NUMBER_OF_PAGES);
        GridView grid = page.getGridView();
        // The cell index is the day's place in that page's date list; a day outside the page gives
        // -1.
        int position = page.getGridAdapter().getDatetimeList().indexOf(day);
        grid.performItemClick(grid.getChildAt(position), position, position);
        host.settle();
    }

    private void click(HistoryActivity screen, int arrow) {
        screen.findViewById(arrow).performClick();
        host.settle();
    }

    private String shown(HistoryActivity screen) {
        // The screen texts followed by the first marker's latitude, so one string shows both the
        // labels and the map.
        return host.texts() + screen.map.getMarkers().get(0).getPosition().latitude;
    }

    @Test
    public void aDaysPositionsAreReplayedOnTheMapWithTimeAccuracyActivityAndBattery() throws Exception {
        HistoryActivity screen = history("history1", "HISA2345");
        CaldroidFragment calendar = screen.calendarDialog;
        DateTime today = DateTime.today(TimeZone.getDefault()).getStartOfDay();
        // Only two days have reports, today and yesterday, and both are marked red.
        assertEquals(2, calendar.getTextColorForDateTimeMap().size());
        assertEquals(Integer.valueOf(R.color.kidRed), calendar.getTextColorForDateTimeMap().get(today));
        assertEquals(Integer.valueOf(R.color.kidRed), calendar.getTextColorForDateTimeMap().get(today.minusDays(1)));

        // Picking today loads its three reports, and the screen starts on the latest, 10:00.
        pick(calendar, today);
        host.await(() -> screen.positions != null, 30000);
        String date = today.format("YYYY.MM.DD");
        // Activity 4, accuracy 900 and battery 1 are shown as in a vehicle, low accuracy and
        // discharged.
        assertTrue(shown(screen), shown(screen).contains("Anna\n" + date + " 10:00:00 (" + today.format("WWWW", java.util.Locale.ENGLISH)
                + ")\nIn a vehicle\nLow accuracy\nBattery: discharged\n52.3"));
        // The left arrow steps back one report, to 09:00 with accuracy 300, activity 2 and battery
        // 40.
        click(screen, R.id.ivHistoryLeft);
        assertTrue(shown(screen), shown(screen).contains(date + " 09:00:00 ") && shown(screen).contains("Walking\nMedium accuracy\nBattery: 40%\n52.2"));
        // A touch down at the slider's start, x 0, moves to the day's first report, 08:00;
        // yesterday's 23:00 is not in today's list.
        screen.slider.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
                MotionEvent.ACTION_DOWN, 0, screen.slider.getHeight() / 2f, 0));
        host.settle();
        assertTrue(shown(screen), shown(screen).contains(date + " 08:00:00 ") && shown(screen).contains("Not moving\nHigh accuracy\nBattery: 80%\n52.1"));
        // The right arrow steps forward again to 09:00, and the marker now sits at 52.2.
        click(screen, R.id.ivHistoryRight);
        assertTrue(shown(screen), shown(screen).contains(date + " 09:00:00 ") && shown(screen).endsWith("52.2"));
    }

    @Test
    public void aDayWithNoPositionsSaysSoAndKeepsTheCalendarOpen() throws Exception {
        HistoryActivity screen = history("history2", "HISB2345");
        CaldroidFragment calendar = screen.calendarDialog;
        DateTime empty = null;
        // Takes the first day on the first pager page that has no colour entry, that is, no
        // reports.
        for (DateTime day : calendar.getDatePagerAdapters().get(0).getDatetimeList()) {
            if (empty == null && !calendar.getTextColorForDateTimeMap().containsKey(day)) {
                empty = day;
            }
        }

        pick(calendar, empty);
        host.await(() -> screen.positions != null, 30000);
        // The load finishes with an empty list rather than null, a toast says so, and the calendar
        // stays open to pick another day.
        assertEquals(0, screen.positions.size());
        assertEquals(screen.getString(R.string.no_position_for_thid_day), ShadowToast.getTextOfLatestToast());
        assertTrue(calendar.getDialog().isShowing());
    }

    @Test
    public void daysTheServerRefusesSayAServerErrorAndTheCalendarButtonAsksAgain() throws Exception {
        Parents.loggedIn(host, "history3", "secret1");
        ChildObject child = Parents.pairChildApp(host, "HISC2345", "Anna");
        report(child, 8, 52.1, "10", "80", "1");
        ChildDetailsActivity main = (ChildDetailsActivity) host.current();
        host.await(() -> main.lastPosition != null, 30000);
        // Resetting the account's password on the server makes the app's stored credentials fail,
        // so the days request is refused.
        Parents.http("http://localhost:8585/Backend/PasswordReset?email=history3@mail.example", null);  // the app's password is now stale
        calendar(main);
        String refused = main.getString(R.string.serwer_error_title);
        host.await(() -> host.dialog().contains(refused), 30000);

        ShadowDialog.getLatestDialog().findViewById(R.id.bIAOAccept).performClick();
        // Pressing the calendar button again after dismissing the error repeats the request and
        // gets the same error.
        calendar(host.current());  // no days loaded: it loads them again
        host.await(() -> host.dialog().contains(refused), 30000);
    }
}
