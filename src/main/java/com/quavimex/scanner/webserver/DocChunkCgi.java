/*
 * Renders a download page for a single PDF once, in the constructor, from the shared index
 * template, and keeps the result as html for getContent; openStream always returns null. On any
 * exception the stack trace is printed and html stays null.
 */
package com.quavimex.scanner.webserver;

import android.app.Activity;

import com.quavimex.scanner.db.bean.PdfDataDb;
import com.quavimex.scanner.uil.utils.IoUtils;
import com.x5.template.Chunk;
import com.x5.template.Theme;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 生成pdf文档的下载页面
 */
public class DocChunkCgi extends BaseCgi implements CommonGatewayInterface
{
    private DocChunkCgi() {}
    
    private Activity activity;
    private PdfDataDb pdfData;
    private String html;
    
    public DocChunkCgi(Activity activity, PdfDataDb pdfData)
    {
        super();
        this.activity = activity;
        this.pdfData = pdfData;
        try
        {
            File indexhtmlfile = new File(IoUtils.getIndexHtmlPath());
            int index = indexhtmlfile.getName().indexOf('.');
            String fileSuffix = indexhtmlfile.getName().substring(index + 1);
            
            Theme theme = new Theme(indexhtmlfile.getParent(), "");
            theme.setDefaultFileExtension(fileSuffix);// 必须设置文件的模板类型
            Chunk windowChunk =
                    theme.makeChunk(indexhtmlfile.getName().substring(0, index));
            // Passing false means the download-all text is never set for this page.
            HashMap<String, String> params = getTemplateParams(activity,false);
            
            for (Map.Entry<String, String> pair : params.entrySet())
            {
                windowChunk.set(pair.getKey(), pair.getValue());
            }

            // The displayed size comes from the file at the stored path, while the link is built
            // from the creation time: a creation time of 42 gives "docs/42.pdf".
            File f = new File(pdfData.getMPath());
            ArrayList files = new ArrayList();
            HashMap<String, String> entry = new HashMap<String, String>();
            entry.put("path", "docs/" + pdfData.getMCreateTime() + ".pdf"); // pdf的路径
            entry.put("name", pdfData.getMName() + ".pdf"); // 文件重命名为pdf名字
            // Concatenating with "" turns a null cover image into the text "null".
            entry.put("thumb", "" + pdfData.getMCoverImage());
            entry.put("size", "" + formatFileSize(f.length())); // pdf的大小
            entry.put("url", "docs/" + pdfData.getMCreateTime() + ".pdf");
            entry.put("type", "file"); // 与css文件对应
            files.add(entry);
            // The chunk receives a one-element list of maps with path, name, thumb, size, url and
            // type keys.
            windowChunk.set("files", files); // 输入动态数据块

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
}
