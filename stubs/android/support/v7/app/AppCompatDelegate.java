// Stand-in for appcompat-v7's AppCompatDelegate (the callers never name it; they reach it as ab.d()):
// hands out the activity's action bar.
package android.support.v7.app;

import android.app.Activity;

public class AppCompatDelegate {

    private final Activity activity;

    AppCompatDelegate(Activity activity) {
        this.activity = activity;
    }

    /** getSupportActionBar: null while the activity has no action bar. */
    public ActionBar a() {
        android.app.ActionBar actionBar = activity.getActionBar();
        return (actionBar == null) ? null : new ActionBar(actionBar);
    }
}
