/*
 * Stores scanned or imported pictures as files under ScanConstants.DEFAULT_PATH and records them
 * and their album through DbUtils, then builds per-album outputs from those records: preview
 * frames, a cover thumbnail, one GIF and one PDF. A picture's millisecond timestamp is its file
 * name and its only id. When the picture starts an album, that timestamp is also the album's only
 * id, and pictures link to albums by matching parent id to album only id. Wherever a picture's
 * filter value is non-zero, the effect file written by saveFilterEffect is read instead of the
 * original. Album cover files are named after the album's modify time, and updateAlbumCover relies
 * on that name to find and replace the old cover.
 */
package com.quavimex.scanner.scanner.managerdb;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;

import com.quavimex.scanner.db.bean.AlbumDataDb;
import com.quavimex.scanner.db.bean.GifDataDb;
import com.quavimex.scanner.db.bean.PdfDataDb;
import com.quavimex.scanner.db.bean.PicDataDb;
import com.quavimex.scanner.scanner.DbUtils;
import com.quavimex.scanner.scanner.ScanConstants;
import com.quavimex.scanner.scanner.brd.BitmapRegionDecoderCompat;
import com.quavimex.scanner.scanner.gif.AnimatedGifMaker;
import com.quavimex.scanner.scanner.gif.GifPreviewProgressListener;
import com.quavimex.scanner.scanner.gif.GifProgressListener;
import com.quavimex.scanner.scanner.manager.GifSetting;
import com.quavimex.scanner.scanner.manager.Settings;
import com.quavimex.scanner.scanner.pdf.Hocr2Pdf;
import com.quavimex.scanner.scanner.util.ScanUtil;
import com.quavimex.scanner.uil.utils.IoUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class ManagerUtil {

    /**
     * 通过Bitmap存储一张图片到数据库，若parentId为０，则返回新建相册的id，若parentId不为０，则返回入参的parentId；
     * 若bitmap为空，则返回0；
     */
    public static long savePictureFromBitmap(Context context, Bitmap bitmap,
            long parentId) {
        // Stays 0 when bitmap is null; otherwise it becomes picId when a new album is made, or the
        // given parentId.
        long ret = 0;
        if (null != bitmap) {
            String dstPhotoDir = ScanConstants.DEFAULT_PATH + "/pics";
            File photoFile = new File(dstPhotoDir);
            if (!photoFile.exists()) {
                photoFile.mkdirs();
            }
            // The same millisecond value names the file, for example 1234 gives pics/1234.km, and
            // fills every id and time field below.
            long picId = System.currentTimeMillis();
            String dstPicPath = dstPhotoDir + "/" + picId + ".km";

            // The byte count returned here is recorded as the picture size and later added to the
            // album total.
            long picSize = ScanUtil.saveBitmapToFile(dstPicPath, bitmap);

            // 存储到数据库并更新相册
            // 保存到数据库的实体
            PicDataDb db = new PicDataDb();
            db.setMContrast(0);
            db.setMCreateTime(picId);
            db.setMFilter(0);
            db.setMHeight(bitmap.getHeight());
            db.setMWidth(bitmap.getWidth());
            db.setMLastOpenTime(picId);
            db.setMLightness(0);
            db.setMModifyTime(picId);
            db.setMName(picId + ".jpg");
            // With parentId 0 the picture is its own parent, which matches the album created
            // below, whose only id is also picId.
            if (parentId == 0) {
                db.setMParentId(picId);
            }
            else {
                db.setMParentId(parentId);
            }
            db.setMPath(dstPicPath);
            db.setMPrintType(1);
            db.setMPwd("pwd");
            db.setMOcrPath("");
            db.setMSize(picSize);
            // 生成全局唯一ID
            db.setMOnlyId(picId);
            // 最后添加Index
            db.setMOrderIndex(Integer.MAX_VALUE);
            // 生成一个最小的缩略图
            try {
                String smallThumbPath = getSmallThumbPath(picId);
                ScanUtil.saveThumbnail(dstPicPath, smallThumbPath);
                db.setExtraData1(smallThumbPath);
            }
            catch (Exception e) {
                // 最小缩略图生成失败时忽略
            }
            // The picture row is inserted before the album is created or updated.
            DbUtils.insertPic(context, db);
            ret = picId;

            boolean newAlbum = false;
            if (parentId == 0) {
                newAlbum = true;
            }

            if (newAlbum) {
                // 新建相册
                // 生成一个缩略图
                String thumbDir = getThumbnailDir();
                File file = new File(thumbDir);
                if (!file.exists()) {
                    file.mkdirs();
                }
                // The cover name picId.thumb equals the new album's modify time, which is the name
                // updateAlbumCover later looks for when it deletes the old cover.
                String thumbSrc = thumbDir + "/" + picId + ".thumb";
                ScanUtil.saveResizedBitmap(dstPicPath, thumbSrc);

                AlbumDataDb albumDb = new AlbumDataDb();
                albumDb.setMOnlyId(picId);
                albumDb.setMCreateTime(picId);
                albumDb.setMFolderName("");
                albumDb.setMCoverImage(thumbSrc);
                albumDb.setMIsNew(true);
                albumDb.setMLastOpenTime(picId);
                albumDb.setMModifyTime(picId);
                Settings.getAlbumSetting();
                albumDb.setMName(AlbumSetting.getAlbumPrefix()
                        + ScanUtil.formatDate(picId));
                albumDb.setMPicNum(1);
                albumDb.setMPwd("pwd");
                albumDb.setMTotalSize(picSize);
                DbUtils.saveAlbum(context, albumDb);

            }
            else {
                // 更新数据库相册时间
                List<AlbumDataDb> albumDbList = DbUtils.getAlbumsByOnlyId(context, parentId);
                // Expects the album row for parentId to exist; with an empty list get(0) throws,
                // and this method does not catch it.
                AlbumDataDb album = albumDbList.get(0);
                album.setMModifyTime(System.currentTimeMillis());
                album.setMIsNew(true);
                // Picture count and total size grow by this picture; for example, 3 pictures and
                // 500 bytes plus a 200-byte picture give 4 and 700.
                album.setMPicNum(album.getMPicNum() + 1);
                album.setMTotalSize(album.getMTotalSize() + picSize);
                DbUtils.saveAlbum(context, album);
                ret = parentId;
            }
            // The bitmap is recycled here, so callers must not draw it after this call returns.
            bitmap.recycle();
        }
        return ret;
    }

    /**
     * Copies a picture file into the pics directory and records it like savePictureFromBitmap,
     * taking its dimensions from a region decoder instead of a bitmap. Every exception is printed
     * and swallowed. The result is then 0 if the failure came before the new-album thumbnail was
     * written, picId if it came after, and 0 if updating an existing album failed.
     */
    public static long importPictureFile(Context context, String path,
            long parentId) {
        long ret = 0;
        try {

            String dstPhotoDir = ScanConstants.DEFAULT_PATH + "/pics";
            File photoFile = new File(dstPhotoDir);
            if (!photoFile.exists()) {
                photoFile.mkdirs();
            }
            long picId = System.currentTimeMillis();

            String dstPicPath = dstPhotoDir + "/" + picId + ".km";

            File file = new File(path);
            // The size is read from the source file before the copy is made.
            long picSize = file.length();
            IoUtils.copyFile(file, new File(dstPicPath));

            // The decoder is used here only for the stored width and height.
            BitmapRegionDecoderCompat decoder = BitmapRegionDecoderCompat
                    .create(dstPicPath);
            PicDataDb db = new PicDataDb();
            db.setMContrast(0);
            db.setMCreateTime(picId);
            db.setMFilter(0);
            db.setMHeight(decoder.getHeight());
            db.setMWidth(decoder.getWidth());
            db.setMLastOpenTime(picId);
            db.setMLightness(0);
            db.setMModifyTime(picId);
            db.setMName(picId + ".jpg");
            if (parentId == 0) {
                db.setMParentId(picId);
            }
            else {
                db.setMParentId(parentId);
            }
            db.setMPath(dstPicPath);
            db.setMPrintType(1);
            db.setMPwd("pwd");
            db.setMOcrPath("");
            db.setMSize(picSize);
            // 生成全局唯一ID
            db.setMOnlyId(picId);
            // 最后添加Index
            db.setMOrderIndex(Integer.MAX_VALUE);
            // 生成一个最小的缩略图
            try {
                String smallThumbPath = getSmallThumbPath(picId);
                ScanUtil.saveThumbnail(dstPicPath, smallThumbPath);
                db.setExtraData1(smallThumbPath);
            }
            catch (Exception e) {
                // 最小缩略图生成失败时忽略
            }
            DbUtils.insertPic(context, db);
            boolean newAlbum = false;
            if (parentId == 0) {
                newAlbum = true;
            }

            if (newAlbum) {
                // 新建相册
                // 生成一个缩略图
                String thumbDir = getThumbnailDir();
                File fileDir = new File(thumbDir);
                if (!fileDir.exists()) {
                    fileDir.mkdirs();
                }
                String thumbSrc = thumbDir + "/" + picId + ".thumb";
                ScanUtil.saveResizedBitmap(dstPicPath, thumbSrc);
                // 缩略图生成后，即使新建相册失败也返回图片id
                ret = picId;

                AlbumDataDb albumDb = new AlbumDataDb();
                albumDb.setMOnlyId(picId);
                albumDb.setMCreateTime(picId);
                albumDb.setMFolderName("");
                albumDb.setMCoverImage(thumbSrc);
                albumDb.setMIsNew(true);
                albumDb.setMLastOpenTime(picId);
                albumDb.setMModifyTime(picId);
                Settings.getAlbumSetting();
                albumDb.setMName(AlbumSetting.getAlbumPrefix()
                        + ScanUtil.formatDate(picId));
                albumDb.setMPicNum(1);
                albumDb.setMPwd("pwd");
                albumDb.setMTotalSize(picSize);
                DbUtils.saveAlbum(context, albumDb);

            }
            else {
                // 更新数据库相册时间
                List<AlbumDataDb> albumDbList = DbUtils.getAlbumsByOnlyId(context, parentId);
                AlbumDataDb album = albumDbList.get(0);
                album.setMModifyTime(System.currentTimeMillis());
                album.setMIsNew(true);
                album.setMPicNum(album.getMPicNum() + 1);
                album.setMTotalSize(album.getMTotalSize() + picSize);
                DbUtils.saveAlbum(context, album);
                ret = parentId;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Builds a separate PicDataDb from db's getter values, database id included, so setters called
     * on the copy leave the original object unchanged.
     */
    public static PicDataDb copyPicData(PicDataDb db) {
        return new PicDataDb(db.getId(), db.getMWidth(),
                db.getMHeight(), db.getMFilter(), db.getMPrintType(),
                db.getMSize(), db.getMEffectSize(), db.getMLightness(),
                db.getMContrast(), db.getMOrderIndex(), db.getMName(),
                db.getMPwd(), db.getMPath(), db.getMOcrPath(),
                db.getMEffectPath(), db.getExtraData1(), db.getExtraData2(),
                db.getExtraData3(), db.getMParentId(), db.getMOnlyId(),
                db.getMCreateTime(), db.getMModifyTime(),
                db.getMLastOpenTime());

    }

    /** 获取缩略图存放的路径 */
    private static String getThumbnailDir() {
        // Picture thumbnails, small thumbnails and album covers all share this directory.
        return ScanConstants.DEFAULT_PATH + "/thumbnail";
    }

    public static String getSmallThumbPath(long id) {
        // For example, id 1234 gives DEFAULT_PATH/thumbnail/1234.small.
        return getThumbnailDir() + "/" + id + ".small";
    }

    /** 存储缩略图并返回缩略图的保存路径 */
    public static String saveThumbnail(Bitmap src, int width, int height,
            long picId) {

        File file = new File(getThumbnailDir());
        if (!file.exists()) {
            file.mkdirs();
        }
        // Same name pattern as a new album's cover, so calling this with that album's picId
        // overwrites its cover file.
        String thumbSrc = getThumbnailDir() + "/" + picId + ".thumb";
        // extractThumbnail scales and centre-crops src to exactly width by height.
        ScanUtil.saveBitmapToFile(thumbSrc,
                ThumbnailUtils.extractThumbnail(src, width, height));
        return thumbSrc;
    }

    /**
     * Decodes each picture of the album as RGB_565, scales it to gifX by gifY and writes it to the
     * preview directory. On any exception it ends the progress and returns the paths written so far.
     */
    public static List<String> makePreviewImages(Context context,
            AlbumDataDb db, int gifX, int gifY,
            GifPreviewProgressListener listener) {
        List<String> list = new ArrayList<String>();
        try {

            String dstPhotoDir = ScanConstants.DEFAULT_PATH + "/preview";
            File photoFile = new File(dstPhotoDir);
            if (!photoFile.exists()) {
                photoFile.mkdirs();
            }

            // The first report uses the album's stored picture count, while the loop reports
            // against the number of rows found, so the two totals can differ.
            listener.onGifPreviewProgress(0, db.getMPicNum());

            BitmapFactory.Options options = new BitmapFactory.Options();
            // RGB_565 uses two bytes per pixel and no alpha, which halves decode memory compared
            // with ARGB_8888.
            options.inPreferredConfig = Bitmap.Config.RGB_565;

            List<PicDataDb> pics = DbUtils.getPicsByParentId(context, db.getMOnlyId());
            for (int i = 0; i < pics.size(); i++) {

                listener.onGifPreviewProgress(i + 1, pics.size());
                PicDataDb pic = pics.get(i);

                Bitmap bitmap;
                if (pic.getMFilter() != 0) {
                    bitmap = BitmapFactory.decodeFile(
                            pic.getMEffectPath(), options);
                }
                else {
                    bitmap = BitmapFactory.decodeFile(
                            pic.getMPath(), options);
                }
                // OPTIONS_RECYCLE_INPUT recycles the decoded bitmap inside extractThumbnail, so
                // only thumb is recycled below.
                Bitmap thumb = ThumbnailUtils
                        .extractThumbnail(bitmap, gifX, gifY,
                                ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
                // Named from the picture name, for example 1234.jpg gives preview/1234.jpg.km; a
                // later run overwrites the same files.
                String previewPath = dstPhotoDir + "/" + pic.getMName() + ".km";
                ScanUtil.saveBitmapToFile(previewPath, thumb);

                thumb.recycle();

                list.add(previewPath);
            }
            listener.onGifPreviewFinished();
        }
        catch (Exception e) {
            e.toString();
            listener.onGifPreviewFinished();
        }

        return list;
    }

    /**
     * Makes the album's first picture row its cover: writes a resized copy under a name built from
     * a fresh modify time, then saves the album. An album with no pictures is left unchanged.
     */
    public static void updateAlbumCover(Context context, AlbumDataDb db) {
        String thumbDir = getThumbnailDir();
        File file = new File(thumbDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        List<PicDataDb> dbList = DbUtils.getPicsByParentId(context, db.getMOnlyId());
        if (dbList.size() > 0) {

            // 添加相册第一张图片作为相册的封面
            PicDataDb dataDb = dbList.get(0);

            // 删除相册的原封面
            if (DbUtils.getGifsByAlbumId(context, db.getMOnlyId()).size() == 0
                    && DbUtils.getPdfsByAlbumId(context, db.getMOnlyId()).size() == 0) {
                // The old cover is located through the current modify time, following the rule
                // that cover name equals modify time.
                String srcDir = thumbDir + "/" + db.getMModifyTime() + ".thumb";
                File thumbFile = new File(srcDir);
                if (thumbFile.exists()) {
                    thumbFile.delete();
                }
            }
            // The modify time is set before the new name is built, so name and modify time stay
            // equal for the next call.
            db.setMModifyTime(System.currentTimeMillis());
            String coverPath = thumbDir + "/" + db.getMModifyTime() + ".thumb";
            if (dataDb.getMFilter() != 0) {
                ScanUtil.saveResizedBitmap(dataDb.getMEffectPath(), coverPath);
            }
            else {
                ScanUtil.saveResizedBitmap(dataDb.getMPath(), coverPath);
            }
            db.setMCoverImage(coverPath);
            DbUtils.saveAlbum(context,
                    db);
        }
    }

    /**
     * Rebuilds the album's single GIF and reuses the old row when one exists. The frame size is
     * the smallest of nw, nh and every picture's stored width and height, and the GIF canvas is dw
     * by dh. The frame delay (1000 / FPS ms), repeat count and background come from
     * Settings.getGifSetting().
     */
    public static void createGifFromAlbum(Context context, AlbumDataDb db,
            int dw, int dh, int nw, int nh, GifProgressListener listener) {
        long onlyId = db.getMOnlyId();
        List<PicDataDb> pics = DbUtils.getPicsByParentId(context, onlyId);
        List<GifDataDb> gifList = DbUtils
                .getGifsByAlbumId(context, onlyId);
        GifDataDb old = null;
        // 删除原gif文件
        if (gifList.size() > 0) {
            old = gifList.get(0);
            File temp = new File(old.getMPath());
            if (temp.exists()) {
                temp.delete();
            }
        }
        String dstDir = ScanConstants.DEFAULT_PATH + "/gifs";
        File photoFile = new File(dstDir);
        if (!photoFile.exists()) {
            photoFile.mkdirs();
        }
        // For example, 1234 gives gifs/1234.gif.
        long id = System.currentTimeMillis();
        String dstPath = dstDir + "/" + id + ".gif";
        File temp = new File(dstPath);
        if (temp.exists()) {
            temp.delete();
        }

        if (null != listener) {
            // Progress reports 0 of N before any frame, then 1 to N as each frame is added.
            listener.onGifProgress(0, pics.size());
        }

        FileOutputStream fos = null;
        try {
            // maker.finish() closes the stream; a failure before it closes it in the catch.
            fos = new FileOutputStream(new File(dstPath));
            AnimatedGifMaker maker = new AnimatedGifMaker();
            maker.start(fos);
            maker.setWidth(dw);
            maker.setHeight(dh);
            // Frame delay, repeat count and canvas colour come from the GIF setting.
            GifSetting gifSetting = Settings.getGifSetting();
            // Integer division: an FPS of 5 gives 200 ms and 3 gives 333 ms; an FPS of 0 throws
            // ArithmeticException, which lands in the catch below.
            maker.setDelay(1000 / gifSetting.mFPS);
            maker.setRepeat(gifSetting.mRepeatTime);
            maker.setBackground(gifSetting.mBackground);

            BitmapFactory.Options options = new BitmapFactory.Options();
            // tw and th start at the requested size and shrink independently to the smallest
            // stored width and height. For example, nw 480 and nh 640 with pictures of 1000x800
            // and 400x900 give 400 by 640; with no pictures they stay at 480 and 640.
            int tw = nw, th = nh;
            for (int i = 0; i < pics.size(); i++) {
                int w = pics.get(i).getMWidth();
                int h = pics.get(i).getMHeight();

                if (w < tw) {
                    tw = w;
                }

                if (h < th) {
                    th = h;
                }
            }

            for (int i = 0; i < pics.size(); i++) {
                if (null != listener) {
                    listener.onGifProgress(i + 1, pics.size());
                }
                PicDataDb pic = pics.get(i);

                BitmapRegionDecoderCompat decoder;
                if (pic.getMFilter() != 0) {
                    decoder = BitmapRegionDecoderCompat.create(pic
                            .getMEffectPath());
                }
                else {
                    decoder = BitmapRegionDecoderCompat.create(pic
                            .getMPath());
                }

                // Every frame is decoded at the common tw by th size, and the bitmap is recycled
                // as soon as addFrame returns.
                Bitmap bitmap = decoder.decodeScaled(tw, th);
                maker.addFrame(bitmap);
                bitmap.recycle();
            }
            maker.finish();
            File f = new File(dstPath);
            // Only an existing output file gets a database row and the finish call. Otherwise the
            // listener is not told the end.
            if (f.exists()) {
                long size = f.length();
                // A new row is made only when the album had none; otherwise the old row keeps its
                // identity and receives the new path and times.
                if (null == old) {
                    old = new GifDataDb();
                }
                old.setMCoverImage(db.getMCoverImage());
                old.setMCreateTime(id);
                old.setMIsNew(true);
                old.setMLastOpenTime(id);
                old.setMLinkAlbumId(onlyId);
                old.setMModifyTime(id);
                old.setMName(db.getMName());
                old.setMPath(dstPath);
                old.setMPwd(db.getMPwd());
                old.setMSize(size);
                DbUtils
                        .saveGif(context, old);

                if (null != listener) {
                    listener.onGifProgressFinished();
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            IoUtils.closeSilently(fos);
            if (null != listener) {
                e.toString();
                listener.onGifProgressFinished();
            }
        }
    }

    /**
     * Rebuilds the album's PDF with Hocr2Pdf from each picture's effect or original file, in the
     * order DbUtils returns them. A row is saved only when the output file exists, and the first
     * existing PDF row is reused. Exceptions are not caught here, and any progress reporting goes
     * through the listener handed to Hocr2Pdf.
     */
    public static void createPdfFromAlbum(Context context, AlbumDataDb db,
            Hocr2Pdf.PDFProgressListener listener, int imgW, int imgH,
            String title) {
        long onlyId = db.getMOnlyId();
        List<PicDataDb> pics = DbUtils.getPicsByParentId(context, onlyId);
        List<PdfDataDb> old = DbUtils.getPdfsByAlbumId(
                context, onlyId);
        PdfDataDb oldData = null;
        // 删除原pdf文件
        if (old.size() > 0) {
            oldData = old.get(0);
            File temp = new File(oldData.getMPath());
            if (temp.exists()) {
                temp.delete();
            }
        }

        Hocr2Pdf hocr = new Hocr2Pdf(listener);
        String dstDir = ScanConstants.DEFAULT_PATH + "/docs";
        File photoFile = new File(dstDir);
        if (!photoFile.exists()) {
            photoFile.mkdirs();
        }
        String[] imageFiles = new String[pics.size()];
        String[] fileIds = new String[pics.size()];
        for (int i = 0; i < pics.size(); i++) {
            if (pics.get(i).getMFilter() != 0) {
                imageFiles[i] = (pics.get(i).getMEffectPath());
            }
            else {
                imageFiles[i] = (pics.get(i).getMPath());
            }
            // Ids are the page indexes as strings, for example "0", "1" and "2" for three
            // pictures.
            fileIds[i] = String.valueOf(i);
        }
        long id = System.currentTimeMillis();
        // For example, 1234 gives docs/1234.pdf.
        String dstPath = dstDir + "/" + id + ".pdf";
        hocr.hocr2pdf(imageFiles, fileIds, dstPath, true, true,
                imgW, imgH, title);

        File f = new File(dstPath);
        if (f.exists()) {
            long size = f.length();
            if (null == oldData) {
                oldData = new PdfDataDb();
            }
            // Cover, name, password and album link are copied from the album each time, so a
            // reused row matches the album's current state and the new file.
            oldData.setMCoverImage(db.getMCoverImage());
            oldData.setMCreateTime(id);
            oldData.setMIsNew(true);
            oldData.setMLastOpenTime(id);
            oldData.setMModifyTime(id);
            oldData.setMName(db.getMName());
            oldData.setMPath(dstPath);
            oldData.setMPwd(db.getMPwd());
            oldData.setMSize(size);
            oldData.setMLinkAlbumId(onlyId);
            DbUtils
                    .savePdf(context, oldData);
        }

    }

    /** 保存滤镜后的图片，并更新指定的图片信息到数据库 */
    public static void saveFilterEffect(Context context, PicDataDb db,
            Bitmap bitmap) {

        String dstDir = ScanConstants.DEFAULT_PATH + "/filters";
        File file = new File(dstDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        // The effect file is named by the picture's only id, so a second call overwrites the
        // first. Other methods read it only when the filter value is non-zero, and this method
        // does not change that value.
        String dstPath = dstDir + "/" + db.getMOnlyId() + ".km";
        long physize = ScanUtil.saveBitmapToFile(dstPath, bitmap);
        db.setMEffectPath(dstPath);
        // The effect size is stored separately from the original picture size.
        db.setMEffectSize(physize);
        db.setMModifyTime(System.currentTimeMillis());
        DbUtils.updatePic(context, db);
    }

    /** 保存OCR识别结果，并更新指定的图片信息到数据库 */
    public static void saveOcrResult(Context context, PicDataDb db,
            String result) {

        String dstDir = ScanConstants.DEFAULT_PATH + "/ocrresult";
        File file = new File(dstDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        // Named by only id with an .html suffix; a new result replaces the previous file at the
        // same path.
        String dstPath = dstDir + "/" + db.getMOnlyId() + ".html";
        ScanUtil.writeTextToFile(dstPath, result);
        db.setMOcrPath(dstPath);
        DbUtils.updatePic(context, db);
    }

}
