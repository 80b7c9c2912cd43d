/*
 * Bundles an Activity, an AlbumDataDb record and a CreateWebServerListener, each stored as given
 * by the constructor. Because it keeps a reference to the Activity, that Activity stays reachable
 * for as long as this object does.
 */
package com.quavimex.scanner.eventbus.events;

import android.app.Activity;

import com.quavimex.scanner.db.bean.AlbumDataDb;
import com.quavimex.scanner.scanner.util.CreateWebServerListener;

public class WifiServerEvent {
	
	public Activity mActivity;
	public AlbumDataDb mAlbumData;
	public CreateWebServerListener mListener;
	
	public WifiServerEvent( Activity activity, AlbumDataDb albumData, CreateWebServerListener listener ) {
		this.mActivity = activity;
		this.mAlbumData = albumData;
		this.mListener = listener;
	}

}
