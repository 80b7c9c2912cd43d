/*
 * Shows the app's current GIF, PDF, e-mail, Wi-Fi and camera settings as text rows, and lets the
 * user change each one through a dialog built in advance. onCreate fills every row from the
 * Settings store, seeds one pending selection field per choice dialog, and builds all dialogs once
 * with this activity as their click listener. A single onClick routes every tap. A row tap
 * re-checks the stored value in its dialog and shows it, and a radio tap only records that
 * option's tag in the pending field. The dialog's confirm button writes that field back to
 * Settings and refreshes the row, while cancel only dismisses.
 */
package com.quavimex.scanner.scanner;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quavimex.scanner.scanner.manager.CameraSetting;
import com.quavimex.scanner.scanner.manager.PdfSetting;
import com.quavimex.scanner.scanner.manager.Settings;
import com.quavimex.scanner.scanner.manager.WifiSetting;
import com.quavimex.scanner.scanner.util.DialogUtil;
import com.quavimex.scanner.scanner.util.ScanUtil;

public class SettingActivity extends AppCompatActivity implements View.OnClickListener {
	Toolbar toolbar;
	/**
	 * These dialogs are built once in onCreate and reused on every open. Their confirm, cancel and
	 * option views report to onClick by ID.
	 */
	Dialog resolutionDialog, backgroundDialog, cameraFormatDialog, cameraQualityDialog, cameraModeDialog;
	Dialog pdfDialog, pdfInputDialog, settingTextDialog, wifiPortDialog;
	/**
	 * These hold the pending choices. Each is seeded from Settings in onCreate and again when its
	 * dialog opens, and overwritten by the tag of each tapped radio option. It is written to
	 * Settings only by the matching confirm button.
	 */
	String selectedResolution, selectedBackground, selectedPdfValue;
	String selectedCameraMode, selectedCameraQuality, selectedCameraFormat;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		ButterKnife.bind(this);
		GTracker.trackViewEvent(this.getClass().getSimpleName());
        // The navigation bar colour can only be set on Lollipop and later, so older devices skip
        // this step.
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(getResources().getColor(R.color.navigation_bar));
        }
		toolbar = (Toolbar) findViewById(R.id.toolbar_settings);
		toolbar.setTitle(getString(R.string.setting_title));
		setSupportActionBar(toolbar);
        // The toolbar's up arrow then arrives in onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// Each show method reads straight from Settings, so the same methods can be called again
		// after any confirmed change to resync their row.
		showGifResolution();
		showGifBackground();
		showPdfValue();
		showPdfText();
		showSettingText();
		showWifiPort();
		showCameraMode();
		showCameraQuality();
		showCameraFormat();

		// Each pending value starts equal to the stored one, so confirming a dialog without
		// tapping an option keeps the current setting.
		selectedResolution = Settings.getGifSetting().GetGifResolution();
		// The activity is passed both as context and as the View.OnClickListener it implements.
		// The dialog's button and option IDs are the ones handled in onClick.
		resolutionDialog = DialogUtil.createGifResolutionDialog(this, this);
		selectedBackground = Settings.getGifSetting().GetGifBackground();
		backgroundDialog = DialogUtil.createGifBackgroundDialog(this, this);
		selectedPdfValue = Settings.getPdfSetting().getSize(this);
		pdfDialog = DialogUtil.createPdfSizeDialog(this, this);
		pdfInputDialog = DialogUtil.createPdfInputDialog(this, this);
		settingTextDialog = DialogUtil.createEmailFormatDialog(this, this);
		wifiPortDialog = DialogUtil.createWifiDialog(this, this);
		cameraFormatDialog = DialogUtil.createCameraFormatDialog(this, this);
		cameraQualityDialog = DialogUtil.createCameraQualityDialog(this, this);
		cameraModeDialog = DialogUtil.createCameraModeDialog(this, this);
		selectedCameraMode = Settings.getCameraSetting().getCamera(this);
		selectedCameraQuality = Settings.getCameraSetting().getSize(this);
		// The camera format is read through getAutoDetect, the same getter showCameraFormat and the
		// format dialog use.
		selectedCameraFormat = Settings.getCameraSetting().getAutoDetect(this);
	}

	/**
	 * Each show method looks up its TextView again and copies the current stored value into it.
	 * The confirm branches in onClick call the matching one right after writing.
	 */
	private void showGifResolution() {
		TextView etGifResolution = (TextView) findViewById(R.id.et_gif_resolution);
		etGifResolution.setText(Settings.getGifSetting().GetGifResolution());
	}

	private void showGifBackground() {
		TextView etGifBackground = (TextView) findViewById(R.id.et_gif_background);
		etGifBackground.setText(Settings.getGifSetting().GetGifBackground());
	}

	private void showPdfValue() {
		TextView pdfValue = (TextView) findViewById(R.id.pdf_value);
		pdfValue.setText(Settings.getPdfSetting().getSize(this));
	}

	private void showPdfText() {
		TextView pdfText = (TextView) findViewById(R.id.pdf_text);
		pdfText.setText(Settings.getPdfSetting().getFoot(this));
	}

	private void showSettingText() {
		TextView settingText = (TextView) findViewById(R.id.et_setting_text);
		settingText.setText(Settings.getEmailSetting().getEmail());
	}

	/**
	 * The format row shows the getAutoDetect value, which is what the format confirm button stores
	 * through setAutoDetect.
	 */
	private void showCameraFormat() {
		TextView cameraFormat = (TextView) findViewById(R.id.tv_camera_format);
		cameraFormat.setText(Settings.getCameraSetting().getAutoDetect(this));
	}

	private void showCameraQuality() {
		TextView cameraQuality = (TextView) findViewById(R.id.et_gif_camera_quality);
		cameraQuality.setText(Settings.getCameraSetting().getSize(this));
	}

	private void showCameraMode() {
		TextView cameraMode = (TextView) findViewById(R.id.et_gif_camera_mode);
		cameraMode.setText(Settings.getCameraSetting().getCamera(this));
	}

	/**
	 * The stored Wi-Fi value is shown as plain text. It only changes through the Wi-Fi dialog,
	 * after isValidPort accepts the input.
	 */
	private void showWifiPort() {
		TextView wifiPort = (TextView) findViewById(R.id.text_setting_wifi);
		wifiPort.setText(Settings.getWifiSetting().getWifi(this));
	}

	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
		// The up arrow behaves like Back. The superclass is still called afterwards, and its
		// result is returned for every item.
		switch (item.getItemId()) {
			case android.R.id.home:
				onBackPressed();
				break;
			default:
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	@OnClick
	public void onClick(View v) {
		// Every clickable ID lands in this one switch: settings rows, dialog confirm and cancel
		// buttons, and radio options inside the dialogs. IDs not listed fall to default and do
		// nothing.
		switch (v.getId()) {
			// GIF Resolution
			case R.id.gif_resolution:
				((RadioGroup) resolutionDialog.findViewById(R.id.dialog_radio_group)).clearCheck();
				((RadioButton) resolutionDialog.findViewById(R.id.dialog_radio_group).findViewWithTag(Settings.getGifSetting().GetGifResolution())).setChecked(true);
				selectedResolution = Settings.getGifSetting().GetGifResolution();
				// Before the dialog is shown, the group is cleared and the option whose tag equals
				// the stored value is checked, and the pending field is reset to it. This makes the
				// dialog reflect Settings rather than the last tap, also a cancelled one. The stored
				// value must equal some option's tag for findViewWithTag to find a button.
				resolutionDialog.show();
				break;
			// GIF Background
			case R.id.gif_background:
				((RadioGroup) backgroundDialog.findViewById(R.id.dialog_radio_group)).clearCheck();
				((RadioButton) backgroundDialog.findViewById(R.id.dialog_radio_group).findViewWithTag(Settings.getGifSetting().GetGifBackground())).setChecked(true);
				selectedBackground = Settings.getGifSetting().GetGifBackground();
				backgroundDialog.show();
				break;
			// OCR Languages
			case R.id.btn_ocr_languages:
				startActivity(new Intent(this, OCRLanguageActivity.class));
				break;

			// PDF Size
			case R.id.pdf_size:
				((RadioGroup) pdfDialog.findViewById(R.id.dialog_radio_group)).clearCheck();
				((RadioButton) pdfDialog.findViewById(R.id.dialog_radio_group).findViewWithTag(Settings.getPdfSetting().getSize(this))).setChecked(true);
				selectedPdfValue = Settings.getPdfSetting().getSize(this);
				pdfDialog.show();
				break;
			// PDF footer text
			case R.id.pdf_foot:
				((EditText) pdfInputDialog.findViewById(R.id.et_pdf_input)).setText(Settings.getPdfSetting().getFoot(this));
				pdfInputDialog.show();
				break;

			// E-mail Format
			case R.id.email_format:
				// The e-mail and Wi-Fi dialogs use a text field instead of radio options. It is
				// refilled with the stored value every time the dialog opens.
				EditText emailInput = (EditText) settingTextDialog.findViewById(R.id.et_input);
				emailInput.setText(Settings.getEmailSetting().getEmail());
				settingTextDialog.show();
				break;
			case R.id.wifi_password:
				EditText portInput = (EditText) wifiPortDialog.findViewById(R.id.et_wifi_input);
				portInput.setText(Settings.getWifiSetting().getWifi(this));
				wifiPortDialog.show();
				break;
			case R.id.select_camera_format:
				((RadioGroup) cameraFormatDialog.findViewById(R.id.dialog_radio_group)).clearCheck();
				((RadioButton) cameraFormatDialog.findViewById(R.id.dialog_radio_group).findViewWithTag(Settings.getCameraSetting().getAutoDetect(this))).setChecked(true);
				selectedCameraFormat = Settings.getCameraSetting().getAutoDetect(this);
				cameraFormatDialog.show();
				break;
			case R.id.select_camera_quality:
				((RadioGroup) cameraQualityDialog.findViewById(R.id.dialog_radio_group)).clearCheck();
				((RadioButton) cameraQualityDialog.findViewById(R.id.dialog_radio_group).findViewWithTag(Settings.getCameraSetting().getSize(this))).setChecked(true);
				selectedCameraQuality = Settings.getCameraSetting().getSize(this);
				cameraQualityDialog.show();
				break;
			case R.id.select_camera_mode:
				((RadioGroup) cameraModeDialog.findViewById(R.id.dialog_radio_group)).clearCheck();
				((RadioButton) cameraModeDialog.findViewById(R.id.dialog_radio_group).findViewWithTag(Settings.getCameraSetting().getCamera(this))).setChecked(true);
				selectedCameraMode = Settings.getCameraSetting().getCamera(this);
				cameraModeDialog.show();
				break;
			// Positive Buttons
			case R.id.rl_dialog_positive:
				//Gif_resolution_confirm
				resolutionDialog.dismiss();
				// On resolution confirm, the dialog closes first, then the pending tag is saved
				// and the row is re-read from Settings.
				Settings.getGifSetting().SetGifResolution(selectedResolution);
				showGifResolution();
				break;
			case R.id.rl_dialog_positive_01:
				//Gif_background_confirm
				backgroundDialog.dismiss();
				Settings.getGifSetting().SetGifBackground(selectedBackground);
				showGifBackground();
				break;
			case R.id.rl_dialog_positive_02:
				//Select_PDF_size_confirm
				pdfDialog.dismiss();
				// The PDF size is stored through the context-taking setter, then the row is
				// refreshed from the same getter.
				Settings.getPdfSetting().setSize(this, selectedPdfValue);
				showPdfValue();
				break;
			case R.id.rl_dialog_positive_03:
				//insert_PDF_text_confirm
				String pdfValue = ((EditText) pdfInputDialog.findViewById(R.id.et_pdf_input)).getText().toString();
				// Text from the PDF input field is saved as the footer. Afterwards the row
				// refreshed is the one showPdfText fills from getFoot.
				Settings.getPdfSetting().setFoot(this, pdfValue);
				pdfInputDialog.dismiss();
				showPdfText();
				break;
			case R.id.rl_dialog_positive_04:
				//insert_email_format_confirm
				String input = ((EditText) settingTextDialog.findViewById(R.id.et_input)).getText().toString();
				// If the input fails isValidEmail, the dialog stays open and a short toast
				// appears. Nothing is saved until the input passes.
				if (ScanUtil.isValidEmail(input)) {
					Settings.getEmailSetting().setEmail(input);
					settingTextDialog.dismiss();
					showSettingText();
				} else {
					Toast.makeText(this, getString(R.string.setting_email_valid), Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.rl_dialog_positive_05:
				//insert_wifi_confirm
				String port = ((EditText) wifiPortDialog.findViewById(R.id.et_wifi_input)).getText().toString();
				// The Wi-Fi input must pass isValidPort. On failure the dialog stays open, a long
				// toast appears, and the old value is kept.
				if (ScanUtil.isValidPort(port)) {
					Settings.getWifiSetting().setWifi(this, port);
					wifiPortDialog.dismiss();
					showWifiPort();
				} else {
					Toast.makeText(this, getString(R.string.setting_wifi_valid), Toast.LENGTH_LONG).show();
				}
				break;
			case R.id.rl_dialog_positive_06:
				//Select_camera_format_confirm
				Settings.getCameraSetting().setAutoDetect(this, selectedCameraFormat);
				showCameraFormat();
				cameraFormatDialog.dismiss();
				break;
			case R.id.rl_dialog_positive_07:
				//Select_camera_quality_confirm
				Settings.getCameraSetting().setSize(this, selectedCameraQuality);
				showCameraQuality();
				cameraQualityDialog.dismiss();
				break;
			case R.id.rl_dialog_positive_08:
				//Select_camera_mode_confirm
				Settings.getCameraSetting().setCamera(this, selectedCameraMode);
				showCameraMode();
				cameraModeDialog.dismiss();
				break;
			// Negative Buttons
			case R.id.rl_dialog_negative:
				// Cancel buttons only close their dialog and leave Settings and the pending fields
				// as they are.
				resolutionDialog.dismiss();
				break;
			case R.id.rl_dialog_negative_01:
				backgroundDialog.dismiss();
				break;
			case R.id.rl_dialog_negative_02:
				pdfDialog.dismiss();
				break;
			case R.id.rl_dialog_negative_03:
				pdfInputDialog.dismiss();
				break;
			case R.id.rl_dialog_negative_04:
				settingTextDialog.dismiss();
				break;
			case R.id.rl_dialog_negative_05:
				wifiPortDialog.dismiss();
				break;
			case R.id.rl_dialog_negative_06:
				cameraFormatDialog.dismiss();
				break;
			case R.id.rl_dialog_negative_07:
				cameraQualityDialog.dismiss();
				break;
			case R.id.rl_dialog_negative_08:
				cameraModeDialog.dismiss();
				break;
			// Select Gif Resolution
			case R.id.gif_res_240:
			case R.id.gif_res_480:
			case R.id.gif_res_720:
				// Radio options carry their value as a String tag. The tag is kept as pending and
				// saved only when that dialog's confirm button is pressed. For example, tapping
				// gif_res_480 stores its tag, which SetGifResolution receives on confirm.
				selectedResolution = (String) v.getTag();
				break;
			// Select Gif Background
			case R.id.gif_bg_black:
			case R.id.gif_bg_white:
				selectedBackground = (String) v.getTag();
				break;
			// Select PDF Key
			case R.id.pdf_size_a4:
			case R.id.pdf_size_a5:
			case R.id.pdf_size_a6:
			case R.id.pdf_size_legal:
			case R.id.pdf_size_letter:
			case R.id.pdf_size_1r:
			case R.id.pdf_size_2r:
		    case R.id.pdf_size_3r:
			case R.id.pdf_size_5r:
			case R.id.pdf_size_6r:
			case R.id.pdf_size_name_card:
			case R.id.pdf_size_custom:
				// Every PDF size option, custom included, only records its tag here for the PDF
				// confirm button to store.
				selectedPdfValue = (String) v.getTag();
				break;
			case R.id.camera_format_png:
			case R.id.camera_format_jpg:
				// The camera format, mode and quality options work the same way, each filling its
				// own pending field.
				selectedCameraFormat = (String) v.getTag();
				break;
			case R.id.camera_mode_auto:
			case R.id.camera_mode_basic:
				selectedCameraMode = (String) v.getTag();
				break;
			case R.id.camera_resolution_low:
			case R.id.camera_resolution_middle:
			case R.id.camera_resolution_high:
				selectedCameraQuality = (String) v.getTag();
				break;
			default:
				break;
		}
	}
}
