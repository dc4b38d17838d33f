// Stand-in for appcompat-v7's ActionBar: a wrapper over the framework action bar that Activity.setActionBar
// makes from the toolbar, under the one-letter names the callers use.
package android.support.v7.app;

import android.graphics.drawable.Drawable;
import android.view.View;

public class ActionBar {

    private final android.app.ActionBar actionBar;

    ActionBar(android.app.ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    /** setTitle */
    public void a(CharSequence title) {
        actionBar.setTitle(title);
    }

    /** setDisplayHomeAsUpEnabled */
    public void a(boolean showHomeAsUp) {
        actionBar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }

    /** setDisplayShowCustomEnabled */
    public void b(boolean showCustom) {
        actionBar.setDisplayShowCustomEnabled(showCustom);
    }

    /** setHomeAsUpIndicator */
    public void a(Drawable indicator) {
        actionBar.setHomeAsUpIndicator(indicator);
    }

    /** show */
    public void a() {
        actionBar.show();
    }

    /** hide */
    public void b() {
        actionBar.hide();
    }

    /** setCustomView, by layout */
    public void setCustomView(int resId) {
        actionBar.setCustomView(resId);
    }

    /** getCustomView */
    public View c() {
        return actionBar.getCustomView();
    }
}
