/*
 * Shows a ranking of organisations, with a logo, full name and sale count on each row. setData and
 * addItems both append arrays to a list that setData creates on first use, then notify the view.
 * getView recycles rows through a ViewHolder in the view tag and passes non-empty logo addresses
 * to the injected IImageUtils.
 */
package com.ixvenor.xcfc.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvenor.xcfc.R;
import com.ixvenor.xcfc.generic.interfaces.IImageUtils;
import com.ixvenor.xcfc.model.XcfcOrgRankList;

import java.util.ArrayList;
import java.util.List;

public class HouseKnockDownAdapter extends BaseAdapter{
	private List<XcfcOrgRankList> xcfcTeams;
	IImageUtils imageUtils;
	public final class ViewHolder{
		public ImageView iv_org_commision;
		public TextView tv_org_commision_store_name;
		public TextView tv_org_commision_count;
	}
	
	private LayoutInflater inflater;
	

	
	public HouseKnockDownAdapter(Context context,IImageUtils imageUtils) {
		// The inflater comes from the system service of the given context and is reused for every
		// row.
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.imageUtils= imageUtils;
	}
	
	public void setData(XcfcOrgRankList[] teams){
		// Only setData creates the list, so addItems depends on setData having been called first.
		if(xcfcTeams==null){
			xcfcTeams = new ArrayList<XcfcOrgRankList>();
		}
		// Items are appended without clearing, so repeated calls add to the rows that are already
		// there.
		for(int i=0; i<teams.length; i++){
			xcfcTeams.add(teams[i]);
		}
		this.notifyDataSetChanged();
	}
	
	public void addItems(XcfcOrgRankList[] infoes){
		for(int i=0; i<infoes.length; i++){
			xcfcTeams.add(infoes[i]);
		}
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		// A list that has not been created yet counts as zero rows, so the view can be attached
		// before any data arrives.
		return xcfcTeams==null?0:xcfcTeams.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {	
		ViewHolder holder;
		if(convertView==null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_houseknock_down, null);
			holder.iv_org_commision = (ImageView)convertView.findViewById(R.id.iv_org_commision);
			holder.tv_org_commision_store_name = (TextView)convertView.findViewById(R.id.tv_org_commision_store_name);
			holder.tv_org_commision_count = (TextView)convertView.findViewById(R.id.tv_org_commision_count);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		XcfcOrgRankList orgRankList =xcfcTeams.get(position);
		// An empty or null logo gets the house drawable. Setting it explicitly also replaces any
		// image left from a recycled row.
		if(TextUtils.isEmpty(orgRankList.getCompanyLogo())){
			holder.iv_org_commision.setImageResource(R.drawable.house);
		}else{
			imageUtils.loadOrgImage(orgRankList.getCompanyLogo(), holder.iv_org_commision);
		}
		holder.tv_org_commision_store_name.setText(orgRankList.getOrgFullName());
		holder.tv_org_commision_count.setText(orgRankList.getSaleNum());
		return convertView;
	}

}
