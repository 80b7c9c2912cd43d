/*
 * Shows the photos of one album in a two-column grid. It reads the shared list
 * GalleryFragment.albumsSorted at the album index stored in the fragment's arguments. Each cell
 * loads its thumbnail, or else the full file, through Universal Image Loader. Its check icon is
 * re-derived from the listener's selection on every bind. Tapping a cell or its checker toggles
 * the photo's ischecked and reports the change to the listener, which in ActivityHome updates the
 * selection map and count.
 */
package com.quavimex.scanner.gallery.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavimex.scanner.R;
import com.quavimex.scanner.gallery.adapter.BaseFragmentAdapter;
import com.quavimex.scanner.gallery.component.PhoneMediaControl;
import com.quavimex.scanner.opencvcamera.CameraApplication;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Photo grid of one album with selectable items
 */
public class AlbumFragment extends Fragment {

    /**
     * Set through SetDataChangedListener, or taken from the host activity in onCreateView. That
     * cast fails if the host does not implement the interface.
     */
    private ListDataChangedListener dataChangedListener;
    /**
     * Index into GalleryFragment.albumsSorted; onCreateView reloads it from the arguments,
     * overriding the constructor value.
     */
    private int albumIndex = 0;
    private GridView gridView;
    private Activity activity;
    private ListAdapter adapter;
    private TextView emptyView;
    private FragmentSwitchListener switchListener;
    /**
     * Static reference copied in onCreateView; only isEmpty reads it, while the adapter reads
     * GalleryFragment.albumsSorted directly.
     */
    public static ArrayList<PhoneMediaControl.AlbumEntry> albumsSorted = null;

    /**
     * Used when the system recreates the fragment; it then relies on restored arguments and on the
     * activity as listener.
     */
    public AlbumFragment() {
    }

    public AlbumFragment(FragmentSwitchListener switchListener, int albumIndex) {
        this.switchListener = switchListener;
        this.albumIndex = albumIndex;
        Bundle args = new Bundle();
        // Stored in arguments so the index survives recreation.
        args.putInt("album_index", albumIndex);
        setArguments(args);
    }

    public void SetDataChangedListener(ListDataChangedListener dataChangedListener) {
        this.dataChangedListener = dataChangedListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        activity = getActivity();
        // A fragment the system recreates keeps only its arguments; the activity is the listener.
        albumIndex = getArguments().getInt("album_index");
        if (dataChangedListener == null)
            dataChangedListener = (ListDataChangedListener) activity;

        View view = inflater.inflate(R.layout.photo_gallery, null);
        gridView = (GridView) view.findViewById(R.id.gridView);

        emptyView = (TextView) view.findViewById(R.id.searchEmptyView);
        // Returning true consumes touches on the empty view, so they do not reach what lies
        // beneath.
        emptyView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        emptyView.setText("NoPhotos");

        adapter = new ListAdapter(activity);
        gridView.setAdapter(adapter);

        // Get albums
        albumsSorted = GalleryFragment.albumsSorted;

        int firstVisiblePosition = gridView.getFirstVisiblePosition();
        gridView.setNumColumns(2);
        // Screen width minus three 4dp gaps (both sides and the middle), halved. For example, on a
        // 1080 px screen where dp(4) gives 12, that is (1080 - 36) / 2 = 522 px.
        columnWidth = (CameraApplication.displaySize.x - CameraApplication.dp(4) * 3) / 2;
        gridView.setColumnWidth(columnWidth);
        adapter.notifyDataSetChanged();

        gridView.setSelection(firstVisiblePosition);

        if (adapter != null)
            adapter.notifyDataSetChanged();

        return view;
    }

    /**
     * Default only; onCreateView replaces it before the grid lays out cells.
     */
    private int columnWidth = 100;

    private class ListAdapter extends BaseFragmentAdapter {

        /**
         * Caches only the image view; the checker is looked up on each bind.
         */
        class viewHolder {
            public ImageView imageView;
        }

        private Context context;
        private LayoutInflater inflater;
        private ImageLoader imageLoader;

        public ListAdapter(Context context) {
            imageLoader = ImageLoader.getInstance();
            this.context = context;
            inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }


        @Override
        public boolean areAllItemsEnabled() {
            return true;
        }

