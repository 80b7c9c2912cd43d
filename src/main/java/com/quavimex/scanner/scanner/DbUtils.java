/*
 * Static helpers that do every database read and write for the scanner's greenDAO entities: GIF,
 * PDF, album, picture, order, paper-size, records and settings rows. Each method reaches the
 * shared DaoSession by casting the context's application object to CameraApplication, so the
 * running application must be that class or the cast throws. Queries chain a QueryBuilder with a
 * filter and an order and return a new list. Bulk deletes build a DeleteQuery. initDefaultData
 * seeds the records, settings and paper-size tables once. The rated, tour and Wi-Fi port methods
 * then read or change the lowest-id row of their table.
 */
package com.quavimex.scanner.scanner;

import android.content.Context;

import com.quavimex.scanner.db.bean.AlbumDataDb;
import com.quavimex.scanner.db.bean.CameraSettingDb;
import com.quavimex.scanner.db.bean.GifDataDb;
import com.quavimex.scanner.db.bean.GifSettingDb;
import com.quavimex.scanner.db.bean.OrderDb;
import com.quavimex.scanner.db.bean.PaperSizeDb;
import com.quavimex.scanner.db.bean.PdfDataDb;
import com.quavimex.scanner.db.bean.PdfSettingDb;
import com.quavimex.scanner.db.bean.PicDataDb;
import com.quavimex.scanner.db.bean.RecordsDb;
import com.quavimex.scanner.db.bean.WifiSettingDb;
import com.quavimex.scanner.db.dao.AlbumDataDbDao;
import com.quavimex.scanner.db.dao.CameraSettingDbDao;
import com.quavimex.scanner.db.dao.GifDataDbDao;
import com.quavimex.scanner.db.dao.OrderDbDao;
import com.quavimex.scanner.db.dao.PaperSizeDbDao;
import com.quavimex.scanner.db.dao.PdfDataDbDao;
import com.quavimex.scanner.db.dao.PdfSettingDbDao;
import com.quavimex.scanner.db.dao.PicDataDbDao;
import com.quavimex.scanner.db.dao.RecordsDbDao;
import com.quavimex.scanner.db.dao.WifiSettingDbDao;
import com.quavimex.scanner.opencvcamera.CameraApplication;

import org.greenrobot.greendao.query.DeleteQuery;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

/**
 * No instance state; every method takes a Context only to reach the application's DaoSession, so
 * it can be called from any component that has a Context.
 */
public class DbUtils {

    // Sort type codes: 0/1 modify time, 2/3 create time, 4/5 name, 6/7 last open time (odd = descending); anything else sorts by id
    public static List<GifDataDb> getSortedGifData(Context context,int type)
    {
        QueryBuilder<GifDataDb> qb;

        // The chain tests each code in turn and builds a query ordered on a single column; for
        // example, type 3 gives orderDesc on MCreateTime, so the newest-created GIF is first in
        // the list, while type 8 or -1 reaches the final else and lists rows by ascending id.
        if(type == 3)
            qb = ((CameraApplication) context.getApplicationContext()).getDaoSession().getGifDataDbDao().queryBuilder().orderDesc(GifDataDbDao.Properties.MCreateTime);
        else if(type == 2)
            qb = ((CameraApplication) context.getApplicationContext()).getDaoSession().getGifDataDbDao().queryBuilder().orderAsc(GifDataDbDao.Properties.MCreateTime);
        else if(type == 7)
            qb = ((CameraApplication) context.getApplicationContext()).getDaoSession().getGifDataDbDao().queryBuilder().orderDesc(GifDataDbDao.Properties.MLastOpenTime);
        else if(type == 6)
            qb = ((CameraApplication) context.getApplicationContext()).getDaoSession().getGifDataDbDao().queryBuilder().orderAsc(GifDataDbDao.Properties.MLastOpenTime);
        else if(type == 1)
            qb = ((CameraApplication) context.getApplicationContext()).getDaoSession().getGifDataDbDao().queryBuilder().orderDesc(GifDataDbDao.Properties.MModifyTime);
        else if(type == 0)
            qb = ((CameraApplication) context.getApplicationContext()).getDaoSession().getGifDataDbDao().queryBuilder().orderAsc(GifDataDbDao.Properties.MModifyTime);
        else if(type == 5)
            qb = ((CameraApplication) context.getApplicationContext()).getDaoSession().getGifDataDbDao().queryBuilder().orderDesc(GifDataDbDao.Properties.MName);
        else if(type == 4)
            qb = ((CameraApplication) context.getApplicationContext()).getDaoSession().getGifDataDbDao().queryBuilder().orderAsc(GifDataDbDao.Properties.MName);
        else
            qb = ((CameraApplication) context.getApplicationContext()).getDaoSession().getGifDataDbDao().queryBuilder().orderAsc(GifDataDbDao.Properties.Id);
        return qb.list();
    }

