package com.quavimex.scanner.gallery.activity;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.quavimex.scanner.gallery.component.PhoneMediaControl;

import java.util.ArrayList;

/**
 * The gallery's album list. The albums are scanned once at the app's start (LoadAllAlbum) and
 * kept in albumsSorted for this screen and AlbumFragment.
 */
public class GalleryFragment extends Fragment {

    public static ArrayList<PhoneMediaControl.AlbumEntry> albumsSorted = null;

    private FragmentSwitchListener switchListener;

    public GalleryFragment() {
    }

    public GalleryFragment(FragmentSwitchListener switchListener) {
        this.switchListener = switchListener;
    }

    public static void LoadAllAlbum(Context context) {
        PhoneMediaControl.loadalbumphoto = new PhoneMediaControl.loadAlbumPhoto() {
            @Override
            public void onAlbumsLoaded(ArrayList<PhoneMediaControl.AlbumEntry> albums) {
                albumsSorted = albums;
            }
        };
        PhoneMediaControl.loadGalleryPhotosAlbums(context, 0);
    }
}
