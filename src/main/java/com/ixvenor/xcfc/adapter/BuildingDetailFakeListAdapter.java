/*
 * Feeds a building detail screen as a fixed list of blocks, each inflated fresh from its own
 * layout and filled from the one building detail object given to the constructor. Block 0 shows
 * price and property facts with speciality chips, block 1 shows traffic text, block 2 a horizontal
 * strip of floor-plan cards and block 3 a static map. Taps open the map or floor-plan gallery
 * screens. ImageDownLoader may return a bitmap directly or deliver it later to a listener, so each
 * image site handles both. Touches on strips, cards and map go to one listener the host sets.
 */
package com.ixvenor.xcfc.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvenor.xcfc.MainApp;
import com.ixvenor.xcfc.R;
import com.ixvenor.xcfc.activity.BaiduDituActivity_;
import com.ixvenor.xcfc.activity.ImageBuildingHuActivity_;
import com.ixvenor.xcfc.activity.PanoramicViewActivity;
import com.ixvenor.xcfc.generic.interfaces.IImageUtils;
import com.ixvenor.xcfc.image.ImageDownLoader;
import com.ixvenor.xcfc.image.ImageDownLoader.onImageLoaderListener;
import com.ixvenor.xcfc.model.House360Pics;
import com.ixvenor.xcfc.model.XcfcBuildingDetail;
import com.ixvenor.xcfc.model.XcfcBuildingDetailAttach;
import com.ixvenor.xcfc.model.XcfcBuildingDetailAttachHousePic;
import com.ixvenor.xcfc.utils.ConvertStrToArray;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Each getView inflates a new layout and ignores convertView, which is what this suppression
 * covers.
 */
@SuppressLint("ViewHolder")
public class BuildingDetailFakeListAdapter extends BaseAdapter{
	LayoutInflater inflator;
	public static final String mapStaticPicUrl = "http://api.map.baidu.com/staticimage?";
	
	Context mContext;
	private XcfcBuildingDetail houseDetail;
	private ArrayList<XcfcBuildingDetailAttach> mXcfcBuildingDetailAttachs = new  ArrayList<XcfcBuildingDetailAttach>();
	/**
	 * There are two separate downloaders: downLoader serves thumbnails and the map, while
	 * imageDownLoader fetches the full panorama on tap.
	 */
	ImageDownLoader downLoader;
	private ImageDownLoader imageDownLoader;
	IImageUtils imageUtils;
	/**
	 * Source type that marks an attachment as a floor-plan picture; block 2 skips all others.
	 */
	public static final String HU_STYLE_TYPE = "3";
	/**
	 * Receives every touch on the picture strips, cards and map. It must be set before those views
	 * are touched, because the forwarding listeners call it without a null check and return its
	 * answer as the consumed flag.
	 */
	public HorizontalScrollViewOnTouchListen mHorizontalScrollViewOnTouchListen;
	public interface HorizontalScrollViewOnTouchListen{
		public boolean onTouch(View v, MotionEvent event);
	}	
	MainApp mApp;
	/**
	 * The cast requires the application context to be MainApp; the image host prefix for panorama
	 * URLs is read from it.
	 */
	public BuildingDetailFakeListAdapter(Context con, XcfcBuildingDetail house, IImageUtils imageUtils) {
		houseDetail = house;
		mContext = con;
		inflator = LayoutInflater.from(mContext);
		downLoader = new ImageDownLoader(mContext);
		this.imageUtils = imageUtils;
		mApp = (MainApp)con.getApplicationContext();
		imageDownLoader = new ImageDownLoader(mContext);
	}
	
	public void setHorizontalScrollViewOnTouchListen(HorizontalScrollViewOnTouchListen horizontalScrollViewOnTouchListen){
		mHorizontalScrollViewOnTouchListen = horizontalScrollViewOnTouchListen;
	}

	/**
	 * The list length is BLOCK_COUNT, so positions run from 0 to BLOCK_COUNT - 1 and select
	 * layouts in getView.
	 */
	@Override
	public int getCount() {
		return BLOCK_COUNT;
	}

