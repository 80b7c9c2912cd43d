/*
 * Drives the handwriting screen the way a user would, under Robolectric, and checks what it
 * stores. drawAndSave starts the screen with its two extras, taps a colour swatch, drags one
 * stroke across the signature pad and saves from the menu. The single test calls it twice. The
 * first call, with type 0 and album id 0, creates an album. The second, with type 1 and that
 * album's id, adds a picture to the same album. Between the two calls the test checks the database
 * rows and the pen and white pixels of the saved image.
 */
package com.quavimex.scanner.scanner;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.quavimex.scanner.db.bean.AlbumDataDb;
import com.quavimex.scanner.db.bean.PicDataDb;
import com.quavimex.scanner.db.dao.DaoSession;
import com.quavimex.scanner.opencvcamera.CameraApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HandwriteActivityTest {

    /** Starts the screen with the given extras, picks a pen colour, draws one stroke and saves. */
    private static HandwriteActivity drawAndSave(int type, long albumId, int swatch) {
        // Type 0 with id 0 puts the drawing into a new album. Type 1 with an existing id adds it
        // to that album.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HandwriteActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("hand_linkalbumid", albumId);
        HandwriteActivity activity = Robolectric.buildActivity(HandwriteActivity.class, intent).setup().get();
        // Runs any work the setup posted to the main looper, so the views are ready before the
        // first click.
        shadowOf(Looper.getMainLooper()).idle();

        View chosen = activity.findViewById(swatch);
        chosen.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A swatch shows that it is selected by making a child view tagged "select" visible.
        assertEquals(View.VISIBLE, chosen.findViewWithTag("select").getVisibility());

        View pad = activity.findViewById(R.id.signature_pad);
        // All events share down time t. DOWN is at (20,40), then ten MOVEs 20 ms apart, each
        // stepping 8 px right and 6 px down, so the tenth move and the UP land on (100,100).
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 40, 0));
        for (int i = 1; i <= 10; i++) {
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 20 + i * 8, 40 + i * 6, 0));
        }
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, 100, 100, 0));

        // Saving through the options menu has to finish the screen with RESULT_OK, or drawAndSave
        // fails here.
        shadowOf(activity).clickMenuItem(R.id.action_save);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return activity;
    }

    @Test
    public void strokeInTheChosenColourIsSavedAsANewAlbumThenIntoIt() {
        // As the main screen's button starts it: a new album.
        HandwriteActivity activity = drawAndSave(0, 0L, R.id.red);
        // Only the tapped swatch is marked. Black's marker is hidden as INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.black).findViewWithTag("select").getVisibility());

        DaoSession session = ((CameraApplication) RuntimeEnvironment.getApplication()).getDaoSession();
        List<AlbumDataDb> albums = session.getAlbumDataDbDao().loadAll();
        assertEquals(1, albums.size());
        List<PicDataDb> pics = session.getPicDataDbDao().loadAll();
        assertEquals(1, pics.size());
        // The picture is linked to its album by parent id equal to the album's only id.
        long albumId = albums.get(0).getMOnlyId();
        assertEquals(albumId, (long) pics.get(0).getMParentId());

        Bitmap saved = BitmapFactory.decodeFile(pics.get(0).getMPath());
        int pen = activity.getResources().getColor(R.color.red);
        // Each pixel counts as pen colour, as white, or as neither. At least 51 pen pixels plus a
        // mostly white page means the stroke was drawn in red on a white ground.
        int inPen = 0, white = 0;
        for (int y = 0; y < saved.getHeight(); y++) {
            for (int x = 0; x < saved.getWidth(); x++) {
                int p = saved.getPixel(x, y);
                if (near(p, pen)) inPen++;
                else if (near(p, Color.WHITE)) white++;
            }
        }
        assertTrue("pen pixels: " + inPen, inPen > 50);
        assertTrue(white > saved.getWidth() * saved.getHeight() / 2);

        // As the photo preview starts it: into that album (a later millisecond names the picture).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        drawAndSave(1, albumId, R.id.teal);
        // Still one album, so the type 1 save reused the passed id instead of creating an album.
        assertEquals(1, session.getAlbumDataDbDao().count());
        pics = session.getPicDataDbDao().loadAll();
        assertEquals(2, pics.size());
        assertEquals(albumId, (long) pics.get(1).getMParentId());
    }

    /**
     * Colours count as near when each of red, green and blue differs by less than 40, with alpha
     * ignored. For example, (230,0,0) against (200,10,10) differs by 30, 10 and 10, so it matches.
     */
    private static boolean near(int a, int b) {
        return Math.abs(Color.red(a) - Color.red(b)) < 40 && Math.abs(Color.green(a) - Color.green(b)) < 40
                && Math.abs(Color.blue(a) - Color.blue(b)) < 40;
    }
}
