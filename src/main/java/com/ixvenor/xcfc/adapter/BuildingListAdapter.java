/*
 * Feeds a list view with building rows: each XcfcHouse becomes an inflated item_building row
 * showing a round-cornered picture, name, bracketed area, selling point, price, recommendation
 * count and type labels. The caller's list is held by reference, so addBuildings and
 * removeBuilding change it in place and call notifyDataSetChanged so the list view redraws.
 * getView reuses a recycled row through the ViewCache stored as its tag and rebinds every field.
 * initSpeciality fills the chip container for buildings that have more than one type.
 */
package com.ixvenor.xcfc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvenor.xcfc.R;
import com.ixvenor.xcfc.generic.interfaces.IImageUtils;
import com.ixvenor.xcfc.model.XcfcHouse;
import com.ixvenor.xcfc.utils.ConvertStrToArray;

import java.util.ArrayList;
import java.util.List;

public class BuildingListAdapter extends BaseAdapter {
	/**
	 * Held by reference, not copied. It may be null until addBuildings creates it, and getCount
	 * and getItem treat null as an empty list.
	 */
	private List<XcfcHouse> buildings;
	private Context mContext;
	private LayoutInflater inflater;
	private IImageUtils imageUtils;

	public BuildingListAdapter(Context context, List<XcfcHouse> houses,
			IImageUtils imageUtils) {
		this.mContext = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.buildings = houses;
		this.imageUtils = imageUtils;
	}

	/**
	 * Appends to the held list, creating it first if it is null, then notifies the view. It
	 * returns that same list, so the caller sees the shared contents.
	 */
	public List<XcfcHouse> addBuildings(List<XcfcHouse> buildings) {
		if (this.buildings == null) {
			this.buildings = new ArrayList<XcfcHouse>();
		}
			this.buildings.addAll(buildings);
			notifyDataSetChanged();

		return this.buildings;
	}
	
	public List<XcfcHouse> getBuildings() {
		return this.buildings;
	}
	/**
	 * position indexes the held list directly, so every item after it shifts down by one.
	 */
	public void removeBuilding(int position) {
		this.buildings.remove(position);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return this.buildings == null ? 0 : this.buildings.size();
	}

	@Override
	public Object getItem(int position) {
		return this.buildings == null ? null : this.buildings.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * A new row is inflated only when no recycled view is passed in; otherwise its ViewCache tag
	 * supplies the child views. Because of that reuse, every field below is set on each call to
	 * replace values left from the previous row.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {// 得到的Xml标签是Listview中某一个item,每个item都是不一样的View标签
		View tempView = null;
		if (this.buildings != null) {
			ViewCache cache;
			XcfcHouse _building = buildings.get(position);
			if (convertView == null) {
				tempView = inflater.inflate(R.layout.item_building, null);
				cache = new ViewCache();
				cache.ivBuilding = (ImageView) tempView
						.findViewById(R.id.iv_building);
				cache.tvName = (TextView) tempView.findViewById(R.id.tv_name);
				cache.tvBlock = (TextView) tempView
						.findViewById(R.id.tv_block);
				cache.tvDetail = (TextView) tempView
						.findViewById(R.id.tv_detail);
				cache.tvPrice = (TextView) tempView.findViewById(R.id.tv_price);
				cache.tvCount = (TextView) tempView.findViewById(R.id.tv_count);
				cache.llSpeciality = (LinearLayout) tempView
						.findViewById(R.id.ll_speciality);
				cache.tv_type=(TextView) tempView.findViewById(R.id.tv_type);
				cache.building = _building;
				tempView.setTag(cache);
			} else {
				tempView = convertView;
				cache = (ViewCache) tempView.getTag();
			}

			// The image is loaded on every bind, not only on inflate, so a reused row gets this
			// building's picture.
			imageUtils.loadRoundCornerImage(mContext, _building.getListPic(),
					cache.ivBuilding);

			cache.tvName.setText(_building.getName());
			cache.tvBlock.setText("[" + _building.getAreaName() + "]");
			cache.tvDetail.setText(_building.getSalePoint());
			// A ratio of only "元" has no number in it, so the price text is cleared for that
			// row.
			if (!_building.getRatio().equals("元"))
				cache.tvPrice.setText(_building.getRatio() );
			else
				cache.tvPrice.setText("");
			// The count is followed by the 人 suffix; for example, 12 shows as 12人.
			cache.tvCount.setText(_building.getRecommendedNum() + "人");
			// Types joined by "、" become one chip each in llSpeciality; a single type goes into
			// tv_type instead. A null or empty type hides both views.
			if (null != _building.getBuildingType()
					&& !"".equals(_building.getBuildingType())
					&& _building.getBuildingType().contains("、")) {
				cache.llSpeciality.setVisibility(View.VISIBLE);
				cache.tv_type.setVisibility(View.GONE);
				initSpeciality(cache.llSpeciality,
						_building.getBuildingType());
			}else if(null != _building.getBuildingType()
					&& !"".equals(_building.getBuildingType()) && !_building.getBuildingType().contains("、")){
				cache.llSpeciality.setVisibility(View.GONE);
				cache.tv_type.setVisibility(View.VISIBLE);
				cache.tv_type.setText(_building.getBuildingType());
			}else{
				cache.llSpeciality.setVisibility(View.GONE);
				cache.tv_type.setVisibility(View.GONE);
			}
		}
		return tempView;
	}

	public final class ViewCache {
		public ImageView ivBuilding;
		public TextView tvName;
		public TextView tvBlock;
		public TextView tvDetail;
		public TextView tvPrice;
		public TextView tvCount;
		public XcfcHouse building;
		public LinearLayout llSpeciality;
		public TextView tv_type;
	}

	/**
	 * Clears the container first because a recycled row still holds the chips added for an earlier
	 * building. It then inflates one item_building_speciality view for each element of the
	 * converted array. A null array leaves the container empty.
	 */
	private void initSpeciality(LinearLayout llSpeciality, String speciality) {
		llSpeciality.removeAllViews();
		View v;
		TextView tv;
		String[] str = ConvertStrToArray.convertStrToArray(speciality);
		if (str != null) {
			for (String string : str) {
				v = inflater.inflate(R.layout.item_building_speciality, null);
				tv = (TextView) v.findViewById(R.id.tv_speciality);
				tv.setText(string);
				llSpeciality.addView(v);
			}
		}
	}
}
