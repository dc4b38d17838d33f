// Stand-in for appcompat-v7's activity base (AppCompatActivity, named "ab" by the callers): appcompat is
// not on Maven Central. The work is handed on to support-v4's FragmentActivity and the framework's own
// toolbar action bar (Activity.setActionBar).
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;

public class ab extends FragmentActivity {

    private AppCompatDelegate delegate;

    /** setSupportActionBar: the toolbar becomes this activity's action bar. */
    public void a(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    /** getDelegate: its a() is the support action bar. */
    public AppCompatDelegate d() {
        if (delegate == null) {
            delegate = new AppCompatDelegate(this);
        }
        return delegate;
    }
}
