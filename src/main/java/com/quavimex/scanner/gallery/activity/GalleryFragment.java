/*
 * Builds rows in the inner ListAdapter straight from the static albumsSorted list. Both the
 * start-up loader and onAlbumsLoaded replace that list as a whole. onCreateView creates the
 * adapter, so a load that answers before the view exists only stores the list. A tap passes the
 * tapped position and that album's bucket name to the switch listener.
 */
package com.quavimex.scanner.gallery.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quavimex.scanner.R;
import com.quavimex.scanner.gallery.adapter.BaseFragmentAdapter;
import com.quavimex.scanner.gallery.component.PhoneMediaControl;
import com.quavimex.scanner.opencvcamera.CameraApplication;

import java.util.ArrayList;

/**
 * The gallery's album list. The albums are scanned once at the app's start (LoadAllAlbum) and
 * kept in albumsSorted for this screen and AlbumFragment; the screen scans again when it opens
 * and shows the new list. A tap opens the album through the switch listener.
 */
public class GalleryFragment extends Fragment implements PhoneMediaControl.loadAlbumPhoto {

    /**
     * Shared by every instance and null until a load answers. The adapter treats null as no
     * albums.
     */
    public static ArrayList<PhoneMediaControl.AlbumEntry> albumsSorted = null;

    private FragmentSwitchListener switchListener;
    private ListAdapter adapter;
    /**
     * Starts at 100 and is recomputed in onCreateView before any row is built.
     */
    private int columnWidth = 100;

    public GalleryFragment() {
    }

    /**
     * For direct creation; the empty constructor is used when the fragment is recreated without a
     * listener.
     */
    public GalleryFragment(FragmentSwitchListener switchListener) {
        this.switchListener = switchListener;
    }

    public static void LoadAllAlbum(Context context) {
        // This listener only stores the list, so the albums are ready before any grid exists.
        PhoneMediaControl.loadalbumphoto = new PhoneMediaControl.loadAlbumPhoto() {
            @Override
            public void onAlbumsLoaded(ArrayList<PhoneMediaControl.AlbumEntry> albums) {
                albumsSorted = albums;
            }
        };
        PhoneMediaControl.loadGalleryPhotosAlbums(context, 0);
    }

    @Override
    public void onAlbumsLoaded(ArrayList<PhoneMediaControl.AlbumEntry> albums) {
        albumsSorted = albums;
        // adapter is null until onCreateView runs; the list is stored anyway and shown once the
        // grid is built.
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A fragment the system recreates has no listener; the activity is the listener.
        if (switchListener == null)
            switchListener = (FragmentSwitchListener) getActivity();
        View view = inflater.inflate(R.layout.photo_gallery, null);
        GridView gridView = (GridView) view.findViewById(R.id.gridView);
        adapter = new ListAdapter(getActivity());
        gridView.setAdapter(adapter);
        gridView.setNumColumns(2);
        // Two columns share the width minus three 4 dp gaps. Example: 1080 px with dp(4) giving 12
        // yields (1080 - 36) / 2 = 522 px.
        columnWidth = (CameraApplication.displaySize.x - CameraApplication.dp(4) * 3) / 2;
        gridView.setColumnWidth(columnWidth);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // position indexes albumsSorted directly, which is the same order the adapter
                // shows.
                if (switchListener != null)
                    switchListener.SwitchTo(1, position, albumsSorted.get(position).bucketName);
            }
        });

        // Hands this fragment to the loader before the scan below starts.
        new PhoneMediaControl().setLoadalbumphoto(this);
        PhoneMediaControl.loadGalleryPhotosAlbums(getActivity(), 0);
        return view;
    }

    private class ListAdapter extends BaseFragmentAdapter {

        private LayoutInflater inflater;

        public ListAdapter(Context context) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // Returns 0 while no list is loaded, so getItem and getView are only asked for
            // existing positions.
            return albumsSorted != null ? albumsSorted.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return albumsSorted.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The size is set only when a row is inflated, and recycled rows keep it. Height is
            // 3/2 of the width, so 522 px gives 783 px.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_photo_album, parent, false);
                ViewGroup.LayoutParams params = convertView.getLayoutParams();
                params.width = columnWidth;
                params.height = columnWidth * 3 / 2;
                convertView.setLayoutParams(params);
            }
            PhoneMediaControl.AlbumEntry album = albumsSorted.get(position);
            ((TextView) convertView.findViewById(R.id.album_name)).setText(album.bucketName);
            ((TextView) convertView.findViewById(R.id.album_count)).setText(album.photos.size() + "");
            PhoneMediaControl.PhotoEntry cover = album.coverPhoto;
            String uri = cover.thumbnail != null && !cover.thumbnail.equals("") ? cover.thumbnail : cover.path;
            ImageLoader.getInstance().displayImage("file://" + uri,
                    (ImageView) convertView.findViewById(R.id.album_cover));
            return convertView;
        }
    }
}
