package com.fennevia.xoa_group.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fennevia.xoa_group.model.FlowStep;

import java.util.List;

/**
 * Spinner adapter listing the names of the steps a flow can be sent back to.
 */
public class CheckStepSpAdapter extends BaseAdapter {

	private List<FlowStep> steps;
	private LayoutInflater inflater;

	public CheckStepSpAdapter(List<FlowStep> steps, Context context) {
		this.steps = steps;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return steps.size();
	}

	@Override
	public Object getItem(int position) {
		return steps.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return bind(position, convertView, parent, android.R.layout.simple_spinner_item);
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return bind(position, convertView, parent, android.R.layout.simple_spinner_dropdown_item);
	}

	private View bind(int position, View convertView, ViewGroup parent, int layout) {
		if (convertView == null) {
			convertView = inflater.inflate(layout, parent, false);
		}
		((TextView) convertView).setText(steps.get(position).getName());
		return convertView;
	}
}
