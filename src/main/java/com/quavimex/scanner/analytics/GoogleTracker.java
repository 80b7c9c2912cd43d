package com.quavimex.scanner.analytics;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/**
 * to save the Google Tracker
 *
 */
public class GoogleTracker {
	/**
	 * Shared by every caller; stays null until Init runs, so the send methods need Init to have
	 * been called first or they throw a NullPointerException.
	 */
	private static Tracker mTracker = null;
	
	/**
	 * to init the Google Analytics's Tracker, we only need one global Tracker
	 * @param context context
	 * @param mTrackId the Google Analytics tracking id
	 */
	public static void Init(Context context, String mTrackId){
		// A later Init with a different tracking id is ignored once a tracker exists, so the first
		// id wins for the life of the process.
		if (mTracker == null)
			mTracker = GoogleAnalytics.getInstance(context).newTracker(mTrackId);
	}
	
	/**
	 * to send a custom event with the given Category/Action
	 * @param category category
	 * @param action action
	 */
	public static void sendCustomEvent(String category, String action){
		// Category and action are passed through as given; no check is made for null or empty
		// values here.
		mTracker.send(new HitBuilders.EventBuilder()
	    .setCategory(category)
	    .setAction(action)
	    .build());
	}

	/**
	 * to send a view event, in fact, it only used to send the screen-view event!
	 * @param path source path or view name
	 */
	public static void sendViewEvent(String path){
		// The screen name is kept on the shared tracker, so it also applies to any later hit until
		// the next call changes it.
		mTracker.setScreenName(path);
		// Must follow setScreenName, because the hit takes the name currently set on the tracker.
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
	}
}