    /**
     * Same sort codes and branch order as getSortedGifData, applied to the PDF table; the query
     * has no filter, so every PDF row comes back, and an empty table gives an empty list.
     */
    public static List<PdfDataDb> getSortedPdfData(Context context,int type)
    {
        QueryBuilder<PdfDataDb> qb;

        if(type == 3)
            qb = ((CameraApplication) context.getApplicationContext()).getDaoSession().getPdfDataDbDao().queryBuilder().orderDesc(PdfDataDbDao.Properties.MCreateTime);
        else if(type == 2)
            qb = ((CameraApplication) context.getApplicationContext()).getDaoSession().getPdfDataDbDao().queryBuilder().orderAsc(PdfDataDbDao.Properties.MCreateTime);
        else if(type == 7)
            qb = ((CameraApplication) context.getApplicationContext()).getDaoSession().getPdfDataDbDao().queryBuilder().orderDesc(PdfDataDbDao.Properties.MLastOpenTime);
        else if(type == 6)
            qb = ((CameraApplication) context.getApplicationContext()).getDaoSession().getPdfDataDbDao().queryBuilder().orderAsc(PdfDataDbDao.Properties.MLastOpenTime);
        else if(type == 1)
            qb = ((CameraApplication) context.getApplicationContext()).getDaoSession().getPdfDataDbDao().queryBuilder().orderDesc(PdfDataDbDao.Properties.MModifyTime);
        else if(type == 0)
            qb = ((CameraApplication) context.getApplicationContext()).getDaoSession().getPdfDataDbDao().queryBuilder().orderAsc(PdfDataDbDao.Properties.MModifyTime);
        else if(type == 5)
            qb = ((CameraApplication) context.getApplicationContext()).getDaoSession().getPdfDataDbDao().queryBuilder().orderDesc(PdfDataDbDao.Properties.MName);
        else if(type == 4)
            qb = ((CameraApplication) context.getApplicationContext()).getDaoSession().getPdfDataDbDao().queryBuilder().orderAsc(PdfDataDbDao.Properties.MName);
        else
            qb = ((CameraApplication) context.getApplicationContext()).getDaoSession().getPdfDataDbDao().queryBuilder().orderAsc(PdfDataDbDao.Properties.Id);
        return qb.list();
    }

