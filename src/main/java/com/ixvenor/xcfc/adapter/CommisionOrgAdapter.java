/*
 * Lists commission totals per organization: each XcfcOrgCommission becomes an item_org_commission
 * row with the organization name and amount. setData and addItems both append to one internal list
 * and notify the view. getItem and getItemId give no per-row data.
 */
package com.ixvenor.xcfc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvenor.xcfc.R;
import com.ixvenor.xcfc.model.XcfcOrgCommission;

import java.util.ArrayList;
import java.util.List;

public class CommisionOrgAdapter extends BaseAdapter {
	
	private List<XcfcOrgCommission> xcfcTeams ;
	private LayoutInflater inflater;
	public CommisionOrgAdapter(Context context){
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * Appends rather than replaces, so calling it twice shows both batches. A null array is
	 * ignored, and the list is created on the first non-null call.
	 */
	public void setData(XcfcOrgCommission[] xcfcTeams){
		if(xcfcTeams != null){
			if(this.xcfcTeams == null){
				this.xcfcTeams = new ArrayList<XcfcOrgCommission>();
			}
			for(int i = 0 ; i < xcfcTeams.length ; i++){
				this.xcfcTeams.add(xcfcTeams[i]);
			}
			notifyDataSetChanged();
		}
	}

	public void addItems(XcfcOrgCommission[] infoes) {
		for(int i = 0 ; i < infoes.length ; i++){
			this.xcfcTeams.add(infoes[i]);
		}
		notifyDataSetChanged();
		
	}

	@Override
	public int getCount() {
		return xcfcTeams == null ? 0 : xcfcTeams.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Row views are inflated once and reused through the ViewHolder tag; only the name and
		// amount texts are rebound.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_org_commission, null);
			holder.iv_org_commision = (ImageView)convertView.findViewById(R.id.iv_org_commision);
			holder.tv_org_commision_store_name = (TextView)convertView.findViewById(R.id.tv_org_commision_store_name);
			holder.tv_org_commision_count = (TextView)convertView.findViewById(R.id.tv_org_commision_count);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_org_commision_store_name.setText(xcfcTeams.get(position).getOrgName());
		// Concatenating with an empty string turns the amount into its text form before it reaches
		// setText.
		holder.tv_org_commision_count.setText(""+xcfcTeams.get(position).getAmount());
		
		return convertView;
	}
	
	public final class ViewHolder {
		public ImageView iv_org_commision;
		public TextView tv_org_commision_store_name;
		public TextView tv_org_commision_count;
	}
}
