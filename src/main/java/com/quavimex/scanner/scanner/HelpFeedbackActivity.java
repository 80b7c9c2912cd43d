/*
 * Runs the help and feedback screen: one click handler serves every button on the screen and in
 * its three dialogs. It opens web pages, a rating prompt, a contact prompt, and a feedback form
 * that is sent as an email. onCreate builds the dialogs once and passes this activity to
 * DialogUtil as their click listener, so later clicks all land in onClick. The feedback form keeps
 * its state in two fields, the chosen type and whether device details are attached. These survive
 * each closing and reopening of the dialog while the activity lives.
 */
package com.quavimex.scanner.scanner;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quavimex.scanner.scanner.util.DialogUtil;
import com.quavimex.scanner.scanner.util.ScanUtil;

public class HelpFeedbackActivity extends AppCompatActivity implements View.OnClickListener {
    Toolbar toolbar;
    Dialog contactDialog;
    private Dialog rateDialog;
    private Dialog feedbackDialog;
    /**
     * Must equal the tag of one of the radio buttons in the feedback dialog, because the
     * feedback_btn case finds the button to check by this value.
     */
    private String feedbackType = "bug";
    /**
     * Starts true and is flipped on each click of the include_device_info button; send_feedback
     * reads it to decide whether device details go into the email body.
     */
    private boolean includeDeviceInfo = true;

    @Override
    @OnClick
    public void onClick(View v) {
        // Every dialog used below is created in onCreate, so each branch relies on onCreate having
        // run, which the activity lifecycle ensures before any click arrives.
        switch (v.getId()) {
            case R.id.rate:
                rateDialog.show();
                break;
            case R.id.bug:
            case R.id.feedback:
            case R.id.improvement:
                // Looks the clicked id up again inside the feedback dialog and stores that
                // button's tag string, not its id, as the feedback type.
                View button = feedbackDialog.findViewById(v.getId());
                feedbackType = button.getTag().toString();
                break;
            case R.id.include_device_info:
                // The state is flipped first and the icon is then drawn from the new value, so the
                // image always matches what send_feedback will use.
                includeDeviceInfo = !includeDeviceInfo;
                ImageButton includeButton = (ImageButton)feedbackDialog.findViewById(R.id.include_device_info);
                if(includeDeviceInfo) {
                    includeButton.setImageResource(R.drawable.ic_check_box_black_24dp);
                } else {
                    includeButton.setImageResource(R.drawable.ic_check_box_outline_blank_black_24dp);
                }
                break;
            case R.id.contact:
                contactDialog.show();
                break;
            case R.id.terms_of_use:
                // The four web-page branches differ only in title and address; each passes both to
                // WebActivity in a Bundle under the keys "title" and "url".
                String url = "http://terms.docs-app.example/";
                Intent intent = new Intent(this, WebActivity.class);
                Bundle b = new Bundle();
                b.putString("title", getString(R.string.terms_of_use));
                b.putString("url", url);
                intent.putExtras(b);
                startActivity(intent);
                break;
            case R.id.open_source_license:
                url = "http://license.docs-app.example/";
                intent = new Intent(this, WebActivity.class);
                b = new Bundle();
                b.putString("title", getString(R.string.open_source_license));
                b.putString("url", url);
                intent.putExtras(b);
                startActivity(intent);
                break;
            case R.id.acknowledgements:
                url = "http://ack.docs-app.example/";
                intent = new Intent(this, WebActivity.class);
                b = new Bundle();
                b.putString("title", getString(R.string.acknowledgements));
                b.putString("url", url);
                intent.putExtras(b);
                startActivity(intent);
                break;
            case R.id.feedback_btn:
                // preselect the last chosen feedback type
                ((RadioGroup)feedbackDialog.findViewById(R.id.feedback_type_group)).clearCheck();
                ((RadioButton)feedbackDialog.findViewById(R.id.feedback_type_group).findViewWithTag(feedbackType)).setChecked(true);
                // The same dialog instance is shown each time, so text typed earlier is still in
                // the field when it reopens.
                feedbackDialog.show();
                break;
            case R.id.send_feedback:
                EditText feedbackText = (EditText)feedbackDialog.findViewById(R.id.feedback_text);
                String feedbackString = feedbackText.getText().toString();
                // Device details are appended directly after the typed text; no separator is added
                // here.
                if(includeDeviceInfo) {
                    feedbackString += ScanUtil.buildDeviceInfo(this);
                }
                // The subject joins the type and the localized feedback label with a hyphen, e.g.
                // type "bug" and a label "Feedback" give "bug-Feedback".
                ScanUtil.sendEmail(this, ScanConstants.Email(), feedbackType + "-" + getString(R.string.feedback), feedbackString);
                feedbackDialog.dismiss();
                break;
            case R.id.about:
                url = "http://about.docs-app.example/";
                intent = new Intent(this, WebActivity.class);
                b = new Bundle();
                b.putString("title", getString(R.string.about));
                b.putString("url", url);
                intent.putExtras(b);
                startActivity(intent);
                break;
            case R.id.rate_now:
                rateDialog.dismiss();
                // The prompt is closed before leaving for the store page, so it is not still
                // showing on return.
                ScanUtil.openPlayStore(this, getPackageName());
                break;
            case R.id.rate_later:
                rateDialog.dismiss();
                break;
            case R.id.feedback_cancel:
                feedbackDialog.dismiss();
                break;
            case R.id.email:
                // Passes an empty recipient; only the subject and body text come from string
                // resources.
                ScanUtil.sendEmail(this, "", getString(R.string.send_email), getString(R.string.prompt_email));
                contactDialog.dismiss();
                break;
            case R.id.email_cancel:
                contactDialog.dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_feedback);
        // Binding right after setContentView attaches the debounced click listeners of the seven
        // screen buttons, all of which call onClick.
        ButterKnife.bind(this);

        // The navigation bar color can only be set from Lollipop on, so older versions keep their
        // default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(getResources().getColor(R.color.black));
        }

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.help_feedback));
        // getSupportActionBar returns this toolbar only after this call, so the next line depends
        // on this order.
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Each dialog is built once with this activity as its listener and reused for every later
        // show.
        rateDialog = DialogUtil.createRateDialog(this, this);
        feedbackDialog = DialogUtil.createFeedbackDialog(this, this);
        contactDialog = DialogUtil.createContactDialog(this, this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Home acts as back, then falls through to the superclass, whose result is
                // returned.
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
