/*
 * Holds, for one database, a dedicated DAO for each of the fifteen entity types, built from the
 * configs that DaoMaster registered. The constructor clones each shared DaoConfig and gives the
 * clone an identity scope of the requested type. It then builds the DAO on that clone and
 * registers the DAO under its entity class, so the base session's generic methods can route an
 * entity to the right table. Because each session works on its own clones, each builds its own
 * caches while all of them write to the same Database. clear empties every cache of this session
 * together, and the getters hand out the DAOs created in the constructor.
 */
package com.quavimex.scanner.db.dao;

import com.quavimex.scanner.db.bean.AlbumDataDb;
import com.quavimex.scanner.db.bean.CameraSettingDb;
import com.quavimex.scanner.db.bean.CloudTokensDb;
import com.quavimex.scanner.db.bean.EmailSettingDb;
import com.quavimex.scanner.db.bean.GifDataDb;
import com.quavimex.scanner.db.bean.GifSettingDb;
import com.quavimex.scanner.db.bean.KkacountDb;
import com.quavimex.scanner.db.bean.OrderDb;
import com.quavimex.scanner.db.bean.PaperSizeDb;
import com.quavimex.scanner.db.bean.PdfDataDb;
import com.quavimex.scanner.db.bean.PdfSettingDb;
import com.quavimex.scanner.db.bean.PicDataDb;
import com.quavimex.scanner.db.bean.RecordsDb;
import com.quavimex.scanner.db.bean.TagsDb;
import com.quavimex.scanner.db.bean.WifiSettingDb;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the DaoConfig entries. Each holds this session's identity scope for
     * one entity type and is what clear empties.
     */
    private final DaoConfig albumDataDbDaoConfig;
    private final DaoConfig gifDataDbDaoConfig;
    private final DaoConfig pdfDataDbDaoConfig;
    private final DaoConfig picDataDbDaoConfig;
    private final DaoConfig cameraSettingDbDaoConfig;
    private final DaoConfig gifSettingDbDaoConfig;
    private final DaoConfig pdfSettingDbDaoConfig;
    private final DaoConfig wifiSettingDbDaoConfig;
    private final DaoConfig paperSizeDbDaoConfig;
    private final DaoConfig emailSettingDbDaoConfig;
    private final DaoConfig recordsDbDaoConfig;
    private final DaoConfig cloudTokensDbDaoConfig;
    private final DaoConfig kkacountDbDaoConfig;
    private final DaoConfig tagsDbDaoConfig;
    private final DaoConfig orderDbDaoConfig;

    /**
     * One DAO per entity type, fixed for the life of the session and bound to the matching config
     * above and to this session.
     */
    private final AlbumDataDbDao albumDataDbDao;
    private final GifDataDbDao gifDataDbDao;
    private final PdfDataDbDao pdfDataDbDao;
    private final PicDataDbDao picDataDbDao;
    private final CameraSettingDbDao cameraSettingDbDao;
    private final GifSettingDbDao gifSettingDbDao;
    private final PdfSettingDbDao pdfSettingDbDao;
    private final WifiSettingDbDao wifiSettingDbDao;
    private final PaperSizeDbDao paperSizeDbDao;
    private final EmailSettingDbDao emailSettingDbDao;
    private final RecordsDbDao recordsDbDao;
    private final CloudTokensDbDao cloudTokensDbDao;
    private final KkacountDbDao kkacountDbDao;
    private final TagsDbDao tagsDbDao;
    private final OrderDbDao orderDbDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // The base class keeps db and the entity-to-DAO map that the registerDao calls below fill
        // in.
        super(db);

        // Cloning leaves the shared entry in daoConfigMap untouched, so the cache set up next
        // belongs to this session alone. A DAO class missing from the map makes get return null
        // and this line throw a NullPointerException.
        albumDataDbDaoConfig = daoConfigMap.get(AlbumDataDbDao.class).clone();
        // With IdentityScopeType.Session this creates a key-to-entity cache on the clone; with
        // None, no cache is kept.
        albumDataDbDaoConfig.initIdentityScope(type);

        gifDataDbDaoConfig = daoConfigMap.get(GifDataDbDao.class).clone();
        gifDataDbDaoConfig.initIdentityScope(type);

        pdfDataDbDaoConfig = daoConfigMap.get(PdfDataDbDao.class).clone();
        pdfDataDbDaoConfig.initIdentityScope(type);

        picDataDbDaoConfig = daoConfigMap.get(PicDataDbDao.class).clone();
        picDataDbDaoConfig.initIdentityScope(type);

        cameraSettingDbDaoConfig = daoConfigMap.get(CameraSettingDbDao.class).clone();
        cameraSettingDbDaoConfig.initIdentityScope(type);

        gifSettingDbDaoConfig = daoConfigMap.get(GifSettingDbDao.class).clone();
        gifSettingDbDaoConfig.initIdentityScope(type);

        pdfSettingDbDaoConfig = daoConfigMap.get(PdfSettingDbDao.class).clone();
        pdfSettingDbDaoConfig.initIdentityScope(type);

        wifiSettingDbDaoConfig = daoConfigMap.get(WifiSettingDbDao.class).clone();
        wifiSettingDbDaoConfig.initIdentityScope(type);

        paperSizeDbDaoConfig = daoConfigMap.get(PaperSizeDbDao.class).clone();
        paperSizeDbDaoConfig.initIdentityScope(type);

        emailSettingDbDaoConfig = daoConfigMap.get(EmailSettingDbDao.class).clone();
        emailSettingDbDaoConfig.initIdentityScope(type);

        recordsDbDaoConfig = daoConfigMap.get(RecordsDbDao.class).clone();
        recordsDbDaoConfig.initIdentityScope(type);

        cloudTokensDbDaoConfig = daoConfigMap.get(CloudTokensDbDao.class).clone();
        cloudTokensDbDaoConfig.initIdentityScope(type);

        kkacountDbDaoConfig = daoConfigMap.get(KkacountDbDao.class).clone();
        kkacountDbDaoConfig.initIdentityScope(type);

        tagsDbDaoConfig = daoConfigMap.get(TagsDbDao.class).clone();
        tagsDbDaoConfig.initIdentityScope(type);

        // Every entity follows the same clone-then-scope pair. A new entity also needs a config
        // field, a DAO field and construction, a registerDao call, a clear entry and a getter, or
        // it will be missing from one of these paths.
        orderDbDaoConfig = daoConfigMap.get(OrderDbDao.class).clone();
        orderDbDaoConfig.initIdentityScope(type);

        // DAOs are built only after every config exists. Passing this links each DAO back to its
        // session.
        albumDataDbDao = new AlbumDataDbDao(albumDataDbDaoConfig, this);
        gifDataDbDao = new GifDataDbDao(gifDataDbDaoConfig, this);
        pdfDataDbDao = new PdfDataDbDao(pdfDataDbDaoConfig, this);
        picDataDbDao = new PicDataDbDao(picDataDbDaoConfig, this);
        cameraSettingDbDao = new CameraSettingDbDao(cameraSettingDbDaoConfig, this);
        gifSettingDbDao = new GifSettingDbDao(gifSettingDbDaoConfig, this);
        pdfSettingDbDao = new PdfSettingDbDao(pdfSettingDbDaoConfig, this);
        wifiSettingDbDao = new WifiSettingDbDao(wifiSettingDbDaoConfig, this);
        paperSizeDbDao = new PaperSizeDbDao(paperSizeDbDaoConfig, this);
        emailSettingDbDao = new EmailSettingDbDao(emailSettingDbDaoConfig, this);
        recordsDbDao = new RecordsDbDao(recordsDbDaoConfig, this);
        cloudTokensDbDao = new CloudTokensDbDao(cloudTokensDbDaoConfig, this);
        kkacountDbDao = new KkacountDbDao(kkacountDbDaoConfig, this);
        tagsDbDao = new TagsDbDao(tagsDbDaoConfig, this);
        orderDbDao = new OrderDbDao(orderDbDaoConfig, this);

        // registerDao maps the entity class to its DAO. The base session's generic calls, such as
        // insert with an entity or load with a class and key, find the DAO by that class, so an
        // entity class that is not registered cannot be handled that way.
        registerDao(AlbumDataDb.class, albumDataDbDao);
        registerDao(GifDataDb.class, gifDataDbDao);
        registerDao(PdfDataDb.class, pdfDataDbDao);
        registerDao(PicDataDb.class, picDataDbDao);
        registerDao(CameraSettingDb.class, cameraSettingDbDao);
        registerDao(GifSettingDb.class, gifSettingDbDao);
        registerDao(PdfSettingDb.class, pdfSettingDbDao);
        registerDao(WifiSettingDb.class, wifiSettingDbDao);
        registerDao(PaperSizeDb.class, paperSizeDbDao);
        registerDao(EmailSettingDb.class, emailSettingDbDao);
        registerDao(RecordsDb.class, recordsDbDao);
        registerDao(CloudTokensDb.class, cloudTokensDbDao);
        registerDao(KkacountDb.class, kkacountDbDao);
        registerDao(TagsDb.class, tagsDbDao);
        registerDao(OrderDb.class, orderDbDao);
    }
    
    /**
     * Empties each identity scope, so later loads read rows from the database again instead of
     * returning cached objects. The rows themselves are not changed, and objects already handed
     * out stay valid but are no longer tracked.
     */
    public void clear() {
        albumDataDbDaoConfig.clearIdentityScope();
        gifDataDbDaoConfig.clearIdentityScope();
        pdfDataDbDaoConfig.clearIdentityScope();
        picDataDbDaoConfig.clearIdentityScope();
        cameraSettingDbDaoConfig.clearIdentityScope();
        gifSettingDbDaoConfig.clearIdentityScope();
        pdfSettingDbDaoConfig.clearIdentityScope();
        wifiSettingDbDaoConfig.clearIdentityScope();
        paperSizeDbDaoConfig.clearIdentityScope();
        emailSettingDbDaoConfig.clearIdentityScope();
        recordsDbDaoConfig.clearIdentityScope();
        cloudTokensDbDaoConfig.clearIdentityScope();
        kkacountDbDaoConfig.clearIdentityScope();
        tagsDbDaoConfig.clearIdentityScope();
        // A config left out of this list keeps its cached entities across clear, so stale objects
        // could still be returned after a clear.
        orderDbDaoConfig.clearIdentityScope();
    }

    /**
     * Each getter returns the same DAO on every call, so entities cached through it are shared by
     * all callers of this session until clear.
     */
    public AlbumDataDbDao getAlbumDataDbDao() {
        return albumDataDbDao;
    }

    public CameraSettingDbDao getCameraSettingDbDao() {
        return cameraSettingDbDao;
    }

    public CloudTokensDbDao getCloudTokensDbDao() {
        return cloudTokensDbDao;
    }

    public EmailSettingDbDao getEmailSettingDbDao() {
        return emailSettingDbDao;
    }

    public GifDataDbDao getGifDataDbDao() {
        return gifDataDbDao;
    }

    public GifSettingDbDao getGifSettingDbDao() {
        return gifSettingDbDao;
    }

    public KkacountDbDao getKkacountDbDao() {
        return kkacountDbDao;
    }

    public OrderDbDao getOrderDbDao() {
        return orderDbDao;
    }

    public PaperSizeDbDao getPaperSizeDbDao() {
        return paperSizeDbDao;
    }

    public PdfDataDbDao getPdfDataDbDao() {
        return pdfDataDbDao;
    }

    public PdfSettingDbDao getPdfSettingDbDao() {
        return pdfSettingDbDao;
    }

    public PicDataDbDao getPicDataDbDao() {
        return picDataDbDao;
    }

    public RecordsDbDao getRecordsDbDao() {
        return recordsDbDao;
    }

    public TagsDbDao getTagsDbDao() {
        return tagsDbDao;
    }

    public WifiSettingDbDao getWifiSettingDbDao() {
        return wifiSettingDbDao;
    }
}
