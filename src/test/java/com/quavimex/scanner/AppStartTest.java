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
        StringBuilder seeded = new StringBuilder();
        for (PaperSizeDb size : sizes) {
            seeded.append(size.getMName()).append(' ').append(size.getWidth()).append('x').append(size.getHeight()).append(", ");
        }
        // as DbUtils.initDefaultData writes them
        assertEquals("A3 842x1190, A4 595x842, A5 420x595, A6 709x1001, A7 499x709, Letter 612x792, "
                + "Tabloid 792x1224, Ledger 612x1008, Legal 522x756, Statement 283x416, Executive 612x936, "
                + "Folio 648x936, ", seeded.toString());
    }
}
