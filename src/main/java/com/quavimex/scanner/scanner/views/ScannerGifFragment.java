/*
 * Shows the stored GIF items as a two-column grid of cover images, and lets the user open, rename,
 * delete or view the details of any one of them. The static gifs field holds the list, loaded from
 * DbUtils in the order given by GetSortType(), and the inner ListAdapter reads it on every call.
 * The option view of a cell records its index in selectedPosition and opens the options dialog.
 * That dialog and the delete and info dialogs send their clicks to onClick, which acts on the
 * recorded index. ProgressEvent posts from EventBus drive a horizontal ProgressDialog between
 * onCreate and onDestroy.
 */
package com.quavimex.scanner.scanner.views;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavimex.scanner.R;
import com.quavimex.scanner.db.bean.GifDataDb;
import de.greenrobot.event.EventBus;
import com.quavimex.scanner.eventbus.events.ProgressEvent;
import com.quavimex.scanner.gallery.adapter.BaseFragmentAdapter;
import com.quavimex.scanner.opencvcamera.CameraApplication;
import com.quavimex.scanner.scanner.DbUtils;
import com.quavimex.scanner.scanner.GifViewActivity;
import com.quavimex.scanner.scanner.labelview.LabelImageView;
import com.quavimex.scanner.scanner.util.DialogUtil;
import com.quavimex.scanner.scanner.util.RenameClickListener;
import com.quavimex.scanner.scanner.util.ScanUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ScannerGifFragment extends BaseFragment implements
		View.OnClickListener, RenameClickListener {

	private GridView gridView;
	private TextView emptyView;
	private ListAdapter adapter;

	private ProgressDialog progressDialog;
	private Dialog optionsDialog;
	private Dialog deleteDialog;
	private Dialog infoDialog;

	/**
	 * Shared by every instance of this fragment because it is static. Reloads swap the reference,
	 * and the adapter reads the field anew each time. It must be filled in onCreateView before the
	 * grid asks the adapter for anything.
	 */
	static List<GifDataDb> gifs = null;

	/**
	 * Position of the cell whose option view was tapped last. The listener in getView writes it,
	 * and each dialog action in onClick reads it, so the list must not shift between those two
	 * steps.
	 */
	private int selectedPosition = 0;

	/**
	 * Overwritten with CameraApplication.itemWidth in onCreateView before it is used as the column
	 * width.
	 */
	private int itemWidth = 100;

	Activity activity;

	@Override
	public void DoRefresh() {

		gifs = null;

		// Fetches the list again in the current sort order and redraws the grid, so edits saved to
		// the database become visible.
		gifs = DbUtils.getSortedGifData(getActivity(), GetSortType());
		adapter.notifyDataSetChanged();
	}

	@Override
	public final void rename(int position, String name) {

		// Reached from the rename dialog that onClick opens with selectedPosition, so position is
		// that index. The new name and modify time are stored before DoRefresh, because the
		// refresh reads from the database.
		GifDataDb gif = gifs.get(position);
		gif.setMName(name);
		gif.setMModifyTime(System.currentTimeMillis());
		DbUtils.saveGif(getActivity(), gif);
		DoRefresh();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 15 matches the startActivityForResult call in onItemClick that opens
		// GifViewActivity. Code 7 just redraws the current list.
		if (requestCode == 7) {
			adapter.notifyDataSetChanged();
		} else if (requestCode == 15) {
			// The list is reloaded only when the viewer returns a result other than RESULT_OK.
			if (resultCode != Activity.RESULT_OK) {
				gifs = DbUtils.getSortedGifData(getActivity(), GetSortType());
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onClick(View v) {
		String title;
		switch (v.getId()) {
		case R.id.popup_delete_cancel:
			deleteDialog.dismiss(); // 关闭对话框
			break;
		case R.id.popup_delete_ok:
			deleteDialog.dismiss(); // 关闭对话框
			// The entry leaves the in-memory list first. The returned object then drives deletion
			// of its database row and of its file on disk, and the grid is redrawn without a
			// reload.
			GifDataDb removeObj = gifs.remove(selectedPosition);
			DbUtils.deleteGif(getActivity(), removeObj);
			ScanUtil.deleteFile(removeObj.getMPath());
			adapter.notifyDataSetChanged();
			break;
		case R.id.popup_option_delete: // 删除操作
			optionsDialog.dismiss(); // 关闭对话框

			// 获取文件名
			title = gifs.get(selectedPosition).getMName();

			// 显示删除对话框
			if (deleteDialog != null) {
				TextView tv = (TextView) deleteDialog
						.findViewById(R.id.popup_delete_text);
				tv.setText(title);
				deleteDialog.show();
			}
			break;
		case R.id.popup_info_cancel:
			infoDialog.dismiss();
			break;
		case R.id.popup_option_info:
			optionsDialog.dismiss();

			title = gifs.get(selectedPosition).getMName();

			// The "" + forces a String whatever type formatDate returns.
			String size = ScanUtil
					.formatFileSize(gifs.get(selectedPosition).getMSize());
			String timeCreate = ""
					+ ScanUtil.formatDate(gifs
							.get(selectedPosition).getMCreateTime());
			String timeModify = ""
					+ ScanUtil.formatDate(gifs
							.get(selectedPosition).getMModifyTime());
			String timeLastOpen = ""
					+ ScanUtil.formatDate(gifs
							.get(selectedPosition).getMLastOpenTime());

			// Each field is looked up by tag inside popup_info_layout. If that layout is not
			// found, the dialog opens anyway, showing whatever text it already held.
			if (infoDialog != null) {
				View infoView = infoDialog.findViewById(R.id.popup_info_layout);
				if (infoView != null) {
					// 设置文件属性
					TextView infoTitle = (TextView) infoView
							.findViewWithTag("title");
					infoTitle.setText(title);

					TextView infoSize = (TextView) infoView.findViewWithTag("size");
					infoSize.setText(size);

					TextView infoCreateTime = (TextView) infoView
							.findViewWithTag("create_time");
					infoCreateTime.setText(timeCreate);

					TextView infoModifyTime = (TextView) infoView
							.findViewWithTag("modify_time");
					infoModifyTime.setText(timeModify);

					TextView infoLastOpenTime = (TextView) infoView
							.findViewWithTag("last_open_time");
					infoLastOpenTime.setText(timeLastOpen);
				}
				infoDialog.show();
			}
			break;
		case R.id.popup_option_rename:
			optionsDialog.dismiss(); // 关闭对话框

			// 获取文件名
			title = gifs.get(selectedPosition).getMName();
			// This fragment serves as the RenameClickListener, and its rename method saves the new
			// name and reloads the list.
			DialogUtil.createRenameDialog(getActivity(), title, selectedPosition,
					this).show();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// sortColumn comes from BaseFragment. It is set to 2 here (the PDF fragment uses 1) in
		// onCreate, so it is in place before onCreateView calls GetSortType.
		sortColumn = 2;
		// Matched by the unregister in onDestroy. While registered, ProgressEvent posts are
		// handled by onEventMainThread.
		EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		activity = getActivity();
		View layout = inflater.inflate(R.layout.scanner_fragment, null);

		gifs = DbUtils.getSortedGifData(getActivity(), GetSortType());
		gridView = (GridView) layout.findViewById(R.id.scanner_tab_grid);
		emptyView = (TextView) layout.findViewById(R.id.empty_tv);
		// Returning true swallows all touches on the empty-state text, so nothing else receives
		// them.
		emptyView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		emptyView.setText("NoDocs");
		adapter = new ListAdapter(activity);
		gridView.setAdapter(adapter);
		// Taken right after the adapter is set and passed back to setSelection further down.
		int topIndex = gridView.getFirstVisiblePosition();
		gridView.setNumColumns(2);
		// CameraApplication supplies both this column width and the cell size applied in getView.
		itemWidth = CameraApplication.itemWidth;
		gridView.setColumnWidth(itemWidth);

		adapter.notifyDataSetChanged();

		gridView.setSelection(topIndex);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				// position maps straight into gifs, because getCount reports gifs.size(). The item
				// loses its new mark and gets its open time saved before the viewer launches, so
				// its label is gone and its details are current on return.
				GifDataDb selectItem = gifs.get(position);
				selectItem.setMIsNew(false);
				selectItem.setMLastOpenTime(System.currentTimeMillis());
				DbUtils.saveGif(getActivity(), selectItem);

				Intent intent = new Intent(activity, GifViewActivity.class);
				Bundle mBundle = new Bundle();
				// Only the linked album id goes to the viewer, under the key gif_linkalbumid.
				mBundle.putLong("gif_linkalbumid", selectItem.getMLinkAlbumId());
				intent.putExtras(mBundle);
				startActivityForResult(intent, 15);
				activity.overridePendingTransition(R.anim.right_in,
						R.anim.left_out);
			}
		});

		// With cancel disabled, the code shown closes this dialog only through an event whose
		// mIsShow is false.
		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setIndeterminate(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setCancelable(false);

		optionsDialog = DialogUtil.createOptionsDialog(getActivity(), this);
		deleteDialog = DialogUtil.createDeleteDialog(getActivity(), this);
		infoDialog = DialogUtil.createInfoDialog(getActivity(), this);

		// Runs after the grid and the three dialogs are ready.
		initView(layout);

		return layout;
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * EventBus calls methods named onEventMainThread on the UI thread, so the dialog is updated
	 * there whichever thread posted the event.
	 */
	public void onEventMainThread(ProgressEvent event) {
		if (event.mIsShow == false) {
			progressDialog.dismiss();

		} else {
			progressDialog.setMax(event.mMax);
			progressDialog.setTitle(event.mTitle);
			// This replaces the title set just above, so mMessage is the one displayed.
			progressDialog.setTitle(event.mMessage);

			progressDialog.setProgress(event.mCurrent);
			progressDialog.show();
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// Redraws on each resume so edits to objects already in gifs appear. No reload from the
		// database happens here.
		adapter.notifyDataSetChanged();
	}

	/**
	 * Grid adapter that holds no data of its own and reads the outer gifs field each time, so
	 * changes made by the fragment appear on the next notifyDataSetChanged.
	 */
	private class ListAdapter extends BaseFragmentAdapter {
		private DisplayImageOptions options;
		private ImageLoader imageLoader = ImageLoader.getInstance();
		private Context context;

		public ListAdapter(Context context) {
			this.context = context;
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
			return gifs.size();
		}

		@Override
		public Object getItem(int position) {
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			View view = convertView;
			if (view == null) {
				view = ((LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
						.inflate(R.layout.gif_scanner_fragment_item, parent,
								false);
			}
			// Each cell, fresh or recycled, gets the shared item width and height, which override
			// its own layout size.
			ViewGroup.LayoutParams param = view.getLayoutParams();
			param.width = CameraApplication.itemWidth;
			param.height = CameraApplication.itemHeight;
			view.setLayoutParams(param);

			ImageView icon = (ImageView) view.findViewById(R.id.albumitem_icon);

			String filePath = gifs
					.get(position).getMCoverImage();

			// The icon in gif_scanner_fragment_item must be a LabelImageView for these casts to
			// work. The label is visible only while the item is marked new.
			if (gifs.get(position).getMIsNew() == false) {
				((LabelImageView) icon)
						.setLabelVisible(false);
			} else {
				((LabelImageView) icon)
						.setLabelVisible(true);
			}

			if (filePath != null) {
				String imagePath = "file://" + filePath;

				imageLoader.displayImage(imagePath, icon, options);

			} else {
				icon.setImageResource(R.drawable.pic_empty);
			}

			// gif name
			TextView name = (TextView) view.findViewById(R.id.albumitem_text);
			name.setText(gifs.get(position).getMName());

			// more operation
			View more = view
					.findViewById(R.id.albumitem_option);
			// Rebinding replaces this listener, so a recycled cell's option view always refers to
			// its current position.
			more.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					selectedPosition = position;
					String fileName = gifs
							.get(position).getMName();
					if (optionsDialog != null) {
						TextView tv = (TextView) optionsDialog
								.findViewById(R.id.popup_options_title);
						tv.setText(fileName);
						optionsDialog.show();
					}
				}
			});
			return view;
		}

		@Override
		public int getItemViewType(int position) {
			return 0;
		}

		@Override
		public int getViewTypeCount() {
			return 1;
		}

		@Override
		public boolean isEmpty() {
			// Reports true only when gifs has no entries.
			return ((gifs.size() == 0));
		}
	}
}
