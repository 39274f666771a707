/*
 * Serves an array of notice groups to an expandable list. A null array is treated as empty, and a
 * group with a null item array has no children. Group and child lookups index the arrays directly,
 * with no bounds checks. Each row is a single TextView, which is kept as the row's tag so recycled
 * rows skip findViewById. Ids are positions, so they are reported as unstable.
 */
package com.ixvenor.xcfc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.ixvenor.xcfc.R;
import com.ixvenor.xcfc.model.XcfcNoticeList;
import com.ixvenor.xcfc.model.XcfcNoticeListItemValue;

/**
 * 帮助中心：分组为 XcfcNoticeList 的标题，子项为该组的 itemValue（按数组顺序，
 * 调用方按 groupPosition/childPosition 直接取数组）。
 */
public class AppHelpExpandableAdapter extends BaseExpandableListAdapter {
	private XcfcNoticeList[] noticeList;
	private LayoutInflater inflater;

	public AppHelpExpandableAdapter(Context context, XcfcNoticeList[] noticeList) {
		inflater = LayoutInflater.from(context);
		// Replacing null with an empty array lets getGroupCount return 0 instead of failing.
		this.noticeList = noticeList == null ? new XcfcNoticeList[0] : noticeList;
	}

	@Override
	public int getGroupCount() {
		return noticeList.length;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A null itemValue counts as zero children, so the list never asks for children of that
		// group.
		XcfcNoticeListItemValue[] itemValue = noticeList[groupPosition].getItemValue();
		return itemValue == null ? 0 : itemValue.length;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return noticeList[groupPosition];
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// No null or range check; the list asks only for positions below getChildrenCount.
		return noticeList[groupPosition].getItemValue()[childPosition];
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Only unique inside one group; that is acceptable because hasStableIds returns false.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		TextView tvTitle;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_app_help_group, parent, false);
			tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
			// The tag holds the TextView so a recycled group row reuses it; group and child rows
			// inflate different layouts and keep separate tags.
			convertView.setTag(tvTitle);
		} else {
			tvTitle = (TextView) convertView.getTag();
		}
		tvTitle.setText(noticeList[groupPosition].getItemTitle());
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		TextView tvTitle;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_app_help_child, parent, false);
			tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
			convertView.setTag(tvTitle);
		} else {
			tvTitle = (TextView) convertView.getTag();
		}
		// Indexes the group's item array directly; it is non-null here because getChildrenCount
		// returned more than zero.
		XcfcNoticeListItemValue item = noticeList[groupPosition].getItemValue()[childPosition];
		tvTitle.setText(item.getTitle());
		return convertView;
	}

	/**
	 * 子项可点，点击打开帮助详情
	 */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
