package com.quavimex.scanner.scanner;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.quavimex.scanner.db.bean.AlbumDataDb;
import com.quavimex.scanner.scanner.views.ScannerAdjustOrderFragment;

import java.util.List;

/**
 * Hosts the page-order screen of the album whose id comes in the long extra "album_index". Save
 * writes the new order and returns RESULT_OK; back leaves the order as it was.
 */
public class AdjustOrderActivity extends AppCompatActivity {
    private ScannerAdjustOrderFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adjust_order);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar_adjust));
        long albumId = getIntent().getLongExtra("album_index", 0);
        fragment = new ScannerAdjustOrderFragment(albumId);
        List<AlbumDataDb> albums = DbUtils.getAlbumsByOnlyId(this, albumId);
        if (!albums.isEmpty()) {
            fragment.updateTitle(albums.get(0).getMName());
        }
        getSupportFragmentManager().beginTransaction().add(R.id.adjust_content, fragment).commit();
        findViewById(R.id.adjust_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.saveAllPics();
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }
}