    /**
     * Same sort-code mapping again, over the album table; a caller that stores one sort code can
     * pass it to all three getSorted methods and get matching orders.
     */
    public static List<AlbumDataDb> getSortedAlbums(Context context,int type)
    {
        QueryBuilder<AlbumDataDb> qb;

        if(type == 3)
            qb = ((CameraApplication) context.getApplicationContext()).getDaoSession().getAlbumDataDbDao().queryBuilder().orderDesc(AlbumDataDbDao.Properties.MCreateTime);
        else if(type == 2)
            qb = ((CameraApplication) context.getApplicationContext()).getDaoSession().getAlbumDataDbDao().queryBuilder().orderAsc(AlbumDataDbDao.Properties.MCreateTime);
        else if(type == 7)
            qb = ((CameraApplication) context.getApplicationContext()).getDaoSession().getAlbumDataDbDao().queryBuilder().orderDesc(AlbumDataDbDao.Properties.MLastOpenTime);
        else if(type == 6)
            qb = ((CameraApplication) context.getApplicationContext()).getDaoSession().getAlbumDataDbDao().queryBuilder().orderAsc(AlbumDataDbDao.Properties.MLastOpenTime);
        else if(type == 1)
            qb = ((CameraApplication) context.getApplicationContext()).getDaoSession().getAlbumDataDbDao().queryBuilder().orderDesc(AlbumDataDbDao.Properties.MModifyTime);
        else if(type == 0)
            qb = ((CameraApplication) context.getApplicationContext()).getDaoSession().getAlbumDataDbDao().queryBuilder().orderAsc(AlbumDataDbDao.Properties.MModifyTime);
        else if(type == 5)
            qb = ((CameraApplication) context.getApplicationContext()).getDaoSession().getAlbumDataDbDao().queryBuilder().orderDesc(AlbumDataDbDao.Properties.MName);
        else if(type == 4)
            qb = ((CameraApplication) context.getApplicationContext()).getDaoSession().getAlbumDataDbDao().queryBuilder().orderAsc(AlbumDataDbDao.Properties.MName);
        else
            qb = ((CameraApplication) context.getApplicationContext()).getDaoSession().getAlbumDataDbDao().queryBuilder().orderAsc(AlbumDataDbDao.Properties.Id);
        return qb.list();
    }

    /**
     * Matches on MOnlyId, not the primary key, so more than one album can come back; ties are
     * broken by ascending id, so the oldest-inserted row is first.
     */
    public static List<AlbumDataDb> getAlbumsByOnlyId(Context context,long id)
    {
        return ((CameraApplication) context.getApplicationContext()).getDaoSession().getAlbumDataDbDao().queryBuilder().
                where(AlbumDataDbDao.Properties.MOnlyId.eq(id))
                .orderAsc(AlbumDataDbDao.Properties.Id)
                .build().list();
    }

    /**
     * Runs one SQL delete for every album whose MOnlyId equals the argument. Without detaching,
     * entities already loaded into greenDAO's identity scope stay there, so objects a caller still
     * holds are not cleared by this call.
     */
    public static void deleteAlbumsByOnlyId(Context context,long id)
    {
        QueryBuilder<AlbumDataDb> qb = ((CameraApplication) context.getApplicationContext()).getDaoSession().getAlbumDataDbDao().queryBuilder().where(AlbumDataDbDao.Properties.MOnlyId.eq(id));
        DeleteQuery<AlbumDataDb> bd = qb.buildDelete();
        bd.executeDeleteWithoutDetachingEntities();
    }

    /**
     * Lists the GIFs linked to one album through MLinkAlbumId, in insertion (id) order.
     */
    public static List<GifDataDb> getGifsByAlbumId(Context context,long id)
    {
        return ((CameraApplication) context.getApplicationContext()).getDaoSession().getGifDataDbDao().queryBuilder().
                where(GifDataDbDao.Properties.MLinkAlbumId.eq(id))
                .orderAsc(GifDataDbDao.Properties.Id)
                .build().list();
    }

    /**
     * Exact-match lookup on the stored path; the same path stored twice yields two rows, oldest id
     * first.
     */
    public static List<GifDataDb> getGifsByPath(Context context,String path)
    {
        return ((CameraApplication) context.getApplicationContext()).getDaoSession().getGifDataDbDao().queryBuilder().
                where(GifDataDbDao.Properties.MPath.eq(path))
                .orderAsc(GifDataDbDao.Properties.Id)
                .build().list();
    }

    /**
     * Despite taking one GIF, this deletes every GIF row whose MLinkAlbumId equals that GIF's link
     * id, so all GIFs of the same album go at once.
     */
    public static void deleteGifsByAlbumId(Context context,GifDataDb gifDataDb)
    {
        QueryBuilder<GifDataDb> qb = ((CameraApplication) context.getApplicationContext()).getDaoSession().getGifDataDbDao().queryBuilder().where(GifDataDbDao.Properties.MLinkAlbumId.eq(gifDataDb.getMLinkAlbumId()));
        DeleteQuery<GifDataDb> bd = qb.buildDelete();
        bd.executeDeleteWithoutDetachingEntities();
    }

