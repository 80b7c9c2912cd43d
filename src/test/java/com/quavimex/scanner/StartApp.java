package com.quavimex.scanner;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * The README's start command: Robolectric creates the Application named in the manifest, then
 * this starts the manifest's launcher activity and saves a screenshot as target/screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application started: " + app.getClass().getName());

        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launcher, 0);
        String name = found.get(0).activityInfo.name;
        Class<? extends Activity> type = Class.forName(name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, launcher.setClassName(app, name)).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        runStartedServices(app);
        // The first run's tour: the user leaves it by Help, then allows the storage request.
        View help = activity.findViewById(activity.getResources().getIdentifier("menu_help", "id", app.getPackageName()));
        if (help != null) {
            help.performClick();
        }
        allowPermissionRequests(activity);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Launcher activity started: " + activity.getClass().getName());

        View decor = activity.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(shot));
        File out = new File("target/screenshot.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Screenshot saved: " + out.getAbsolutePath());
    }

    /**
     * Android runs a service the app starts; Robolectric only records the start. This builds and
     * starts each recorded service of the app, as the system would, until none is left.
     */
    public static void runStartedServices(Application app) throws Exception {
        Intent next;
        while ((next = Shadows.shadowOf(app).getNextStartedService()) != null) {
            if (next.getComponent() == null) {
                continue;
            }
            Class<? extends Service> type = Class.forName(next.getComponent().getClassName()).asSubclass(Service.class);
            Robolectric.buildService(type, next).create().startCommand(0, 1);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Plays the user who taps "Allow" on the last runtime permission request of the activity. */
    public static void allowPermissionRequests(Activity activity) {
        ShadowActivity.PermissionsRequest request = Shadows.shadowOf(activity).getLastRequestedPermission();
        if (request == null || activity.checkSelfPermission(request.requestedPermissions[0]) == PackageManager.PERMISSION_GRANTED) {
            return;
        }
        Shadows.shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        // The system's answer, delivered the way the activity receives it (which also ends the
        // request, so that the app may ask again).
        Intent answer = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[request.requestedPermissions.length]);
        ReflectionHelpers.callInstanceMethod(Activity.class, activity, "dispatchRequestPermissionsResult",
                ReflectionHelpers.ClassParameter.from(int.class, request.requestCode),
                ReflectionHelpers.ClassParameter.from(Intent.class, answer));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }
}
