/*
 * Logs every lifecycle callback of the application's activities under one tag. On each start it
 * picks the transition animation from two names: the activity being started and the one paused
 * just before it. onActivityPaused records the paused activity's name and onActivityStarted reads
 * it, so the choice depends on the platform pausing the old activity before it starts the new one.
 * Each start also calls ApplicationController.getCurrentUser with the stored controller before the
 * animation is chosen.
 */
package com.melrevo.kidtracker.activities;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.melrevo.kidtrackerparent.R;

/* Klasa nasłuchująca zdarzeń cyklu życia aktywności */
public final class ActivityLifecycleLogger implements Application.ActivityLifecycleCallbacks {

    final ApplicationController controller;
    /**
     * Local class name of the most recently paused activity. It starts empty, so the first start
     * in the process matches no rule and gets the left-fade animation.
     */
    private String previousActivityName;


    public ActivityLifecycleLogger(ApplicationController controller) {
        this.controller = controller;
        previousActivityName = "";
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {
        Log.d("ApplicationController", "activity created: " + activity.getLocalClassName());
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        Log.d("ApplicationController", "activity destroyed: " + activity.getLocalClassName());
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        Log.d("ApplicationController", "activity paused: " + activity.getLocalClassName());
        // The name is stored after logging so that the next onActivityStarted can compare the
        // starting activity against it.
        previousActivityName = activity.getLocalClassName();
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        Log.d("ApplicationController", "activity resumed: " + activity.getLocalClassName());
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        Log.d("ApplicationController", "activity saveInstanceState: " + activity.getLocalClassName());
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        Log.d("ApplicationController", "activity started: " + activity.getLocalClassName());
        // This runs on every activity start, whatever the animation outcome, and its return value
        // is not used here.
        ApplicationController.getCurrentUser(controller);
        /* Zmienia animację podczas przechodzenia między aktywnościami */
        String activityName = activity.getLocalClassName();
        // The right-fade plays when the details screen starts after history, settings or
        // add-child, or when login starts after details or registration. Every other pair gets the
        // left-fade. For example, pausing HistoryActivity and then starting ChildDetailsActivity
        // gives fade_right_in and fade_right_out.
        if (activityName.equals(ChildDetailsActivity.class.getName()) &&
                (previousActivityName.equals(HistoryActivity.class.getName()) ||
                        previousActivityName.equals(ChildSettingsActivity.class.getName()) ||
                        previousActivityName.equals(AddChildActivity.class.getName())))
            activity.overridePendingTransition(R.anim.fade_right_in, R.anim.fade_right_out);
        else if (activityName.equals(LoginActivty.class.getName()) &&
                (previousActivityName.equals(ChildDetailsActivity.class.getName()) ||
                        previousActivityName.equals(RegisterUserActivity.class.getName())))
            activity.overridePendingTransition(R.anim.fade_right_in, R.anim.fade_right_out);
        else
            activity.overridePendingTransition(R.anim.fade_left_in, R.anim.fade_left_out);
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        Log.d("ApplicationController", "activity stopped: " + activity.getLocalClassName());
    }

}
