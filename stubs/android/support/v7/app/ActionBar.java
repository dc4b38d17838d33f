// Stand-in for appcompat-v7's ActionBar: a wrapper over the framework action bar that Activity.setActionBar
// makes from the toolbar.
package android.support.v7.app;

import android.graphics.drawable.Drawable;
import android.view.View;

public class ActionBar {

    private final android.app.ActionBar actionBar;

    /**
     * Holds the framework action bar and passes each call to it, whereas appcompat's ActionBar is
     * an abstract class.
     */
    ActionBar(android.app.ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    public void setTitle(CharSequence title) {
        actionBar.setTitle(title);
    }

    public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp) {
        actionBar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }

    public void setDisplayShowCustomEnabled(boolean showCustom) {
        actionBar.setDisplayShowCustomEnabled(showCustom);
    }

    public void setHomeAsUpIndicator(Drawable indicator) {
        actionBar.setHomeAsUpIndicator(indicator);
    }

    public void show() {
        actionBar.show();
    }

    public void hide() {
        actionBar.hide();
    }

    /** setCustomView, by layout */
    public void setCustomView(int resId) {
        actionBar.setCustomView(resId);
    }

    public View getCustomView() {
        return actionBar.getCustomView();
    }
}
