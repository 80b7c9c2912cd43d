/*
 * Hosts the scanner's main screen: a toolbar, a navigation drawer listing scans, PDFs and GIFs
 * with counts, and one content fragment at a time. Start-up is event driven. onCreate either
 * starts a guide service or posts SplashFinishEvent itself, and the SplashFinishEvent handler
 * builds the UI. It then runs the first-use tour or asks for write storage permission, and the
 * PermissionWriteStorageGranted handler shows the main fragment. Pull-to-refresh and the back key
 * share one ad view and ads dialog, coordinated by the adLoaded, adReady and refreshPending flags
 * and HideRefreshEvent. Wi-Fi transfer, sorting, rating and purchase callbacks all come back to
 * this activity as listeners.
 */
package com.quavimex.scanner.scanner;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;
import com.kemimobile.scanner.premium.IabFacade;
import com.kemimobile.scanner.premium.IabFacadeListener;
import de.greenrobot.event.EventBus;
import com.quavimex.scanner.eventbus.events.ActivityResourceEvent;
import com.quavimex.scanner.eventbus.events.HideRefreshEvent;
import com.quavimex.scanner.eventbus.events.PermissionWriteStorageGranted;
import com.quavimex.scanner.eventbus.events.SplashFinishEvent;
import com.quavimex.scanner.eventbus.events.WifiServerEvent;
import com.quavimex.scanner.gallery.adapter.SlideMenuAdapter;
import com.quavimex.scanner.gallery.model.SlideData;
import com.quavimex.scanner.opencvcamera.CameraApplication;
import com.quavimex.scanner.opencvcamera.prodlg.ACProgressFlower;
import com.quavimex.scanner.refreshlayout.SwipyRefreshLayout;
import com.quavimex.scanner.scanner.util.CreateWebServerListener;
import com.quavimex.scanner.scanner.util.DialogUtil;
import com.quavimex.scanner.scanner.util.ScanUtil;
import com.quavimex.scanner.scanner.util.WifiClickListener;
import com.quavimex.scanner.scanner.views.AdsDialog;
import com.quavimex.scanner.scanner.views.BaseFragment;
import com.quavimex.scanner.scanner.views.ScannerDocsFragment;
import com.quavimex.scanner.scanner.views.ScannerGifFragment;
import com.quavimex.scanner.scanner.views.ScannerMainFragment;
import com.quavimex.scanner.scanner.views.ScannerTuroFragment;
import com.quavimex.scanner.scanner.views.SplashListener;
import com.quavimex.scanner.scanner.views.TurtorFinishListener;
import com.quavimex.scanner.tur.Overlay;
import com.quavimex.scanner.tur.Pointer;
import com.quavimex.scanner.tur.ToolTip;
import com.quavimex.scanner.tur.TourGuide;
import com.quavimex.scanner.uil.utils.IoUtils;
import com.quavimex.scanner.webserver.WebserverFacade;
import com.obmeren.rate.ProperRatingBar;

import java.util.ArrayList;

public class ScannerActivity extends AppCompatActivity implements DialogInterface.OnDismissListener, View.OnClickListener, IabFacadeListener, SlideMenuAdapter.SlideMenuAdapterInterface, CreateWebServerListener, WifiClickListener, SplashListener, TurtorFinishListener, SwipyRefreshLayout.OnSwipyRefreshListener {

    private FragmentManager fragmentManager = null;
    /**
     * Index of the drawer entry now shown. It starts at 0, so selecting entry 0 before any switch
     * only closes the drawer.
     */
    private int currentIndex = 0;

    /**
     * Transaction begun in the SplashFinishEvent handler. showFragment uses its emptiness to
     * decide whether to add the first fragment or replace the current one.
     */
    private FragmentTransaction fragmentTransaction = null;
    /**
     * The three list fragments are created lazily and reused, so switching back to a drawer entry
     * keeps the same fragment instance.
     */
    private Fragment mainFragment = null;
    private Fragment currentFragment = null;
    private Fragment docsFragment = null;
    private Fragment gifFragment = null;
    Dialog quitDialog;
    /**
     * Built once by loadAd and kept inside adsDialog. Both the refresh path and the back-key path
     * show the ad from this same view.
     */
    private NativeExpressAdView adView = null;
    private Dialog adsDialog = null;
    private ACProgressFlower progressDialog;

