/*
 * Shows the device's videos as a three-column grid of square cells and opens a tapped video in an
 * external player. onCreateView builds the grid and its adapter and sizes the columns from the
 * screen width. It then registers this fragment as PhoneMediaVideoController's static listener and
 * starts the load, and onVideosLoaded later swaps in the list and refreshes the adapter. The
 * adapter reads the fragment's videos and columnWidth fields directly, so both must be set before
 * cells are drawn to take effect. onDestroyView clears the static listener.
 */
package com.quavimex.scanner.gallery.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavimex.scanner.R;
import com.quavimex.scanner.gallery.adapter.BaseFragmentAdapter;
import com.quavimex.scanner.gallery.component.PhoneMediaVideoController;
import com.quavimex.scanner.gallery.component.PhoneMediaVideoController.VideoDetails;
import com.quavimex.scanner.gallery.component.PhoneMediaVideoController.loadAllVideoMediaInterface;
import com.quavimex.scanner.gallery.component.VideoThumbleLoader;
import com.quavimex.scanner.opencvcamera.CameraApplication;

import java.io.File;
import java.util.ArrayList;

public class VideoFragment extends Fragment implements
		loadAllVideoMediaInterface {

	/**
	 * Stays null until the first load result arrives; meanwhile getCount reports 0 cells, so
	 * getView is never asked for an entry.
	 */
	private ArrayList<VideoDetails> videos = null;
	private Context context;
	/**
	 * Side in pixels of each square cell; 100 is only a fallback that onCreateView replaces before
	 * the first cell is inflated.
	 */
	private int columnWidth = 100;
	private GridView gridView;
	private ListAdapter adapter;

	@Override
	public final void onVideosLoaded(final ArrayList<VideoDetails> videos) {
		// The list is kept by reference and replaces any earlier one; if the adapter is not built
		// yet, the data is only stored and shown once the adapter first draws.
		this.videos = videos;
		if (this.adapter != null)
			this.adapter.notifyDataSetChanged();
	}

	
	private class ListAdapter extends BaseFragmentAdapter {
		private Context context;
		private LayoutInflater inflater;

		private VideoThumbleLoader thumbLoader;

		public ListAdapter(Context context) {
			this.context = context;
			this.thumbLoader = new VideoThumbleLoader();
			this.inflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		}

		@Override
		public boolean areAllItemsEnabled() {
			return true;
		}

		@Override
		public int getCount() {
			return (VideoFragment.this.videos != null) ? VideoFragment.this.videos
					.size() : 0;
		}

		@Override
		public Object getItem(final int position) {
			return null;
		}

		@Override
		public long getItemId(final int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, final ViewGroup parent) {
			ViewHolder holder;
			// A cell is inflated only when the grid has none to recycle, so its size and holder
			// are set up once here and reused cells keep both.
			if (convertView == null) {
				holder = new ViewHolder();
				// Inflating against the parent without attaching gives the cell grid layout
				// params, which are read and resized just below; a null parent would leave no
				// params to resize.
				convertView = this.inflater.inflate(R.layout.cell_gallery_media_videos,
						parent, false);
				holder.thumbnail = (ImageView) convertView.findViewById(R.id.thumbnail);
				holder.name = (TextView) convertView.findViewById(R.id.name_view);
				holder.info = (TextView) convertView.findViewById(R.id.local_video_info);
				ViewGroup.LayoutParams params = convertView.getLayoutParams();
				// Width and height both take columnWidth, so each cell is square.
				params.width = columnWidth;
				params.height = columnWidth;
				convertView.setLayoutParams(params);
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final VideoDetails entry = VideoFragment.this.videos.get(position);
			final String path = entry.path;
			// The thumbnail is requested by the numeric video id turned into a string, for example
			// id 42 becomes "42".
			this.thumbLoader.displayThumbnail(entry.videoId+"", holder.thumbnail);
            holder.name.setText(entry.displayname);
            // A fresh listener is attached on every bind, so a recycled cell opens the video it
            // now shows, not the one it was built for.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (path != null) {
                            Intent intent = new Intent("android.intent.action.VIEW");
                            // The stored file path is handed over as a file URI with a generic
                            // video type, so any installed player can open it. A failure to start
                            // it is only printed, not shown to the user.
                            intent.setDataAndType(Uri.fromFile(new File(path)), "video/*");
                 
                            startActivity(intent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
			return convertView;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public boolean isEnabled(int position) {
			return true;
		}

		private class ViewHolder {
			ImageView thumbnail;
			TextView name;
			TextView info;

		}
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		VideoFragment.this.context = VideoFragment.this.getActivity();

		final View view = inflater.inflate(R.layout.gallery_media_videos, null);
		this.gridView = (GridView) view.findViewById(R.id.media_videos_list);
		this.adapter = new ListAdapter(context);
		this.gridView.setAdapter(this.adapter);

		final int firstPos =  this.gridView.getFirstVisiblePosition();
		this.gridView.setNumColumns(3);
		// Screen width minus four spacings of dp(4), split over three columns; on a 1080-pixel
		// screen where dp(4) is 12, (1080 - 48) / 3 gives 344 pixels per cell.
		columnWidth = (CameraApplication.displaySize.x - CameraApplication
				.dp(4) * 4) / 3;
		this.gridView.setColumnWidth(columnWidth);
		adapter.notifyDataSetChanged();
		this.gridView.setSelection(firstPos);
		new PhoneMediaVideoController();
		// The listener slot is static and is filled before loadAllVideoMedia is called, so it
		// holds only the most recently registered fragment.
		PhoneMediaVideoController.setLoadallvideomediainterface(this);
		PhoneMediaVideoController.loadAllVideoMedia(this.context);

		return view;
	}

	@Override
	public void onDestroyView() {
		// The static listener is set again by the next onCreateView.
		PhoneMediaVideoController.setLoadallvideomediainterface(null);
		super.onDestroyView();
	}

}
