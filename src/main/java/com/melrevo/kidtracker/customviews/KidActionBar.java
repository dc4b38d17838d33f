/*
 * Wraps the activity's support action bar, which must already carry a custom view holding the
 * title and six button ids used below. The constructor enables the custom view, looks up the title
 * and buttons, and registers itself as their click handler. onClick maps each button id to a
 * KidActionBarAction for listener. The visibility helpers switch which buttons show.
 */
package com.melrevo.kidtracker.customviews;

import android.content.Context;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrevo.kidtrackerparent.R;

public final class KidActionBar implements View.OnClickListener {
	
	private ActionBar actionBar;
	TextView titleView;
	ImageView refreshButton;
	public ImageView acceptButton;
	public ImageView trashButton;
	public ImageView menuButton;
	public ImageView calendarButton;
	public ImageView showChildrenButton;
	
	public ActionListener listener;

	/**
	 * Throws ClassCastException unless context is an AppCompatActivity. Every id looked up must
	 * exist in the custom view, or registering the click handler below throws
	 * NullPointerException.
	 */
	public KidActionBar(Context context) {
		android.support.v7.app.AppCompatActivity activity = (android.support.v7.app.AppCompatActivity) context;
		actionBar = activity.getSupportActionBar();
		actionBar.hide();
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.show();
		
		titleView = (TextView) actionBar.getCustomView().findViewById(R.id.tvKidActionBarTitle);
		acceptButton = (ImageView) actionBar.getCustomView().findViewById(R.id.bKidActionBarAccept);
		trashButton = (ImageView) actionBar.getCustomView().findViewById(R.id.bKidActionBarTrash);
		menuButton = (ImageView) actionBar.getCustomView().findViewById(R.id.bKidActionBarMenu);
		refreshButton = (ImageView) actionBar.getCustomView().findViewById(R.id.bKidActionBarRefresh);
		showChildrenButton = (ImageView) actionBar.getCustomView().findViewById(R.id.bKidActionBarShowChildren);
		calendarButton = (ImageView) actionBar.getCustomView().findViewById(R.id.bKidActionBarCalendar);
		
		menuButton.setOnClickListener(this);
		refreshButton.setOnClickListener(this);
		acceptButton.setOnClickListener(this);
		trashButton.setOnClickListener(this);
		showChildrenButton.setOnClickListener(this);
		calendarButton.setOnClickListener(this);
	}
	
	/**
	 * Calendar button and title are left as they are; of the five buttons set here, only menu and
	 * show-children end up visible.
	 */
	public final void showDefaultActions() {
		menuButton.setVisibility(View.VISIBLE);
		refreshButton.setVisibility(View.GONE);
		showChildrenButton.setVisibility(View.VISIBLE);
		acceptButton.setVisibility(View.GONE);
		trashButton.setVisibility(View.GONE);
	}
	
	public final void setTitle(String title) {
		titleView.setText(title);
	}
	
	public final void setShowChildrenVisible(boolean visible) {
		showChildrenButton.setVisibility((visible) ? View.VISIBLE : View.GONE);
	}

	@Override
	public final void onClick(View view) {
		// Clicks that arrive before a listener is assigned are dropped. No button maps to BACK, so
		// this class never sends it.
		if (listener != null) {
			switch (view.getId()) {
				case R.id.bKidActionBarMenu:
					listener.onActionSelected(KidActionBarAction.MENU);
					break;
				case R.id.bKidActionBarCalendar:
					listener.onActionSelected(KidActionBarAction.CALENDAR);
					break;				
				case R.id.bKidActionBarRefresh:
					listener.onActionSelected(KidActionBarAction.REFRESH);
					break;
				case R.id.bKidActionBarAccept:
					listener.onActionSelected(KidActionBarAction.ACCEPT);
					break;
				case R.id.bKidActionBarTrash:
					listener.onActionSelected(KidActionBarAction.TRASH);
					break;
				case R.id.bKidActionBarShowChildren:
					listener.onActionSelected(KidActionBarAction.SHOW_CHILDREN);
					break;
			}
		}
	}
}
