/*
 * Lists the user's stores with a logo, name, broker count, sale and commission totals, a medal for
 * ranks 1 to 3 and a toggle button. setData replaces the rows, addItems appends, and both call
 * notifyDataSetChanged. getView recycles rows through a ViewHolder and loads logos with
 * ImageDownLoader. Each logo ImageView's tag holds the expected URL, so late downloads cannot land
 * on a recycled row. A button click passes the row's id and disabled flag to the registered
 * MineStoreOnDeleteCallback.
 */
package com.ixvenor.xcfc.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvenor.xcfc.R;
import com.ixvenor.xcfc.image.ImageDownLoader;
import com.ixvenor.xcfc.model.XcfcOrgRankList;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

public class MineStoreAdapter extends BaseAdapter{
	private List<XcfcOrgRankList> xcfcTeams;
	/**
	 * Created in the constructor with the adapter's context and shared by all rows.
	 */
	ImageDownLoader imageDownLoader;
	private Context context;
	public class ViewHolder{
		public XcfcOrgRankList xcfcTeam;
		public ImageView ivStoreAvater;
		public ImageView ivMineRank;
		public TextView txtStoreName;
		public TextView txtStoreNameNum;
		public TextView txtKnockDownTotalAccount;
		public TextView txtCommissionTotalAccount;
		public Button btSubOrgOpenOrClose;
	}
	
	public void setData(XcfcOrgRankList[] teams){
		if(xcfcTeams == null){
			xcfcTeams = new ArrayList<XcfcOrgRankList>();
		}
		// Clearing first makes setData a full replacement; only setData creates the list, so
		// addItems depends on it having run.
		xcfcTeams.clear();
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
	
	public MineStoreAdapter(Context context){
		this.context = context;
		imageDownLoader = new ImageDownLoader(this.context);
	}

	/**
	 * Receives the team id and the raw isDisabled string from the row whose button was clicked.
	 */
	public interface MineStoreOnDeleteCallback{
		public void onDelete(String id, String isDisabled);
	}
	/**
	 * While this is null, button clicks do nothing beyond the trace calls.
	 */
	private MineStoreOnDeleteCallback onDeleteCallback = null;
	public void setOnDeleteCallback(MineStoreOnDeleteCallback onDeleteCallback){
		this.onDeleteCallback = onDeleteCallback;
	}
	@Override
	public int getCount() {
		return xcfcTeams == null ? 0 : xcfcTeams.size();
	}

	@Override
	public Object getItem(int position) {
		return xcfcTeams == null ? null : xcfcTeams.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {	
		ViewHolder viewHolder;
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_mine_store, null);
			viewHolder.ivStoreAvater = (ImageView) convertView.findViewById(R.id.iv_store_avater);
			viewHolder.ivMineRank = (ImageView) convertView.findViewById(R.id.iv_mine_store);
			viewHolder.txtStoreName = (TextView) convertView.findViewById(R.id.txt_store_name);
			viewHolder.txtStoreNameNum = (TextView) convertView.findViewById(R.id.txt_store_name_num);
			viewHolder.txtKnockDownTotalAccount = (TextView) convertView.findViewById(R.id.txt_knock_down_total_account);
			viewHolder.txtCommissionTotalAccount = (TextView) convertView.findViewById(R.id.txt_commission_total_account);
			viewHolder.btSubOrgOpenOrClose = (Button) convertView.findViewById(R.id.bt_sub_org_open_or_close);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		viewHolder.xcfcTeam = xcfcTeams.get(position);
		
		final XcfcOrgRankList team = xcfcTeams.get(position);
		final ImageView avaterView = viewHolder.ivStoreAvater;
		viewHolder.txtStoreName.setText(team.getOrgFullName());
		viewHolder.txtKnockDownTotalAccount.setText(team.getSaleNum());
		viewHolder.txtCommissionTotalAccount.setText(team.getBrokerageNum());
		// The broker count is shown with the "人" suffix.
		viewHolder.txtStoreNameNum.setText(team.getBrokerNum()+"人");
		//渲染排行榜头像
		if(team.getCompanyLogo()!=null && !team.getCompanyLogo().equals("")){
			// The tag records which URL this ImageView now expects. The listener below applies a
			// bitmap only if the tag still equals its team's logo, so a row recycled for another
			// store is not overwritten.
			avaterView.setTag(team.getCompanyLogo());
			Bitmap bitmapAvater = imageDownLoader.downloadImage(team.getCompanyLogo(), new ImageDownLoader.onImageLoaderListener() {
				@Override
				public void onImageLoader(Bitmap bitmap, String url) {
					if(bitmap!=null && team.getCompanyLogo().equals(avaterView.getTag())){
						avaterView.setImageBitmap(bitmap);
					}
				}
			}, true);
			// A bitmap that the call returns directly is shown at once, but only while the view
			// has no drawing cache.
			if(bitmapAvater != null && 
					avaterView.getDrawingCache() == null){		
				avaterView.setImageBitmap(bitmapAvater);	
			}
		}else{
			// Clearing the tag makes pending callbacks for an earlier URL fail the equality check,
			// so the placeholder stays.
			avaterView.setTag(null);
			avaterView.setImageResource(R.drawable.sub_institution_bg);
		}
		
		//排名
		viewHolder.ivMineRank.setVisibility(View.VISIBLE);
		// orgRank must be a decimal integer string; Integer.valueOf throws NumberFormatException
		// for null or non-numeric text. For example, "2" shows the silver icon.
		if(Integer.valueOf(team.getOrgRank()) == 1){
			viewHolder.ivMineRank.setImageResource(R.drawable.ico_gold);
		}else if(Integer.valueOf(team.getOrgRank()) == 2){
			viewHolder.ivMineRank.setImageResource(R.drawable.ico_silver);
		}else if(Integer.valueOf(team.getOrgRank()) == 3){
			viewHolder.ivMineRank.setImageResource(R.drawable.ico_copper);
		}else{
			// INVISIBLE rather than GONE keeps the icon's space, so names stay aligned across
			// rows.
			viewHolder.ivMineRank.setVisibility(View.INVISIBLE);
		}

		final String isDisable = team.getIsDisabled();
		// "1" shows delete_team and any other value, including null, shows open_team.
		if(team.getIsDisabled()!=null){
			if(isDisable.equals("1")){
				viewHolder.btSubOrgOpenOrClose.setBackgroundResource(R.drawable.delete_team);
			}else{
				viewHolder.btSubOrgOpenOrClose.setBackgroundResource(R.drawable.open_team);
			}	
		}else{
			viewHolder.btSubOrgOpenOrClose.setBackgroundResource(R.drawable.open_team);
		}
		// A new listener is set on each bind, replacing the old one, so a recycled button reports
		// its current team. isDisable is the value captured when the row was bound.
		viewHolder.btSubOrgOpenOrClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				if(onDeleteCallback!=null){
					onDeleteCallback.onDelete(team.getId(), isDisable);
				}
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		return convertView;
	}
}