    /**
     * Deletes this one GIF row (by its id); the album's other GIF rows stay.
     */
    public static void deleteGif(Context context,GifDataDb gifDataDb)
    {
        ((CameraApplication) context.getApplicationContext()).getDaoSession().getGifDataDbDao().delete(gifDataDb);
    }

    /**
     * Exact-match lookup on the stored PDF path, ordered by id.
     */
    public static List<PdfDataDb> getPdfsByPath(Context context,String path)
    {
        return ((CameraApplication) context.getApplicationContext()).getDaoSession().getPdfDataDbDao().queryBuilder().
                where(PdfDataDbDao.Properties.MPath.eq(path))
                .orderAsc(PdfDataDbDao.Properties.Id)
                .build().list();
    }

    /**
     * Lists the PDFs linked to one album through MLinkAlbumId, in id order.
     */
    public static List<PdfDataDb> getPdfsByAlbumId(Context context,long id)
    {
        return ((CameraApplication) context.getApplicationContext()).getDaoSession().getPdfDataDbDao().queryBuilder().
                where(PdfDataDbDao.Properties.MLinkAlbumId.eq(id))
                .orderAsc(PdfDataDbDao.Properties.Id)
                .build().list();
    }


    /**
     * Deletes every PDF row that shares the given PDF's MLinkAlbumId, not just the one passed in.
     */
    public static void deletePdfsByAlbumId(Context context,PdfDataDb pdfDataDb)
    {
        QueryBuilder<PdfDataDb> qb = ((CameraApplication) context.getApplicationContext()).getDaoSession().getPdfDataDbDao().queryBuilder().where(PdfDataDbDao.Properties.MLinkAlbumId.eq(pdfDataDb.getMLinkAlbumId()));
        DeleteQuery<PdfDataDb> bd = qb.buildDelete();
        bd.executeDeleteWithoutDetachingEntities();
    }

    /**
     * Deletes this one PDF row (by its id); the album's other PDF rows stay.
     */
    public static void deletePdf(Context context,PdfDataDb pdfDataDb)
    {
        ((CameraApplication) context.getApplicationContext()).getDaoSession().getPdfDataDbDao().delete(pdfDataDb);
    }

    /**
     * Pictures of one parent sorted by MOrderIndex, with MCreateTime breaking ties. For example,
     * two pages that both have index 2 come out in the order they were created.
     */
    public static List<PicDataDb> getPicsByParentId(Context context, long id)
    {
        return  ((CameraApplication) context.getApplicationContext()).getDaoSession().getPicDataDbDao().queryBuilder().
                where(PicDataDbDao.Properties.MParentId.eq(id)).
                orderAsc(PicDataDbDao.Properties.MOrderIndex, PicDataDbDao.Properties.MCreateTime)
                .build().list();
    }

    /**
     * Deletes by MOnlyId, so every picture row carrying the same only-id as the given one is
     * removed, and loaded entities are left in the identity scope.
     */
    public static void deletePic(Context context, PicDataDb picDataDb)
    {
        QueryBuilder<PicDataDb> qb = ((CameraApplication) context.getApplicationContext()).getDaoSession().getPicDataDbDao().queryBuilder()
                .where(PicDataDbDao.Properties.MOnlyId.eq(picDataDb.getMOnlyId()));
        DeleteQuery<PicDataDb> bd = qb.buildDelete();
        bd.executeDeleteWithoutDetachingEntities();
    }

    /**
     * Plain insert. Unlike the save methods below, it does not check the id first, so passing a
     * row that already has a stored key goes straight to the DAO's insert.
     */
    public static void insertPic(Context context, PicDataDb picDataDb)
    {
        ((CameraApplication) context.getApplicationContext()).getDaoSession().getPicDataDbDao().insert(picDataDb);
    }

