/*
 * Shows a web page inside the app, taking its title and address from the launching intent's
 * extras. onCreate checks whether a Wi-Fi or mobile network is connected. If so, it enables
 * JavaScript, clears the cache and loads the address; otherwise it loads a bundled error page.
 * Page start and finish are posted as PrivacyProgressEvent on the event bus, which this activity
 * also receives to show or cancel its loading dialog. For that reason it registers in onCreate and
 * unregisters in onDestroy.
 */
package com.quavimex.scanner.scanner;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.MailTo;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.ButterKnife;

import de.greenrobot.event.EventBus;
import com.quavimex.scanner.eventbus.events.PrivacyProgressEvent;
import com.quavimex.scanner.opencvcamera.prodlg.ACProgressFlower;
import com.quavimex.scanner.scanner.util.ScanUtil;

public class WebActivity extends AppCompatActivity {
    Toolbar toolbar;
	private WebView webView;
	private ACProgressFlower loadingDialog;

    @Override
    public void onBackPressed() {
        // Back first walks the WebView's page history and only leaves the activity when there is
        // no earlier page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
		GTracker.trackViewEvent(this.getClass().getSimpleName());
		webView = (WebView) findViewById(R.id.about_webview);
        ButterKnife.bind(this);
		// Registering here lets progress events later posted by the WebViewClient reach
		// onEventMainThread. onDestroy must unregister to match.
		EventBus.getDefault().register(this);
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(getResources().getColor(R.color.navigation_bar));
        }
		toolbar = (Toolbar) findViewById(R.id.toolbar_docwebview);
		toolbar.setTitle(getString(R.string.text_web_page));
		setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		loadingDialog = new ACProgressFlower.Builder(this)
				.setClockwise()
				.setPrimaryColor(Color.WHITE)
				.setSecondaryColor(Color.DKGRAY)
				.build();
		// The user can dismiss the loading dialog by touching outside it or pressing back.
		loadingDialog.setCanceledOnTouchOutside(true);
		loadingDialog.setCancelable(true);
		// If the intent has no extras, bundle is null and the resulting exception is caught below.
		// Nothing is loaded in that case.
		try {
			Bundle bundle = getIntent().getExtras();
			String title = bundle.getString("title");
			String address = bundle.getString("url");

			// The title from the extras replaces the string-resource title set on the toolbar
			// above.
			toolbar.setTitle(title);
			ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo[] networkInfoList = connectivityManager.getAllNetworkInfo();
			boolean isWIFIConnected = false;
			boolean isMobileConnected = false;
			// Network types are matched by name, ignoring case. A single connected WIFI or MOBILE
			// entry is enough to load the page.
			for (NetworkInfo networkInfo : networkInfoList) {
				if (networkInfo.getTypeName().equalsIgnoreCase("WIFI")) {
					if (networkInfo.isConnected()) isWIFIConnected = true;
				}

				if (networkInfo.getTypeName().equalsIgnoreCase("MOBILE")) {
					if (networkInfo.isConnected()) isMobileConnected = true;
				}
			}

			if (isWIFIConnected || isMobileConnected) {
				webView.getSettings().setJavaScriptEnabled(true);
				// The cache is cleared so the page is fetched fresh each time.
				webView.clearCache(true);
				webView.setWebViewClient(new WebViewClient() {

					@Override
					public void onPageFinished(WebView view, String url) {
						super.onPageFinished(view, url);
						// Finish posts false, which makes onEventMainThread cancel the loading
						// dialog that start opened.
						EventBus.getDefault().post(new PrivacyProgressEvent(false));
					}

					@Override
					public void onPageStarted(WebView view, String url, Bitmap favicon) {
						EventBus.getDefault().post(new PrivacyProgressEvent(true));
						super.onPageStarted(view, url, favicon);
					}

					@Override
					public boolean shouldOverrideUrlLoading(WebView view, String url) {
						// Returning true for every URL keeps all navigation out of this WebView.
						// Tel links open the dialer, mailto links compose an e-mail, and web links
						// and any other scheme go to ACTION_VIEW.
						if (url.startsWith(WebView.SCHEME_TEL)) {
							Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
							// A device without a dialer leaves the tap without effect.
							try {
								startActivity(intent);
							} catch (ActivityNotFoundException e) {
							}
						} else if (url.startsWith(WebView.SCHEME_MAILTO)) {
							// The link's recipient, so mailto:x?subject=y yields x.
							String address = MailTo.parse(url).getTo();
							ScanUtil.sendEmail(WebActivity.this, address, "Issues about Privacy Policy", "");
						} else if (url.startsWith("http://") || url.startsWith("https://")) {
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setData(Uri.parse(url));
							// indexOf > 0 requires the site text somewhere past the first
							// character, which holds for any http(s) URL containing it. When the
							// matching app is installed, the intent is pinned to that app, and the
							// first case also rewrites the URI into the app's own form.
							if(url.indexOf("facebook.com") > 0 && ScanUtil.isPackageInstalled(WebActivity.this, "com.facebook.katana")) {
								intent.setData(Uri.parse("fb://facewebmodal/f?href=" + url));
								intent.setPackage("com.facebook.katana");
							} else if (url.indexOf("twitter.com") > 0 && ScanUtil.isPackageInstalled(WebActivity.this, "com.twitter.android")) {
								intent.setPackage("com.twitter.android");
							} else if (url.indexOf("tumblr.com") > 0 && ScanUtil.isPackageInstalled(WebActivity.this, "com.tumblr")) {
								intent.setPackage("com.tumblr");
							}
							startActivity(intent);
						} else {
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setData(Uri.parse(url));
							// A scheme no installed app handles leaves the tap without effect.
							try {
								startActivity(intent);
							} catch (ActivityNotFoundException e) {
							}
						}
						return true;
					}
				});
				webView.loadUrl(address);
			} else {
				// When offline, a bundled asset page is loaded instead and no WebViewClient is
				// set.
				webView.loadUrl("file:///android_asset/error.html");
			}
		} catch (Exception e) {

		}
    }

    @Override
    protected void onDestroy() {
		// Unregistering before the superclass teardown stops events from reaching a destroyed
		// activity.
		EventBus.getDefault().unregister(this);
		loadingDialog.dismiss();
        super.onDestroy();
    }

	/**
	 * This receives the events posted by the WebViewClient: true shows the loading dialog and
	 * false cancels it.
	 */
	public void onEventMainThread(PrivacyProgressEvent event) {
		if (event.mIsShow) {
			loadingDialog.show();
		} else {
			loadingDialog.cancel();
		}
	}

	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
		// The up arrow calls onBackPressed, so it steps back through the page history before
		// leaving the activity.
		switch (item.getItemId()) {
			case android.R.id.home:
				onBackPressed();
				break;
			default:
				break;
		}
		return super.onOptionsItemSelected(item);
	}

}
