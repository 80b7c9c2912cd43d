/*
 * Lets the user set a page order for one folder's pictures by tapping grid thumbnails.
 * onCreateView loads the pictures through DbUtils and stores Integer.MAX_VALUE for any missing
 * order, persisting it. It then keeps copies in picList, which ListAdapter renders with a number
 * label on each ordered picture. A tap toggles a picture between unordered and the next number,
 * after which reorderPics sorts and renumbers the list, and saveAllPics writes the copies back.
 */
package com.quavimex.scanner.scanner.views;

import android.app.Activity;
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
import com.quavimex.scanner.db.bean.PicDataDb;
import com.quavimex.scanner.gallery.adapter.BaseFragmentAdapter;
import com.quavimex.scanner.opencvcamera.CameraApplication;
import com.quavimex.scanner.scanner.DbUtils;
import com.quavimex.scanner.scanner.labelview.LabelImageView;
import com.quavimex.scanner.scanner.managerdb.ManagerUtil;
import com.quavimex.scanner.scanner.util.ScanUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ScannerAdjustOrderFragment extends BaseFragment {
	private ListAdapter adapter;
	private Activity activity;
	private GridView gridView;
	private long folderId;
	private int itemWidth = 100;
	private TextView emptyHintView;
	List<PicDataDb> picList = null;
	TextView titleView;
	private String title;
	/**
	 * Handed out on each pick; it starts above the picture count and increases with every pick, so
	 * a new pick sorts after the compacted numbers already assigned.
	 */
	int nextOrder = 0;
	
	public ScannerAdjustOrderFragment(long folderId){
		this.folderId = folderId;
	}
	
	/**
	 * Sorts by order index with MAX_VALUE (unordered) last, then renumbers the leading run of
	 * ordered pictures as 1, 2, 3 with no gaps. Example: orders [MAX, 5, 2] sort to [2, 5, MAX]
	 * and become [1, 2, MAX]. adapter must already be set, since this method ends by refreshing
	 * the grid.
	 */
	final void reorderPics(){
		Collections.sort(picList, new Comparator() {
			@Override
			public int compare(Object lhs, Object rhs) {
				PicDataDb p1 = (PicDataDb) lhs;
				PicDataDb p2 = (PicDataDb) rhs;
				// A null or non-positive order on either side sorts that picture after the other.
				if(p2.getMOrderIndex() == null || p2.getMOrderIndex().intValue() <= 0){
					return -1;
				}
				if(p1.getMOrderIndex() == null || p1.getMOrderIndex().intValue() <= 0){
					return 1;
				}
				return p1.getMOrderIndex().intValue() < p2.getMOrderIndex().intValue() ? -1
						: (p1.getMOrderIndex().intValue() == p2.getMOrderIndex().intValue() ? 0 : 1);
			}
		});
		int i = 0;
		int runningOrder = 1; 
		// The run stops at the first unordered picture, so MAX_VALUE entries keep their value.
		while(i < picList.size() && picList.get(i).getMOrderIndex() != null && picList.get(i).getMOrderIndex() > 0 && picList.get(i).getMOrderIndex() != Integer.MAX_VALUE){
			picList.get(i).setMOrderIndex(runningOrder);
			i++;
			runningOrder++;
		}
		
		adapter.notifyDataSetChanged();
		
	}

	@Override
	public void DoRefresh() {
		adapter.notifyDataSetChanged();
	}

	/**
	 * Persists every in-memory copy, including order changes made by taps, which are not written
	 * when they happen.
	 */
	public final void saveAllPics(){
		for(int i = 0; i < picList.size(); i++){
			DbUtils.updatePic(this.getActivity(), picList.get(i));
		}
	}
	
	/**
	 * Keeps the title so onCreateView can apply it if the view does not exist yet.
	 */
	public final void updateTitle(String title){
		if(titleView != null){
			titleView.setText(title);
		}
		this.title = title;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 7 refreshes the grid; other results are ignored.
		if (requestCode == 7) {
			adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		activity = getActivity();
		View view = inflater.inflate(R.layout.grid_container, null);
		List<PicDataDb> picsTmp = DbUtils.getPicsByParentId(getActivity(), folderId);
		picList = new ArrayList<PicDataDb>();
		for(int i = 0; i < picsTmp.size(); i++){
			PicDataDb p = picsTmp.get(i);
			// A missing order becomes MAX_VALUE and is saved at once, so both the stored row and
			// the copy mark the picture as unordered.
			if(p.getMOrderIndex() == null){
				p.setMOrderIndex(Integer.MAX_VALUE);
				DbUtils.updatePic(this.getActivity(), p);
			}
			picList.add(ManagerUtil.copyPicData(p));
		}
		nextOrder = picList.size() + 1;
		gridView = (GridView) view.findViewById(R.id.gridView);
		titleView = ((TextView) view.findViewById(R.id.textViewTitle));
		if(titleView != null){
			titleView.setText("" + this.title);
		}
		emptyHintView = (TextView) view.findViewById(R.id.textViewEmpty);

		// Consuming every touch keeps taps on the empty hint from reaching views beneath it.
		emptyHintView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});

		emptyHintView.setText("NoPics");

		adapter = new ListAdapter(activity);
		gridView.setAdapter(adapter);
		int currentPosition = gridView.getFirstVisiblePosition();
		gridView.setNumColumns(3);
		
		itemWidth = CameraApplication.itemSmallWidth;
		gridView.setColumnWidth(itemWidth);

		// Called only after the adapter exists, because reorderPics notifies it.
		reorderPics();

		gridView.setSelection(currentPosition);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Tapping an unordered picture gives it nextOrder; tapping an ordered one resets
				// it to MAX_VALUE, and reorderPics closes the gap it leaves.
				if(picList.get(position).getMOrderIndex() == null || picList.get(position).getMOrderIndex() == Integer.MAX_VALUE){
					picList.get(position).setMOrderIndex(nextOrder++);
				}else{
					picList.get(position).setMOrderIndex(Integer.MAX_VALUE);
				}
				reorderPics();
			}
		});

		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		adapter.notifyDataSetChanged();
	}

	private class ListAdapter extends BaseFragmentAdapter {
		private Context context;
		private DisplayImageOptions displayOptions;

		private ImageLoader imageLoader = ImageLoader.getInstance();

		public ListAdapter(Context c) {
			context = c;
		}

		@Override
		public int getCount() {
			return picList.size();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			// Inflates only when no recycled view is offered; in both cases the size is reset from
			// CameraApplication's item size.
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.item_view, parent, false);
			}
			android.view.ViewGroup.LayoutParams lp = v.getLayoutParams();
			lp.width = CameraApplication.itemSmallWidth;
			lp.height = CameraApplication.itemSmallHeight;
			v.setLayoutParams(lp);
			ImageView imageViewItem = (ImageView) v.findViewById(R.id.imageViewItem);
			String thumbnailPath = picList.get(position).getExtraData1();
			// use extra_data1 to store thumbnail filename if it doesn't exist
			if (thumbnailPath == null) {
				try {
					String smallThumbPath = ManagerUtil.getSmallThumbPath(picList.get(position).getMOnlyId());
					ScanUtil.saveThumbnail(picList.get(position).getMPath(),smallThumbPath );
					picList.get(position).setExtraData1(smallThumbPath);
					thumbnailPath = smallThumbPath;
					try {
						DbUtils.updatePic(getActivity(), picList.get(position));
					} catch (Exception e) {
					}
				} catch (Exception exception) {
				}
			} 
			// Only orders from 1 to MAX_VALUE - 1 get a visible label; the cast requires the item
			// layout's image view to be a LabelImageView.
			if(picList.get(position).getMOrderIndex() != null && picList.get(position).getMOrderIndex() != Integer.MAX_VALUE && picList.get(position).getMOrderIndex() > 0){
				((LabelImageView) imageViewItem).setLabelVisible(true);
				((LabelImageView) imageViewItem).setLabelText("" + picList.get(position).getMOrderIndex());
			}else{
				((LabelImageView) imageViewItem).setLabelVisible(false);
			}

			if (thumbnailPath != null) {
				imageLoader.displayImage("file://" + thumbnailPath, imageViewItem, displayOptions);
			} else {
				imageViewItem.setImageResource(R.drawable.no_pic_loading_s);
			}

			return v;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return true;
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
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public boolean isEmpty() {
			if (picList.size() == 0) {
				return true;
			} else {
				return false;
			}
		}

		@Override
		public boolean isEnabled(int position) {
			return true;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
	}

}