    /**
     * Plain update keyed on the entity's id; the row must already be stored.
     */
    public static void updatePic(Context context, PicDataDb picDataDb)
    {
        ((CameraApplication) context.getApplicationContext()).getDaoSession().getPicDataDbDao().update(picDataDb);
    }

    /**
     * Only the lowest-id records row is touched. With no row, the method calls initDefaultData,
     * which stores isRated false, and it does not set the flag in that call.
     */
    public static void markRated(Context context)
    {
        List<RecordsDb> records = ((CameraApplication) context.getApplicationContext()).getDaoSession().getRecordsDbDao().queryBuilder().orderAsc(RecordsDbDao.Properties.Id).build().list();
        if(records.size() == 0)
        {
            initDefaultData(context);
        }
        else
        {
            RecordsDb recordsDb = records.get(0);
            recordsDb.setIsRated(true);
            ((CameraApplication) context.getApplicationContext()).getDaoSession().getRecordsDbDao().update(recordsDb);
        }
    }

    public static boolean isRated(Context context)
    {
        // Reads the same first records row that markRated writes; an empty table gives false.
        List<RecordsDb> records = ((CameraApplication) context.getApplicationContext()).getDaoSession().getRecordsDbDao().queryBuilder().orderAsc(RecordsDbDao.Properties.Id).build().list();
        boolean israted = false;
        // The try makes any exception while reading the flag give the default false.
        try
        {
            if(records.size() == 0)
                israted = false;
            else
                israted = records.get(0).getIsRated();
        }catch (Exception ex)
        {
        }
        return israted;
    }

    /**
     * Same pattern as markRated for the tour flag. An empty table only gets the default row, where
     * isTour is false.
     */
    public static void markTour(Context context)
    {
        List<RecordsDb> records = ((CameraApplication) context.getApplicationContext()).getDaoSession().getRecordsDbDao().queryBuilder().orderAsc(RecordsDbDao.Properties.Id).build().list();
        if(records.size() == 0)
        {
            initDefaultData(context);
        }
        else
        {
            RecordsDb recordsDb = records.get(0);
            recordsDb.setIsTour(true);
            ((CameraApplication) context.getApplicationContext()).getDaoSession().getRecordsDbDao().update(recordsDb);
        }
    }

    public static boolean isTour(Context context)
    {
        // Reads the tour flag of the lowest-id records row. An empty table, or a failure while
        // reading the flag, returns false.
        List<RecordsDb> records = ((CameraApplication) context.getApplicationContext()).getDaoSession().getRecordsDbDao().queryBuilder().orderAsc(RecordsDbDao.Properties.Id).build().list();
        boolean istour = false;
        try
        {
            if(records.size() == 0)
                istour = false;
            else
                istour = records.get(0).getIsTour();
        }catch(Exception ex)
        {
            istour = false;
        }
        return istour;
    }

    public static String getWifiPort(Context context)
    {
        // Returns the port of the lowest-id Wi-Fi setting. If the table is empty, it stores and
        // returns "8888", so later calls find a row.
        List<WifiSettingDb> settings = ((CameraApplication) context.getApplicationContext()).getDaoSession().getWifiSettingDbDao().queryBuilder().orderAsc(WifiSettingDbDao.Properties.Id).build().list();
        String port = "8888";
        if(settings.size() > 0)
        {
            port = settings.get(0).getMWifiPort();
        }
        else
        {
            setWifiPort(context, "8888");
        }

        return port;
    }

    /**
     * Upsert on the first row. If a row exists, its port is overwritten and updated. Otherwise a
     * new row without an id is inserted, and greenDAO gives it the next key.
     */
    public static void setWifiPort(Context context, String port)
    {
        List<WifiSettingDb> settings = ((CameraApplication) context.getApplicationContext()).getDaoSession().getWifiSettingDbDao().queryBuilder().orderAsc(WifiSettingDbDao.Properties.Id).build().list();
        if(settings.size() > 0)
        {
            WifiSettingDb wifiSettingDb = settings.get(0);
            wifiSettingDb.setMWifiPort(port);
            ((CameraApplication) context.getApplicationContext()).getDaoSession().getWifiSettingDbDao().update(wifiSettingDb);
        }
        else
        {
            WifiSettingDb wifiSettingDb = new WifiSettingDb();
            wifiSettingDb.setMWifiPort(port);
            ((CameraApplication) context.getApplicationContext()).getDaoSession().getWifiSettingDbDao().insert(wifiSettingDb);
        }
    }

