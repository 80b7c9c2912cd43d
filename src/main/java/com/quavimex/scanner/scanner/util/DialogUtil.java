/*
 * Builds the app's dialogs from layout resources, each without a title bar, and wires one click
 * listener to the layout's clickable views by walking the whole view tree from the content root.
 * Most factories pass the caller's listener straight to create. The rename, Wi-Fi and Wi-Fi server
 * dialogs instead wrap the caller's callback in their own click handler. Several factories fill
 * text or edit fields after create returns, which works because create has already set the content
 * view. No factory shows its dialog.
 */
package com.quavimex.scanner.scanner.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.quavimex.scanner.R;

/**
 * Builds the app's dialogs from their layouts. Each factory hands the caller's listener to every
 * button, radio button and clickable view of the layout; the caller shows the dialog.
 */
public class DialogUtil {

    /**
     * Shared builder behind almost every factory. The title feature is requested before
     * setContentView because Android rejects window features once content has been added. A null
     * listener leaves every view unwired.
     */
    static Dialog create(Activity activity, int layoutId, View.OnClickListener listener) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layoutId);
        if (listener != null) {
            // The content frame holds the inflated layout, so starting here visits every view the
            // layout declares.
            attach(dialog.findViewById(android.R.id.content), listener);
        }
        return dialog;
    }

    /**
     * Depth-first walk that sets the listener on each qualifying view and then descends into it if
     * it is a group, so a clickable container and its buttons can both receive the listener.
     */
    private static void attach(View view, View.OnClickListener listener) {
        // An EditText is skipped so a tap into the text never reaches the listener. In the rename
        // dialog such a tap would otherwise dismiss the dialog.
        if (view instanceof EditText) {
            return;
        }
        // Buttons and compound buttons (check boxes, radio buttons) are wired even without an id.
        // Other views are wired only when clickable and carrying an id, so the listener can always
        // tell them apart with getId.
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

    // Main screen: sort, rate, ads, album menu, input, delete, info, GIF, options, rename, Wi-Fi result.
    public static Dialog createSortDialog(Activity activity, View.OnClickListener listener) {
        return create(activity, com.quavimex.scanner.R.layout.dialog_sort, listener);
    }

    /** The rating asked when leaving the main screen (help has its own rate dialog). */
    public static Dialog createQuitRateDialog(Activity activity, View.OnClickListener listener) {
        return create(activity, com.quavimex.scanner.R.layout.dialog_rate, listener);
    }

    public static Dialog createAdsDialog(Activity activity, View.OnClickListener listener) {
        // Built by hand rather than through create so the returned object is an AdsDialog and can
        // be cast to reach showAd. It gets the same title and content setup as create.
        com.quavimex.scanner.scanner.views.AdsDialog dialog = new com.quavimex.scanner.scanner.views.AdsDialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(com.quavimex.scanner.R.layout.dialog_ads);
        attach(dialog.findViewById(android.R.id.content), listener);
        return dialog;
    }

    public static Dialog createAlbumMenuDialog(Activity activity, View.OnClickListener listener) {
        return create(activity, com.quavimex.scanner.R.layout.dialog_album_menu, listener);
    }

    public static Dialog createInputDialog(Activity activity, View.OnClickListener listener) {
        return create(activity, com.quavimex.scanner.R.layout.dialog_input, listener);
    }

    public static Dialog createDeleteDialog(Activity activity, View.OnClickListener listener) {
        return create(activity, com.quavimex.scanner.R.layout.dialog_delete, listener);
    }

    public static Dialog createInfoDialog(Activity activity, View.OnClickListener listener) {
        return create(activity, com.quavimex.scanner.R.layout.dialog_info, listener);
    }

    public static Dialog createGifDialog(Activity activity, View.OnClickListener listener) {
        return create(activity, com.quavimex.scanner.R.layout.dialog_gif, listener);
    }

    public static Dialog createOptionsDialog(Activity activity, View.OnClickListener listener) {
        return create(activity, com.quavimex.scanner.R.layout.dialog_options, listener);
    }

    /** OK hands the listener the position and the typed name; an empty name is not taken. */
    public static Dialog createRenameDialog(Activity activity, String name, final int position,
                                           final RenameClickListener listener) {
        // The one-element array lets the click handler reach a dialog that is only assigned after
        // create returns. Clicks can only arrive once the dialog is shown, by which time the slot
        // is filled.
        final Dialog[] dialog = new Dialog[1];
        dialog[0] = create(activity, com.quavimex.scanner.R.layout.dialog_rename, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read and trimmed on every click, so a name of only spaces counts as
                // empty.
                String typed = ((EditText) dialog[0].findViewById(com.quavimex.scanner.R.id.rename_edit)).getText().toString().trim();
                // OK with an empty name returns early and the dialog stays open. Any other wired
                // view, such as a cancel button, falls through and closes it.
                if (v.getId() == com.quavimex.scanner.R.id.rename_ok && typed.length() == 0) {
                    return;
                }
                // The dialog is dismissed before rename is called, so the listener runs with the
                // dialog already closing.
                dialog[0].dismiss();
                // Only OK passes the name on. Other views close the dialog without calling rename.
                if (v.getId() == com.quavimex.scanner.R.id.rename_ok) {
                    listener.rename(position, typed);
                }
            }
        });
        ((EditText) dialog[0].findViewById(com.quavimex.scanner.R.id.rename_edit)).setText(name);
        return dialog[0];
    }

    public static Dialog createWifiDialog(Activity activity, String path, String ssid, String message,
                                          final WifiClickListener listener) {
        // Every wired view of this layout calls the same onWifiClick, so the listener cannot tell
        // which one was tapped. The handler does not dismiss the dialog.
        Dialog dialog = create(activity, com.quavimex.scanner.R.layout.dialog_wifi, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onWifiClick();
            }
        });
        ((android.widget.TextView) dialog.findViewById(com.quavimex.scanner.R.id.wifi_path)).setText(path);
        ((android.widget.TextView) dialog.findViewById(com.quavimex.scanner.R.id.wifi_ssid)).setText(ssid);
        ((android.widget.TextView) dialog.findViewById(com.quavimex.scanner.R.id.wifi_message)).setText(message);
        // Back and outside taps leave the dialog open, so only its buttons, through onWifiClick,
        // act on it.
        dialog.setCancelable(false);
        return dialog;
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

    /** Cloud chooser of BaseCloudActivity: cloud_dropbox, cloud_google_drive, cloud_evernote, cloud_box, cloud_onedrive, cloud_cancel. */
    public static Dialog createCloudDialog(Activity activity, String title, View.OnClickListener listener) {
        // The title is set after create because the view exists only once the layout has been
        // inflated.
        Dialog dialog = create(activity, com.quavimex.scanner.R.layout.dialog_cloud, listener);
        ((TextView) dialog.findViewById(com.quavimex.scanner.R.id.cloud_title)).setText(title);
        return dialog;
    }

    /** Asks for an email address (EditText edit_txt_rename, filled with prefill): btn_cancel, btn_done. */
    public static Dialog createEmailDialog(Activity activity, View.OnClickListener listener, String prefill) {
        // The edit field is excluded from wiring, so typing goes to the field while the two
        // buttons go to the listener.
        Dialog dialog = create(activity, com.quavimex.scanner.R.layout.dialog_email, listener);
        ((EditText) dialog.findViewById(com.quavimex.scanner.R.id.edit_txt_rename)).setText(prefill);
        return dialog;
    }

    /** Shows where the Wi-Fi transfer server answers; its button calls onWifiClick. */
    public static Dialog createWifiServerDialog(Activity activity, String title, String line1, String line2, final WifiClickListener listener) {
        // Same wrapping as the Wi-Fi dialog, but this one stays cancelable with back or an outside
        // tap.
        Dialog dialog = create(activity, com.quavimex.scanner.R.layout.dialog_wifi_server, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onWifiClick();
            }
        });
        ((TextView) dialog.findViewById(com.quavimex.scanner.R.id.wifi_server_title)).setText(title);
        ((TextView) dialog.findViewById(com.quavimex.scanner.R.id.wifi_server_line1)).setText(line1);
        ((TextView) dialog.findViewById(com.quavimex.scanner.R.id.wifi_server_line2)).setText(line2);
        return dialog;
    }

    public static Dialog createWebServerDialog(Activity activity, String title, String address, String port, WifiClickListener listener) {
        // Address goes to the first line and port to the second, under the given title.
        return createWifiServerDialog(activity, title, address, port, listener);
    }

    /** Tells that a stored file is missing: btn_ok. */
    public static Dialog createFileNotFoundDialog(Activity activity, View.OnClickListener listener) {
        return create(activity, com.quavimex.scanner.R.layout.dialog_file_not_found, listener);
    }

    public static Dialog createMissingFileDialog(Activity activity, View.OnClickListener listener) {
        // Same dialog as createFileNotFoundDialog, under a second name.
        return createFileNotFoundDialog(activity, listener);
    }

    public static Dialog createPaletteDialog(Activity activity, View.OnClickListener listener) {
        return create(activity, R.layout.dialog_palette, listener);
    }

    public static Dialog createMoreDialog(Activity activity, View.OnClickListener listener) {
        return create(activity, R.layout.dialog_more, listener);
    }
}
