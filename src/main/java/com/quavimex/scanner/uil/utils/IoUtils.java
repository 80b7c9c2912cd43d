/*
 * Copies the bundled assets into ScanConstants.DEFAULT_PATH, copies files and streams, and locates
 * the served index template. The asset walk is recursive: an entry with an empty listing is copied
 * as a file, and any other entry becomes a folder whose children are visited. copyStream reports
 * progress to an optional listener, which can end the copy early through shouldStopCopying. The
 * asset copiers only log their failures, while copyFile and copyStream throw.
 */
package com.quavimex.scanner.uil.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import com.quavimex.scanner.scanner.ScanConstants;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * I/O 工具类
 */
public final class IoUtils
{
    
    private IoUtils()
    {
        
    }
    
    public static void copyAssetsToDisk(Context context)
    {
        // The empty path lists the asset root, so the root's children land directly under
        // DEFAULT_PATH.
        copyAssetsRecursively(context, "");
    }
    
    private static void copyAssetsRecursively(Context context, String filePath)
    {
        AssetManager assetManager = context.getAssets();
        
        try
        {
            Log.i("tag", "copyFileOrDir() " + filePath);
            String assets[] = assetManager.list(filePath);
            
            if (assets.length == 0)
            {
                copyAssetFile(context, filePath);
            }
            else
            {
                // At the root filePath is empty, so this is DEFAULT_PATH followed by a single
                // slash.
                String path = ScanConstants.DEFAULT_PATH + "/" + filePath;
                Log.i("tag", "path=" + path);
                
                File dir = new File(path);
                if (!dir.exists())
                {
                    //下列目录不创建
                    if (!filePath.startsWith("images")
                            && !filePath.startsWith("sounds")
                            && !filePath.startsWith("webkit"))
                    {
                        if (!dir.mkdirs())
                            Log.i("tag", "could not create dir " + path);
                    }
                }
                
                // Children are joined with a slash except at the root. The prefix test is on the
                // current folder, so the root still descends into "images", but inside it nothing
                // is created or visited. The same holds for any top-level name merely starting
                // with "images", "sounds" or "webkit", while "html/images" is copied.
                for (int i = 0; i < assets.length; ++i)
                {
                    String p = "";
                    if (!filePath.equals(""))
                        p = filePath + "/";
                    
                    if (!filePath.startsWith("images")
                            && !filePath.startsWith("sounds")
                            && !filePath.startsWith("webkit"))
                        copyAssetsRecursively(context, p + assets[i]);
                }
            }
        }
        catch (IOException ex)
        {
            // Each recursive call catches its own IOException, so a failing branch does not stop
            // its siblings in the caller's loop.
            Log.e("tag", "I/O Exception", ex);
        }
    }
    