    /**
     * Exact name match against the paper sizes seeded in initDefaultData. The names come from
     * localized string resources, so a name from a different locale may match no row.
     */
    public static List<PaperSizeDb> getPaperSizesByName(Context context, String name)
    {
        return ((CameraApplication) context.getApplicationContext()).getDaoSession().getPaperSizeDbDao().queryBuilder().where(PaperSizeDbDao.Properties.MName.eq(name)).orderAsc(PaperSizeDbDao.Properties.Id).build().list();
    }

    /**
     * Returns every camera setting row by ascending id. Callers usually use the first, the row
     * with id 1 seeded by initDefaultData.
     */
    public static List<CameraSettingDb> getCameraSettings(Context context)
    {
        return ((CameraApplication) context.getApplicationContext()).getDaoSession().getCameraSettingDbDao().queryBuilder().orderAsc(CameraSettingDbDao.Properties.Id).build().list();
    }

    /**
     * Returns every PDF setting row by ascending id; initDefaultData seeds one with id 1.
     */
    public static List<PdfSettingDb> getPdfSettings(Context context)
    {
        return ((CameraApplication) context.getApplicationContext()).getDaoSession().getPdfSettingDbDao().queryBuilder().orderAsc(PdfSettingDbDao.Properties.Id).build().list();
    }

    /**
     * Writes back a camera setting that was loaded with its id; the update is keyed on that id.
     */
    public static void updateCameraSetting(Context context, CameraSettingDb cameraSettingDb)
    {
        ((CameraApplication) context.getApplicationContext()).getDaoSession().getCameraSettingDbDao().update(cameraSettingDb);
    }

    /**
     * Writes back a PDF setting row that was loaded with its id.
     */
    public static void updatePdfSetting(Context context, PdfSettingDb pdfSettingDb)
    {
        ((CameraApplication) context.getApplicationContext()).getDaoSession().getPdfSettingDbDao().update(pdfSettingDb);
    }

    /**
     * A null id means the entity was never stored, so it is inserted, and greenDAO sets the new
     * key on the object. Saving the same object again then takes the update branch.
     */
    public static void saveGif(Context context,GifDataDb gifDataDb)
    {
        if(gifDataDb.getId() != null)
        {
            ((CameraApplication) context.getApplicationContext()).getDaoSession().getGifDataDbDao().update(gifDataDb);
        }
        else
        {
            ((CameraApplication) context.getApplicationContext()).getDaoSession().getGifDataDbDao().insert(gifDataDb);
        }
    }

    /**
     * Same insert-or-update rule as saveGif, for PDF rows.
     */
    public static void savePdf(Context context,PdfDataDb pdfDataDb)
    {
        if(pdfDataDb.getId() != null)
        {
            ((CameraApplication) context.getApplicationContext()).getDaoSession().getPdfDataDbDao().update(pdfDataDb);
        }
        else
        {
            ((CameraApplication) context.getApplicationContext()).getDaoSession().getPdfDataDbDao().insert(pdfDataDb);
        }
    }

    /**
     * Same insert-or-update rule, for albums.
     */
    public static void saveAlbum(Context context,AlbumDataDb albumDataDb)
    {
        if(albumDataDb.getId() != null)
            ((CameraApplication) context.getApplicationContext()).getDaoSession().getAlbumDataDbDao().update(albumDataDb);
        else
            ((CameraApplication) context.getApplicationContext()).getDaoSession().getAlbumDataDbDao().insert(albumDataDb);
    }

