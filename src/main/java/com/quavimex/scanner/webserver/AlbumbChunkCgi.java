/*
 * Renders an album page once, in the constructor, from the index template path that IoUtils
 * returns. The shared template parameters, the album's zip link, and one entry per picture plus
 * one per non-blank OCR result are set on the chunk, and the output is kept as html. getContent
 * returns that string, and openStream always returns null. If any step throws, the stack trace is
 * printed and html stays null.
 */
package com.quavimex.scanner.webserver;

import android.app.Activity;
import android.content.Context;

import com.quavimex.scanner.db.bean.AlbumDataDb;
import com.quavimex.scanner.db.bean.PicDataDb;
import com.quavimex.scanner.scanner.DbUtils;
import com.quavimex.scanner.uil.utils.IoUtils;
import com.x5.template.Chunk;
import com.x5.template.Theme;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 生成相册页面，显示本相册的所有图片
 */
public class AlbumbChunkCgi extends BaseCgi implements CommonGatewayInterface
{
    private AlbumbChunkCgi() {}
    
    private Activity activity;
    private AlbumDataDb albumData;
    private String html;
    
    public AlbumbChunkCgi(Activity activity, AlbumDataDb albumData)
    {
        super();
        this.activity = activity;
        this.albumData = albumData;
        try
        {
            File indexhtmlfile = new File(IoUtils.getIndexHtmlPath());
            // Splits the name at its first dot, so "index.chtml" gives template name "index" and
            // extension "chtml"; the theme looks in the file's parent folder.
            int index = indexhtmlfile.getName().indexOf('.');
            String fileSuffix = indexhtmlfile.getName().substring(index + 1);
            
            Theme theme = new Theme(indexhtmlfile.getParent(), "");
            theme.setDefaultFileExtension(fileSuffix);// 必须设置文件的模板类型
            Chunk windowChunk =
                    theme.makeChunk(indexhtmlfile.getName().substring(0, index));
            // The download-all text is added only for albums with more than one picture.
            HashMap<String, String> params =
                    getTemplateParams(activity, albumData.getMPicNum() > 1);
            
            for (Map.Entry<String, String> pair : params.entrySet())
            {
                windowChunk.set(pair.getKey(), pair.getValue());
            }
            // For an album named "Trip" this sets "/zips/Trip.zip".
            windowChunk.set("zip_path", "/zips/" + albumData.getMName() + ".zip");
            windowChunk.set("files", buildFileEntries(activity, albumData)); // 输入动态数据块
            html = windowChunk.toString();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    @Override
    public final InputStream openStream(String uri)
    {
        return null;
    }
    
    @Override
    public final String getMimeType()
    {
        return "text/html";
    }
    
    @Override
    public final String getContent()
    {
        return html;
    }
    
    
    /**
     * Reads the album's pictures from the database in the order DbUtils returns them and numbers
     * them from 1. Path and url both keep only the text after the last "/", so "/x/abc.km" becomes
     * "pics/abc.km", shown as "Trip-1.jpg" when it is the first picture of album "Trip".
     */
    private static List buildFileEntries(Context ctx, AlbumDataDb albumDataDb)
    {
        File f;
        ArrayList files = new ArrayList();
        HashMap<String, String> entry;
        
        List<PicDataDb> picDataDbs = DbUtils.getPicsByParentId(ctx, albumDataDb.getMOnlyId());
        
        for (int i = 0; i < picDataDbs.size(); i++)
        {
            PicDataDb picDataDb = picDataDbs.get(i);
            String path = picDataDb.getMPath();
            entry = new HashMap<String, String>();
            entry.put("path",
                    "pics/" + path.substring(path.lastIndexOf("/") + 1)); // 图片的路径
            entry.put("name", albumDataDb.getMName() + "-" + (i + 1) + ".jpg"); // 文件重命名为相册名加序号
            entry.put("thumb", "");
            entry.put("size", "" + formatFileSize(picDataDb.getMSize())); // 图片的大小
            entry.put("url",
                    "pics/" + path.substring(path.lastIndexOf("/") + 1));
            entry.put("type", "image"); // 与css文件对应
            files.add(entry);
            
            //把相册中的图片对应的OCR结果作为html进行web访问
            if (picDataDb.getMOcrPath() != null && !picDataDb.getMOcrPath().trim().equals(""))
            {
                path = picDataDb.getMOcrPath();
                f = new File(picDataDb.getMOcrPath());
                entry = new HashMap<String, String>();
                entry.put("path",
                        "ocrresult/" + path.substring(path.lastIndexOf("/") + 1)); // OCR结果的路径
                entry.put("name",
                        "OCR-"+ albumDataDb.getMName() + "-" + (i + 1) + ".html"); // 文件重命名为OCR-相册名加序号
                entry.put("thumb", "");
                // File.length gives 0 for a missing file, so a missing OCR file shows as "0.00
                // Bytes".
                entry.put("size", "" + formatFileSize(f.length())); // OCR结果的大小
                entry.put("url",
                        "ocrresult/" + path.substring(path.lastIndexOf("/") + 1));
                entry.put("type", "document"); // 与css文件对应
                files.add(entry);
            }
        }
        
        return files;
    }
}
