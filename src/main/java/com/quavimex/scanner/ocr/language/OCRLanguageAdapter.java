/*
 * Adapts a growing list of OcrLanguage objects to list rows showing the language's name and a
 * status string. Languages arrive through addLanguages, and markDownloading flags one as
 * downloading. Each change calls notifyDataSetChanged so visible rows redraw, and getView picks
 * the status string with downloading first.
 */
package com.quavimex.scanner.ocr.language;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quavimex.scanner.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the OCR language list: each language's name and its state (installed, not installed,
 * to be installed by hand, or downloading).
 */
public class OCRLanguageAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Owned by the adapter; addLanguages appends, so adding the same language twice shows it
     * twice.
     */
    private final List<OcrLanguage> languages = new ArrayList<OcrLanguage>();

    public OCRLanguageAdapter(Context context) {
        this.context = context;
    }

    public void addLanguages(List<OcrLanguage> list) {
        languages.addAll(list);
        notifyDataSetChanged();
    }

    /** Flags the language whose display text is given (a download's title) as downloading. */
    public void markDownloading(String displayText) {
        for (OcrLanguage language : languages) {
            // Matched case-insensitively; only the first match is flagged, and no match changes
            // nothing.
            if (language.getDisplayText().equalsIgnoreCase(displayText)) {
                language.setDownloading(true);
                notifyDataSetChanged();
                return;
            }
        }
    }

    @Override
    public int getCount() {
        return languages.size();
    }

    @Override
    public Object getItem(int position) {
        return languages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when rows are added before others.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused, and both of its texts are overwritten below.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_ocr_language, parent, false);
        }
        OcrLanguage language = languages.get(position);
        ((TextView) convertView.findViewById(R.id.language_name)).setText(language.getDisplayText());
        int status;
        // Downloading takes precedence over the install status; the final else covers
        // NOT_INSTALLED.
        if (language.isDownloading()) {
            status = R.string.ocr_language_downloading;
        } else if (language.getInstallStatus() == OcrLanguage.InstallStatus.INSTALLED) {
            status = R.string.ocr_language_installed;
        } else if (language.getInstallStatus() == OcrLanguage.InstallStatus.MANUAL_INSTALL) {
            status = R.string.ocr_language_manual_install;
        } else {
            status = R.string.ocr_language_not_installed;
        }
        ((TextView) convertView.findViewById(R.id.language_status)).setText(status);
        return convertView;
    }
}
