/*
 * Renders a list of TradeProgressModel entries as a vertical timeline for a list widget. Each row
 * shows a state name and a time, with a dot icon that marks the first entry differently from the
 * rest. Under each row, getView adds one sub-row per map in the entry's progress list, taking the
 * label from key "olt" and the content from key "olc". The adapter keeps the list it was given, so
 * that list's size and order set getCount and the row positions.
 */
package com.fennevia.xoa_group.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennevia.xoa_group.model.TradeProgressModel;
import com.fennevia.xoa_tjnengyuan.R;

import java.util.List;
import java.util.Map;

public class TradeTimeLineAdapter extends BaseAdapter {

	private List<TradeProgressModel> data;
	private LayoutInflater inflater;
	private Context context;

	public TradeTimeLineAdapter(List<TradeProgressModel> data, Context context) {
		super();
		this.data = data;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		
		// A fresh row is inflated on every call and convertView is ignored, so the child rows
		// added below begin from the layout's own contents each time rather than building up on a
		// recycled view.
		View itemView = inflater.inflate(R.layout.item_tradetimeline, null);
		
		ImageView img_point = (ImageView)itemView.findViewById(R.id.image);
		TextView state = (TextView)itemView.findViewById(R.id.state);
		TextView time = (TextView)itemView.findViewById(R.id.time);

		LinearLayout liner_add = (LinearLayout)itemView.findViewById(R.id.liner_add);
		
		TradeProgressModel processInfo = data.get(position);
		// Position 0, the top of the list, gets the unfinished icon, and every other position gets
		// the gray one.
		if (position == 0) {
			img_point.setImageResource(R.drawable.ic_unfinished);
		} else {
			img_point.setImageResource(R.drawable.ic_gray);
		}
		time.setText(processInfo.getOltm());
		state.setText(processInfo.getOtpnm());
		for (int i = 0; i < processInfo.getMapProgress().size(); i++) {
			View childview = inflater.inflate(R.layout.item_tradelist_add, null);
			TextView childname = (TextView)childview.findViewById(R.id.childname);
			TextView childcontent = (TextView)childview.findViewById(R.id.childcontent);
			childname.setText((CharSequence) ((Map) processInfo.getMapProgress().get(i)).get("olt"));
			childcontent.setText((CharSequence) ((Map) processInfo.getMapProgress().get(i)).get("olc"));
			liner_add.addView(childview);
		}
		
		return itemView;
	}
	
	class ViewHolder {
		TextView state,
				 time;
	}

}
