/*
 * Sets up the app on creation: it opens the greenDAO database and session, starts the tracker and
 * an orientation sensor listener, measures the display and derives grid cell sizes. It then
 * configures Universal Image Loader and finally loads the albums. Public static fields expose the
 * context, a main-looper handler and the measured sizes; they are assigned in onCreate, so
 * anything reading them earlier sees their defaults. Orientation readings are stored and passed on
 * to every listener registered through the register and deregister methods. updateWithNewLocation
 * reverse-geocodes a fix into an address string and stores it with the coordinates under the
 * object's lock.
 */
package com.quavimex.scanner.opencvcamera;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.OrientationEventListener;
import android.view.WindowManager;

import com.quavimex.scanner.db.dao.DaoMaster;
import com.quavimex.scanner.db.dao.DaoSession;
import com.quavimex.scanner.gallery.activity.GalleryFragment;
import com.quavimex.scanner.scanner.DbUtils;
import com.quavimex.scanner.scanner.GTracker;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.greendao.database.Database;

public class CameraApplication extends Application {

    /**
     * Null until onCreate assigns it; checkDisplaySize dereferences it, and its catch swallows the
     * exception that a call made earlier would raise.
     */
    public static Context applicationContext = null;
    /**
     * volatile so that the handler written in onCreate is seen by other threads reading this
     * field.
     */
    public static volatile Handler applicationHandler = null;
    public static Point displaySize = new Point();
    /**
     * Stays 1 until onCreate reads the real display density, so dp() called earlier returns its
     * argument rounded up.
     */
    public static float density = 1;
    public static int itemWidth = 0;
    public static int itemHeight = 0;
    public static boolean needResumeRefresh = false;
    public static int itemSmallWidth = 0;
    public static int itemSmallHeight = 0;
    private DaoSession daoSession;
    private Database database;
    private MyOrientationEventListener orientationListener;
    private long lastTime = 0L;
    private ArrayList<OrientationChangeListener> orientationListeners = new ArrayList<OrientationChangeListener>();
    /**
     * Latest sensor reading in degrees 0-359, or ORIENTATION_UNKNOWN (-1) before the first reading
     * and whenever the device lies flat.
     */
    private int lastKnownOrientation = OrientationEventListener.ORIENTATION_UNKNOWN;
    /**
     * Written together with locStr inside synchronized(this) by updateWithNewLocation; read all
     * three under the same lock to get a matching set.
     */
    public double lat = 0, lng = 0;
    public String locStr = "";

