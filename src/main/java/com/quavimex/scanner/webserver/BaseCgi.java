package com.quavimex.scanner.webserver;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.quavimex.scanner.R;
import com.quavimex.scanner.db.bean.AlbumDataDb;
import com.quavimex.scanner.db.bean.PicDataDb;
import com.quavimex.scanner.scanner.DbUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 加载模版的一些必要参数
 */
public class BaseCgi
{
    public static String formatFileSize(long filesize)
    {
        // Uses the largest unit whose value is over 1, with two decimals: 1536 gives "1.50 KB",
        // while exactly 1024 is not over 1 KB and gives "1024.00 Bytes". The decimal mark follows
        // the default locale.
        double kb = filesize / 1024.0;
        double mb = filesize / 1024.0 / 1024;
        double gb = filesize / 1024.0 / 1024 / 1024;
        double tb = filesize / 1024.0 / 1024 / 1024 / 1024;
        String count = "";
        DecimalFormat df = new DecimalFormat("0.00");
        if (tb > 1)
        {
            count = df.format(tb) + " TB";
        }
        else if (gb > 1)
        {
            count = df.format(gb) + " GB";
        }
        else if (mb > 1)
        {
            count = df.format(mb) + " MB";
        }
        else if (kb > 1)
        {
            count = df.format(kb) + " KB";
        }
        else
        {
            count = df.format(filesize) + " Bytes";
        }
        return count;
    }
    
    // 加载模版的一些必要参数
    protected static HashMap<String, String> getTemplateParams(Activity activity,
            boolean isPicNum)
    {
        // web_download_all is put only when isPicNum is true, so single-file pages lack that key.
        // The app name keeps its leading space.
        HashMap<String, String> params = new HashMap<String, String>();
        // web app name
        params.put("web_app_name", " " + activity.getString(R.string.app_name));
        // The default is play store url for this application.
        params.put("web_link_android", "https://play.google.com/store/apps/details?id="
                + activity.getPackageName());
        // The user friendly text of “Click To Download”.
        params.put("web_click_to_download",
                activity.getString(R.string.click_to_download));
        // The user friendly text of “Download All”.
        if (isPicNum == true)
        {
            params.put("web_download_all", activity.getString(R.string.download_all));
        }
        // web app theme color
        params.put("web_theme_primary_color", "#03A9F4");
        // web app button color
        params.put("web_theme_button_color", "#FF9800");
        
        return params;
    }
    
    /**
     * 把相册中的所有图片及其OCR结果打包成zip文件
     * 
     * @param context
     * @param albumDb
     * @param zipFileName
     */
    public static void writeAlbumZip(Context context, AlbumDataDb albumDb,
            String zipFileName)
    {
        try (FileOutputStream fos = new FileOutputStream(zipFileName);
             ZipOutputStream zos = new ZipOutputStream(fos))
        {
            // Overwrites zipFileName. Entries are flat file names. replace changes every ".km" or
            // ".txt" in the name, not just the suffix. Two pictures with the same file name raise
            // a ZipException, which is caught below.
            /**
             * 1、这里需要把相册里面所有的图片进行打包
             * 2、接着把每张图片对应的ocr结果也一起打包
             */
            List<PicDataDb> picDataDbs = DbUtils.getPicsByParentId(context, albumDb.getMOnlyId());
            for (int i = 0; i < picDataDbs.size(); i++)
            {
                PicDataDb picDataDb = picDataDbs.get(i);
                Log.d("", "Adding file: " + picDataDb.getMPath());
                File f = new File(picDataDb.getMPath()); //绝对路径
                
                byte b[] = new byte[2048];
                int numRead;
                try (FileInputStream fis = new FileInputStream(f))
                {
                    ZipEntry ze = new ZipEntry(f.getName().replace(".km", ".png")); //不带路径了，就是文件名
                    zos.putNextEntry(ze);
                    while ((numRead = fis.read(b)) > 0)
                    {
                        zos.write(b, 0, numRead);//写入的是byte
                    }
                    zos.closeEntry();
                }
                
                if (picDataDb.getMOcrPath() != null && !picDataDb.getMOcrPath().trim().equals(""))
                {
                    f = new File(picDataDb.getMOcrPath()); //绝对路径
                    
                    b = new byte[2048];
                    try (FileInputStream fis = new FileInputStream(f))
                    {
                        ZipEntry ze = new ZipEntry(f.getName().replace(".txt", ".html")); //不带路径了，就是文件名
                        zos.putNextEntry(ze);
                        while ((numRead = fis.read(b)) > 0)
                        {
                            zos.write(b, 0, numRead);//写入的是byte
                        }
                        zos.closeEntry();
                    }
                }
                
            }
        }
        catch (IOException ioe)
        {
            // Any IOException stops the archive at that point; the incomplete archive is removed,
            // so the server answers "404 Not Found" for it instead of serving a truncated zip.
            new File(zipFileName).delete();
            Log.e("", ioe.getMessage());
        }
    }
}
