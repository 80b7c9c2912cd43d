/*
 * Reads a UTF-8 text file, named by the path of the intent's data URI, into a TextView under a
 * toolbar whose up button closes the screen.
 */
package com.quavimex.scanner.scanner;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Shows a picture's OCR text, read from the file the intent's data points at, and returns
 * RESULT_OK when left.
 */
public class ScannerOcrResultActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ocr_result);
        Toolbar toolbar = (Toolbar) findViewById(R.id.ocr_result_toolbar);
        toolbar.setTitle(getString(R.string.ocr));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Stays empty if the file cannot be read, so the screen then shows no text.
        String text = "";
        try {
            InputStream in = new FileInputStream(getIntent().getData().getPath());
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            // Copies 8 KB chunks until read reports the end; decoding waits until all bytes are
            // in, so a multibyte character split across chunks stays whole.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            in.close();
            text = out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
        }
        ((TextView) findViewById(R.id.ocr_result_text)).setText(text);
        // Set during creation, so the caller gets RESULT_OK however the screen is left.
        setResult(RESULT_OK);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
