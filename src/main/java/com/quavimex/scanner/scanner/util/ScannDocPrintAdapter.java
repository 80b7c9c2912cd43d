/*
 * Feeds an existing document file to the Android print framework. The job name given to the
 * constructor labels the document in onLayout, and onWrite copies the file's bytes unchanged into
 * the framework's destination descriptor. The framework calls onLayout before onWrite, so the path
 * must still point to a readable file when writing starts.
 */
package com.quavimex.scanner.scanner.util;

import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Custom PrintDocumentAdapter implementation
 */

public class ScannDocPrintAdapter extends PrintDocumentAdapter {

    /**
     * Read only in onWrite. The bytes pass through as-is, so the file must already be a PDF, the
     * format the print framework expects.
     */
    private String filePath;
    private String jobName;

    public ScannDocPrintAdapter(String path, String jobName) {
        this.filePath = path;
        this.jobName = jobName;
    }

    /**
     * No page count is set, so the framework treats it as unknown. Passing true reports that the
     * layout changed, so the framework goes on to request a write.
     */
    @Override
    public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes,
                         CancellationSignal cancellationSignal, LayoutResultCallback callback,
                         Bundle metadata) {

        // Respond to cancellation request
        if (cancellationSignal.isCanceled() ) {
            callback.onLayoutCancelled();
            return;
        }

        // Return print information to print framework
        PrintDocumentInfo info = new PrintDocumentInfo.Builder(jobName)
                .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                .build();

        // Content layout reflow is complete
        callback.onLayoutFinished(info, true);

    }

    /**
     * On any failure the print job is told through onWriteFailed.
     */
    @Override
    public void onWrite(PageRange[] pages, ParcelFileDescriptor destination,CancellationSignal cancellationSignal, WriteResultCallback callback) {

    	FileInputStream in=null;
    	FileOutputStream out=null;

    	try {
            in = new FileInputStream(new File(filePath));
            out = new FileOutputStream(destination.getFileDescriptor());

            byte[] buf = new byte[1024];
            int bytesRead;

            // Copies in 1024-byte chunks until read returns -1. The whole file is written whatever
            // pages were requested, so ALL_PAGES is reported.
            while ((bytesRead = in.read(buf)) > 0) {
                out.write(buf, 0, bytesRead);
            }

            callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});

        } catch (FileNotFoundException ee){
            callback.onWriteFailed(ee.toString());
        }catch (Exception e) {
            callback.onWriteFailed(e.toString());
        } finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
    }

}