    /**
     * Set when any ad has loaded and never cleared by a load failure. It is cleared in
     * onBackPressed for premium users and after sending the user to the store from the rate
     * dialog, which stops later quit ads.
     */
    private boolean adLoaded = false;
    /**
     * True from a successful load until the ad is shown. This lets onRefresh show the ad at once
     * instead of loading again.
     */
    private boolean adReady = false;
    /** The refresh direction of the latest loadAd call, which the ad listener reports. */
    private int adDirection = 0;
    /**
     * Marks that a pull-to-refresh is waiting for an ad decision. HideRefreshEvent shows the ad
     * only while this is set, and dismissing the ads dialog clears it.
     */
    private boolean refreshPending = false;
    private SwipyRefreshLayout refreshLayout;
    private Handler handler;
    View settingsView;
    View helpView;
    View facebookView;
    View twitterView;
    View tumblrView;


    /**
     * Indexes match the cases of createFragment. Index 3 repeats "Scans" because it only serves as
     * the toolbar title for the tour fragment; the drawer itself builds only the first three
     * entries.
     */
    private String[] slideTitles = {"Scans", "PDFs", "GIFs", "Scans"};
    private int[] slideIcons = {R.drawable.ic_scan, R.drawable.ic_pdf, R.drawable.ic_gif, R.drawable.ic_scan};
    private ArrayList<SlideData> slideData;

    private Toolbar toolbar;
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    private ListView slideListView;
    private SlideMenuAdapter slideAdapter;
    Dialog sortDialog;
    /**
     * TourGuide
     */
    TourGuide tourGuide;
    /**
     * While true, drawer taps, the settings and help buttons and the back key drive the tour
     * instead of their normal actions. requestWriteStorage is the only place that sets it back to
     * false.
     */
    private boolean isTourMode = false;
    private Context context;

