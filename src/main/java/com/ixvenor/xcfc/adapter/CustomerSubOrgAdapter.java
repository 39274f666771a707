/*
 * Feeds a list view with sub-organisation customer rows, each showing client name, building,
 * broker, broker phone and the date part of a time string. The constructor and setData replace the
 * backing list, addItems appends to it, and each of them calls notifyDataSetChanged so that
 * getView redraws. getView reuses row views through a ViewHolder kept in the view tag. When type
 * is 0 and a customer has deals, the first room number is shown inline and any further rooms go
 * into a collapsible layout that the more label toggles. The type field is written in setType and
 * read in getView, both inside synchronized(this).
 */
package com.ixvenor.xcfc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvenor.xcfc.MainApp;
import com.ixvenor.xcfc.R;
import com.ixvenor.xcfc.generic.Utils;
import com.ixvenor.xcfc.model.SaleVOList;
import com.ixvenor.xcfc.model.XcfcMySubOrgCustomer;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

public class CustomerSubOrgAdapter extends BaseAdapter{
	private List<XcfcMySubOrgCustomer> list;
	private Context context;
	/**
	 * -1 keeps the room section hidden until setType(0) is called.
	 */
	private int type = -1;
	MainApp mApp;
	public class ViewHolder{
		public TextView tvCustomerName;
		public TextView tvCustomerBuildName;
		public TextView tvCustomerBrokerName;
		public TextView tvCustomerPhone;
		public TextView tvCustomerTime;
	
		public TextView tvFirstText;
		public TextView tvMore;
		public LinearLayout moreLayout;
		public LinearLayout roomLayout;

	}
	
	public CustomerSubOrgAdapter(Context context,XcfcMySubOrgCustomer[] subOrgCustomers){
		this.context = context;
		// The application object must be a MainApp; it is handed to Utils.getXcfcTrueValue when
		// the phone is rendered.
		mApp = (MainApp)context.getApplicationContext();
		setData(subOrgCustomers);
	}
	/**设置类型，为0时展示成交房号**/
	public void setType(int type){
		synchronized (this) {
			this.type = type;
		}
	}
	/**设置全部内容**/
	public void setData(XcfcMySubOrgCustomer[] subOrgCustomers){
		// The list is created once and then reused, and the clear makes this a full replacement:
		// an empty array leaves zero rows.
		if(list == null){
			list = new ArrayList<XcfcMySubOrgCustomer>();
		}
		list.clear();
		for(int i=0; i<subOrgCustomers.length; i++){
			list.add(subOrgCustomers[i]);
		}
		this.notifyDataSetChanged();
	}
	/**添加**/
	public void addItems(XcfcMySubOrgCustomer[] subOrgCustomers){
		for(int i=0; i<subOrgCustomers.length; i++){
			list.add(subOrgCustomers[i]);
		}
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, final ViewGroup parent) {
		ViewHolder viewHolder;

		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_sub_org_customer, null);
			viewHolder.tvCustomerName = (TextView) convertView.findViewById(R.id.tv_customer_name);
			viewHolder.tvCustomerBuildName = (TextView) convertView.findViewById(R.id.tv_customer_build_name);
			viewHolder.tvCustomerBrokerName = (TextView) convertView.findViewById(R.id.tv_customer_broker_name);
			viewHolder.tvCustomerPhone = (TextView) convertView.findViewById(R.id.tv_customer_phone);
			viewHolder.tvCustomerTime = (TextView) convertView.findViewById(R.id.tv_customer_time);	
			
			viewHolder.tvFirstText = (TextView) convertView.findViewById(R.id.first_text);
			viewHolder.tvMore = (TextView) convertView.findViewById(R.id.more);
			viewHolder.moreLayout =(LinearLayout) convertView.findViewById(R.id.more_layout);
			viewHolder.roomLayout =(LinearLayout) convertView.findViewById(R.id.room_num_layout);
			
			// Storing the holder in the tag lets recycled rows skip the findViewById lookups.
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final XcfcMySubOrgCustomer subOrgCustomer = list.get(position);

		viewHolder.tvCustomerName.setText(subOrgCustomer.getClientName());
		viewHolder.tvCustomerBuildName.setText(subOrgCustomer.getBuildingName());
		viewHolder.tvCustomerBrokerName.setText(context.getString(R.string.txt_commission_broker) + subOrgCustomer.getBrokerName());
		// If Utils.getXcfcTrueValue throws anything, the raw broker phone is shown instead.
		try {
			viewHolder.tvCustomerPhone.setText(Utils.getXcfcTrueValue(mApp, subOrgCustomer.getBrokerPhone()));
		} catch (Exception e) {
			viewHolder.tvCustomerPhone.setText(subOrgCustomer.getBrokerPhone());
		}
		// Only the text before the first space is kept, so "A B" shows as "A"; a value without a
		// space is shown whole.
		String time = subOrgCustomer.getTime();
		if(time!=null){
			if(time.contains(" ")){
				int index = time.indexOf(" ");
				time = time.substring(0,index);
			}			
			viewHolder.tvCustomerTime.setText(""+time);
		}else{
			// The text is cleared explicitly so a recycled row does not keep the previous
			// customer's date.
			viewHolder.tvCustomerTime.setText("");
		}
		
		
		final SaleVOList[] saleVOLists = subOrgCustomer.getSaleVOList();
		synchronized (this) {
			if(type == 0 && saleVOLists != null && saleVOLists.length != 0){
				//展示房间布局
				viewHolder.roomLayout.setVisibility(View.VISIBLE);
				//多于一个房间时，其余房间添加到moreLayout中
				if(saleVOLists.length > 1){
					// With rooms [r0, r1, r2], r0 goes to tvFirstText and the loop below adds r1
					// and r2 to moreLayout.
					viewHolder.tvMore.setVisibility(View.VISIBLE);
					//每次都得先清空moreRoomLayout中的控件，防止重用时出错
					viewHolder.moreLayout.removeAllViews();
					// The loop starts at 1 because index 0 is always shown in tvFirstText.
					for(int i=1;i< saleVOLists.length;i++){
						TextView tv = new TextView(context);
						tv.setText(saleVOLists[i].getDealRoomNum());
						viewHolder.moreLayout.addView(tv);
					}
					// Final copies let the listener toggle the views of the row it was bound with;
					// each bind replaces the listener.
					final View view = viewHolder.moreLayout;
					final TextView more = viewHolder.tvMore;
					viewHolder.tvMore.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							NBSEventTraceEngine.onClickEventEnter(v, this);
							// isShown is also false when an ancestor is hidden. The label swaps
							// between the two fixed strings to match the new state.
							if(view.isShown()){
								view.setVisibility(View.GONE);
								more.setText("更多");
							}else{
								view.setVisibility(View.VISIBLE);
								more.setText("收起");
							}
							NBSEventTraceEngine.onClickEventExit();
						}
					});
					
				}else{
					//只有一间房，则不需要展示更多按钮
					viewHolder.moreLayout.removeAllViews();
					// With a single room, the extra views are removed and both the list and the
					// label are hidden.
					viewHolder.moreLayout.setVisibility(View.GONE);
					viewHolder.tvMore.setVisibility(View.GONE);					
				}
				viewHolder.tvFirstText.setText(saleVOLists[0].getDealRoomNum());
				
			}else{
				//隐藏房间布局
				viewHolder.roomLayout.setVisibility(View.GONE);
			}
		}
		return convertView;
	}
}