	@Override
	public Object getItem(int position) {
		// Every position returns the same building detail, since each block is a different view of
		// one object.
		return houseDetail;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	/**
	 * This value is not final; with 4, positions 0 to 3 are bound.
	 */
	public static int BLOCK_COUNT = 4;
	
	/**
	 * Position picks both the layout and its binder; a position outside the switch returns the
	 * passed-in convertView unchanged.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		switch (position) {
		case 0:
			convertView = inflator.inflate(R.layout.view_bd_01, null);
			doLayout01(convertView, position);
			break;
		case 1:
			convertView = inflator.inflate(R.layout.view_bd_02, null);
			doLayout02(convertView, position);
			break;
		case 2:
			convertView = inflator.inflate(R.layout.view_bd_03, null);
			doLayout03(convertView, position);
			break;
		case 3:
			convertView = inflator.inflate(R.layout.view_bd_04, null);
			doLayout04(convertView, position);
			break;
		case 4:
			convertView = inflator.inflate(R.layout.view_bd_05, null);
			doLayout05(convertView, position);
			break;
		default:
			break;
		}

		return convertView;
	}

	void doLayout01(View convertView, int position) {
		TextView tvOpenDate = (TextView) convertView
				.findViewById(R.id.tv_open_date);
		TextView txtPrice = (TextView) convertView
				.findViewById(R.id.txt_price);
		TextView price = (TextView) convertView.findViewById(R.id.tv_price);
		TextView tvBuildSpecial = (TextView) convertView
				.findViewById(R.id.tv_build_special);
		TextView tvBuildType = (TextView) convertView
				.findViewById(R.id.tv_build_type);
		TextView tvDecorationSituation = (TextView) convertView
				.findViewById(R.id.tv_decoration_situation);
		TextView tvBuildArea = (TextView) convertView
				.findViewById(R.id.tv_build_area);
		TextView tvEquity = (TextView) convertView.findViewById(R.id.tv_equity);
		TextView tvRateGreen = (TextView) convertView
				.findViewById(R.id.tv_rate_green);
		TextView tvRealestateCto = (TextView) convertView
				.findViewById(R.id.tv_realestate_cto);
		TextView tvDeliveryDate = (TextView) convertView
				.findViewById(R.id.tv_delivery_date);
		LinearLayout llSpeciality = (LinearLayout)convertView
				.findViewById(R.id.ll_speciality);
		

		tvOpenDate.setText(houseDetail.getSaleStartAt());
		tvBuildSpecial.setText(houseDetail.getCharacteristic());
		tvBuildType.setText(houseDetail.getBuildingType());
		tvDecorationSituation.setText(houseDetail.getFitmentLevelName());
		tvBuildArea.setText(houseDetail.getBuildingArea());
		tvEquity.setText(houseDetail.getPropertyRightsName());
		tvRateGreen.setText(houseDetail.getGreeningRate());
		tvRealestateCto.setText(houseDetail.getPropertyCompany());
		tvDeliveryDate.setText(houseDetail.getDeliveryTime());
		
		//价格为空为总价/平方米
		if (houseDetail.getPrice() == null
				|| houseDetail.getPrice().equals("null")
				|| houseDetail.getPrice().equals("")) {
			// A null, "null" or empty price switches the label to total price and shows the
			// per-suite range with the total unit, such as a range "100-150" followed by that
			// unit. Otherwise the per-square price gets the square unit and the label keeps its
			// layout text.
			txtPrice.setText(mContext.getString(R.string.txt_total_price));
			price.setText(houseDetail.getPricePerSuiteScope() + mContext.getString(R.string.str_square_total_unit));
		}else{
			price.setText(houseDetail.getPrice() + mContext.getString(R.string.str_square_unit));
		}
		// Chips come from the building type string, the same value shown in tvBuildType.
		initSpeciality(llSpeciality, houseDetail.getBuildingType());

	}

	private void initSpeciality(
			LinearLayout llSpeciality, String buildingType) {
		// Clearing first keeps chips from piling up if the same container is bound twice.
		llSpeciality.removeAllViews();
		String[] buildTypes = ConvertStrToArray.convertStrToArray(buildingType);
		// When no types are parsed, the whole row is hidden instead of being left empty.
		if(buildTypes == null||buildTypes.length<1){
			llSpeciality.setVisibility(View.GONE);
			return;
		}
		
		// One inflated chip is added per parsed entry, in array order.
		for(String type : buildTypes){
			View view = inflator.inflate(R.layout.item_building_speciality, null);
			TextView tv = (TextView)view.findViewById(R.id.tv_speciality);
			tv.setText(type);
			llSpeciality.addView(view);
		}
	}

	void doLayout02(View convertView, int position) {
		TextView tvTraffic = (TextView) convertView
				.findViewById(R.id.tv_traffic);
		tvTraffic.setText(houseDetail.getTrafficCfg());

	}

	void doLayout03(View convertView, int position) {
		HorizontalScrollView horizontalScrollView = (HorizontalScrollView) convertView.findViewById(R.id.hsv_houses_style_pic);
		// Forwards strip touches to the host listener and returns its answer as whether the touch
		// was consumed.
		horizontalScrollView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				return mHorizontalScrollViewOnTouchListen.onTouch(v, event);
			}
		});
		LinearLayout llHustylePic = (LinearLayout) convertView
				.findViewById(R.id.ll_hustyle_pic);
		
		
		// Only attachments with source type 3 become cards. i counts cards, not attachments, so
		// for types 1, 3, 3 the cards get indexes 0 and 1.
		if (houseDetail.getHouseTypeItems() != null) {
			int i = 0;
			for (XcfcBuildingDetailAttach attach : houseDetail
					.getHouseTypeItems()) {
				if (HU_STYLE_TYPE.equals(attach.getSourceType())) {
					mXcfcBuildingDetailAttachs.add(attach);
					llHustylePic.addView(addOneHuStylePic(attach, i++));
				}

			}
		}

	}

	void doLayout04(View convertView, int position) {
		final ImageView ivMap = (ImageView) convertView.findViewById(R.id.iv_map);

		TextView txtMapArea = (TextView) convertView
				.findViewById(R.id.txt_map_area);
		// The center is "x,y" built from the address coordinates and is passed as the map
		// service's center parameter.
		String centerPoint = houseDetail.getAddressX() + ","
				+ houseDetail.getAddressY();
		int width =  (int)mContext.getResources().getDimension(R.dimen.dp242);
		int height = (int)mContext.getResources().getDimension(R.dimen.dp120);
		
		// Pixel sizes from the dimens are capped at 1000 each before going into the URL.
		if(width>1000)width = 1000;
		if(height>1000)height = 1000;
		final int zoom = 13;
		int scale = 1;
		String imageUrl = String
				.format("http://api.map.baidu.com/staticimage?center=%s&width=%d&height=%d&zoom=%d&scale=%d",
						centerPoint, width, height, zoom, scale);
		
		// A bitmap may come back at once or later through the listener; both paths set the map
		// image, each only when the bitmap is non-null.
		Bitmap bitmap = downLoader.downloadImage(imageUrl, new onImageLoaderListener() {
			
			@Override
			public void onImageLoader(Bitmap bitmap, String url) {
				if (bitmap!=null){
					ivMap.setImageBitmap(bitmap);
				}
				
			}
		}, true);
		if (bitmap!=null){
			ivMap.setImageBitmap(bitmap);
		}
		// Tapping the map opens the map screen with the whole building detail as an extra.
		ivMap.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				Intent intent = new Intent(mContext,BaiduDituActivity_.class);
				intent.putExtra("XcfcBuildingDetail", houseDetail);
				mContext.startActivity(intent);
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		ivMap.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return mHorizontalScrollViewOnTouchListen.onTouch(v, event);
			}
		});
		txtMapArea.setText(houseDetail.getAddress());

	}

	/**
	 * Builds one floor-plan card: type name, picture type and area as text, a thumbnail from the
	 * attachment's picture URL, and a tap that opens the gallery.
	 */
	private View addOneHuStylePic(final XcfcBuildingDetailAttach xcfcHouseDetailItems, int index){
		View view = inflator.inflate(R.layout.item_view_build_detail_hustyle, null);
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				// Copies the attachment's pictures into an ArrayList so they can travel as one
				// intent extra, with the plan's type as title and its description as content.
				ArrayList<XcfcBuildingDetailAttachHousePic> picArrayList = new ArrayList<XcfcBuildingDetailAttachHousePic>();
				Iterator<XcfcBuildingDetailAttachHousePic> iterator = xcfcHouseDetailItems.getHousePics().iterator();
				String title = xcfcHouseDetailItems.getHouseType();
				String content = xcfcHouseDetailItems.getHouseTypeDesc();
				while(iterator.hasNext()){
					picArrayList.add(iterator.next());
				}
				Intent intent = new Intent(mContext,ImageBuildingHuActivity_.class);
				intent.putExtra("PicArrayList", picArrayList);
				intent.putExtra("title", title);
				intent.putExtra("content", content);
				mContext.startActivity(intent);
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		view.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return mHorizontalScrollViewOnTouchListen.onTouch(v, event);
			}
		});
		final ImageView ivStyleHouses = (ImageView)view.findViewById(R.id.iv_style_houses);
		TextView txtStyleHouses = (TextView)view.findViewById(R.id.txt_style_houses);
		TextView txtStyleArea = (TextView)view.findViewById(R.id.txt_style_area);
		TextView txtHustyleName = (TextView)view.findViewById(R.id.txt_hustyle_name);
		txtStyleHouses.setText(xcfcHouseDetailItems.getHouseType());
		txtHustyleName.setText(xcfcHouseDetailItems.getHousePicType());
		txtStyleArea.setText(xcfcHouseDetailItems.getHouseTypeArea());
		
		
		Bitmap bitmap = downLoader.downloadImage(xcfcHouseDetailItems.getPicUrl(), new onImageLoaderListener() {
			
			@Override
			public void onImageLoader(Bitmap bitmap, String url) {
				if (ivStyleHouses != null && bitmap!=null){
					ivStyleHouses.setImageBitmap(bitmap);
				}
			}
		}, true, true);
		// If neither the listener nor the return value has filled the image, the default banner is
		// loaded through imageUtils. If the listener already set the image, the returned bitmap is
		// not applied again.
		if (ivStyleHouses.getDrawable() == null && bitmap==null) {
			imageUtils.loadImage("drawable://" + R.drawable.default_house_banner, ivStyleHouses);
		}else if(ivStyleHouses.getDrawable() == null && bitmap != null){
			ivStyleHouses.setImageBitmap(bitmap);
		}
 	return view;
	}

	/**
	 * Lays out panorama cards from the building's 360 pictures; a null list leaves the strip
	 * empty.
	 */
	void doLayout05(View convertView, int position) {
		HorizontalScrollView horizontalScrollView = (HorizontalScrollView) convertView.findViewById(R.id.hsv_houses_360_pic);
		horizontalScrollView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				return mHorizontalScrollViewOnTouchListen.onTouch(v, event);
			}
		});
		LinearLayout llHustylePic = (LinearLayout) convertView
				.findViewById(R.id.ll_360_pic);

		if (houseDetail.getHouse360Pics() != null) {
			int i = 0;
			for (House360Pics attach : houseDetail.getHouse360Pics()) {
				llHustylePic.addView(add360View(attach, i++));
			}
		}

	}
	
	/**
	 * Builds one panorama card from the same card layout with the floor-plan overlay hidden. Its
	 * picture URLs get the app image host prepended, unlike floor-plan URLs.
	 */
	View add360View(final House360Pics attach, final int index){
		View view = inflator.inflate(
				R.layout.item_view_build_detail_hustyle, null);
		RelativeLayout rl_hustyle = (RelativeLayout)view.findViewById(R.id.rl_hustyle);
		rl_hustyle.setVisibility(View.GONE);
		final ImageView ivStyleHouses = (ImageView) view
				.findViewById(R.id.iv_style_houses);
		TextView txtStyleHouses = (TextView) view
				.findViewById(R.id.txt_style_houses);
		txtStyleHouses.setText(attach.getName());
		final String picUrl = attach.getPicUrl();
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				
				// The full panorama is handed over through a static setter before the activity
				// starts; either the return value or the listener can trigger the start.
				Bitmap bitmap = imageDownLoader.downloadImage(mApp.getIMG_HOST() + picUrl,new onImageLoaderListener() {
					
					@Override
					public void onImageLoader(Bitmap bitmap, String url) {
						if(bitmap !=null){
							PanoramicViewActivity.setBitmap(bitmap);
							Intent intent = new Intent(mContext,PanoramicViewActivity.class);
							mContext.startActivity(intent);
						}
					}
				}, true,true);
				if(bitmap !=null){
					PanoramicViewActivity.setBitmap(bitmap);
					Intent intent = new Intent(mContext,PanoramicViewActivity.class);
					mContext.startActivity(intent);
				}
				NBSEventTraceEngine.onClickEventExit();
			}
		});

		// The thumbnail uses the same direct-or-listener pattern. When neither fills it, the
		// default banner is set as the background, so a bitmap arriving later through the listener
		// still draws over it.
		Bitmap bitmap = downLoader.downloadImage(mApp.getIMG_HOST() + attach.getPicUrl(), new onImageLoaderListener() {
			
			@Override
			public void onImageLoader(Bitmap bitmap, String url) {
				if (ivStyleHouses != null && bitmap!=null){
					ivStyleHouses.setImageBitmap(bitmap);
				}
				
			}
		}, false);
		if (ivStyleHouses.getDrawable() == null && bitmap==null) {
			ivStyleHouses.setBackgroundResource(R.drawable.default_house_banner);
		}else if(ivStyleHouses.getDrawable() == null && bitmap != null){
			ivStyleHouses.setImageBitmap(bitmap);
		}
		return view;
	}

}