    /**
     * Ends in PermissionWriteStorageGranted either way. If the permission is already held the
     * event is posted here; otherwise onRequestPermissionsResult posts it after the user grants
     * request code 233. The rationale dialog appears only when the platform says one is due.
     */
    private void requestStoragePermission(final String permission) {
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                dialog.setMessage(R.string.write_sdcard_permission);
                dialog.setTitle(R.string.permission_title);
                // Declining the rationale closes the activity, because the main screen is not
                // built without storage access.
                dialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        finish();
                        finish();
                    }
                });
                dialog.setPositiveButton(R.string.grant, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        ActivityCompat.requestPermissions(ScannerActivity.this, new String[]{permission}, 233);
                    }
                });
                dialog.show();
            } else {
                ActivityCompat.requestPermissions(ScannerActivity.this, new String[]{permission}, 233);
            }
        } else
            EventBus.getDefault().post(new PermissionWriteStorageGranted());
    }

    Dialog webServerDialog = null;


    /**
     * Builds a fresh adapter over slideData every time it is called. The first call, with
     * refreshData true, fills the drawer with zero counts; the call after permission is granted
     * updates those same entries with real counts.
     */
    private void setupDrawer(final boolean refreshData) {
        prepareSlideData(refreshData);
        slideListView = (ListView) findViewById(R.id.drawerList);
        slideAdapter = new SlideMenuAdapter(context, slideData);
        slideAdapter.setSlidemenuadapterinterface(this);
        slideListView.setAdapter(slideAdapter);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close) {
            //Called when a drawer has settled in a completely closed state.
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
            }

            /**
             * Called when a drawer has settled in a completely open state.
             * The drawer is interactive at this point.
             */
            @Override
            public void onDrawerOpened(View drawerView) {
                // During the tour, opening the drawer moves the highlight to the first visible row
                // instead of refreshing counts. This needs that row to be laid out already, since
                // getChildAt(0) returns only visible children.
                if (isTourMode) {
                    tourGuide.cleanUp();
                    //highlight settings
                    View firstRow = slideListView.getChildAt(0).findViewById(R.id.view_touch);
                    ToolTip toolTip = new ToolTip()
                            .setTitle(getString(R.string.settings_title))
                            .setDescription(getString(R.string.settings_desc))
                            .setGravity(Gravity.RIGHT);
                    tourGuide.setToolTip(toolTip).playOn(firstRow);
                } else {
                    // Re-counts the database rows on each open, so files added since the last open
                    // show up in the drawer badges.
                    prepareSlideData(refreshData);
                    slideAdapter.notifyDataSetChanged();
                    super.onDrawerOpened(drawerView);
                }
            }
        };
        drawerLayout.setDrawerListener(drawerToggle);
        drawerToggle.syncState();
    }


    /**
     * The view and dialog are created only on the first call, so later calls only request a new
     * ad. The direction is carried into HideRefreshEvent, so the refresh that asked for the ad gets
     * finished and, once it loads, the ad is shown for that same refresh direction.
     */
    private void loadAd(final int direction) {
        adDirection = direction;
        if (adView == null) {

            adView = new NativeExpressAdView(this);
            AdSize adSize = new AdSize(320, 320);
            adView.setAdSize(adSize);
            adView.setAdUnitId(ScanConstants.AdsId());
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    if (adsDialog != null && adsDialog.isShowing())
                        adsDialog.dismiss();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    EventBus.getDefault().post(new HideRefreshEvent(adDirection));
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    adLoaded = true;
                    adReady = true;
                    EventBus.getDefault().post(new HideRefreshEvent(adDirection));
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();

                }
            });

            // The activity is both the click listener and the dismiss listener of the dialog.
            // Dismissing it calls onDismiss, which clears refreshPending and starts loading the
            // next ad.
            adsDialog = DialogUtil.createAdsDialog(this, this);
            adsDialog.setOnDismissListener(this);
            RelativeLayout layout = (RelativeLayout) adsDialog.findViewById(R.id.dialog_views);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layout.addView(adView, layoutParams);

        }

        // Skips a new request while one is in flight, so repeated pulls do not stack requests. The
        // tracking event is sent 500 ms later through the handler.
        if (!adView.isLoading()) {
            adView.loadAd(new AdRequest.Builder().addTestDevice("3ED4B93D11747A1E5DC5A4C7EC00E7D4").build());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    GTracker.trackCustomEvent("loadads", "" + direction);
                }
            }, 500);
        }
    }


    /**
     * On the first call the transaction from the SplashFinishEvent handler is still empty, so the
     * fragment is added and committed. Once add has been called, that transaction is never empty
     * again, so every later call begins a new transaction and replaces the content. Errors during
     * the switch are printed and ignored, and the drawer is closed and a pending resume refresh is
     * run either way.
     */
    private void showFragment(final String title) {
        try {
            if (currentFragment != null) {

                if (fragmentTransaction.isEmpty()) {
                    fragmentTransaction.add(R.id.content,
                            currentFragment, currentFragment.toString() + "");
                    fragmentTransaction.commit();
                    toolbar.setTitle(title);

                } else {
                    fragmentTransaction = fragmentManager.beginTransaction();

                    fragmentTransaction.replace(R.id.content,
                            currentFragment, currentFragment.toString() + "");
                    fragmentTransaction.commit();
                    toolbar.setTitle(title);

                }
            }
            closeDrawer();
        } catch (Exception e) {
            e.printStackTrace();
        }
        /**resume refresh*/
        resumeRefresh();
    }

    /**
     * The three counts are queried on every call, even when refreshData is true and they go
     * unused. Only the first call creates entries, with the Scans entry marked state 1 and the
     * others 0. Later calls overwrite the counts in entries 0 to 2 whatever refreshData is.
     */
    private void prepareSlideData(boolean refreshData) {
        int albumCount = DbUtils.getSortedAlbums(this, 0).size();
        int pdfCount = DbUtils.getSortedPdfData(this, 0).size();
        int gifCount = DbUtils.getSortedGifData(this, 0).size();
        if (slideData == null) {
            slideData = new ArrayList<SlideData>();

            //main
            SlideData scansEntry = new SlideData();
            scansEntry.setIcon(slideIcons[0]);
            scansEntry.setName(slideTitles[0]);
            scansEntry.setState(1);
            if (refreshData) {
                scansEntry.setCount(0);
            } else {
                scansEntry.setCount(albumCount);
            }
            slideData.add(scansEntry);
            //pdf
            SlideData pdfsEntry = new SlideData();
            pdfsEntry.setIcon(slideIcons[1]);
            pdfsEntry.setName(slideTitles[1]);
            pdfsEntry.setState(0);
            if (refreshData) {
                pdfsEntry.setCount(0);
            } else {
                pdfsEntry.setCount(pdfCount);
            }
            slideData.add(pdfsEntry);
            //gif
            SlideData gifsEntry = new SlideData();
            gifsEntry.setIcon(slideIcons[2]);
            gifsEntry.setName(slideTitles[2]);
            gifsEntry.setState(0);
            if (refreshData) {
                gifsEntry.setCount(0);
            } else {
                gifsEntry.setCount(gifCount);
            }
            slideData.add(gifsEntry);
        } else {
            slideData.get(0).setCount(albumCount);
            slideData.get(1).setCount(pdfCount);
            slideData.get(2).setCount(gifCount);
        }
    }

    /**
     * Cases 0 to 2 reuse or create the list fragments. Case 3 instead starts the tour: it records
     * that the tour was shown, turns on tour mode, and builds a TourGuide with 500 ms fade-in and
     * fade-out overlays. The tour fragment is new each time and gets this activity as its finish
     * listener.
     */
    private void createFragment(int index) {
        switch (index) {
            case 0:
                if (mainFragment == null) {
                    mainFragment = new ScannerMainFragment();
                }
                currentFragment = mainFragment;
                break;
            case 1:
                if (docsFragment == null) {
                    docsFragment = new ScannerDocsFragment();
                }
                currentFragment = docsFragment;
                break;
            case 2:
                if (gifFragment == null) {
                    gifFragment = new ScannerGifFragment();
                }
                currentFragment = gifFragment;
                break;
            case 3:
                DbUtils.markTour(this);
                isTourMode = true;
                Animation enterAnimation = new AlphaAnimation(0f, 1f);
                enterAnimation.setDuration(500);
                enterAnimation.setFillAfter(true);

                Animation exitAnimation = new AlphaAnimation(1f, 0f);
                exitAnimation.setDuration(500);
                exitAnimation.setFillAfter(true);

                tourGuide = TourGuide.init(this).with(TourGuide.Technique.Click)
                        .setPointer(new Pointer())
                        .setToolTip(new ToolTip()
                                .setTitle(getString(R.string.tour_1_title))
                                .setDescription(getString(R.string.tour_1_desc))
                                .setGravity(Gravity.LEFT))
                        .setOverlay(new Overlay()
                                .setEnterAnimation(enterAnimation)
                                .setExitAnimation(exitAnimation));
                currentFragment = new ScannerTuroFragment(this, tourGuide);

                break;
        }
    }

    /**
     * Ends the tour before asking for storage, so the granted handler shows the normal main screen
     * and drawer taps behave normally again.
     */
    private void requestWriteStorage() {
        isTourMode = false;
        requestStoragePermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Consumes the application-wide flag only when a fragment exists. If no fragment is shown yet,
     * the flag stays set for the next showFragment or onResume.
     */
    private void resumeRefresh() {
        if (CameraApplication.needResumeRefresh) {
            // The cast requires every fragment shown here to extend BaseFragment.
            if (currentFragment != null) {
                ((BaseFragment) currentFragment).DoRefresh();
                CameraApplication.needResumeRefresh = false;
            }
        }
    }

    private void closeDrawer() {
        if (drawerLayout != null && drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            drawerLayout.closeDrawer(Gravity.LEFT);
        }
    }

    @Override
    public final void onPurchaseSuccess() {
        Toast.makeText(this, "Purchase Success!", Toast.LENGTH_SHORT).show();
    }

    /**
     * callback of select item in slide
     *
     * @param position
     */
    @Override
    public final void onItemSelected(int position) {
        // In tour mode each drawer tap moves the highlight one row down: a tap on row 0 highlights
        // row 1, and a tap on row 1 highlights row 2. A tap on row 2 closes the drawer and ends
        // the tour through requestWriteStorage. Taps on other rows do nothing.
        if (isTourMode) {
            switch (position) {
                case 0:
                    //highlight scan files
                    tourGuide.cleanUp();
                    View secondRow = slideListView.getChildAt(1).findViewById(R.id.view_touch);
                    ToolTip toolTip = new ToolTip()
                            .setTitle(getString(R.string.tour_files_title))
                            .setDescription(getString(R.string.tour_files_desc))
                            .setGravity(Gravity.RIGHT);
                    tourGuide.setToolTip(toolTip).playOn(secondRow);
                    break;
                case 1:
                    tourGuide.cleanUp();
                    View thirdRow = slideListView.getChildAt(2).findViewById(R.id.view_touch);
                    ToolTip toolTip1 = new ToolTip()
                            .setTitle(getString(R.string.pdf_title))
                            .setDescription(getString(R.string.pdf_desc))
                            .setGravity(Gravity.RIGHT);
                    tourGuide.setToolTip(toolTip1).playOn(thirdRow);
                    break;
                case 2:
                    tourGuide.cleanUp();
                    drawerLayout.closeDrawers();
                    requestWriteStorage();
                    break;
            }
        } else if (currentIndex == position) {
            closeDrawer();
            return;
        } else {
            // currentIndex is updated before the switch, so showFragment takes its title from the
            // matching slideTitles entry.
            currentIndex = position;
            createFragment(currentIndex);
            showFragment(slideTitles[currentIndex]);
        }
    }

    /**
     * Records the layout so HideRefreshEvent can finish its spinner. Premium users skip ads and
     * stop the refresh at once. If an ad is already ready, the event shows it at once. Otherwise
     * an ad load starts, and the refresh ends when that load succeeds or fails. For example,
     * onRefresh(layout, 1) with no ad ready calls loadAd(1); onAdLoaded later posts
     * HideRefreshEvent(1), and the ad is shown with direction 1.
     */
    public final void onRefresh(SwipyRefreshLayout swipyRefreshLayout, int direction) {
        refreshPending = true;
        refreshLayout = swipyRefreshLayout;
        if (IabFacade.isPremium()) {
            refreshPending = false;
            EventBus.getDefault().post(new HideRefreshEvent(direction));
        } else if (adReady) {
            EventBus.getDefault().post(new HideRefreshEvent(direction));
        } else {
            loadAd(direction);
        }
    }

    @Override
    public final void onCreateSuccess(final String name, final String ssid, final String host) {
        runOnUiThread(new Runnable() {
                          @Override
                          public void run() {
                              progressDialog.dismiss();
                              webServerDialog = DialogUtil.createWifiDialog(ScannerActivity.this, name, ssid, host, ScannerActivity.this);
                              webServerDialog.show();
                          }
                      }
        );
    }

    @Override
    public final void onPurchaseFailed() {
        Toast.makeText(this, "Purchase Failed!", Toast.LENGTH_SHORT).show();
    }

    /**
     * WiFi
     */
    @Override
    public final void onWifiClick() {
        WebserverFacade.stopServer();
        if (webServerDialog != null) {
            webServerDialog.dismiss();
            webServerDialog = null;
        }
    }

    @Override
    public final void hideProgress() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressDialog.dismiss();
            }
        });
    }

    @Override
    public final void showProgress() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Resets the title to "0%" each time, so a new transfer does not start by showing
                // the last progress value.
                progressDialog.setTitle("0%");
                progressDialog.show();
            }
        });
    }

    @Override
    public final void onFinish() {
        View anchor = toolbar.getChildAt(1);
        tourGuide.cleanUp();
        ToolTip toolTip = new ToolTip()
                .setTitle(getString(R.string.quit))
                .setDescription(getString(R.string.quit_tip))
                .setGravity(Gravity.BOTTOM | Gravity.RIGHT);
        tourGuide.setToolTip(toolTip).playOn(anchor);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Purchase results go to IabFacade first, and the super call depends on its return value.
        if (IabFacade.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // Premium users never see the quit ad, because clearing adLoaded makes the rated branch
        // fall through to a normal back.
        if (IabFacade.isPremium()) adLoaded = false;
        // The back key does nothing during the tour.
        if (isTourMode) return;
        if (drawerLayout != null && drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            drawerLayout.closeDrawer(Gravity.LEFT);
            return;
        }
        // Lets the main fragment collapse its expanded menu before the back key does anything
        // else.
        if (currentFragment instanceof ScannerMainFragment) {
            if (((ScannerMainFragment) currentFragment).closeMenuIfExpanded()) {
                return;
            }
        }

        // Users who have not rated get the rate dialog on back. Rated users see the loaded ad with
        // its close button shown and direction 3, or leave normally when no ad has loaded.
        if (DbUtils.isRated(this)) {
            if (adLoaded) {
                adReady = false;
                adsDialog.findViewById(R.id.closed_ad).setVisibility(View.VISIBLE);
                ((AdsDialog) adsDialog).showAd(3);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        GTracker.trackCustomEvent("showquit", "quit");
                    }
                }, 500);
            } else
                super.onBackPressed();
        } else {
            quitDialog = DialogUtil.createQuitRateDialog(this, this);
            quitDialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_goads:
                adsDialog.dismiss();
                if (!IabFacade.isPremium())
                    IabFacade.purchase();
                break;
            case R.id.close_img:
                finish();
                break;
            case R.id.release_app:
                GTracker.trackCustomEvent("showquit", "norate");
                DbUtils.markRated(ScannerActivity.this);
                quitDialog.dismiss();
                finish();
                break;
            case R.id.cancel_rating:
                GTracker.trackCustomEvent("showquit", "rate");
                DbUtils.markRated(ScannerActivity.this);
                ProperRatingBar bar = ((ProperRatingBar) quitDialog.findViewById(R.id.ratingBar));
                if (bar != null) {
                    int stars = bar.getRating();
                    // A rating of 4 or 5 stars sends the user to the store. So does a rating of 0,
                    // which the bar reports when no star was touched. After the store opens,
                    // adLoaded is cleared so the next back does not show the quit ad. Ratings of 1
                    // to 3 close the activity.
                    if (stars > 3 || stars <= 0) {
                        ScanUtil.openPlayStore(ScannerActivity.this, getPackageName());
                        quitDialog.dismiss();
                        adLoaded = false;
                    } else {
                        quitDialog.dismiss();
                        finish();
                    }
                } else {
                    quitDialog.dismiss();
                    finish();
                }
                break;
            // =========================sort dialog
            case R.id.date_asc:
            case R.id.date_desc:

            case R.id.size_desc:
            case R.id.size_asc:

            case R.id.name_desc:
            case R.id.name_asc:

            case R.id.pages_desc:
            case R.id.pages_asc:
                // All eight sort buttons share this path. Each button's tag holds the numeric sort
                // type, which is parsed and passed to the current fragment.
                sortDialog.dismiss();
                int sort = Integer.parseInt(v.getTag().toString());
                ((BaseFragment) currentFragment).SetSortType(sort);
                break;
            case R.id.feedback_facebook:

                // Opens the page in the installed app named by the package string when it is
                // present, or else as a plain web link. The app path wraps the link in that app's
                // own URI form.
                Intent intent_fb = new Intent(Intent.ACTION_VIEW);
                if (ScanUtil.isPackageInstalled(this, "com.facebook.katana")){
                    Uri uri = Uri.parse("fb://facewebmodal/f?href=" + ScanConstants.Facebook());
                    intent_fb.setData(uri);
                    intent_fb.setPackage("com.facebook.katana");
                }
                else {
                    Uri uri = Uri.parse(ScanConstants.Facebook());
                    intent_fb.setData(uri);
                }
                startActivity(intent_fb);
                break;
            case R.id.feedback_twitter:
                // Same approach as the previous link: the intent is bound to the named package
                // only when that package is installed.
                Intent intent_twitter = new Intent(Intent.ACTION_VIEW);
                intent_twitter.setData(Uri.parse(ScanConstants.Twitter()));
                if (ScanUtil.isPackageInstalled(this, "com.twitter.android")){
                    intent_twitter.setPackage("com.twitter.android");
                }

                startActivity(intent_twitter);
                break;
            case R.id.feedback_tumblr:
                Intent intent_tumblr = new Intent(Intent.ACTION_VIEW);
                intent_tumblr.setData(Uri.parse(ScanConstants.Tumblr()));
                if (ScanUtil.isPackageInstalled(this, "com.tumblr")){
                    intent_tumblr.setPackage("com.tumblr");
                }

                startActivity(intent_tumblr);
                break;
            case R.id.menu_settings:
                // In tour mode the settings button does not open settings. It moves the highlight
                // to the tutorial entry in the drawer.
                if (isTourMode) {
                    tourGuide.cleanUp();
                    View tutorialView = drawerLayout.findViewById(R.id.view_touch_tutor);
                    ToolTip toolTip1 = new ToolTip()
                            .setTitle(getString(R.string.tutorial_title))
                            .setDescription(getString(R.string.tutorial_desc))
                            .setGravity(Gravity.RIGHT);
                    tourGuide.setToolTip(toolTip1).playOn(tutorialView);
                } else {
                    Intent intent = new Intent(ScannerActivity.this, SettingActivity.class);
                    intent.setAction(Intent.ACTION_VIEW);
                    startActivity(intent);
                }
                break;
            case R.id.menu_help:
                // In tour mode the help button ends the tour and asks for storage permission, like
                // the last drawer step.
                if (isTourMode) {
                    tourGuide.cleanUp();
                    drawerLayout.closeDrawers();
                    requestWriteStorage();
                } else {
                    Intent intent = new Intent(ScannerActivity.this, HelpFeedbackActivity.class);
                    intent.setAction(Intent.ACTION_VIEW);
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_scanner);
        EventBus.getDefault().register(this);
        handler = new Handler();
        loadAd(0);
        context = this;

        IabFacade.init(this, this);

        try {
            // On MIUI the guide service is skipped and the splash and asset events are posted
            // directly, so start-up goes on without it. Any Exception or Error from this step is
            // swallowed.
            if (!ScanUtil.isMiuiRom()) {
                ScanUtil.startGuideService(ScannerActivity.this);
            } else {
                EventBus.getDefault().post(new SplashFinishEvent());
                EventBus.getDefault().post(new ActivityResourceEvent());
            }
        } catch (Exception | Error e) {
        }

        progressDialog = new ACProgressFlower.Builder(ScannerActivity.this)
                .setClockwise()
                .setPrimaryColor(Color.WHITE)
                .setSecondaryColor(Color.DKGRAY)
                .build();

        progressDialog.setCanceledOnTouchOutside(true);
        progressDialog.setCancelable(false);

        // The sort dialog is built once and reused; the sort menu item only resets its check marks
        // before showing it.
        sortDialog = DialogUtil.createSortDialog(this, this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ScanUtil.setNavigationBarColor(this, getResources().getColor(R.color.blue_dark));
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                GTracker.trackViewEvent(ScannerActivity.class.getSimpleName());
            }
        },500);
    }

    /**
     * Splash Finish to init app
     *
     * @param e
     */

    public void onEventMainThread(final SplashFinishEvent e) {
        toolbar = ((Toolbar) findViewById(R.id.toolbar));
        toolbar.setTitle(getString(R.string.app_name));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        settingsView = findViewById(R.id.menu_settings);
        settingsView.setOnClickListener(this);
        helpView = findViewById(R.id.menu_help);
        helpView.setOnClickListener(this);

        facebookView = findViewById(R.id.feedback_facebook);
        twitterView = findViewById(R.id.feedback_twitter);
        tumblrView = findViewById(R.id.feedback_tumblr);

        facebookView.setOnClickListener(this);
        twitterView.setOnClickListener(this);
        tumblrView.setOnClickListener(this);

        if (!IabFacade.isPremium()) {
            View divider = findViewById(R.id.divider_preside);
            if (divider != null) {
                divider.setVisibility(View.GONE);
            }

        }

        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        int index = 0;
        try {
            // A missing extras bundle throws here and is caught, leaving index at 0; negative
            // values are clamped to 0.
            index = getIntent().getExtras().getInt("fragment_index");
            if (index <= 0) index = 0;
        } catch (Exception e1) {
        }
        // With index 0 the drawer is set up early with zero counts. Real counts arrive when
        // setupDrawer(false) runs after permission is granted.
        if (index == 0) {
            setupDrawer(true);
        }

        // The tour runs only until DbUtils records it, and createFragment(3) does that recording.
        if (!DbUtils.isTour(this)) {
            createFragment(3);
            showFragment(slideTitles[3]);
        } else {
            requestStoragePermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

    }

    /**
     * Reached both when permission was already held and when it was granted at runtime. It fills
     * in real drawer counts and shows the Scans list.
     */
    public void onEventMainThread(PermissionWriteStorageGranted granted) {
        setupDrawer(false);
        createFragment(0);
        showFragment(slideTitles[0]);
    }

    /**
     * Always stops the spinner. The ad is shown only while a refresh is pending and an ad has
     * loaded; this hides the close button and clears adReady, so the next refresh loads again.
     */
    public void onEventMainThread(HideRefreshEvent e) {
        if (refreshLayout != null)
            refreshLayout.finishRefresh();

        if (refreshPending && adLoaded) {
            int direction = e.direct;
            adReady = false;
            adsDialog.findViewById(R.id.closed_ad).setVisibility(View.GONE);
            ((AdsDialog) adsDialog).showAd(direction);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    GTracker.trackCustomEvent("showads", "" + direction);
                }
            }, 500);
        }
    }

    /**
     * Runs off the main thread because copying assets to disk is file I/O. The copy is skipped
     * when the index page already exists.
     */
    public void onEventBackgroundThread(final ActivityResourceEvent e) {
        if (!IoUtils.hasIndexHtml())
            IoUtils.copyAssetsToDisk(ScannerActivity.this);
    }

    /**
     * Starts the web server on a background thread with the album data and listener carried by the
     * event.
     */
    public void onEventBackgroundThread(WifiServerEvent e) {
        WebserverFacade.startAlbumServer(e.mActivity, e.mAlbumData, e.mListener);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (IabFacade.isPremium())
            getMenuInflater().inflate(R.menu.approved_scanner, menu);
        else
            getMenuInflater().inflate(R.menu.activity_scanner, menu);

        return true;
    }

    @Override
    protected void onDestroy() {
        // Unregisters from the bus so events posted after destruction do not reach this activity.
        EventBus.getDefault().unregister(this);
        if (adView != null)
            adView.destroy();
        super.onDestroy();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        refreshPending = false;
        loadAd(0);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_approved_ads:
                if (!IabFacade.isPremium()) {
                    IabFacade.purchase();
                }
                break;
            case R.id.menu_more_apps:
                item.setIcon(R.drawable.ic_apps);

                String uninstalledPackage = ScanUtil.getUninstalledAppPackage(this);
                if (uninstalledPackage == null) {
                    // Used only when no uninstalled app package is returned; otherwise that app or
                    // its store page is opened.
                    ScanUtil.openUrl(this, "http://apps.developer.example/?from=" + getPackageName());
                } else {
                    ScanUtil.openAppOrStore(this, uninstalledPackage);
                }
                break;
            case R.id.menu_sort:
                try {
                    // Sort icons carry tags made of the index written twice, so index 5 matches
                    // tag "55". All eight are reset to the unselected icon, and then the current
                    // fragment's sort type is marked. Any failure, such as a missing view or a
                    // fragment that is not a BaseFragment, is ignored and the dialog still shows.
                    View sortItemsLayout = sortDialog.findViewById(R.id.sort_itmes);
                    for (int i = 0; i < 8; i++) {
                        ((ImageView) sortItemsLayout.findViewWithTag("" + i + i)).setImageResource(R.drawable.ic_sortby_n);
                    }

                    int sort = ((BaseFragment) currentFragment).GetSortType();
                    ((ImageView) sortItemsLayout.findViewWithTag("" + sort + sort)).setImageResource(R.drawable.ic_sortby_f);
                } catch (Exception e) {
                }
                sortDialog.show();

                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            // Request code 233 is the one used in requestStoragePermission. An empty result, as
            // when the request is cancelled, is treated as a denial and closes the activity.
            case 233:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    EventBus.getDefault().post(new PermissionWriteStorageGranted());
                } else {
                    finish();
                }
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
            default:
                // Requests made by the fragments (the system camera's) go back to them.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Catches refresh requests raised while another screen was in front, once a fragment is
        // shown.
        resumeRefresh();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }


}
