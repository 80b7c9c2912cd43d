/*
 * Sends analytics calls through reflection to a tracker class that is looked up by name at run
 * time. initTracker must run first: it loads the class into the static field and calls its static
 * Init with the context and the ID from ScanConstants. Each track method invokes a static method
 * on that class and swallows every exception.
 */
package com.quavimex.scanner.scanner;

import android.content.Context;

import java.lang.reflect.Method;

public class GTracker {
    /**
     * Stays null until initTracker succeeds; until then the track calls fail and their events are
     * dropped silently.
     */
    private static Class trackerClass = null;
    public static void initTracker(Context context)
    {
        try{
            String ANALYTICSID = ScanConstants.AnalyId();
            trackerClass = Class.forName("com.quavimex.scanner.analytics.GoogleTracker");
            Method setMethod = trackerClass.getDeclaredMethod("Init", new Class[]{Context.class, String.class});
            setMethod.invoke(null, context, ANALYTICSID);
        }catch(Exception ex)
        {

        }

    }

    public static void trackViewEvent(String name)
    {
        try
        {
            // The invoke target is null because the tracker methods are static.
            Method setMethod = trackerClass.getDeclaredMethod("sendViewEvent", new Class[]{String.class});
            setMethod.invoke(null, name);
        }catch(Exception ex)
        {

        }
    }

    public static void trackCustomEvent(String category, String action)
    {
        try
        {
            Method setMethod = trackerClass.getDeclaredMethod("sendCustomEvent", new Class[]{String.class,String.class});
            setMethod.invoke(null, category,action);
        }catch(Exception ex)
        {

        }
    }
}
