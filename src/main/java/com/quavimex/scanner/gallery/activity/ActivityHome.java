/*
 * Lets the user pick photos from a gallery view or a single album view and then imports the picks.
 * The selection is a static synchronized map keyed by file path. The fragments read it through
 * IsPathIncache and change it through OnItemSelectChanged, and SwitchTo swaps between the two
 * fragments. Tapping the count posts ImportPicAction. Its background handler imports each picked
 * file through ManagerUtil and posts progress events, which the main thread shows in a dialog. It
 * then posts ImportFinishAction, which closes the screen with RESULT_OK. The activity registers on
 * EventBus in onCreate and unregisters in onDestroy.
 */
package com.quavimex.scanner.gallery.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.quavimex.scanner.R;
import de.greenrobot.event.EventBus;
import com.quavimex.scanner.eventbus.events.ImportProgressEvent;
import com.quavimex.scanner.gallery.actions.ImportFinishAction;
import com.quavimex.scanner.gallery.actions.ImportPicAction;
import com.quavimex.scanner.gallery.component.PhoneMediaControl;
import com.quavimex.scanner.scanner.GTracker;
import com.quavimex.scanner.scanner.managerdb.ManagerUtil;
import com.quavimex.scanner.scanner.util.ImportProgressListener;
import com.quavimex.scanner.scanner.util.ScanUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ActivityHome extends AppCompatActivity implements
        FragmentSwitchListener, ListDataChangedListener, ImportProgressListener {

    /**
     * Built in onCreate; only ImportProgressEvent and ImportFinishAction handlers show, update or
     * close it.
     */
    private ProgressDialog progressDialog;
    private Context context;

    /**
     * Static, so the selection outlives a single instance; onCreate clears it so each new pick
     * starts empty, and keeps it when the system recreates the screen (e.g. on rotation).
     */
    public static Map<String, String> mSelectedPhotos = Collections.synchronizedMap(new HashMap<String, String>());

    private Toolbar toolbar;

    private ImageButton switchButton;

    private View countContainer;

    private TextView countView;

    private FragmentManager fragmentManager = null;
    /**
     * Begun in onCreate and used once, for the first add. Later replacements begin their own
     * transaction, because a committed transaction cannot be reused.
     */
    private FragmentTransaction fragmentTransaction = null;
    /**
     * Set by showFragment and put on screen only by commitFragment, so the two calls go in that
     * order.
     */
    private Fragment currentFragment = null;

    /**
     * Read from the required "type" extra; when it is 1, the album and photo index extras are read
     * too.
     */
    private int pickType = 0;
    /**
     * Seeds the import, and each imported file replaces it with the index ManagerUtil returns.
     */
    private long albumIndex = 0;
    private long photoIndex = 0;

    /**
     * 1 == Album
     * 0 == Gallery
     */
    int viewMode = -1;

    /**
     * Changing between 2 custom Fragment
     */
    private void showFragment(int mode, int albumIndex) {
        // Builds a new fragment only when the mode changes, and never commits it. Mode 0 hides the
        // switch button and stops its animation; mode 1 shows it, starts the animation and builds
        // an album fragment for albumIndex. Any other mode does nothing. The button background
        // must be an AnimationDrawable, or the cast throws.
        switch (mode) {
            case 0:
                if (viewMode != mode) {
                    ((AnimationDrawable) switchButton.getBackground()).stop();
                    switchButton.setVisibility(View.INVISIBLE);
                    currentFragment = new GalleryFragment(this);
                    viewMode = mode;
                }
                break;
            case 1:
                if (viewMode != mode) {
                    switchButton.setVisibility(View.VISIBLE);
                    ((AnimationDrawable) switchButton.getBackground()).start();
                    currentFragment = new AlbumFragment(this, albumIndex);
                    ((AlbumFragment) currentFragment).SetDataChangedListener(this);
                    viewMode = mode;
                }
                break;
        }
    }

    /**
     * Does nothing when no fragment has been built; any exception is printed and swallowed, so a
     * failed commit leaves the old screen up. The fragment's toString serves as its tag.
     */
    private void commitFragment(String title) {
        try {
            if (currentFragment != null) {
                // Show fragment
                toolbar.setTitle(title);
                // An empty content means nothing has been added or restored yet, so the fragment is
                // added rather than replaced.
                if (fragmentManager.findFragmentById(R.id.content) == null) {
                    fragmentTransaction.setCustomAnimations(R.anim.fadein, R.anim.fadeout);
                    fragmentTransaction.add(R.id.content, currentFragment, "" + currentFragment.toString());
                    fragmentTransaction.commit();
                } else {
                    fragmentTransaction = fragmentManager.beginTransaction();
                    // Going back to the gallery slides; opening an album fades.
                    if (currentFragment instanceof GalleryFragment) {
                        fragmentTransaction.setCustomAnimations(R.anim.left_in, R.anim.right_out);
                    } else {
                        fragmentTransaction.setCustomAnimations(R.anim.fadein, R.anim.fadeout);
                    }
                    fragmentTransaction.replace(R.id.content, currentFragment, "" + currentFragment.toString());
                    fragmentTransaction.commit();
                }
            }
        } catch (Exception pe) {
            pe.printStackTrace();
        }
    }

    /**
     * Request code that onActivityResult matches.
     */
    public static int INNER_PIC_CODE = 2;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result with INNER_PIC_CODE is passed on: its URI is returned to the caller
        // and the screen closes. Every other result is ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == INNER_PIC_CODE) {
                Intent intent = new Intent();
                intent.setData(data.getData());
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }
    }

    /**
     * what 0 means importing and any other value means removing. Message and title get the same
     * text. The event is shown by onEventMainThread(ImportProgressEvent).
     */
    public void DoProgress(int progress, int max, int what) {
        String message = "", title = "";
        if (what == 0) {
            message = getString(R.string.importing);
            title = message;
        }
        else
        {
            message = getString(R.string.removing);
            title = message;
        }
        EventBus.getDefault().post(new ImportProgressEvent(true, message, title, progress, max));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_picker);
        GTracker.trackViewEvent(getClass().getSimpleName());
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            ScanUtil.setNavigationBarColor(this, getResources().getColor(R.color.dealCat4Color));
        }
        //selected Type
        Intent intent = getIntent();
        // getExtras() must not be null and should hold "type"; a missing key reads as 0, the
        // gallery pick.
        pickType = intent.getExtras().getInt("type");
        if (pickType == 1) {
            albumIndex = intent.getExtras().getLong("album_index");
            // Read as an int and widened to the long field.
            photoIndex = intent.getExtras().getInt("photo_index");
        }

        // Paired with unregister in onDestroy. From here on, the handlers below receive posted
        // events.
        EventBus.getDefault().register(this);
        if (savedInstanceState == null)
            mSelectedPhotos.clear();
        context = this;
        // Init view
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        countContainer = toolbar.findViewById(R.id.count_container);
        // Tapping the count starts the import on EventBus's background thread.
        countContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new ImportPicAction());
            }
        });

        countView = (TextView) toolbar.findViewById(R.id.tv_count);
        // After the system recreates the screen the map is kept, so the count shows the earlier
        // selection.
        UpdateCountView();

        switchButton = (ImageButton) findViewById(R.id.fragment_switch_button);
        switchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button is visible only in album mode. It returns to the gallery with album 0
                // and the app name as title.
                if (viewMode == 1)
                    SwitchTo(0, 0, getString(R.string.app_name));
            }
        });
        // fragment
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        // Gallery mode is shown first, with album index 0; a fragment the system restored stays
        // and gives the mode.
        Fragment restored = fragmentManager.findFragmentById(R.id.content);
        // Sets viewMode and the switch button to match. The fragment built here is committed only
        // when nothing was restored; otherwise the restored one stays on screen.
        showFragment(restored instanceof AlbumFragment ? 1 : 0, 0);
        if (restored == null)
            commitFragment(getString(R.string.app_name));
        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(false);
        progressDialog.setProgressDrawable(getResources().getDrawable(R.drawable.progress_circle));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // Not cancelable, so only the event handlers dismiss it.
        progressDialog.setCancelable(false);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
    //eventbus part

    public void onEventMainThread(ImportProgressEvent event) {
        // isShow false dismisses. Otherwise max, message and progress are set before show(), so a
        // dialog already showing just updates.
        if (!event.isShow)
            progressDialog.dismiss();
        else {
            progressDialog.setMax(event.max);
            progressDialog.setMessage(event.message);
            progressDialog.setProgress(event.current);
            progressDialog.show();
        }
    }

    public void onEventBackgroundThread(ImportPicAction action) {
        // A copy taken under the map's lock, so ticks on the main thread leave this import alone.
        HashMap<String, String> photos;
        synchronized (mSelectedPhotos) {
            photos = new HashMap<>(mSelectedPhotos);
        }
        // part counts from 1, and the event goes out before each import. For 3 photos the dialog
        // shows 1/3, 2/3 and 3/3, with 3/3 shown while the last file is still importing. With
        // nothing selected the loop is skipped and the finish event goes out at once.
        int total = photos.size(), part = 1;
        for (Map.Entry<String, String> entry : photos.entrySet()) {
            DoProgress(part, total, 0);
            // Only the path key is used. HashMap order is arbitrary, so files import in no fixed
            // order.
            albumIndex = ManagerUtil.importPictureFile(this, entry.getKey(), albumIndex);
            part++;
        }
        EventBus.getDefault().post(new ImportFinishAction());
    }

    public void onEventMainThread(ImportFinishAction action) {
        // Runs on the main thread after the whole loop. RESULT_OK carries no data here, unlike the
        // pass-through in onActivityResult.
        progressDialog.cancel();
        setResult(RESULT_OK);
        finish();
        overridePendingTransition(R.anim.left_out, R.anim.right_in);
    }

    @Override
    public void SwitchTo(int OpenMode, int albumIndex, String title) {
        // Same mode is a no-op, so commitFragment never re-commits the current fragment.
        // albumIndex matters only for mode 1.
        if (viewMode != OpenMode) {
            showFragment(OpenMode, albumIndex);
            commitFragment(title);
        }
    }

    @Override
    public boolean IsPathIncache(String path) {
        return mSelectedPhotos.containsKey(path);
    }

    @Override
    public void OnItemSelectChanged(boolean isselect, PhoneMediaControl.PhotoEntry entry) {
        // Deselecting removes the path. Selecting stores it with the current time in milliseconds
        // as text, so re-selecting the same path replaces the value and leaves the count
        // unchanged.
        if (!isselect) {
            if (mSelectedPhotos.containsKey(entry.path))
                mSelectedPhotos.remove(entry.path);
        } else {
            mSelectedPhotos.put(entry.path, System.currentTimeMillis() + "");
        }
        UpdateCountView();
    }

    /**
     * Touches a view, so it must run on the main thread. Its callers here are onCreate and the
     * click path through OnItemSelectChanged.
     */
    public void UpdateCountView() {
        countView.setText(mSelectedPhotos.size() + "");
    }
}
