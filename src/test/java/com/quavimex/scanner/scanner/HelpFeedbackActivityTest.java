/*
 * Robolectric tests of the help and feedback screen. Each row either shows a dialog, read back
 * through ShadowDialog, or starts another activity, read back through the activity shadow. The
 * helpers start the screen, tap and then flush the main looper, unwrap a chooser to the mail it
 * carries, and fake the device's network state. The two info-page tests build WebActivity from the
 * intent the screen started. networks() is called before that build, so the page picks its URL
 * from the faked state.
 */
package com.quavimex.scanner.scanner;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HelpFeedbackActivityTest {

    private static HelpFeedbackActivity start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HelpFeedbackActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        return Robolectric.buildActivity(HelpFeedbackActivity.class, intent).setup().get();
    }

    private static void tap(HelpFeedbackActivity activity, int id) {
        activity.findViewById(id).performClick();
        // Click handlers may post work such as showing a dialog, so the looper is drained before
        // anything is checked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The mail inside the chooser that ScanUtil.sendEmail starts. */
    private static Intent sentMail(HelpFeedbackActivity activity) {
        // getNextStartedActivity consumes the intent it returns, so each call to sentMail reads
        // the next mail sent.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        return mail;
    }

    /** Wi-Fi and mobile networks as a device lists them, both connected or both not. */
    private static void networks(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // TYPE_MOBILE is 0 and TYPE_WIFI is 1, so names[type] pairs each type with its name.
        String[] names = {"MOBILE", "WIFI"};
        for (int type : new int[]{ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            NetworkInfo info = ShadowNetworkInfo.newInstance(null, type, 0, true,
                    connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
            // newInstance takes no type name, so the field is set directly for getTypeName() to
            // return it.
            ReflectionHelpers.setField(info, "mTypeName", names[type]);
            shadowOf(cm).setNetworkInfo(type, info);
        }
    }

    @Test
    public void feedbackMailCarriesTypeTextAndDeviceInfo() {
        HelpFeedbackActivity activity = start();
        tap(activity, R.id.feedback_btn);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // On first opening, the Bug type is ticked.
        assertTrue(((RadioButton) dialog.findViewById(R.id.bug)).isChecked());

        dialog.findViewById(R.id.improvement).performClick();
        ((EditText) dialog.findViewById(R.id.feedback_text)).setText("Pages come out dark");
        dialog.findViewById(R.id.send_feedback).performClick();
        assertFalse(dialog.isShowing());
        Intent mail = sentMail(activity);
        // The subject is the chosen type's tag, a hyphen, and the feedback string.
        assertEquals("improvement-" + activity.getString(R.string.feedback), mail.getStringExtra(Intent.EXTRA_SUBJECT));
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(body.startsWith("Pages come out dark"));
        // With the device box left as it opened, the body is the typed text followed by the device
        // details.
        assertTrue(body.contains("Device Information"));

        // Reopened on the type chosen last; unticking the box leaves the device out.
        tap(activity, R.id.feedback_btn);
        // This reads the earlier dialog reference again, so it passes only if the screen reshows
        // that same dialog instance.
        assertTrue(((RadioButton) dialog.findViewById(R.id.improvement)).isChecked());
        // The box opened ticked, since the first mail had device details, so this click unticks
        // it.
        dialog.findViewById(R.id.include_device_info).performClick();
        dialog.findViewById(R.id.send_feedback).performClick();
        assertEquals("Pages come out dark", sentMail(activity).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rateAndContactLeaveTheApp() {
        HelpFeedbackActivity activity = start();
        tap(activity, R.id.rate);
        Dialog rate = ShadowDialog.getLatestDialog();
        rate.findViewById(R.id.rate_now).performClick();
        assertFalse(rate.isShowing());
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store link ends with "?id=" and the app's own package name.
        assertTrue(store.getDataString().endsWith("?id=" + activity.getPackageName()));

        tap(activity, R.id.contact);
        Dialog contact = ShadowDialog.getLatestDialog();
        contact.findViewById(R.id.email).performClick();
        assertFalse(contact.isShowing());
        assertEquals(activity.getString(R.string.send_email), sentMail(activity).getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void infoPageOfflineShowsTheBundledErrorPage() {
        HelpFeedbackActivity activity = start();
        tap(activity, R.id.about);
        Intent page = shadowOf(activity).getNextStartedActivity();
        // Each info row starts WebActivity with a "title" extra, and with the "url" it loads when
        // online.
        assertEquals(activity.getString(R.string.about), page.getStringExtra("title"));

        networks(false);
        WebActivity web = Robolectric.buildActivity(WebActivity.class, page).setup().get();
        WebView view = web.findViewById(R.id.about_webview);
        // With both networks disconnected, WebActivity loads the bundled asset page instead of the
        // url extra.
        assertEquals("file:///android_asset/error.html", shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void infoPageOnlineLoadsTheUrlAndSendsLinksOut() {
        HelpFeedbackActivity activity = start();
        tap(activity, R.id.terms_of_use);
        Intent page = shadowOf(activity).getNextStartedActivity();
        networks(true);
        WebActivity web = Robolectric.buildActivity(WebActivity.class, page).setup().get();
        WebView view = web.findViewById(R.id.about_webview);
        assertEquals(page.getStringExtra("url"), shadowOf(view).getLastLoadedUrl());

        WebViewClient client = shadowOf(view).getWebViewClient();
        // Returning true means the WebView does not load the link itself. Instead the link goes
        // out as an intent to another activity.
        assertTrue(client.shouldOverrideUrlLoading(view, "https://www.example.org/more"));
        assertEquals("https://www.example.org/more", shadowOf(web).getNextStartedActivity().getDataString());

        // a link no installed app handles stays on the page
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(client.shouldOverrideUrlLoading(view, "market://details?id=x"));
        assertFalse(web.isFinishing());
    }
}
