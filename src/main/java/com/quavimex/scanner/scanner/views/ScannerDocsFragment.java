/*
 * Shows the stored PDF documents as a two-column grid of cover thumbnails, and lets the user open,
 * rename, delete or inspect one of them. The list lives in the static docs field, loaded from
 * DbUtils in the order given by GetSortType(), and the inner ListAdapter reads that field directly
 * on every call. Tapping an item's option view stores its index in selectedPosition and shows the
 * options dialog. The buttons of that dialog and of the delete and info dialogs all come back to
 * onClick, which acts on selectedPosition. ProgressEvent posts drive a horizontal ProgressDialog
 * while the fragment is registered with EventBus.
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
import com.quavimex.scanner.db.bean.PdfDataDb;
import de.greenrobot.event.EventBus;
import com.quavimex.scanner.eventbus.events.ProgressEvent;
import com.quavimex.scanner.gallery.adapter.BaseFragmentAdapter;
import com.quavimex.scanner.opencvcamera.CameraApplication;
import com.quavimex.scanner.scanner.DbUtils;
import com.quavimex.scanner.scanner.PdfViewActivity;
import com.quavimex.scanner.scanner.labelview.LabelImageView;
import com.quavimex.scanner.scanner.util.DialogUtil;
import com.quavimex.scanner.scanner.util.RenameClickListener;
import com.quavimex.scanner.scanner.util.ScanUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ScannerDocsFragment extends BaseFragment implements
		View.OnClickListener, RenameClickListener {

	private GridView gridView;
	private TextView emptyView;
	private ListAdapter adapter;
	/**
	 * Static, so every instance of this fragment shares one list. Each reload replaces the
	 * reference, and the adapter always reads whichever list is current. It must be loaded in
	 * onCreateView before the grid queries the adapter.
	 */
	static List<PdfDataDb> docs = null;
	private ProgressDialog progressDialog;

	private Dialog optionsDialog;
	private Dialog deleteDialog;
	private Dialog infoDialog;

	/**
	 * Index into docs of the item whose option view was last tapped. It is set by the listener in
	 * getView and read by every dialog action in onClick, so it has to point at the same document
	 * until those actions run.
	 */
	private int selectedPosition = 0;

	/**
	 * Replaced by CameraApplication.itemWidth in onCreateView before it is used as the column
	 * width.
	 */
	private int itemWidth = 100;

	Activity activity;

	@Override
	public void DoRefresh() {

		docs = DbUtils.getSortedPdfData(getActivity(), GetSortType());
		adapter.notifyDataSetChanged();
	}

	@Override
	public final void rename(int position, String name) {
		PdfDataDb doc = docs.get(position);
		doc.setMName(name);
		doc.setMModifyTime(System.currentTimeMillis());
		DbUtils.savePdf(getActivity(), doc);
		DoRefresh();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 7) {
			adapter.notifyDataSetChanged();
		} else if (requestCode == 14) {
			// The list is reloaded only when the viewer returns a result other than RESULT_OK.
			if (resultCode != Activity.RESULT_OK) {
				docs = DbUtils.getSortedPdfData(getActivity(), GetSortType());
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
			// The item is removed from the in-memory list first, and the same object is then used
			// to delete its database row and its file. notifyDataSetChanged then drops the item
			// from the grid without a reload.
			PdfDataDb removeObj = docs.remove(selectedPosition);
			DbUtils.deletePdf(getActivity(), removeObj);
			ScanUtil.deleteFile(removeObj.getMPath());
			adapter.notifyDataSetChanged();
			break;
		case R.id.popup_option_delete: // 删除操作
			optionsDialog.dismiss(); // 关闭对话框
			// 获取文件名
			title = docs.get(selectedPosition).getMName();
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

			title = docs.get(selectedPosition).getMName();

			// Values are formatted before the dialog is looked up. The "" + forces a String even
			// if formatDate returns another CharSequence.
			String size = ScanUtil.formatFileSize(docs
					.get(selectedPosition).getMSize());
			String timeCreate = ""
					+ ScanUtil
							.formatDate(docs.get(selectedPosition)
									.getMCreateTime());
			String timeModify = ""
					+ ScanUtil
							.formatDate(docs.get(selectedPosition)
									.getMModifyTime());
			String timeLastOpen = ""
					+ ScanUtil.formatDate(docs
							.get(selectedPosition).getMLastOpenTime());

			// Fields are found by tag inside popup_info_layout. If that layout is not found, the
			// dialog is still shown, with whatever text it held before.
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
			optionsDialog.dismiss();

			title = docs.get(selectedPosition).getMName();
			// This fragment is passed as the RenameClickListener, whose rename method here saves
			// the new name and reloads the list.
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
		// sortColumn is inherited from BaseFragment. It is set to 1 here (the GIF fragment uses 2)
		// in onCreate, which runs before GetSortType is called in onCreateView.
		sortColumn = 1;
		// Pairs with the unregister in onDestroy. Between the two calls, ProgressEvent posts reach
		// onEventMainThread.
		EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		activity = getActivity();
		View layout = inflater.inflate(R.layout.scanner_fragment, null);
		docs = DbUtils.getSortedPdfData(getActivity(), GetSortType());
		gridView = (GridView) layout.findViewById(R.id.scanner_tab_grid);
		emptyView = (TextView) layout.findViewById(R.id.empty_tv);
		// Returning true consumes every touch on the empty-state text, so those touches are not
		// passed on.
		emptyView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		emptyView.setText("NoDocs");
		adapter = new ListAdapter(activity);
		gridView.setAdapter(adapter);
		// Read just after the adapter is attached, then restored by setSelection below.
		int topIndex = gridView.getFirstVisiblePosition();
		gridView.setNumColumns(2);
		// Both the column width and each cell's size in getView are read from CameraApplication.
		itemWidth = CameraApplication.itemWidth;
		gridView.setColumnWidth(itemWidth);

		adapter.notifyDataSetChanged();

		gridView.setSelection(topIndex);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				// position indexes docs directly, which matches the adapter because getCount
				// returns docs.size(). The item is marked as not new and its open time is saved
				// before the viewer starts, so on return its label is hidden and the info dialog
				// shows the new time.
				PdfDataDb selectItem = docs.get(position);
				selectItem.setMIsNew(false);
				selectItem.setMLastOpenTime(System.currentTimeMillis());
				DbUtils.savePdf(getActivity(), selectItem);

				Intent intent = new Intent(activity, PdfViewActivity.class);
				Bundle mBundle = new Bundle();
				// The viewer receives only the linked album id, under the key pdf_linkalbumid. The
				// request code 14 is the one checked in onActivityResult.
				mBundle.putLong("pdf_linkalbumid", selectItem.getMLinkAlbumId());
				intent.putExtras(mBundle);

				startActivityForResult(intent, 14);
				activity.overridePendingTransition(R.anim.right_in,
						R.anim.left_out);
			}
		});

		// Not cancelable, so in the code shown the dialog closes only when onEventMainThread
		// receives an event with mIsShow false.
		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setIndeterminate(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setCancelable(false);

		optionsDialog = DialogUtil.createOptionsDialog(getActivity(), this);
		deleteDialog = DialogUtil.createDeleteDialog(getActivity(), this);
		infoDialog = DialogUtil.createInfoDialog(getActivity(), this);
		// Called last, after the grid and all dialogs are set up.
		initView(layout);

		return layout;
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * By the EventBus onEventMainThread naming rule, events are delivered here on the UI thread
	 * whichever thread posted them. The fields of the event fill the dialog's max value, title and
	 * progress.
	 */
	public void onEventMainThread(ProgressEvent event) {
		if (event.mIsShow == false) {
			progressDialog.dismiss();

		} else {
			progressDialog.setMax(event.mMax);
			progressDialog.setTitle(event.mTitle);
			// This second setTitle replaces the text set just above, so mMessage is the title that
			// stays visible.
			progressDialog.setTitle(event.mMessage);

			progressDialog.setProgress(event.mCurrent);
			progressDialog.show();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Redraws on every resume, picking up changes made to the objects in docs. The list itself
		// is not reloaded here.
		adapter.notifyDataSetChanged();
	}

	/**
	 * Grid adapter that keeps no copy of the data and reads the outer docs field on each call. Any
	 * reassignment or removal in the fragment therefore shows up on the next notifyDataSetChanged.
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
			return docs.size();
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
						.inflate(R.layout.pdf_scanner_fragment_item, parent,
								false);
			}
			// Every cell, whether new or recycled, is forced to the app-wide item size, which
			// overrides the dimensions in its layout.
			ViewGroup.LayoutParams param = view.getLayoutParams();
			param.width = CameraApplication.itemWidth;
			param.height = CameraApplication.itemHeight;
			view.setLayoutParams(param);

			ImageView icon = (ImageView) view.findViewById(R.id.albumitem_icon);

			String path = docs.get(position).getMCoverImage();

			// These casts require the layout's icon to be a LabelImageView. The label shows only
			// while the document is marked new, and onItemClick clears that mark.
			if (docs.get(position).getMIsNew() == false) {
				((LabelImageView) icon)
						.setLabelVisible(false);
			} else {
				((LabelImageView) icon)
						.setLabelVisible(true);
			}

			if (path != null) {
				String imagePath = "file://" + path;

				imageLoader.displayImage(imagePath, icon, options);

			} else {
				icon.setImageResource(R.drawable.pic_empty);
			}

			// pdf name
			TextView name = (TextView) view.findViewById(R.id.albumitem_text);
			name.setText(docs.get(position).getMName());

			// more operation
			View more = view
					.findViewById(R.id.albumitem_option);
			// A new listener is set on each bind, so the option view of a recycled cell always
			// carries the position it shows now.
			more.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					selectedPosition = position;
					String fileName = docs.get(
							position).getMName();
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
			// True when docs holds no items.
			return ((docs.size() == 0));
		}
	}

}
