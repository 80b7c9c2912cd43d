/*
 * Fills a sidebar list from SlideData items, each row showing an icon, a name and a count, gray
 * when its state is 0 and highlighted otherwise. Tapping a row makes it the single selected item
 * by resetting every state to 0 and setting its own to 1. It then tells the registered
 * SlideMenuAdapterInterface and redraws. The adapter keeps the list it was given, so these state
 * changes land on the caller's own SlideData objects.
 */
package com.quavimex.scanner.gallery.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavimex.scanner.R;
import com.quavimex.scanner.gallery.model.SlideData;

import java.util.ArrayList;

public class SlideMenuAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Must not be null, because getCount calls size on it directly.
	 */
	private ArrayList<SlideData> items;
	private LayoutInflater inflater;

	/**
	 * Receives the tapped position after states are updated; when it is null, taps still change
	 * the selection and redraw.
	 */
	public SlideMenuAdapterInterface slidemenuadapterinterface;

	public interface SlideMenuAdapterInterface {
		public void onItemSelected(int position);
	}

	public SlideMenuAdapter(Context context, ArrayList<SlideData> items) {
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int i) {
		return null;
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.cell_sidebar_item, null);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.item_icon);
			holder.title = (TextView) convertView
					.findViewById(R.id.item_title);
			holder.count = (TextView) convertView
					.findViewById(R.id.item_count);
			holder.highlight =  convertView
					.findViewById(R.id.item_highlight);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SlideData s = items.get(position);
		holder.title.setText(s.getName());
		// Any non-zero state counts as selected; the count color and the icon's selected flag
		// follow the same rule.
		holder.title.setTextColor(s.getState() == 0 ? Color.GRAY: Color.parseColor("#1677d5"));
		holder.count.setText( s.getCount()+"");
		holder.count.setTextColor(s.getState() == 0 ? Color.GRAY: Color.parseColor("#1677d5"));
		holder.icon.setImageResource(s.getIcon());
		holder.icon.setSelected(s.getState() == 0 ? false: true);
		// The listener uses the position bound here, so the list must not be reordered without a
		// redraw.
		convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	// A tap on an already selected row leaves all states as they are, but still
            	// notifies the listener and redraws.
            	if (items.get(position).state == 0) {
            		for (SlideData _item : items) {
            			_item.state = 0;
					}
            		items.get(position).state = 1;
					
				}
            	if (slidemenuadapterinterface != null)
					slidemenuadapterinterface.onItemSelected(position);
            	notifyDataSetChanged();
            }
        });
		return convertView;
	}

	public void setSlidemenuadapterinterface(
			SlideMenuAdapterInterface slidemenuadapterinterface) {
		this.slidemenuadapterinterface = slidemenuadapterinterface;
	}
	
	private class ViewHolder {
		public ImageView icon;
		public TextView title;
		public TextView count;
		public View highlight;
	}
}