    public static void checkDisplaySize() {
        // Any exception is swallowed, and displaySize then keeps its previous value, which is
        // (0,0) at first.
        try {
            WindowManager manager = (WindowManager) CameraApplication.applicationContext.getSystemService(Context.WINDOW_SERVICE);
            if (manager != null) {
                Display display = manager.getDefaultDisplay();
                if (display != null) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2) {
                        displaySize.set(display.getWidth(), display.getHeight());
                    } else {
                        display.getSize(displaySize);
                    }
                }
            }
        } catch (Exception exception) {
        }
    }

    /**
     * Converts dp to pixels, rounding up: with density 2.75, dp(5) = ceil(13.75) = 14.
     */
    public static int dp(float f) {
        return (int) Math.ceil(density * f);
    }

    // returns the available Memory in Android device
    public static ActivityManager.MemoryInfo getAvailableMemory(Context ctx) {
        ActivityManager activityManager = (ActivityManager) ctx
                .getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        return memoryInfo;
    }

    // returns the Available Memory size in MB
    public static long getFreeMemorySize(Context ctx) {
        // availMem is in bytes; dividing by 1048576 (1024*1024) truncates to whole MiB, so 1.5 GiB
        // available gives 1536.
        return getAvailableMemory(ctx).availMem / 1048576L;
    }

    public Database GetDb() {
        return database;
    }

    public void InitDbs() {
        Log.e(getPackageName(), "InitDbs");
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, "scanner-db");
        database = helper.getWritableDb();
        daoSession = new DaoMaster(database).newSession();

        // These run after database and daoSession are assigned, so anything they reach through
        // this application finds both set.
        DbUtils.initDefaultData(this);
        DbUtils.ensureOrderTable(this);
    }

    public void deregisterOrientationChangeListener(OrientationChangeListener listener) {
        orientationListeners.remove(listener);
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    public int getLastKnownOrientation() {
        return lastKnownOrientation;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Runs before applicationContext and the handler are assigned below, so code reached from
        // InitDbs or GTracker cannot rely on those statics yet.
        InitDbs();
        GTracker.initTracker(this);

        orientationListener = new MyOrientationEventListener(getApplicationContext());
        // Once enabled, sensor callbacks write lastKnownOrientation and call each registered
        // listener.
        orientationListener.enable();

        applicationContext = getApplicationContext();
        applicationHandler = new Handler(applicationContext.getMainLooper());

        // Display size and density must be set before the item sizes below are derived from them.
        checkDisplaySize();
        density = applicationContext.getResources().getDisplayMetrics().density;
        // Two columns with three 5dp gaps. At 1080 px wide and density 3, dp(5) = 15, so
        // (1080-45)/2 = 517 wide and 517*3/2 = 775 high, using integer division.
        itemWidth = (displaySize.x - dp(5) * 3) / 2;
        itemHeight = itemWidth * 3 / 2;

        // Three columns with four gaps: at the same screen, (1080-60)/3 = 340 wide and 510 high.
        itemSmallWidth = (displaySize.x - dp(5) * 4) / 3;
        itemSmallHeight = itemSmallWidth * 3 / 2;


        // init uil
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(true)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
        // Memory-cached bitmaps are capped at 480x800, and the loader's thread pool size is 5.
        // ImageLoader must be initialised before any use, so this comes before the album load.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .defaultDisplayImageOptions(options)
                .memoryCacheExtraOptions(480, 800)
                .threadPoolSize(5)
                .build();
        ImageLoader.getInstance().init(config);

        // Runs last, after the database and the image loader are ready.
        GalleryFragment.LoadAllAlbum(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    /**
     * Duplicates are allowed: a listener added twice is notified twice and needs two deregister
     * calls, since remove drops only the first match.
     */
    public void registerOrientationChangeListener(OrientationChangeListener listener) {
        orientationListeners.add(listener);
    }


    /**
     * A null location stores "Location not found" with 0,0; otherwise the geocoder is asked for at
     * most one address.
     */
    public void updateWithNewLocation(Location location) {
        double lat, lng;
        String latLongString = "";
        if (location != null) {
            lat = location.getLatitude();
            lng = location.getLongitude();

            Geocoder gcd = new Geocoder(this, Locale.getDefault());
            List<Address> addresses = null;
            try {
                // This lookup blocks, so callers such as LocationUpdater run it on a worker
                // thread. On IOException the coordinates are still stored, with an empty address.
                addresses = gcd.getFromLocation(lat, lng, 1);

                StringBuilder result = new StringBuilder();
                if (addresses.size() > 0) {
                    Address address = addresses.get(0);
                    int max = 0;
                    for (int i = 0; i <= address.getMaxAddressLineIndex()
                            && i <= max; i++) {
                        result.append(address.getAddressLine(0) + " ");
                    }
                    latLongString = result.toString();
                }
            } catch (IOException e) {
                // geocoder unavailable, keep the address empty
            }

        } else {
            latLongString = "Location not found";
            lat = 0;
            lng = 0;
        }

        // Fields are written from whichever thread calls this, together under the lock.
        synchronized (this) {
            this.lat = lat;
            this.lng = lng;
            locStr = latLongString;
        }
    }

    /**
     * Receives the same raw angle that onOrientationChanged gets, including ORIENTATION_UNKNOWN.
     */
    public interface OrientationChangeListener {
        public void notifyOrientationChanged(int changedOrientation);
    }

    /**
     * A non-static inner class, so it can write the enclosing application's lastKnownOrientation
     * and read its listener list.
     */
    public class MyOrientationEventListener extends OrientationEventListener {

        public MyOrientationEventListener(Context context) {
            super(context);
        }

        @Override
        public void onOrientationChanged(int orientation) {
            lastKnownOrientation = orientation;
            // Registering or deregistering a listener from inside this callback can throw
            // ConcurrentModificationException from the for-each iterator.
            for (OrientationChangeListener l : orientationListeners) {
                l.notifyOrientationChanged(orientation);
            }
        }
    }
}
