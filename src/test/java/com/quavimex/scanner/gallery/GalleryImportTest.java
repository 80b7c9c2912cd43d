/*
 * Drives the gallery picker screen (ActivityHome) under Robolectric through three import flows:
 * ticking photos across albums into a new album, adding photos to an album given by id, and
 * keeping the album and ticks across activity recreation. Each test seeds the MediaStore through
 * addPicture with JPEG files it writes itself, starts the activity from an intent with type,
 * album_index and photo_index extras, then steers its fragments by clicks, using grid to wait
 * until the expected fragment shows the expected number of cells. importAndWait taps the count bar
 * and waits for the activity to finish with RESULT_OK. checkPictures then reads the app's DAO
 * session and matches the stored rows and their decoded files against the expected size and
 * colour. The controller field is shared with tearDown, which destroys whichever activity the test
 * started.
 */
package com.quavimex.scanner.gallery;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.quavimex.scanner.R;
import com.quavimex.scanner.db.bean.AlbumDataDb;
import com.quavimex.scanner.db.bean.PicDataDb;
import com.quavimex.scanner.db.dao.DaoSession;
import com.quavimex.scanner.db.dao.PicDataDbDao;
import com.quavimex.scanner.gallery.activity.ActivityHome;
import com.quavimex.scanner.gallery.activity.AlbumFragment;
import com.quavimex.scanner.gallery.activity.GalleryFragment;
import com.quavimex.scanner.opencvcamera.CameraApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GalleryImportTest {

    /**
     * The cast holds only while Robolectric's application is CameraApplication; the tests read the
     * database through the DAO session the app exposes.
     */
    private final CameraApplication app = (CameraApplication) RuntimeEnvironment.getApplication();
    private final DaoSession session = app.getDaoSession();
    /**
     * Set by start; it stays null if a test fails before starting the activity, which tearDown
     * checks.
     */
    private ActivityController<ActivityHome> controller;

    @After
    public void tearDown() {
        // The activity leaves EventBus's default instance only in onDestroy.
        if (controller != null)
            controller.destroy();
    }

    /** Main screen's action_album: ticks three, unticks one, imports two into a new album. */
    @Test
    public void importTwoIntoNewAlbum() throws Exception {
        // Each call writes a solid-colour JPEG of the given size and adds a MediaStore row with
        // the given date taken; size and colour later identify which file was copied into the
        // album.
        addPicture("Pictures/Trip", "new.jpg", 40, 60, 9000, Color.BLUE);
        addPicture("DCIM/Camera", "a.jpg", 30, 20, 2000, Color.RED);
        addPicture("DCIM/Camera", "b.jpg", 50, 70, 3000, Color.GREEN);
        addPicture("DCIM/Camera", "c.jpg", 20, 20, 4000, Color.BLACK);
        // This file holds JPEG bytes like the others but has a .gif name; the album counts below
        // expect it not to be counted.
        addPicture("DCIM/Camera", "anim.gif", 10, 10, 5000, Color.WHITE);
        Intent intent = new Intent(app, ActivityHome.class);
        // Type 0 is the main screen's album action, which ends by creating a new album.
        intent.putExtra("type", 0);
        intent.putExtra("album_index", 0);
        intent.putExtra("photo_index", 0);
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_VIEW);
        ActivityHome activity = start(intent);

        // The camera album comes first although the other album is newer; the GIF is left out.
        GridView albums = grid(activity, GalleryFragment.class, 2);
        // "3" counts a, b and c of DCIM/Camera without anim.gif; "1" is new.jpg in Pictures/Trip.
        assertEquals("3", ((TextView) albums.getChildAt(0).findViewById(R.id.album_count)).getText().toString());
        assertEquals("1", ((TextView) albums.getChildAt(1).findViewById(R.id.album_count)).getText().toString());
        // Position 0 is the camera album, so this opens its AlbumFragment.
        albums.performItemClick(albums.getChildAt(0), 0, 0);

        GridView photos = grid(activity, AlbumFragment.class, 3);
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        // The title is the bucket_display_name that addPicture stored, which is the dir argument.
        assertEquals("DCIM/Camera", toolbar.getTitle().toString());
        // Newest first: c, b, a. Tick c (checker), b and a (whole cell), then untick c.
        photos.getChildAt(0).findViewById(R.id.photo_checker).performClick();
        photos.getChildAt(1).performClick();
        photos.getChildAt(2).performClick();
        // Cell 0 is still c, so this click on the whole cell unticks what its checker ticked,
        // leaving b and a.
        photos.getChildAt(0).performClick();
        TextView count = (TextView) activity.findViewById(R.id.tv_count);
        assertEquals("2", count.getText().toString());
        // Back to the album list and into the album again: the ticks are kept.
        activity.findViewById(R.id.fragment_switch_button).performClick();
        albums = grid(activity, GalleryFragment.class, 2);
        albums.performItemClick(albums.getChildAt(0), 0, 0);
        photos = grid(activity, AlbumFragment.class, 3);
        assertEquals("2", count.getText().toString());
        // checker returns the resource id that the checker's drawable was created from: cell 0 (c)
        // shows check01 and cell 1 (b) shows checked_anim3.
        assertEquals(R.drawable.check01, checker(photos, 0));
        assertEquals(R.drawable.checked_anim3, checker(photos, 1));

        // Taken first so the next assertion checks that exactly one album is added, whatever the
        // session already held.
        long before = session.getAlbumDataDbDao().count();
        importAndWait(activity);

        List<AlbumDataDb> all = session.getAlbumDataDbDao().loadAll();
        assertEquals(before + 1, all.size());
        // The last row that loadAll returns is taken as the new album.
        AlbumDataDb album = all.get(all.size() - 1);
        assertEquals(2, (int) album.getMPicNum());
        assertTrue(new File(album.getMCoverImage()).isFile());
        // Only a (30x20 red) and b (50x70 green) are expected, because c was unticked.
        checkPictures(album.getMOnlyId(), 2, new int[][]{{30, 20, Color.RED}, {50, 70, Color.GREEN}});
    }

    /** Photo preview's "more" dialog (type=1): the pictures join the given album. */
    @Test
    public void importIntoGivenAlbum() throws Exception {
        AlbumDataDb album = new AlbumDataDb();
        // 777 is the id passed as album_index below, and the MParentId that the imported pictures
        // must carry.
        album.setMOnlyId(777L);
        album.setMName("Given");
        album.setMPicNum(0);
        album.setMTotalSize(0L);
        album.setMFolderName("");
        album.setMCoverImage("");
        // insert fills the row key that load(album.getId()) uses further down.
        session.getAlbumDataDbDao().insert(album);
        addPicture("Pictures/Docs", "d.jpg", 24, 36, 1000, Color.YELLOW);
        Intent intent = new Intent(app, ActivityHome.class);
        // Type 1 imports into the album named by album_index instead of creating one.
        intent.putExtra("type", 1);
        intent.putExtra("album_index", 777L);
        intent.putExtra("photo_index", 0);
        ActivityHome activity = start(intent);

        GridView albums = grid(activity, GalleryFragment.class, 1);
        albums.performItemClick(albums.getChildAt(0), 0, 0);
        // Clicking the only cell ticks d.jpg.
        grid(activity, AlbumFragment.class, 1).getChildAt(0).performClick();
        long albumsBefore = session.getAlbumDataDbDao().count();
        importAndWait(activity);

        // No album may be added for type 1.
        assertEquals(albumsBefore, session.getAlbumDataDbDao().count());
        // The album is reloaded by its row key, so the assertion sees the stored picture count
        // rather than the local object.
        assertEquals(1, (int) session.getAlbumDataDbDao().load(album.getId()).getMPicNum());
        checkPictures(777L, 1, new int[][]{{24, 36, Color.YELLOW}});
    }

    /** Rotations on the album list and in the second album keep one fragment, the album and ticks. */
    @Test
    public void rotationKeepsAlbumAndTicks() throws Exception {
        addPicture("DCIM/Camera", "a.jpg", 30, 20, 2000, Color.RED);
        addPicture("DCIM/Camera", "b.jpg", 50, 70, 3000, Color.GREEN);
        addPicture("Pictures/Trip", "new.jpg", 40, 60, 9000, Color.BLUE);
        Intent intent = new Intent(app, ActivityHome.class);
        intent.putExtra("type", 0);
        start(intent);
        // The first recreation happens while the album list is showing.
        controller.recreate();
        ActivityHome activity = controller.get();
        GridView albums = grid(activity, GalleryFragment.class, 2);
        // After recreation the manager must hold one fragment, not the restored one plus a new
        // one.
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
        // Position 1 is Pictures/Trip with its single photo, since the camera album sorts first
        // even though Trip's photo is newer.
        albums.performItemClick(albums.getChildAt(1), 1, 1);
        grid(activity, AlbumFragment.class, 1).getChildAt(0).performClick();

        // The second recreation happens inside the album with one photo ticked.
        controller.recreate();
        activity = controller.get();
        GridView photos = grid(activity, AlbumFragment.class, 1);
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
        assertEquals("1", ((TextView) activity.findViewById(R.id.tv_count)).getText().toString());
        // The tick survives: the count reads 1 and the checker shows the ticked drawable.
        assertEquals(R.drawable.checked_anim3, checker(photos, 0));
        // The switch button still leads back to the album list, which replaces the album.
        activity.findViewById(R.id.fragment_switch_button).performClick();
        grid(activity, GalleryFragment.class, 2);
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());

        // The import happens from the album list and must still carry the tick made in Trip, so
        // only the 40x60 blue picture arrives.
        importAndWait(activity);
        List<AlbumDataDb> all = session.getAlbumDataDbDao().loadAll();
        checkPictures(all.get(all.size() - 1).getMOnlyId(), 1, new int[][]{{40, 60, Color.BLUE}});
    }

    private ActivityHome start(Intent intent) throws Exception {
        // setup takes the activity through create, start and resume and makes it visible, so its
        // views can be clicked at once.
        controller = Robolectric.buildActivity(ActivityHome.class, intent).setup();
        return controller.get();
    }

    /** A MediaStore row whose _data is a picture the test writes under the public folder. */
    private void addPicture(String dir, String name, int w, int h, long taken, int color)
            throws Exception {
        ContentResolver resolver = app.getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        // dir.hashCode() gives each folder one bucket id, so pictures written under the same dir
        // fall into the same album.
        values.put("bucket_id", dir.hashCode());
        values.put("datetaken", taken);
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // Robolectric's provider refuses _data on insert and puts its files outside the public
        // folders (Environment.getExternalStoragePublicDirectory), so the path is set afterwards.
        File file = new File(Environment.getExternalStoragePublicDirectory(dir), name);
        // The public folder may not exist on a fresh Robolectric storage, so its directories are
        // created before the file is written.
        file.getParentFile().mkdirs();
        values.clear();
        values.put(MediaStore.MediaColumns.DATA, file.getPath());
        values.put("bucket_display_name", dir);
        // The path and bucket name are written by an update, because the insert would refuse
        // _data.
        resolver.update(uri, values, null, null);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (OutputStream out = new FileOutputStream(file)) {
            // JPEG at quality 95 is lossy, which is why checkPictures compares colours with a
            // tolerance.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
    }

    /** Waits for the fragment's grid to show the given number of cells, laid out. */
    private GridView grid(final ActivityHome activity, final Class<?> fragment, final int cells)
            throws Exception {
        // The condition needs the expected fragment in R.id.content, the grid, and both adapter
        // count and laid-out child count equal to cells, because callers click getChildAt views
        // that exist only once laid out.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                View content = activity.findViewById(R.id.content);
                // The grid is looked up inside the content container, so a gridView elsewhere in
                // the activity is not picked.
                GridView grid = (GridView) content.findViewById(R.id.gridView);
                return fragment.isInstance(activity.getSupportFragmentManager()
                        .findFragmentById(R.id.content)) && grid != null
                        && grid.getAdapter().getCount() == cells && grid.getChildCount() == cells;
            }
        });
        // The grid is fetched again after the wait, because the fragment and its views may have
        // been replaced while waiting.
        return (GridView) activity.findViewById(R.id.content).findViewById(R.id.gridView);
    }

    private static int checker(GridView photos, int cell) {
        ImageButton button = (ImageButton) photos.getChildAt(cell).findViewById(R.id.photo_checker);
        // The shadow records which resource the drawable was inflated from, letting the test
        // compare ticked and unticked states by id.
        return shadowOf(button.getDrawable()).getCreatedFromResId();
    }

    private void importAndWait(final ActivityHome activity) throws Exception {
        // Tapping the count bar starts the import; the activity finishes itself when the import is
        // done.
        activity.findViewById(R.id.count_container).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        // RESULT_OK tells the caller that the import succeeded.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    /** Each expected picture {width, height, colour} is a row of the album with its file. */
    private void checkPictures(long albumId, int n, int[][] expected) {
        // Pictures are linked by MParentId to the album's MOnlyId, not to its row key.
        List<PicDataDb> pics = session.getPicDataDbDao().queryBuilder()
                .where(PicDataDbDao.Properties.MParentId.eq(albumId)).list();
        assertEquals(n, pics.size());
        for (int[] e : expected) {
            boolean found = false;
            for (PicDataDb pic : pics) {
                Bitmap b = BitmapFactory.decodeFile(pic.getMPath());
                // A row counts only if its file decodes and both the file and the row's stored
                // width and height equal the expected size.
                if (b != null && b.getWidth() == e[0] && b.getHeight() == e[1]
                        && pic.getMWidth() == e[0] && pic.getMHeight() == e[1]) {
                    // The centre pixel is read, for example (15, 10) for a 30x20 picture.
                    int p = b.getPixel(e[0] / 2, e[1] / 2);
                    // Each channel must be within 16 of the expected colour; found is or-ed, so
                    // any one matching row satisfies the expected picture.
                    found |= Math.abs(Color.red(p) - Color.red(e[2])) < 16
                            && Math.abs(Color.green(p) - Color.green(e[2])) < 16
                            && Math.abs(Color.blue(p) - Color.blue(e[2])) < 16;
                }
            }
            assertTrue("picture " + e[0] + "x" + e[1] + " imported", found);
        }
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // The deadline is 120 seconds, in nanoseconds.
        long end = System.nanoTime() + 120_000_000_000L;
        while (!condition.call()) {
            assertFalse("timed out", System.nanoTime() > end);
            // The sleep lets background threads progress, and idle then runs whatever they posted
            // to the main looper.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
