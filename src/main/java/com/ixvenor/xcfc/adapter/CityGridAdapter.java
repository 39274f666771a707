/*
 * Backs a city-picker grid in which each XcfcCity becomes an item_gv_select_city cell with its
 * name and pinyin, and one cell is drawn as selected. The actived array is sized once in the
 * constructor from the city count and holds 1 at the chosen index and 0 elsewhere. getView reads
 * that array to pick the background and text colors.
 */
package com.ixvenor.xcfc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvenor.xcfc.R;
import com.ixvenor.xcfc.model.XcfcCity;

import java.util.List;

public class CityGridAdapter extends BaseAdapter {
	private List<XcfcCity> cities;
	private Context mContext;
	private LayoutInflater inflater;
	/**
	 * One flag per city, with 1 marking the selected cell. It stays null when the constructor
	 * receives a null list.
	 */
	private int [] actived;
	
	public CityGridAdapter(Context context,List<XcfcCity> cities,int activied){
		this.mContext = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.cities = cities;
		if(cities!=null){
			actived = new int[cities.size()];
		}
		initActivedArray(activied);
	}
	
	/**
	 * Rewrites every flag, so at most one index ends up set. For example, 2 with five cities gives
	 * 0,0,1,0,0, while an index outside the array leaves all flags at zero. This method does not
	 * notify the view, so a caller that changes the selection must refresh the grid itself.
	 */
	public void initActivedArray(int activied){
		if(actived!=null){
			for(int i=0;i<actived.length;i++){
				if(i==activied){
					actived[i]=1;
				}else{
					actived[i]=0;
				}
			}
		}
	}
	
	@Override
	public int getCount() {
		return this.cities == null ? 0 : this.cities.size();
	}

	@Override
	public Object getItem(int position) {
		return this.cities == null || position == this.cities.size() ? null
				: this.cities.get(position);
	}

	@Override
	public long getItemId(int position) {
        return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View tempView = null;
		ViewCache cache;
		if (this.cities != null) {
			if (convertView == null) {
				tempView = inflater.inflate(R.layout.item_gv_select_city, null);
				cache = new ViewCache();
				cache.tvCityName = (TextView) tempView.findViewById(R.id.tv_city_name);
				cache.tvCityPinyin = (TextView) tempView.findViewById(R.id.tv_city_pinyin);
				cache.llCity = (LinearLayout) tempView
						.findViewById(R.id.ll_city);
				tempView.setTag(cache);
			} else {
				tempView = convertView;
				cache = (ViewCache) tempView.getTag();
			}
			// Taken for a position equal to the list size, the same position getItem maps to null.
			// That cell gets only the inactive background, and its texts are not set.
			if(position==this.cities.size()){//骗一下格子
				cache.llCity.setBackgroundResource(R.drawable.shape_item_select_city_negative);
			}else{
				cache.tvCityName.setText(this.cities.get(position).getName());
				cache.tvCityPinyin.setText(this.cities.get(position).getCityPinyin());
				// Background and text colors are set in both branches because recycled cells carry
				// the previous cell's styling.
				if(actived[position]==1){
					cache.llCity.setBackgroundResource(R.drawable.shape_item_select_city_positive);
					cache.tvCityName.setTextColor(mContext.getResources().getColor(R.color.col_words_active_white));
					cache.tvCityPinyin.setTextColor(mContext.getResources().getColor(R.color.col_words_active_white));
				}else{
					cache.llCity.setBackgroundResource(R.drawable.shape_item_select_city_negative);
					cache.tvCityName.setTextColor(mContext.getResources().getColor(android.R.color.black));
					cache.tvCityPinyin.setTextColor(mContext.getResources().getColor(android.R.color.black));
				}
			}
		}
		return tempView;
	}
	
	public final class ViewCache {
		public TextView tvCityName;
		public TextView tvCityPinyin;
		public LinearLayout llCity;
	}
}
