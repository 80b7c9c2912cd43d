/*
 * Opens the file under DEFAULT_PATH that the request URI names; getContent is always null and the
 * MIME type is fixed.
 */
package com.quavimex.scanner.webserver;

import com.quavimex.scanner.scanner.ScanConstants;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * stream common gateway interface只返回一个文件流，照片和pdf文档都会通过这里读取
 */
public class StreamCgi implements CommonGatewayInterface
{
    @Override
    public final InputStream openStream(String uri)
    {
        // Returns null when the path resolves outside the base folder or opening fails, because
        // every exception is swallowed.
        FileInputStream in = null;
        try
        {
            // 图片和html都直接按请求路径读取
            uri.endsWith(".jpg");
            uri.endsWith(".html");
            File file = new File(ScanConstants.DEFAULT_PATH + uri);
            if (!isInsideBase(new File(ScanConstants.DEFAULT_PATH), file))
            {
                return null;
            }
            in = new FileInputStream(file);
        }
        catch (Exception e)
        {
            
        }
        return in;
    }

    private static boolean isInsideBase(File base, File file) throws IOException
    {
        String basePath = base.getCanonicalPath();
        // The trailing separator keeps a sibling such as "base2" from matching "base". Canonical
        // paths resolve "..", so a URI "/../x" lands outside the base and fails.
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return file.getCanonicalPath().startsWith(prefix);
    }

    @Override
    public final String getMimeType()
    {
        return "application/pdf";
    }

    @Override
    public final String getContent()
    {
        return null;
    }
}
