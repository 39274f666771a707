/*
 * Lists a member's customers with client, building, dealt room numbers and date. Rows live in a
 * list that setData clears and refills and addItems extends, both through addArray, which ignores
 * a null array. getView joins the room numbers from each customer's sale entries and trims the
 * time to its date part.
 */
package com.ixvenor.xcfc.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvenor.xcfc.R;
import com.ixvenor.xcfc.model.SaleVOList;
import com.ixvenor.xcfc.model.XcfcMySubOrgCustomer;

import java.util.ArrayList;
import java.util.List;

/**
 * 团队成员详情“佣金”页：客户、楼盘、成交房号、时间。
 */
public class TeamDetailCommissionAdapter extends BaseAdapter {
	/**
	 * Created with the field, so the constructor's call to setData can clear it straight away.
	 */
	private List<XcfcMySubOrgCustomer> list = new ArrayList<XcfcMySubOrgCustomer>();
	private LayoutInflater inflater;

	public class ViewHolder {
		public TextView tvCustomerName;
		public TextView tvCustomerBuildName;
		public TextView tvRoomNum;
		public TextView tvCustomerTime;
	}

	public TeamDetailCommissionAdapter(Activity activity, XcfcMySubOrgCustomer[] subOrgCustomers) {
		inflater = LayoutInflater.from(activity);
		setData(subOrgCustomers);
	}

	/** 设置全部内容 **/
	public void setData(XcfcMySubOrgCustomer[] subOrgCustomers) {
		list.clear();
		addArray(subOrgCustomers);
		this.notifyDataSetChanged();
	}

	/** 添加 **/
	public void addItems(XcfcMySubOrgCustomer[] subOrgCustomers) {
		addArray(subOrgCustomers);
		this.notifyDataSetChanged();
	}

	private void addArray(XcfcMySubOrgCustomer[] subOrgCustomers) {
		if (subOrgCustomers != null) {
			for (int i = 0; i < subOrgCustomers.length; i++) {
				list.add(subOrgCustomers[i]);
			}
		}
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_team_detail_commission, null);
			viewHolder.tvCustomerName = (TextView) convertView.findViewById(R.id.tv_customer_name);
			viewHolder.tvCustomerBuildName = (TextView) convertView.findViewById(R.id.tv_customer_build_name);
			viewHolder.tvRoomNum = (TextView) convertView.findViewById(R.id.tv_room_num);
			viewHolder.tvCustomerTime = (TextView) convertView.findViewById(R.id.tv_customer_time);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		XcfcMySubOrgCustomer customer = list.get(position);
		viewHolder.tvCustomerName.setText(customer.getClientName());
		viewHolder.tvCustomerBuildName.setText(customer.getBuildingName());

		// 成交房号，多套用“、”隔开；没有时隐藏
		SaleVOList[] saleVOLists = customer.getSaleVOList();
		StringBuilder rooms = new StringBuilder();
		if (saleVOLists != null) {
			for (int i = 0; i < saleVOLists.length; i++) {
				String room = saleVOLists[i].getDealRoomNum();
				// Null or empty room numbers are skipped, so no doubled separator appears: rooms
				// "A", "" and "B" give "A、B".
				if (room == null || room.length() == 0) {
					continue;
				}
				// A separator goes in only after an entry has already been added.
				if (rooms.length() > 0) {
					rooms.append("、");
				}
				rooms.append(room);
			}
		}
		// The room line is hidden when nothing is left after skipping, which includes a null sale
		// array.
		if (rooms.length() > 0) {
			viewHolder.tvRoomNum.setVisibility(View.VISIBLE);
			viewHolder.tvRoomNum.setText("成交房号：" + rooms);
		} else {
			viewHolder.tvRoomNum.setVisibility(View.GONE);
		}

		String time = customer.getTime();
		// Keeps the text before the first space; null shows empty.
		if (time != null && time.contains(" ")) {
			time = time.substring(0, time.indexOf(" "));
		}
		viewHolder.tvCustomerTime.setText(time == null ? "" : time);
		return convertView;
	}
}
