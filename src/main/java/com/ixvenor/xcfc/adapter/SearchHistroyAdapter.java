/*
 * Shows one line of text per search-history entry. The constructor swaps in an empty list for
 * null, so the count and item lookups never meet null, and each row stores its single TextView
 * directly as the view tag instead of using a holder object.
 */
package com.ixvenor.xcfc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvenor.xcfc.R;
import com.ixvenor.xcfc.model.SearchHistroy;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索历史：每行一个搜索过的关键字。列表为 null 时没有行（清空历史）。
 */
public class SearchHistroyAdapter extends BaseAdapter {
	private List<SearchHistroy> searchHistroys;
	private LayoutInflater inflater;

	public SearchHistroyAdapter(List<SearchHistroy> searchHistroys, Context context) {
		// A non-null list is kept as the same object, so items the caller adds to it appear once
		// the adapter is notified.
		this.searchHistroys = searchHistroys == null ? new ArrayList<SearchHistroy>() : searchHistroys;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return searchHistroys.size();
	}

	@Override
	public SearchHistroy getItem(int position) {
		return searchHistroys.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tvName;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_histroy, null);
			tvName = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(tvName);
		} else {
			tvName = (TextView) convertView.getTag();
		}
		tvName.setText(getItem(position).getName());
		return convertView;
	}
}
