/*
 * Writes the PDF by hand in one pass. Every object goes through beginObject and write, which track
 * byte offsets so the closing cross-reference table can list each object. Catalog, page tree and
 * font come first, then three objects per page built from a JPEG copy of the picture and a small
 * content stream, and the listener is told after each page. An IOException stops the run and
 * returns false.
 */
package com.quavimex.scanner.scanner.pdf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Writes a PDF with one page per picture: each page is pageWidth by pageHeight points, the
 * picture (as a JPEG image) fitted inside it and centred above a footer line holding the title.
 * The listener hears each page as it is written.
 */
public class Hocr2Pdf {

    public interface PDFProgressListener {
        void onPdfProgress(int page);
    }

    private static final int FOOTER_BAND = 24;
    private static final int FOOTER_FONT_SIZE = 10;

    private final PDFProgressListener listener;
    private OutputStream out;
    private long written;
    private final List<Long> offsets = new ArrayList<Long>();

    public Hocr2Pdf(PDFProgressListener listener) {
        this.listener = listener;
    }

    /**
     * ids name the pictures (one per picture); drawText puts the title on every page, drawImage
     * the pictures. Returns false when the file could not be written.
     */
    public boolean hocr2pdf(String[] imageFiles, String[] ids, String pdfPath, boolean drawText,
            boolean drawImage, int pageWidth, int pageHeight, String title) {
        int pages = imageFiles.length;
        boolean footer = drawText && title != null && title.length() > 0;
        try {
            out = new BufferedOutputStream(new FileOutputStream(pdfPath));
            written = 0;
            offsets.clear();
            // The second line's four high bytes, written as single ISO-8859-1 bytes, follow the
            // PDF convention for marking a file as binary.
            write("%PDF-1.4\n%\u00e2\u00e3\u00cf\u00d3\n");
            // objects 1 catalog, 2 page tree, 3 font; then per page: page, contents, image
            StringBuilder kids = new StringBuilder();
            for (int i = 0; i < pages; i++) {
                kids.append(4 + i * 3).append(" 0 R ");
            }
            beginObject(1);
            write("<< /Type /Catalog /Pages 2 0 R >>\nendobj\n");
            beginObject(2);
            write("<< /Type /Pages /Kids [ " + kids + "] /Count " + pages + " >>\nendobj\n");
            beginObject(3);
            write("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>\nendobj\n");

            for (int i = 0; i < pages; i++) {
                int pageObj = 4 + i * 3;
                byte[] jpeg = null;
                int imgW = 0, imgH = 0;
                if (drawImage) {
                    Bitmap bmp = BitmapFactory.decodeFile(imageFiles[i]);
                    if (bmp != null) {
                        imgW = bmp.getWidth();
                        imgH = bmp.getHeight();
                        ByteArrayOutputStream bos = new ByteArrayOutputStream();
                        // Recompressing to JPEG at quality 90 lets the pixels be embedded directly
                        // under the DCTDecode filter.
                        bmp.compress(Bitmap.CompressFormat.JPEG, 90, bos);
                        bmp.recycle();
                        jpeg = bos.toByteArray();
                    }
                }

                StringBuilder content = new StringBuilder();
                if (jpeg != null) {
                    int band = footer ? FOOTER_BAND : 0;
                    // Fits the picture in the area above the footer band, e.g. 1200x1600 on a
                    // 595x842 page with a footer: scale 0.4958, drawn 595 by 793.33 at x 0, y
                    // 36.33, with PDF's origin at the bottom left.
                    double scale = Math.min((double) pageWidth / imgW,
                            (double) (pageHeight - band) / imgH);
                    double w = imgW * scale, h = imgH * scale;
                    double x = (pageWidth - w) / 2, y = band + (pageHeight - band - h) / 2;
                    // The cm matrix stretches the image's unit square to w by h at x,y before Do
                    // paints it.
                    content.append(String.format(java.util.Locale.US,
                            "q %.2f 0 0 %.2f %.2f %.2f cm /Im0 Do Q\n", w, h, x, y));
                }
                if (footer) {
                    String text = pdfString(title);
                    // Centres the title by assuming half the font size per character, e.g. 20
                    // characters give 100 points and x 247.5 on a 595-wide page; the baseline is
                    // at 9.
                    double x = Math.max(0, (pageWidth - text.length() * FOOTER_FONT_SIZE * 0.5) / 2);
                    content.append(String.format(java.util.Locale.US,
                            "BT /F1 %d Tf %.2f %d Td (%s) Tj ET\n", FOOTER_FONT_SIZE, x,
                            (FOOTER_BAND - FOOTER_FONT_SIZE) / 2 + 2, text));
                }

                beginObject(pageObj);
                write("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 " + pageWidth + " " + pageHeight
                        + "] /Resources << /Font << /F1 3 0 R >>"
                        + (jpeg != null ? " /XObject << /Im0 " + (pageObj + 2) + " 0 R >>" : "")
                        + " >> /Contents " + (pageObj + 1) + " 0 R >>\nendobj\n");
                // ISO-8859-1 gives one byte per character, so /Length matches the stream's bytes.
                byte[] stream = content.toString().getBytes("ISO-8859-1");
                beginObject(pageObj + 1);
                write("<< /Length " + stream.length + " >>\nstream\n");
                write(stream);
                write("\nendstream\nendobj\n");
                beginObject(pageObj + 2);
                if (jpeg != null) {
                    write("<< /Type /XObject /Subtype /Image /Width " + imgW + " /Height " + imgH
                            + " /ColorSpace /DeviceRGB /BitsPerComponent 8 /Filter /DCTDecode /Length "
                            + jpeg.length + " >>\nstream\n");
                    write(jpeg);
                    write("\nendstream\nendobj\n");
                } else {
                    // Written as null when there is no image, so every page still takes three
                    // numbers and the numbering rule holds.
                    write("null\nendobj\n");
                }

                if (listener != null) {
                    listener.onPdfProgress(i + 1);
                }
            }

            // written counts every byte since the header, so it is the xref table's own offset,
            // given after startxref.
            long xref = written;
            int count = offsets.size() + 1;
            write("xref\n0 " + count + "\n0000000000 65535 f \n");
            for (Long offset : offsets) {
                // Each entry is exactly 20 bytes: a 10-digit offset, generation 0, n, space and
                // newline.
                write(String.format(java.util.Locale.US, "%010d 00000 n \n", offset));
            }
            write("trailer\n<< /Size " + count + " /Root 1 0 R >>\nstartxref\n" + xref + "\n%%EOF\n");
            out.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException ignored) {
            }
            return false;
        }
    }

    /** Text as a PDF literal string body in WinAnsi: \, ( and ) escaped, other characters as '?'. */
    private static String pdfString(String s) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\' || c == '(' || c == ')') {
                sb.append('\\').append(c);
            } else if (c >= 32 && c < 256 && c != 127) {
                sb.append(c);
            } else {
                sb.append('?');
            }
        }
        return sb.toString();
    }

    private void beginObject(int number) throws IOException {
        // Pads the list so that object n keeps its offset at index n - 1, recorded before the
        // object header is written.
        while (offsets.size() < number) {
            offsets.add(0L);
        }
        offsets.set(number - 1, written);
        write(number + " 0 obj\n");
    }

    /**
     * All text goes through ISO-8859-1, so written stays equal to the number of bytes handed to
     * out.
     */
    private void write(String s) throws IOException {
        write(s.getBytes("ISO-8859-1"));
    }

    private void write(byte[] b) throws IOException {
        out.write(b);
        written += b.length;
    }
}
