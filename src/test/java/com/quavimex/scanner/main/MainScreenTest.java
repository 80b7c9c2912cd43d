/*
 * Exercises the scanner's main screen (ScannerActivity) end to end under Robolectric, starting it
 * as the launcher does and driving its drawer, album grid, sort and album-menu dialogs, floating
 * action menu and back handling. Test data is built through the app's own helpers: makeAlbum saves
 * bitmaps through ManagerUtil so that the first page creates an album and later pages join it, and
 * named and album read and rename albums through DbUtils. Background work such as PDF, GIF and
 * capture imports is awaited by waitFor, which alternates short sleeps with draining the main
 * looper until a condition holds; idle alone serves for work that stays on the main thread. Every
 * controller built here goes into started so that closeScreens can take each screen through pause,
 * stop and destroy after the test.
 */
package com.quavimex.scanner.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quavimex.scanner.R;
import com.quavimex.scanner.StartApp;
import com.quavimex.scanner.db.bean.AlbumDataDb;
import com.quavimex.scanner.db.bean.GifDataDb;
import com.quavimex.scanner.db.bean.PdfDataDb;
import com.quavimex.scanner.db.bean.PicDataDb;
import com.quavimex.scanner.opencvcamera.CameraApplication;
import com.quavimex.scanner.refreshlayout.SwipyRefreshLayout;
import com.quavimex.scanner.scanner.AdjustOrderActivity;
import com.quavimex.scanner.scanner.DbUtils;
import com.quavimex.scanner.scanner.GifViewActivity;
import com.quavimex.scanner.scanner.ScanConstants;
import com.quavimex.scanner.scanner.ScannerActivity;
import com.quavimex.scanner.scanner.manager.CameraSetting;
import com.quavimex.scanner.scanner.manager.GifSetting;
import com.quavimex.scanner.scanner.managerdb.ManagerUtil;
import com.quavimex.scanner.scanner.views.ScannerDocsFragment;
import com.quavimex.scanner.scanner.views.ScannerGifFragment;
import com.quavimex.scanner.scanner.views.ScannerMainFragment;
import com.quavimex.scanner.scanner.views.ScannerTuroFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen, started from the launcher as the device starts it. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private final CameraApplication app = (CameraApplication) RuntimeEnvironment.getApplication();
    /**
     * Holds the controllers of the screens a test builds, in build order; launch and the GIF
     * viewer test add to it.
     */
    private final List<ActivityController<?>> started = new ArrayList<ActivityController<?>>();

    /** The event bus outlives a test: its screens are closed so that they stop listening. */
    @After
    public void closeScreens() {
        for (ActivityController<?> screen : started) {
            // Each screen is taken through pause, stop and destroy in lifecycle order, so its
            // teardown callbacks run as they would on a device.
            screen.pause().stop().destroy();
        }
    }

    private ScannerActivity launch() throws Exception {
        // An ACTION_MAIN intent with the launcher category and an explicit class matches what the
        // launcher sends.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app, ScannerActivity.class.getName());
        ActivityController<ScannerActivity> controller = Robolectric.buildActivity(ScannerActivity.class, launcher);
        started.add(controller);
        ScannerActivity main = controller.setup().get();
        // Draining the main looper runs whatever the screen posted during start-up before the
        // helpers below act on it.
        idle();
        StartApp.runStartedServices(app);
        StartApp.allowPermissionRequests(main);
        return main;
    }

    /** A returning user: the tour was seen. */
    private ScannerActivity launchAfterTour() throws Exception {
        // Marking the tour before launch makes the screen open on the album list; without it, the
        // first test shows ScannerTuroFragment.
        DbUtils.markTour(app);
        return launch();
    }

    /** Makes an album of the given number of pages (a new album, then pages added to it). */
    private long makeAlbum(int pages) throws InterruptedException {
        // 0 means no album yet: the first save creates one and its returned id becomes the album,
        // and each later page is saved into that id.
        long album = 0;
        for (int i = 0; i < pages; i++) {
            Bitmap page = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888);
            // Red is 40 times the page index, so page 0 is red 0 and page 1 is red 40, which the
            // GIF test tells apart.
            page.eraseColor(Color.rgb(40 * i, 100, 200));
            long id = ManagerUtil.savePictureFromBitmap(app, page, album);
            album = album == 0 ? id : album;
            Thread.sleep(3); // ids are milliseconds
        }
        return album;
    }

    private AlbumDataDb named(long id, String name) {
        AlbumDataDb album = album(id);
        album.setMName(name);
        // The rename is stored at once, so the screen launched later reads the new name.
        DbUtils.saveAlbum(app, album);
        return album;
    }

    private AlbumDataDb album(long id) {
        List<AlbumDataDb> found = DbUtils.getAlbumsByOnlyId(app, id);
        // Returns null when no album has the id, which the delete test relies on.
        return found.isEmpty() ? null : found.get(0);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until background work has done its part. */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        // The deadline is 20 seconds from now.
        long end = System.currentTimeMillis() + 20000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            idle();
        }
    }

    private static Fragment shown(ScannerActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    private static List<String> names(View list, int nameId) {
        Adapter adapter = ((GridView) list).getAdapter();
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Building each cell with a null convertView reads every adapter item, including items
            // the grid has not laid out.
            View cell = adapter.getView(i, null, (GridView) list);
            names.add(((TextView) cell.findViewById(nameId)).getText().toString());
        }
        return names;
    }

    private static void selectDrawerRow(ScannerActivity main, int row) {
        ((ListView) main.findViewById(R.id.drawerList)).getChildAt(row).performClick();
        idle();
    }

    private static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog must still be showing, or the caller would be clicking into a closed
        // one.
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /** Taps the first album's title bar, then the item of its menu. */
    private static void albumMenu(ScannerActivity main, int item) {
        GridView grid = (GridView) main.findViewById(R.id.gridview);
        // A fresh cell for position 0 is built from the adapter and its R.id.linear view is
        // clicked to open that album's menu dialog.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.linear).performClick();
        idle();
        dialog().findViewById(item).performClick();
        idle();
    }

    @Test
    public void firstRunTourThenStoragePermissionThenScansAndSettings() throws Exception {
        // Without markTour the screen starts on the tour fragment.
        ScannerActivity main = launch();
        assertTrue(shown(main) instanceof ScannerTuroFragment);
        // Once shown, the tour is already recorded as seen.
        assertTrue(DbUtils.isTour(app));
        // No permission is requested while the tour is showing.
        assertNull(shadowOf(main).getLastRequestedPermission());
        main.onBackPressed();
        // Back during the tour does not close the screen.
        assertFalse(main.isFinishing());

        // Opening the drawer, then its three rows in turn, ends the tour with the storage request.
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        idle();
        // Selecting rows 0, 1 and 2 in turn walks the tour to its end, which makes the storage
        // permission request.
        selectDrawerRow(main, 0);
        selectDrawerRow(main, 1);
        selectDrawerRow(main, 2);
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        // The request is made with request code 233.
        assertEquals(233, request.requestCode);
        StartApp.allowPermissionRequests(main);

        // Once the permission is granted, the scans list replaces the tour.
        assertTrue(shown(main) instanceof ScannerMainFragment);
        assertEquals("Scans", main.getSupportActionBar().getTitle().toString());
        main.findViewById(R.id.menu_settings).performClick();
        // The settings button starts SettingActivity, read here from the next started intent.
        assertEquals("com.quavimex.scanner.scanner.SettingActivity",
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void drawerCountsAndEachListKeepsItsSortOrder() throws Exception {
        AlbumDataDb older = named(makeAlbum(1), "Alpha");
        // Beta is made a few milliseconds after Alpha, so its id is larger and it counts as newer.
        AlbumDataDb newer = named(makeAlbum(1), "Beta");
        // The last constructor argument links the PDF to Alpha's MOnlyId.
        DbUtils.savePdf(app, new PdfDataDb(null, true, "Doc", "pwd", "/none.pdf", "", "", "", "", "", 1L, 1L, 1L, 10L, older.getMOnlyId()));
        DbUtils.saveGif(app, new GifDataDb(null, true, "Gif one", "pwd", "/one.gif", "", "", "", "", 1L, 1L, 1L, 10L, older.getMOnlyId()));
        DbUtils.saveGif(app, new GifDataDb(null, true, "Gif two", "pwd", "/two.gif", "", "", "", "", 2L, 2L, 2L, 10L, newer.getMOnlyId()));

        ScannerActivity main = launchAfterTour();
        ListView drawer = (ListView) main.findViewById(R.id.drawerList);
        // Drawer rows are scans, documents and GIFs: 2 albums, 1 PDF and 2 GIFs.
        String[] counts = {"2", "1", "2"};
        for (int row = 0; row < 3; row++) {
            assertEquals(counts[row], ((TextView) drawer.getChildAt(row).findViewById(R.id.item_count)).getText().toString());
        }

        // Newest first, then by name through the sort dialog; the order is kept in the order row.
        assertEquals("[Beta, Alpha]", names(main.findViewById(R.id.gridview), R.id.book_name).toString());
        // The sort menu opens a dialog, and name_asc re-sorts the albums by name.
        shadowOf(main).clickMenuItem(R.id.menu_sort);
        dialog().findViewById(R.id.name_asc).performClick();
        idle();
        assertEquals("[Alpha, Beta]", names(main.findViewById(R.id.gridview), R.id.book_name).toString());
        // Choosing name_asc stores 4 in the scans column of the first order row.
        assertEquals(4, (int) DbUtils.getOrders(app).get(0).getMScanOder());

        // A pull from the top reloads the list; the spinner stops once the ad has answered.
        named(makeAlbum(1), "Gamma");
        SwipyRefreshLayout pull = (SwipyRefreshLayout) main.findViewById(R.id.refresh_layout);
        long now = SystemClock.uptimeMillis();
        // A press at y 10, moves in 20-pixel steps down to 400, and a release there make a pull
        // from the top that starts refreshing.
        pull.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 20; y <= 400; y += 20) {
            pull.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        pull.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 400, 0));
        assertTrue(pull.isRefreshing());
        // The layout tells its listener once its spinner animation ends (not run here).
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(pull, "mListener")).onRefresh();
        idle();
        // The reload picks up Gamma and keeps the name order chosen earlier.
        assertEquals("[Alpha, Beta, Gamma]", names(main.findViewById(R.id.gridview), R.id.book_name).toString());
        assertFalse(pull.isRefreshing());

        selectDrawerRow(main, 1);
        assertTrue(shown(main) instanceof ScannerDocsFragment);
        assertEquals("[Doc]", names(main.findViewById(R.id.scanner_tab_grid), R.id.albumitem_text).toString());
        selectDrawerRow(main, 2);
        assertTrue(shown(main) instanceof ScannerGifFragment);
        assertEquals("GIFs", main.getSupportActionBar().getTitle().toString());
        // GIFs are newest first: Gif two has time 2, Gif one time 1.
        assertEquals("[Gif two, Gif one]", names(main.findViewById(R.id.scanner_tab_grid), R.id.albumitem_text).toString());
        // The GIFs list keeps its own order, in its own column of the order row.
        shadowOf(main).clickMenuItem(R.id.menu_sort);
        dialog().findViewById(R.id.name_asc).performClick();
        idle();
        assertEquals("[Gif one, Gif two]", names(main.findViewById(R.id.scanner_tab_grid), R.id.albumitem_text).toString());
        // The GIF list's choice lands in MGifOder, leaving the scans column as it was.
        assertEquals(4, (int) DbUtils.getOrders(app).get(0).getMGifOder());
    }

    @Test
    public void albumOpensPreviewAndFloatingMenuItemsStartTheirScreens() throws Exception {
        long album = makeAlbum(1);
        ScannerActivity main = launchAfterTour();
        GridView grid = (GridView) main.findViewById(R.id.gridview);
        // Clicking position 0 opens the only album in the photo preview.
        grid.performItemClick(null, 0, 0);
        Intent preview = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals("com.quavimex.scanner.scanner.PhotoPreviewActivity", preview.getComponent().getClassName());
        // album_index carries the album's MOnlyId.
        assertEquals(album, preview.getLongExtra("album_index", 0));

        // Each row pairs a menu item id, kept as a string, with the class the item must start.
        String[][] items = {
                {"" + R.id.action_album, "com.quavimex.scanner.gallery.activity.ActivityHome"},
                {"" + R.id.action_handwrite, "com.quavimex.scanner.scanner.HandwriteActivity"},
                {"" + R.id.action_system_camera, "com.quavimex.scanner.opencvcamera.ui.CameraActivity"}};
        for (String[] item : items) {
            fabItem(main, Integer.parseInt(item[0]));
            ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
            assertEquals(item[1], started.intent.getComponent().getClassName());
            // A page added meanwhile shows once the screen returns.
            makeAlbum(1);
            // Returning RESULT_OK makes the list reload from the database.
            shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, new Intent());
            idle();
            // The grid must match the sorted album list stored in the database, including the page
            // just added.
            assertEquals(DbUtils.getSortedAlbums(app, 0).size(), grid.getAdapter().getCount());
        }

        // The system camera: its permission is asked by the list, then the capture is imported.
        CameraSetting.setCamera(app, "system");
        fabItem(main, R.id.action_system_camera);
        // The mask keeps the low 16 bits, which hold the requester's code; the support library
        // puts the fragment's index in the higher bits when a fragment asks.
        assertEquals(236, shadowOf(main).getLastRequestedPermission().requestCode & 0xffff);
        StartApp.allowPermissionRequests(main);
        ShadowActivity.IntentForResult[] capture = new ShadowActivity.IntentForResult[1];
        // The lambda stores the started intent in a one-slot array, since it cannot assign a
        // local, and keeps polling past other started screens until one with ACTION_IMAGE_CAPTURE
        // appears.
        waitFor(() -> (capture[0] = shadowOf(main).getNextStartedActivityForResult()) != null
                && MediaStore.ACTION_IMAGE_CAPTURE.equals(capture[0].intent.getAction()));
        Bitmap photo = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
        // The photo is written to DEFAULT_BUG_PIC_PATH, which the test treats as the file the
        // capture result is read from.
        try (FileOutputStream out = new FileOutputStream(ScanConstants.DEFAULT_BUG_PIC_PATH)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        int before = grid.getAdapter().getCount();
        shadowOf(main).receiveResult(capture[0].intent, Activity.RESULT_OK, new Intent());
        idle();
        // One capture adds exactly one album.
        assertEquals(before + 1, grid.getAdapter().getCount());

        // Leaving the system camera without a photo adds nothing, not the earlier photo again.
        fabItem(main, R.id.action_system_camera);
        waitFor(() -> (capture[0] = shadowOf(main).getNextStartedActivityForResult()) != null
                && MediaStore.ACTION_IMAGE_CAPTURE.equals(capture[0].intent.getAction()));
        // The earlier photo is still at the capture path, yet a cancelled result with no data must
        // add nothing.
        shadowOf(main).receiveResult(capture[0].intent, Activity.RESULT_CANCELED, null);
        idle();
        assertEquals(before + 1, grid.getAdapter().getCount());
    }

    /** Opens the floating menu by its toggle, as a finger does, then taps the item. */
    private static void fabItem(ScannerActivity main, int item) {
        View toggle = main.findViewById(R.id.actions_menu).findViewWithTag("toggle");
        long now = SystemClock.uptimeMillis();
        // A press and release on the toggle open the floating menu as a tap would, making its
        // items visible.
        toggle.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        toggle.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        assertEquals(View.VISIBLE, main.findViewById(item).getVisibility());
        main.findViewById(item).performClick();
        idle();
    }

    @Test
    public void albumMenuMakesPdfAndGifSharesOverWifiRenamesShowsInfoAndDeletes() throws Exception {
        // The album has two pages, which the PDF, GIF and Wi-Fi steps each use.
        long id = makeAlbum(2);
        ScannerActivity main = launchAfterTour();

        albumMenu(main, R.id.album_menu_pdf);
        // The PDF is made in the background; the wait ends once its row exists, and the file must
        // then be non-empty.
        waitFor(() -> !DbUtils.getPdfsByAlbumId(app, id).isEmpty());
        assertTrue(new File(DbUtils.getPdfsByAlbumId(app, id).get(0).getMPath()).length() > 0);

        albumMenu(main, R.id.album_menu_gif);
        // The GIF settings dialog is recognised by its fps seek bar and must be showing before its
        // fields are set.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.seekbar_gif_fps) != null
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog gif = dialog();
        ((EditText) gif.findViewById(R.id.edit_gif_repeat_count)).setText("2");
        gif.findViewById(R.id.gif_create).performClick();
        waitFor(() -> !DbUtils.getGifsByAlbumId(app, id).isEmpty());
        assertTrue(new File(DbUtils.getGifsByAlbumId(app, id).get(0).getMPath()).length() > 0);
        // The repeat count given is kept for the next start.
        GifSetting stored = new GifSetting();
        // A fresh GifSetting loads the stored values, proving that the repeat count was persisted.
        stored.LoadSetting();
        assertEquals(2, stored.mRepeatTime);

        // Wi-Fi transfer: the server's address is shown until the user stops it.
        albumMenu(main, R.id.album_menu_wifi);
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.wifi_ok) != null);
        Dialog wifi = dialog();
        String address = ((TextView) wifi.findViewById(R.id.wifi_message)).getText().toString();
        assertTrue(address.startsWith("http://"));
        // the album page on the shown port lists the album's pages
        URL root = new URL("http://127.0.0.1" + address.substring(address.lastIndexOf(':')) + "/");
        // readAllBytes needs Java 9 or later on the test JVM.
        String listing = new String(root.openStream().readAllBytes(), StandardCharsets.UTF_8);
        for (PicDataDb pic : DbUtils.getPicsByParentId(app, id)) {
            // The whole listing is the failure message, so a missing page shows what the server
            // did list.
            assertTrue(listing, listing.contains("pics/" + new File(pic.getMPath()).getName()));
        }
        wifi.findViewById(R.id.wifi_ok).performClick();
        // Tapping the stop button closes the dialog.
        assertFalse(wifi.isShowing());

        selectDrawerRow(main, 1);
        // The documents and GIFs lists each show the single item made above.
        assertEquals(1, ((GridView) main.findViewById(R.id.scanner_tab_grid)).getAdapter().getCount());
        selectDrawerRow(main, 2);
        assertEquals(1, ((GridView) main.findViewById(R.id.scanner_tab_grid)).getAdapter().getCount());
        // Back on scans, the album grid exists again for albumMenu.
        selectDrawerRow(main, 0);

        albumMenu(main, R.id.album_menu_rename);
        Dialog rename = dialog();
        ((EditText) rename.findViewById(R.id.rename_edit)).setText("Trip");
        rename.findViewById(R.id.rename_ok).performClick();
        // The new name is saved as soon as OK is tapped.
        assertEquals("Trip", album(id).getMName());

        albumMenu(main, R.id.album_menu_info);
        View info = dialog().findViewById(R.id.popup_info_layout);
        assertEquals("Trip", ((TextView) info.findViewWithTag("title")).getText().toString());

        // The page's path is read before deletion so that its file can be checked afterwards.
        String page = DbUtils.getPicsByParentId(app, id).get(0).getMPath();
        albumMenu(main, R.id.album_menu_delete);
        dialog().findViewById(R.id.popup_delete_ok).performClick();
        assertNull(album(id));
        // Deletion removes the album row and the page files from disk.
        assertFalse(new File(page).exists());
        assertEquals(0, ((GridView) main.findViewById(R.id.gridview)).getAdapter().getCount());
    }

    @Test
    public void orderScreenFromTheAlbumMenuSavesTheTappedOrder() throws Exception {
        // The three pages come back from getPicsByParentId in the order the test calls pages 1, 2
        // and 3.
        long id = makeAlbum(3);
        List<PicDataDb> pages = DbUtils.getPicsByParentId(app, id);
        ScannerActivity main = launchAfterTour();
        albumMenu(main, R.id.album_menu_order);
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(id, started.intent.getLongExtra("album_index", 0));

        // The order screen is built from the very intent the main screen started, so it opens the
        // same album.
        Activity screen = Robolectric.buildActivity(AdjustOrderActivity.class, started.intent).setup().get();
        idle();
        GridView grid = (GridView) screen.findViewById(R.id.gridView);
        // Numbered pages move first: taps page 3, page 1, page 2, then page 1 again, which takes
        // its number off and renumbers the rest.
        for (int position : new int[]{2, 1, 2, 1}) {
            // Trace from [1, 2, 3]: position 2 numbers page 3 and moves it first, giving [3, 1,
            // 2]; position 1 numbers page 1 as 2; position 2 numbers page 2 as 3; position 1 takes
            // page 1's number off, so page 2 becomes 2 and the order is [3, 2, 1].
            grid.performItemClick(null, position, position);
            idle();
        }
        screen.findViewById(R.id.adjust_save).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(1, (int) order(pages.get(2)));
        assertEquals(2, (int) order(pages.get(1)));
        // A page left without a number is stored with Integer.MAX_VALUE.
        assertEquals(Integer.MAX_VALUE, (int) order(pages.get(0)));
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, new Intent());
        idle();
        // After the main screen receives the result, the album still has a cover.
        assertNotNull(album(id).getMCoverImage());
    }

    private Integer order(PicDataDb page) {
        // Pages are reread from the database and matched by MOnlyId, because the list taken before
        // the screen opened holds stale order values.
        for (PicDataDb stored : DbUtils.getPicsByParentId(app, page.getMParentId())) {
            if (stored.getMOnlyId().equals(page.getMOnlyId())) {
                return stored.getMOrderIndex();
            }
        }
        // Returns null when the page is no longer in its album.
        return null;
    }

    @Test
    public void gifOpenedFromTheGifsListPlaysItsPages() throws Exception {
        long id = makeAlbum(2);
        // The GIF is made directly from the album at 40x60 before launch, so the GIFs list shows
        // it.
        ManagerUtil.createGifFromAlbum(app, album(id), 40, 60, 40, 60, null);
        ScannerActivity main = launchAfterTour();
        selectDrawerRow(main, 2);
        ((GridView) main.findViewById(R.id.scanner_tab_grid)).performItemClick(null, 0, 0);
        ActivityController<GifViewActivity> viewer = Robolectric.buildActivity(GifViewActivity.class,
                shadowOf(main).getNextStartedActivityForResult().intent);
        // The viewer is added to started so that it is closed after the test.
        started.add(viewer);
        Drawable gif = ((ImageView) viewer.setup().get().findViewById(R.id.gifImageView)).getDrawable();
        // Bounds must be set, or the drawable would draw nothing onto the canvas.
        gif.setBounds(0, 0, 40, 60);
        Bitmap shown = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888);
        gif.draw(new Canvas(shown));
        long first = System.currentTimeMillis();
        assertTrue(Color.red(shown.getPixel(20, 30)) < 20); // page 1: red 0
        // page 2 (red 40) follows after the frame delay of 1000 / 5 fps
        while (Color.red(shown.getPixel(20, 30)) < 20) {
            // The test fails if page 1 is still shown after 5 seconds.
            assertTrue("still page 1", System.currentTimeMillis() - first < 5000);
            Thread.sleep(10);
            gif.draw(new Canvas(shown));
        }
        // A frame delay of 200 ms must pass before page 2 appears; 150 ms leaves room for timer
        // slack.
        assertTrue(System.currentTimeMillis() - first >= 150);
        assertEquals(40, Color.red(shown.getPixel(20, 30)), 12); // the GIF palette's red steps are 51 apart
    }

    @Test
    public void backAsksForARatingOnceAndPurchaseFailsUnpaid() throws Exception {
        ScannerActivity main = launchAfterTour();
        shadowOf(main).clickMenuItem(R.id.menu_approved_ads);
        // Without payment, the purchase item only shows a failure toast.
        assertEquals("Purchase Failed!", ShadowToast.getTextOfLatestToast());

        main.onBackPressed();
        Dialog rate = dialog();
        ((android.view.ViewGroup) rate.findViewById(R.id.ratingBar)).getChildAt(4).performClick(); // 5 stars
        rate.findViewById(R.id.cancel_rating).performClick();
        assertTrue(DbUtils.isRated(app));
        // After a five-star rating, the screen opens an intent whose data names the app's package.
        assertTrue(shadowOf(main).getNextStartedActivity().getDataString().contains(app.getPackageName()));
        // Rating does not close the main screen.
        assertFalse(main.isFinishing());

        main.onBackPressed();
        // The second back press must not show another rating dialog, and it finishes the screen.
        assertFalse(ShadowDialog.getLatestDialog() != rate && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(main.isFinishing());
    }
}
