// Stand-in for appcompat-v7's activity base (AppCompatActivity): appcompat is
// not on Maven Central. The work is handed on to support-v4's FragmentActivity and the framework's own
// toolbar action bar (Activity.setActionBar).
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;

public class AppCompatActivity extends FragmentActivity {

    /** The toolbar becomes this activity's action bar. */
    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    /** Null while the activity has no action bar. */
    public ActionBar getSupportActionBar() {
        android.app.ActionBar actionBar = getActionBar();
        // New wrapper each call, unlike appcompat's single one.
        return (actionBar == null) ? null : new ActionBar(actionBar);
    }
}
