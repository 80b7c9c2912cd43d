package com.quavimex.scanner.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.widget.GridView;

import com.quavimex.scanner.R;
import com.quavimex.scanner.db.bean.PicDataDb;
import com.quavimex.scanner.opencvcamera.CameraApplication;
import com.quavimex.scanner.scanner.AdjustOrderActivity;
import com.quavimex.scanner.scanner.DbUtils;
import com.quavimex.scanner.scanner.managerdb.ManagerUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private final CameraApplication app = (CameraApplication) RuntimeEnvironment.getApplication();

    /** Makes an album of the given number of pages (a new album, then pages added to it). */
    private long makeAlbum(int pages) throws InterruptedException {
        long album = 0;
        for (int i = 0; i < pages; i++) {
            Bitmap page = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888);
            page.eraseColor(Color.rgb(40 * i, 100, 200));
            long id = ManagerUtil.savePictureFromBitmap(app, page, album);
            album = album == 0 ? id : album;
            Thread.sleep(3); // ids are milliseconds
        }
        return album;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void orderScreenSavesTheTappedOrder() throws Exception {
        long album = makeAlbum(3);
        List<PicDataDb> pages = DbUtils.getPicsByParentId(app, album);
        Intent intent = new Intent(app, AdjustOrderActivity.class).putExtra("album_index", album);
        Activity screen = Robolectric.buildActivity(AdjustOrderActivity.class, intent).setup().get();
        idle();
        GridView grid = (GridView) screen.findViewById(R.id.gridView);
        assertEquals(3, grid.getAdapter().getCount());

        // Numbered pages move first: taps page 3, page 1, page 2, then page 1 again, which takes
        // its number off and renumbers the rest.
        tap(grid, 2);
        tap(grid, 1);
        tap(grid, 2);
        tap(grid, 1);
        screen.findViewById(R.id.adjust_save).performClick();

        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(1, (int) order(pages.get(2)));
        assertEquals(2, (int) order(pages.get(1)));
        assertEquals(Integer.MAX_VALUE, (int) order(pages.get(0)));
    }

    private Integer order(PicDataDb page) {
        for (PicDataDb stored : DbUtils.getPicsByParentId(app, page.getMParentId())) {
            if (stored.getMOnlyId().equals(page.getMOnlyId())) {
                return stored.getMOrderIndex();
            }
        }
        return null;
    }

    private static void tap(GridView grid, int position) {
        grid.performItemClick(null, position, position);
        idle();
    }
}
