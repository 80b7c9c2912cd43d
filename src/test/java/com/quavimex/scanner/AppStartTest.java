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
        assertEquals("A3 842x1190, A4 595x842, A5 420x595, A6 298x420, A7 210x298, Letter 612x792, "
                + "Tabloid 792x1224, Ledger 1224x792, Legal 612x1008, Statement 396x612, Executive 522x756, "
                + "Folio 612x936, ", seeded.toString());
    }
}
