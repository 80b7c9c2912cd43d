package com.quavimex.scanner.scanner.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.quavimex.scanner.R;

/**
 * Builds the app's dialogs from their layouts. Each factory hands the caller's listener to every
 * button, radio button and clickable view of the layout; the caller shows the dialog.
 */
public class DialogUtil {

    static Dialog create(Activity activity, int layoutId, View.OnClickListener listener) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layoutId);
        if (listener != null) {
            attach(dialog.findViewById(android.R.id.content), listener);
        }
        return dialog;
    }

    private static void attach(View view, View.OnClickListener listener) {
        if (view instanceof EditText) {
            return;
        }
        if (view instanceof Button || view instanceof CompoundButton
                || (view.isClickable() && view.getId() != View.NO_ID)) {
            view.setOnClickListener(listener);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                attach(group.getChildAt(i), listener);
            }
        }
    }

    // Settings (SettingActivity)
    public static Dialog createGifResolutionDialog(Activity activity, View.OnClickListener listener) {
        return create(activity, com.quavimex.scanner.R.layout.dialog_setting_gif_resolution, listener);
    }

    public static Dialog createGifBackgroundDialog(Activity activity, View.OnClickListener listener) {
        return create(activity, com.quavimex.scanner.R.layout.dialog_setting_gif_background, listener);
    }

    public static Dialog createPdfSizeDialog(Activity activity, View.OnClickListener listener) {
        return create(activity, com.quavimex.scanner.R.layout.dialog_setting_pdf_size, listener);
    }

    public static Dialog createPdfInputDialog(Activity activity, View.OnClickListener listener) {
        return create(activity, com.quavimex.scanner.R.layout.dialog_setting_pdf_input, listener);
    }

    public static Dialog createEmailFormatDialog(Activity activity, View.OnClickListener listener) {
        return create(activity, com.quavimex.scanner.R.layout.dialog_setting_email, listener);
    }

    public static Dialog createWifiDialog(Activity activity, View.OnClickListener listener) {
        return create(activity, com.quavimex.scanner.R.layout.dialog_setting_wifi, listener);
    }

    public static Dialog createCameraFormatDialog(Activity activity, View.OnClickListener listener) {
        return create(activity, com.quavimex.scanner.R.layout.dialog_setting_camera_format, listener);
    }

    public static Dialog createCameraQualityDialog(Activity activity, View.OnClickListener listener) {
        return create(activity, com.quavimex.scanner.R.layout.dialog_setting_camera_quality, listener);
    }

    public static Dialog createCameraModeDialog(Activity activity, View.OnClickListener listener) {
        return create(activity, com.quavimex.scanner.R.layout.dialog_setting_camera_mode, listener);
    }

    // Help and feedback (HelpFeedbackActivity)
    public static Dialog createRateDialog(Activity activity, View.OnClickListener listener) {
        return create(activity, com.quavimex.scanner.R.layout.dialog_help_rate, listener);
    }

    public static Dialog createFeedbackDialog(Activity activity, View.OnClickListener listener) {
        return create(activity, com.quavimex.scanner.R.layout.dialog_help_feedback, listener);
    }

    public static Dialog createContactDialog(Activity activity, View.OnClickListener listener) {
        return create(activity, com.quavimex.scanner.R.layout.dialog_help_contact, listener);
    }

    /** Confirms removing an OCR language: cancel_language_delete, engine_settings (delete). */
    public static Dialog createDeleteLanguageDialog(Activity activity, View.OnClickListener listener) {
        return create(activity, com.quavimex.scanner.R.layout.dialog_delete_language, listener);
    }

    /** Offers a picture's existing OCR result: ocr_text, ocr_result_confirm_yes, ocr_re_confirm_yes, ocr_re_confirm_no. */
    public static Dialog createOcrDialog(Activity activity, View.OnClickListener listener) {
        return create(activity, com.quavimex.scanner.R.layout.dialog_ocr, listener);
    }

    /** Asks for the camera permission: permission_ok and permission_cancel go to the listener. */
    public static Dialog createPermissionDialog(Activity activity, View.OnClickListener listener) {
        return create(activity, com.quavimex.scanner.R.layout.dialog_permission, listener);
    }

    public static Dialog createPaletteDialog(Activity activity, View.OnClickListener listener) {
        return create(activity, R.layout.dialog_palette, listener);
    }

    public static Dialog createMoreDialog(Activity activity, View.OnClickListener listener) {
        return create(activity, R.layout.dialog_more, listener);
    }
}