    /**
     * Removes by MOnlyId rather than by primary key, so every album sharing the given album's
     * only-id is deleted. The GIF and PDF rows linked to it are not touched here.
     */
    public static void deleteAlbum(Context context,AlbumDataDb albumDataDb)
    {
        QueryBuilder<AlbumDataDb> qb = ((CameraApplication) context.getApplicationContext()).getDaoSession().getAlbumDataDbDao().queryBuilder().where(AlbumDataDbDao.Properties.MOnlyId.eq( albumDataDb.getMOnlyId()));
        DeleteQuery<AlbumDataDb> bd = qb.buildDelete();
        bd.executeDeleteWithoutDetachingEntities();
    }

    /**
     * Same insert-or-update rule, for order rows.
     */
    public static void saveOrder(Context context,OrderDb order)
    {
        if(order.getId() != null)
            ((CameraApplication) context.getApplicationContext()).getDaoSession().getOrderDbDao().update(order);
        else
            ((CameraApplication) context.getApplicationContext()).getDaoSession().getOrderDbDao().insert(order);
    }

    /**
     * Newest first: rows come back by descending id.
     */
    public static List<OrderDb> getOrders(Context context)
    {
        return  ((CameraApplication) context.getApplicationContext()).getDaoSession().getOrderDbDao().queryBuilder().orderDesc(OrderDbDao.Properties.Id)
                .build().list();
    }

