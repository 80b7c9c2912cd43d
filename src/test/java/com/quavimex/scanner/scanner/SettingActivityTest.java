/*
 * Robolectric tests of the settings screen. Its rows open either choice dialogs or text dialogs.
 * The tests check the value each row shows, the value stored, and that both survive a restart.
 * Settings holds loaded copies in static fields. The @Before step, and restart(), clear those
 * fields by reflection, so the next start reads them back from storage. CHOICES is one table, with
 * one column per role, that drives two tests through all six choice dialogs alike.
 */
package com.quavimex.scanner.scanner;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.quavimex.scanner.scanner.manager.PdfSetting;
import com.quavimex.scanner.scanner.manager.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    /**
     * Kept from start() so that restart() can take the same screen through its teardown.
     */
    private ActivityController<SettingActivity> controller;

    @Before
    public void forgetLoadedSettings() throws Exception {
        // A new process: the settings held in memory are read again from their files.
        for (String name : new String[]{"gifSetting", "emailSetting"}) {
            // A null target works only because both fields are static. A renamed field throws
            // NoSuchFieldException and fails every test.
            Field field = Settings.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    private SettingActivity start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        controller = Robolectric.buildActivity(SettingActivity.class, intent).setup();
        return controller.get();
    }

    private SettingActivity restart() throws Exception {
        // The old screen goes through pause, stop and destroy before the settings are cleared, as
        // it would before a real process ends.
        controller.pause().stop().destroy();
        forgetLoadedSettings();
        return start();
    }

    private static Dialog tapRow(SettingActivity activity, int row) {
        activity.findViewById(row).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Every row tap must leave a dialog showing; the row helpers rely on this.
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static String shown(SettingActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    // row, option, confirm button, row value, stored value
    private static final Object[][] CHOICES = {
            {R.id.gif_resolution, R.id.gif_res_720, R.id.rl_dialog_positive, R.id.et_gif_resolution, "high"},
            {R.id.gif_background, R.id.gif_bg_black, R.id.rl_dialog_positive_01, R.id.et_gif_background, "black"},
            {R.id.pdf_size, R.id.pdf_size_letter, R.id.rl_dialog_positive_02, R.id.pdf_value, "Letter"},
            {R.id.select_camera_format, R.id.camera_format_jpg, R.id.rl_dialog_positive_06, R.id.tv_camera_format, "off"},
            {R.id.select_camera_quality, R.id.camera_resolution_low, R.id.rl_dialog_positive_07, R.id.et_gif_camera_quality, "small"},
            {R.id.select_camera_mode, R.id.camera_mode_basic, R.id.rl_dialog_positive_08, R.id.et_gif_camera_mode, "system"},
    };

    @Test
    public void ocrLanguagesRowOpensLanguageManagement() {
        SettingActivity activity = start();
        activity.findViewById(R.id.btn_ocr_languages).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The OCR row opens no dialog and goes straight to language management.
        assertEquals(OCRLanguageActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void choiceDialogsStoreTheTappedOptionAndReopenOnIt() throws Exception {
        SettingActivity activity = start();
        for (Object[] c : CHOICES) {
            Dialog dialog = tapRow(activity, (int) c[0]);
            dialog.findViewById((int) c[1]).performClick();
            dialog.findViewById((int) c[2]).performClick();
            assertFalse(dialog.isShowing());
            // The row shows the stored value. For example, choosing the 720 option shows "high",
            // and choosing Letter shows "Letter".
            assertEquals(c[4], shown(activity, (int) c[3]));
        }
        // The stored paper size names a paper the PDF maker knows.
        assertEquals(612, PdfSetting.getPaperWidth(activity));

        activity = restart();
        for (Object[] c : CHOICES) {
            assertEquals(c[4], shown(activity, (int) c[3]));
            Dialog dialog = tapRow(activity, (int) c[0]);
            // After the restart each dialog opens on the stored option. It is dismissed rather
            // than confirmed, so nothing is written again.
            assertTrue(((RadioButton) dialog.findViewById((int) c[1])).isChecked());
            dialog.dismiss();
        }
    }

    @Test
    public void aCancelledChoiceIsNotSavedByALaterConfirm() {
        SettingActivity activity = start();
        // The cancel buttons are in CHOICES order, so index i pairs each one with its row.
        int[] cancels = {R.id.rl_dialog_negative, R.id.rl_dialog_negative_01, R.id.rl_dialog_negative_02,
                R.id.rl_dialog_negative_06, R.id.rl_dialog_negative_07, R.id.rl_dialog_negative_08};
        for (int i = 0; i < CHOICES.length; i++) {
            Object[] c = CHOICES[i];
            String stored = shown(activity, (int) c[3]);
            Dialog dialog = tapRow(activity, (int) c[0]);
            dialog.findViewById((int) c[1]).performClick();
            // Cancel comes after a different option was tapped. Reopening and confirming at once
            // would store that option if the cancelled tap had stuck in memory.
            dialog.findViewById(cancels[i]).performClick();
            // Reopened on the stored option and confirmed as it is.
            dialog = tapRow(activity, (int) c[0]);
            dialog.findViewById((int) c[2]).performClick();
            assertEquals(stored, shown(activity, (int) c[3]));
        }
    }

    @Test
    public void textDialogsStoreTheTypedValue() throws Exception {
        SettingActivity activity = start();
        // Kept to show later that text dialogs leave the paper size alone.
        String size = shown(activity, R.id.pdf_value);
        // Columns: row, input field, confirm button, row value, typed text.
        Object[][] inputs = {
                {R.id.pdf_foot, R.id.et_pdf_input, R.id.rl_dialog_positive_03, R.id.pdf_text, "Scanned by me"},
                {R.id.email_format, R.id.et_input, R.id.rl_dialog_positive_04, R.id.et_setting_text, "me@example.com"},
                {R.id.wifi_password, R.id.et_wifi_input, R.id.rl_dialog_positive_05, R.id.text_setting_wifi, "9090"},
        };
        for (Object[] c : inputs) {
            Dialog dialog = tapRow(activity, (int) c[0]);
            ((EditText) dialog.findViewById((int) c[1])).setText((String) c[4]);
            dialog.findViewById((int) c[2]).performClick();
            assertFalse(dialog.isShowing());
            assertEquals(c[4], shown(activity, (int) c[3]));
        }

        activity = restart();
        for (Object[] c : inputs) {
            assertEquals(c[4], shown(activity, (int) c[3]));
            // Each dialog opens filled with the stored value.
            Dialog dialog = tapRow(activity, (int) c[0]);
            // Each dialog opens with its field filled from storage. Dismissing it leaves the value
            // as stored.
            assertEquals(c[4], ((EditText) dialog.findViewById((int) c[1])).getText().toString());
            dialog.dismiss();
        }
        assertEquals(size, shown(activity, R.id.pdf_value));
    }

    @Test
    public void badEmailAndPortAreRefused() throws Exception {
        SettingActivity activity = start();
        String email = shown(activity, R.id.et_setting_text);
        // The sixth column is the message shown when the input is refused.
        Object[][] inputs = {
                {R.id.email_format, R.id.et_input, R.id.rl_dialog_positive_04, R.id.et_setting_text, "me-at-example", R.string.setting_email_valid},
                {R.id.wifi_password, R.id.et_wifi_input, R.id.rl_dialog_positive_05, R.id.text_setting_wifi, "8079", R.string.setting_wifi_valid},
        };
        for (Object[] c : inputs) {
            String before = shown(activity, (int) c[3]);
            Dialog dialog = tapRow(activity, (int) c[0]);
            ((EditText) dialog.findViewById((int) c[1])).setText((String) c[4]);
            dialog.findViewById((int) c[2]).performClick();
            // On refusal the dialog stays open, a toast gives the reason, and the row keeps its
            // old value.
            assertTrue(dialog.isShowing());
            assertEquals(activity.getString((int) c[5]), ShadowToast.getTextOfLatestToast());
            assertEquals(before, shown(activity, (int) c[3]));
            dialog.dismiss();
        }

        activity = restart();
        assertEquals(email, shown(activity, R.id.et_setting_text));
        // In a fresh run the port row shows 8888. Finding it again after the restart shows that
        // the refused 8079 was never stored.
        assertEquals("8888", shown(activity, R.id.text_setting_wifi));
    }
}