    private static void copyAssetFile(Context context, String filename)
    {
        AssetManager assetManager = context.getAssets();
        
        InputStream in = null;
        OutputStream out = null;
        String newFileName = null;
        try
        {
            Log.i("tag", "copyFile() " + filename);
            in = assetManager.open(filename);
            // .jpg 后缀在目标文件名中去掉
            if (filename.endsWith(".jpg"))
                newFileName = ScanConstants.DEFAULT_PATH
                        + "/" + filename.substring(0, filename.length() - 4);
            else
                newFileName = ScanConstants.DEFAULT_PATH + "/" + filename;
            // E.g. "html/logo.jpg" is written as DEFAULT_PATH/html/logo. Any failure is only logged.
            new File(newFileName).getParentFile().mkdirs();
            // FileOutputStream truncates an existing file, so each run overwrites earlier copies.
            out = new FileOutputStream(newFileName);
            
            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1)
            {
                out.write(buffer, 0, read);
            }
            in.close();
            out.flush();
            out.close();
        }
        catch (Exception e)
        {
            Log.e("tag", "Exception in copyFile() of " + newFileName);
            Log.e("tag", "Exception in copyFile() " + e.toString());
        }
        finally
        {
            // Closing again here covers the paths where an exception skipped the explicit closes
            // above.
            closeSilently(in);
            closeSilently(out);
        }
        
    }
    
    /**
     * A null-tolerant close that swallows any exception, for use in finally blocks.
     */
    public static void closeSilently(Closeable closeable)
    {
        try
        {
            if (closeable != null)
            {
                closeable.close();
            }
        }
        catch (Exception e)
        {
            // do nothing
        }
    }
    
    /**
     * Overwrites dst. Both streams close through try-with-resources even when a read or write
     * throws, and the IOException propagates.
     */
    public static void copyFile(File src, File dst) throws IOException
    {
        
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst))
        {
            // Transfer bytes from in to out
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) > 0)
            {
                out.write(buf, 0, len);
            }
        }
    }
    
    /**
     * 读完流中的所有字节，然后关闭流
     */
    public static void drainAndClose(InputStream inputStream)
    {
        // Reads into a 32 KB scratch buffer until end of stream and discards the data; read errors
        // are ignored, and the finally block always closes the stream.
        int buffSize = 32*1024;
        byte [] data = new byte[buffSize];
        try {
            while (inputStream.read(data, 0, data.length) != -1)
            {
            }
        } catch(IOException ignored) {
        } finally {
            closeSilently(inputStream);
        }
    }
    
    /**
     * Checks the same path that getIndexHtmlPath builds; any exception is reported as false.
     */
    public static boolean hasIndexHtml()
    {
        boolean exists = false;
        try
        {
            exists = new File(ScanConstants.DEFAULT_PATH + "/html/index.chtml").exists();
        }
        catch (Exception ignored)
        {
        }
        return exists;
    }

    /**
     * 复制文件回调
     */
    public static interface CopyListener {
        // 是否继续复制
        // @param current 当前已经复制的文件大小
        // @param total 文件大小
        // @return false 主动终止复制
        public boolean onProgress(int current, int total);
    }

    @SuppressWarnings("RedundantIfStatement")
    private static boolean shouldStopCopying(CopyListener listener, int current, int total){
        // Returns true only when a listener refuses to continue and less than 75 percent is done.
        // With total 1000, a refusal at 700 stops the copy, but a refusal at 800 is ignored and
        // copying goes on.
        if (listener == null){
            // 1. listener为null时，不显示进度信息，无法终断
            return false;
        }else {
            if (listener.onProgress(current, total)){
                // 2. 监听器要求继续复制
                return false;
            }
            // 3. 未复制到75%时终止
            if (current * 100 / total < 75){
                return true;
            }
            // 其他：已接近完成，继续复制
            return false;
        }
    }
    /**
     * Copies stream, fires progress events by listener, can be interrupted by listener.
     *
     * @param is Input stream
     * @param os Output stream
     * @param listener null-ok; Listener of copying progress and controller of copying interrupting
     * @param bufferSize 例如8K大小(8*1024)
     * @return <b>false</b> if copying was interrupted by listener
     * @throws IOException
     */
    public static boolean copyStream(InputStream is, OutputStream os, CopyListener listener, int bufferSize) throws IOException {
        int current = 0;
        // available() only estimates the readable bytes, so when it reports 0 or less, 500 KB is
        // assumed to keep the percentage divisor nonzero.
        int total = is.available();
        if (total <= 0) {
            total = 500*1024;
        }
        final byte[] bytes = new byte[bufferSize];
        int count;
        // The listener is asked once before any byte is read, and a refusal there always stops the
        // copy, since 0 percent is below 75.
        if (shouldStopCopying(listener, current, total)){
            // Stop if needed
            return false;
        }

        while ((count = is.read(bytes, 0, bufferSize)) != -1){
            os.write(bytes, 0, count);
            current += count;
            if (shouldStopCopying(listener, current, total)){
                // Stop if needed
                return false;
            }
        }

        // Flushes but closes neither stream; the caller owns both.
        os.flush();
        return true;
    }
    
    public static String getIndexHtmlPath()
    {
        return 
                ScanConstants.DEFAULT_PATH
                 + "/html/index.chtml";
    }
}
