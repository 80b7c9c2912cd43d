/*
 * Lets the user draw on a SignaturePad in a pen color picked from eleven swatches, then saves the
 * drawing as a picture. onCreate tags each swatch with its color and collects them in colorViews.
 * onClick walks that list to move the select marker and passes the chosen color to the pad. The
 * intent's type extra decides where the save goes: type 1 also carries an album id, and any other
 * type saves with album id 0.
 */
package com.quavimex.scanner.scanner;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.gcacace.signaturepad.views.SignaturePad;
import com.quavimex.scanner.opencvcamera.prodlg.ACProgressFlower;
import com.quavimex.scanner.scanner.managerdb.ManagerUtil;
import com.quavimex.scanner.scanner.util.ImportProgressListener;

import java.util.ArrayList;
import java.util.List;

public class HandwriteActivity extends AppCompatActivity implements View.OnClickListener, View.OnLongClickListener, ImportProgressListener {
    @Bind(R.id.black)
    View mBlack;
    @Bind(R.id.blue_gray)
    View mBlueGray;
    @Bind(R.id.blue)
    View mBlue;
    @Bind(R.id.brown)
    View mBrown;
    @Bind(R.id.deep_orange)
    View mDeepOrange;
    @Bind(R.id.deep_purple)
    View mDeepPurple;
    @Bind(R.id.indigo)
    View mIndigo;
    @Bind(R.id.pink)
    View mPink;
    @Bind(R.id.purple)
    View mPurple;
    @Bind(R.id.red)
    View mRed;
    @Bind(R.id.teal)
    View mTeal;
    SignaturePad signaturePad;
    private Toolbar toolbar;
    /**
     * Read only when type is 1, from the photo_index extra.
     */
    int photoIndex;
    /**
     * Value of the required type extra; only 1 makes onCreate read hand_linkalbumid and the save
     * use it.
     */
    int type;
    private int selectedColor;
    /**
     * All swatches, so a click can clear the marker on every one before showing it on the chosen
     * swatch.
     */
    List<View> colorViews;
    long linkAlbumId;
    private ACProgressFlower progressFlower;
    private ProgressDialog progressDialog;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.overridePendingTransition(R.anim.slide_in_left_to_right, R.anim.slide_out_left_to_right);
    }

    @OnClick({R.id.black, R.id.blue_gray, R.id.blue, R.id.brown, R.id.deep_orange, R.id.deep_purple, R.id.indigo, R.id.pink, R.id.purple, R.id.red, R.id.teal})
    @Override
    public void onClick(View v) {

        // Hides the child tagged select in every swatch first, so afterwards exactly one swatch
        // shows it.
        for (View view : colorViews) {
            view.findViewWithTag("select").setVisibility(View.INVISIBLE);
        }
        int id = v.getId();
        findViewById(id).findViewWithTag("select").setVisibility(View.VISIBLE);
        // Unboxes the Integer color stored under tag_type in onCreate; it is kept in selectedColor
        // and passed to the pad.
        selectedColor = (int) findViewById(id).getTag(R.id.tag_type);
        signaturePad.setPenColor(selectedColor);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_handwrite);
        ButterKnife.bind(this);

        // Each swatch carries its pen color under the tag_type key
        mBlack.setTag(R.id.tag_type, getResources().getColor(R.color.black));
        mBlueGray.setTag(R.id.tag_type, getResources().getColor(R.color.blue_gray));
        mBlue.setTag(R.id.tag_type, getResources().getColor(R.color.blue));
        mBrown.setTag(R.id.tag_type, getResources().getColor(R.color.brown));
        mDeepOrange.setTag(R.id.tag_type, getResources().getColor(R.color.deep_orange));
        mDeepPurple.setTag(R.id.tag_type, getResources().getColor(R.color.deep_purple));
        mIndigo.setTag(R.id.tag_type, getResources().getColor(R.color.indigo));
        mPink.setTag(R.id.tag_type, getResources().getColor(R.color.pink));
        mPurple.setTag(R.id.tag_type, getResources().getColor(R.color.purple));
        mRed.setTag(R.id.tag_type, getResources().getColor(R.color.red));
        mTeal.setTag(R.id.tag_type, getResources().getColor(R.color.teal));
        // Holds the swatches in field order; it is only used to clear the markers.
        colorViews = new ArrayList<View>();
        colorViews.add(mBlack);
        colorViews.add(mBlueGray);
        colorViews.add(mBlue);
        colorViews.add(mBrown);
        colorViews.add(mDeepOrange);
        colorViews.add(mDeepPurple);
        colorViews.add(mIndigo);
        colorViews.add(mPink);
        colorViews.add(mPurple);
        colorViews.add(mRed);
        colorViews.add(mTeal);
        Intent intent = getIntent();
        // getExtras() is read without a null check, so callers must always send the type extra.
        type = intent.getExtras().getInt("type");
        // With type 1 and hand_linkalbumid 42 the save goes to album 42; with type 0 linkAlbumId
        // stays 0 and the save passes 0 directly.
        if (type == 1) {
            linkAlbumId = intent.getExtras().getLong("hand_linkalbumid");
            photoIndex = intent.getExtras().getInt("photo_index");
        }
        GTracker.trackViewEvent(this.getClass().getSimpleName());
        toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        toolbar.setTitle(getString(R.string.label_writing));
        this.setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The navigation bar color can only be set from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.getWindow().setNavigationBarColor(getResources().getColor(R.color.material_blue_grey_950));
        }
        signaturePad = (SignaturePad) findViewById(R.id.signature_pad);
        // Horizontal, non-cancelable progress dialog styled with the greenpediaprogress drawable.
        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(false);
        progressDialog.setProgressDrawable(getResources().getDrawable(R.drawable.greenpediaprogress));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(false);

        progressFlower = new ACProgressFlower.Builder(this)
                .setClockwise()
                .setPrimaryColor(Color.WHITE)
                .setSecondaryColor(Color.DKGRAY)
                .build();
        progressFlower.setCanceledOnTouchOutside(true);
        progressFlower.setCancelable(false);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_handwriting, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        // Clears the bound swatch fields before the activity is torn down.
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    @Override
    public boolean onLongClick(View view) {
        // Only the pdf_wifi id produces a toast; any other view's long press is still consumed by
        // returning true.
        switch (view.getId()) {
            case R.id.pdf_wifi:
                Toast.makeText(this, getString(R.string.wifi_transfer), Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_save:
                try {
                    // An exception from capturing or saving the bitmap is only printed; the
                    // activity then stays open with the drawing and reports no result.
                    Bitmap handwriteBmp = signaturePad.getSignatureBitmap();
                    if (type == 1) {
                        ManagerUtil.savePictureFromBitmap(this, handwriteBmp, linkAlbumId);
                    } else {
                        ManagerUtil.savePictureFromBitmap(this, handwriteBmp, 0l);
                    }
                    setResult(RESULT_OK);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Up navigation goes through onBackPressed, so the slide animation plays and the
            // result is left unset.
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void DoProgress(int progress, int max, int what) {
        // Nothing reports progress to this screen: the drawing is saved as one picture at once.
    }

}
