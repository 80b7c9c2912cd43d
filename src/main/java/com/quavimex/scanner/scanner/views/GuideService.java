package com.quavimex.scanner.scanner.views;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.quavimex.scanner.eventbus.events.ActivityResourceEvent;
import com.quavimex.scanner.eventbus.events.SplashFinishEvent;

import de.greenrobot.event.EventBus;

/**
 * Started by ScanUtil.startGuideService from the main screen; tells it that the splash is over
 * and that the web page's assets may be copied, then stops.
 */
public class GuideService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        EventBus.getDefault().post(new SplashFinishEvent());
        EventBus.getDefault().post(new ActivityResourceEvent());
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
