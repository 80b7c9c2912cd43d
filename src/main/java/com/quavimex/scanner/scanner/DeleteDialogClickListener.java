/*
 * Handles the two buttons of the language-removal dialog. Cancel just closes it, while
 * engine_settings closes it, deletes the language's data and redraws the list. The dialog, context
 * and adapter of OCRLanguageActivity are reached through the task it was given.
 */
package com.quavimex.scanner.scanner;

import android.view.View;

import com.quavimex.scanner.ocr.language.OcrLanguage;
import com.quavimex.scanner.ocr.language.OcrLanguageDataStore;

class DeleteDialogClickListener implements View.OnClickListener {
    final OCRLanguageActivity.LoadListAsyncTask task;
    final OcrLanguage language;

    DeleteDialogClickListener(OCRLanguageActivity.LoadListAsyncTask task, OcrLanguage language) {
        this.task = task;
        this.language = language;
    }

    @Override
    public void onClick(View v) {
        // Clicks on any other view id are ignored.
        if (v.getId() == R.id.cancel_language_delete) {
            //cancel
            task.getActivity().deleteDialog.dismiss();
        } else if (v.getId() == R.id.engine_settings) {
            //delete language
            task.getActivity().deleteDialog.dismiss();
            OcrLanguageDataStore.deleteLanguage(language, task.getActivity().activity);
            // Redraws the list after the deletion so the row is refreshed.
            task.getActivity().adapter.notifyDataSetChanged();
        }
    }
}