        @Override
        public boolean isEnabled(int position) {
            return true;
        }

        @Override
        public int getCount() {
            // Needs albumsSorted to be non-null and to hold albumIndex, or this throws. An album
            // with a null photo list shows 0 cells.
            return GalleryFragment.albumsSorted.get(albumIndex).photos != null ? GalleryFragment.albumsSorted.get(albumIndex).photos.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Cells read their photo by position from the shared list, so no item object is
            // returned.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            viewHolder holder = null;
            // Only new cells are sized: columnWidth wide and 1.5 times as tall with integer math,
            // e.g. 522 gives 783.
            if (convertView == null) {
                holder = new viewHolder();
                convertView = inflater.inflate(R.layout.item_photo_gallery, parent, false);
                holder.imageView = (ImageView) convertView.findViewById(R.id.item_photoview);
                ViewGroup.LayoutParams params = convertView.getLayoutParams();
                params.width = columnWidth;
                params.height = columnWidth * 3 / 2;
                convertView.setLayoutParams(params);

                holder.imageView.setTag(position);
                convertView.setTag(holder);
            } else holder = (viewHolder) convertView.getTag();
            ImageButton checker = (ImageButton) convertView.findViewById(R.id.photo_checker);

            // The selection map decides the state, so recycled cells and photos picked elsewhere
            // show the right icon.
            GalleryFragment.albumsSorted.get(albumIndex).photos.get(position).ischecked = dataChangedListener.IsPathIncache(GalleryFragment.albumsSorted.get(albumIndex).photos.get(position).path);
            if (GalleryFragment.albumsSorted.get(albumIndex).photos.get(position).ischecked)
                checker.setImageResource(R.drawable.checked_anim3);
            else
                checker.setImageResource(R.drawable.check01);

            // Listeners are set again on each bind so that they capture this binding's position.
            checker.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // After ToggleCheck the icon follows ischecked, and the new state is then
                    // reported to the listener.
                    GalleryFragment.albumsSorted.get(albumIndex).photos.get(position).ToggleCheck();
                    if (GalleryFragment.albumsSorted.get(albumIndex).photos.get(position).ischecked)
                        ((ImageButton) view).setImageResource(R.drawable.checked_anim3);
                    else
                        ((ImageButton) view).setImageResource(R.drawable.check01);

                    if (dataChangedListener != null)
                        dataChangedListener.OnItemSelectChanged(GalleryFragment.albumsSorted.get(albumIndex).photos.get(position).ischecked, GalleryFragment.albumsSorted.get(albumIndex).photos.get(position));
                }
            });

            // Same toggle for a tap on the whole cell. The checker is found inside the clicked
            // view, so it must be a descendant of item_holder.
            convertView.findViewById(R.id.item_holder).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GalleryFragment.albumsSorted.get(albumIndex).photos.get(position).ToggleCheck();
                    if (GalleryFragment.albumsSorted.get(albumIndex).photos.get(position).ischecked)
                        ((ImageButton) view.findViewById(R.id.photo_checker)).setImageResource(R.drawable.checked_anim3);
                    else
                        ((ImageButton) view.findViewById(R.id.photo_checker)).setImageResource(R.drawable.check01);

                    if (dataChangedListener != null)
                        dataChangedListener.OnItemSelectChanged(GalleryFragment.albumsSorted.get(albumIndex).photos.get(position).ischecked, GalleryFragment.albumsSorted.get(albumIndex).photos.get(position));
                }
            });

            PhoneMediaControl.PhotoEntry photo = GalleryFragment.albumsSorted.get(albumIndex).photos.get(position);
            String path = photo.path, thumbnailPath = photo.thumbnail;
            // The thumbnail is preferred. A null or empty string counts as missing, and if both
            // are missing no load starts.
            if (thumbnailPath != null && !thumbnailPath.equals("")) {
                imageLoader.displayImage("file://" + thumbnailPath, holder.imageView);
            } else if (path != null && !path.equals("")) {
                ImageLoader.getInstance().displayImage("file://" + path, holder.imageView);
            }
            return convertView;
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public boolean isEmpty() {
            // Looks at the album list as a whole, not at this album's photos.
            return albumsSorted == null || albumsSorted.isEmpty();
        }
    }
}