    /**
     * Seeding is gated only on the records table being empty. A non-empty records table skips the
     * whole block, and the settings and paper-size tables are then left as they are.
     */
    public static void initDefaultData(Context context)
    {
        List<RecordsDb> list = ((CameraApplication) context.getApplicationContext()).getDaoSession().getRecordsDbDao().queryBuilder().orderDesc(RecordsDbDao.Properties.Id).build().list();
        if(list == null || list.size() == 0)
        {
            // Both first-time flags start true and the rated and tour flags false, with create and
            // last-open times taken from the current clock.
            RecordsDb recordsDb = new RecordsDb();
            recordsDb.setIs1Gif(true);
            recordsDb.setIs1Pdf(true);
            recordsDb.setIsRated(false);
            recordsDb.setIsTour(false);
            recordsDb.setCreateTime(System.currentTimeMillis());
            recordsDb.setLastOpenTime(System.currentTimeMillis());
            recordsDb.setToppwd("pwd");
            ((CameraApplication) context.getApplicationContext()).getDaoSession().getRecordsDbDao().insert(recordsDb);


            // The settings rows get fixed id 1, which is the row the get and set methods above
            // read first.
            WifiSettingDb wifiSettingDb = new WifiSettingDb(Long.valueOf(1), "8888");
            ((CameraApplication) context.getApplicationContext()).getDaoSession().getWifiSettingDbDao().insert(wifiSettingDb);

            CameraSettingDb cameraSettingDb = new CameraSettingDb(Long.valueOf(1), "on", "large", "app");
            ((CameraApplication) context.getApplicationContext()).getDaoSession().getCameraSettingDbDao().insert(cameraSettingDb);

            // Default GIF settings row, id 1, stored with the numbers written here as they stand.
            GifSettingDb gifSettingDb = new GifSettingDb(Long.valueOf(1), 480, 648, 5,
                    0, 1, 20, 16777215);
            ((CameraApplication) context.getApplicationContext()).getDaoSession().getGifSettingDbDao().insert(gifSettingDb);

            // The PDF setting name and the second paper size both use the Home_Page string
            // resource, so the default PDF page name matches a paper-size row that
            // getPaperSizesByName can find.
            PdfSettingDb pdfSettingDb = new PdfSettingDb(Long.valueOf(1), context.getString(R.string.Home_Page), ScanConstants.HomePage(), "pwd");
            ((CameraApplication) context.getApplicationContext()).getDaoSession().getPdfSettingDbDao().insert(pdfSettingDb);

            // Sizes are width then height, width no bigger than height but for Ledger (Tabloid on
            // its side); A3 842 by 1190 and Home_Page 595 by 842 match A3 and A4 in PostScript
            // points at 72 per inch.
            PaperSizeDb paperSizeDb = new PaperSizeDb(Long.valueOf(1), context.getString(R.string.paper_size_a3), 842, 1190);
            ((CameraApplication) context.getApplicationContext()).getDaoSession().getPaperSizeDbDao().insert(paperSizeDb);

            paperSizeDb = new PaperSizeDb(Long.valueOf(2), context.getString(R.string.Home_Page),595,842);
            ((CameraApplication) context.getApplicationContext()).getDaoSession().getPaperSizeDbDao().insert(paperSizeDb);

            paperSizeDb = new PaperSizeDb(Long.valueOf(3), context.getString(R.string.paper_size_a5),420,595);
            ((CameraApplication) context.getApplicationContext()).getDaoSession().getPaperSizeDbDao().insert(paperSizeDb);

            paperSizeDb = new PaperSizeDb(Long.valueOf(4), context.getString(R.string.paper_size_a6),298,420);
            ((CameraApplication) context.getApplicationContext()).getDaoSession().getPaperSizeDbDao().insert(paperSizeDb);

            paperSizeDb = new PaperSizeDb(Long.valueOf(5), context.getString(R.string.paper_size_a7),210,298);
            ((CameraApplication) context.getApplicationContext()).getDaoSession().getPaperSizeDbDao().insert(paperSizeDb);

            paperSizeDb = new PaperSizeDb(Long.valueOf(6), context.getString(R.string.paper_size_letter),612,792);
            ((CameraApplication) context.getApplicationContext()).getDaoSession().getPaperSizeDbDao().insert(paperSizeDb);

            paperSizeDb = new PaperSizeDb(Long.valueOf(7), context.getString(R.string.paper_size_Tabloid),792,1224);
            ((CameraApplication) context.getApplicationContext()).getDaoSession().getPaperSizeDbDao().insert(paperSizeDb);

            paperSizeDb = new PaperSizeDb(Long.valueOf(8), context.getString(R.string.paper_size_Ledger),1224,792);
            ((CameraApplication) context.getApplicationContext()).getDaoSession().getPaperSizeDbDao().insert(paperSizeDb);

            paperSizeDb = new PaperSizeDb(Long.valueOf(9), context.getString(R.string.paper_size_Legal),612,1008);
            ((CameraApplication) context.getApplicationContext()).getDaoSession().getPaperSizeDbDao().insert(paperSizeDb);

            paperSizeDb = new PaperSizeDb(Long.valueOf(10), context.getString(R.string.paper_size_Statement),396,612);
            ((CameraApplication) context.getApplicationContext()).getDaoSession().getPaperSizeDbDao().insert(paperSizeDb);

            paperSizeDb = new PaperSizeDb(Long.valueOf(11), context.getString(R.string.paper_size_Executive),522,756);
            ((CameraApplication) context.getApplicationContext()).getDaoSession().getPaperSizeDbDao().insert(paperSizeDb);

            paperSizeDb = new PaperSizeDb(Long.valueOf(12), context.getString(R.string.paper_size_Folio),612,936);
            ((CameraApplication) context.getApplicationContext()).getDaoSession().getPaperSizeDbDao().insert(paperSizeDb);
        }
    }

    /**
     * Makes sure the order table exists and holds at least one row. It can run on every start:
     * once a row exists, it does nothing.
     */
    public static void ensureOrderTable(Context context)
    {
        List<OrderDb>list = null;
        // If the table does not exist yet, the query throws. The catch swallows that and leaves
        // list null, which the check below treats like an empty table.
        try
        {
            list = ((CameraApplication) context.getApplicationContext()).getDaoSession().getOrderDbDao().queryBuilder().orderDesc(OrderDbDao.Properties.Id).build().list();
        }catch(Exception ex)
        {

        }

        if(list == null || list.size() == 0)
        {
            // createTable with true emits CREATE TABLE IF NOT EXISTS, so an existing but empty
            // table is kept. The seed row with id 1 is then inserted in either case.
            OrderDbDao.createTable(((CameraApplication) context.getApplicationContext()).GetDb(), true);
            ((CameraApplication) context.getApplicationContext()).getDaoSession().getOrderDbDao().insert(new OrderDb(Long.valueOf(1), 3, 3, 3));
        }
    }
}
