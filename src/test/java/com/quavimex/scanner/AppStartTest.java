package com.quavimex.scanner;

import com.quavimex.scanner.db.bean.CameraSettingDb;
import com.quavimex.scanner.db.bean.PaperSizeDb;
import com.quavimex.scanner.db.dao.DaoSession;
import com.quavimex.scanner.opencvcamera.CameraApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startSeedsDefaultsOnce() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof CameraApplication);
        CameraApplication app = (CameraApplication) RuntimeEnvironment.getApplication();
        checkSeeded(app.getDaoSession());

        app.onCreate();
        checkSeeded(app.getDaoSession());
    }

    private static void checkSeeded(DaoSession session) {
        assertEquals(1, session.getRecordsDbDao().count());
        assertEquals(1, session.getWifiSettingDbDao().count());
        assertEquals("8888", session.getWifiSettingDbDao().load(1L).getMWifiPort());
        CameraSettingDb camera = session.getCameraSettingDbDao().load(1L);
        assertEquals("on", camera.getMAutoDetect());
        assertEquals("large", camera.getMSize());
        assertEquals("app", camera.getMCamera());
        assertEquals(1, session.getOrderDbDao().count());
        List<PaperSizeDb> sizes = session.getPaperSizeDbDao().loadAll();
        assertEquals(12, sizes.size());
        assertEquals("A3", sizes.get(0).getMName());
        assertEquals(842, (int) sizes.get(0).getWidth());
        assertEquals(1190, (int) sizes.get(0).getHeight());
        assertEquals("A4", sizes.get(1).getMName());
        assertEquals(595, (int) sizes.get(1).getWidth());
        assertEquals("Folio", sizes.get(11).getMName());
        assertEquals(936, (int) sizes.get(11).getHeight());
    }
}
