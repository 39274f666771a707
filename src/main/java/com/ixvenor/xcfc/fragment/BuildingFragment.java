/*
 * Builds the home screen of buildings: a city label, a notice ticker, an app menu row, a strip of
 * house-type filter icons, an auto-advancing banner pager and a building list. Each section
 * fetches JSON with HttpUtil.get, parses it with Jackson (the typed list always comes from the
 * "objValue" array) and binds it through @UiThread methods. The building list and house types are
 * first shown from the DB cache, then refreshed from the server and written back. Tapping a
 * house-type icon calls initBuilding with that type's id. A city change, from the selector result
 * or from the located-city dialog, resets bulidSession and rebuilds the list and the strip after
 * 500 ms.
 */
package com.ixvenor.xcfc.fragment;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.ixvenor.xcfc.MainApp;
import com.ixvenor.xcfc.R;
import com.ixvenor.xcfc.activity.BaseActivity;
import com.ixvenor.xcfc.activity.BuildingDetailActivity_;
import com.ixvenor.xcfc.activity.BuildingListsActivity_;
import com.ixvenor.xcfc.activity.GlobalSearchActivity_;
import com.ixvenor.xcfc.activity.InfoDetailActivity_;
import com.ixvenor.xcfc.activity.IntegralShopActivity_;
import com.ixvenor.xcfc.activity.LoginActivity_;
import com.ixvenor.xcfc.activity.MainActivity;
import com.ixvenor.xcfc.activity.NoticeMessageActivity_;
import com.ixvenor.xcfc.activity.ScoreNewEarnActivity_;
import com.ixvenor.xcfc.activity.SelectCityActivity_;
import com.ixvenor.xcfc.activity.WebViewActivity_;
import com.ixvenor.xcfc.adapter.BuildingListAdapter;
import com.ixvenor.xcfc.adapter.ViewPagerAdapter;
import com.ixvenor.xcfc.database.DBHandler;
import com.ixvenor.xcfc.database.DBOperation;
import com.ixvenor.xcfc.database.IDBHandler;
import com.ixvenor.xcfc.generic.ImageUtils;
import com.ixvenor.xcfc.generic.ShareUtils;
import com.ixvenor.xcfc.generic.Utils;
import com.ixvenor.xcfc.generic.interfaces.IImageUtils;
import com.ixvenor.xcfc.image.ImageDownLoader;
import com.ixvenor.xcfc.image.ImageDownLoader.onImageLoaderListener;
import com.ixvenor.xcfc.model.XcfcAppMenu;
import com.ixvenor.xcfc.model.XcfcBanner;
import com.ixvenor.xcfc.model.XcfcCity;
import com.ixvenor.xcfc.model.XcfcGuidePage;
import com.ixvenor.xcfc.model.XcfcHouse;
import com.ixvenor.xcfc.model.XcfcHouseType;
import com.ixvenor.xcfc.model.XcfcMyMessage;
import com.ixvenor.xcfc.net.protocol.XcfcCitiesResult;
import com.ixvenor.xcfc.net.protocol.XcfcObjectResult;
import com.ixvenor.xcfc.sp.CitySP_;
import com.ixvenor.xcfc.utils.BaseCallBack;
import com.ixvenor.xcfc.utils.HttpUtil;
import com.ixvenor.xcfc.utils.NetWorkUtil;
import com.ixvenor.xcfc.utils.ScreenUtils;
import com.ixvenor.xcfc.views.BaseViewPager;
import com.ixvenor.xcfc.views.CirclePageIndicator;
import com.ixvenor.xcfc.views.MyListView;
import com.ixvenor.xcfc.views.ProcessingDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.androidannotations.api.BackgroundExecutor;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@EFragment(R.layout.fragment_building)
public class BuildingFragment extends BaseFragment {
	/**
	 * Row limit for the cached DB query used when no house-type filter is set; the server queries
	 * use their own pageSize of 50.
	 */
	public static final int BUILDING_COUNT = 10;
	/**
	 * Sent as pageSize to the banner query, so it caps how many pager pages one request asks for.
	 */
	public static final int BANNER_COUNT = 3;
	/**
	 * Receives location fixes; afterViews registers it on mLocationClient before initLocation
	 * starts the client.
	 */
	public BDLocationListener myListener = new MyLocationListener();

	/**
	 * Created in afterViews. MyLocationListener stops it after each callback, so a start yields
	 * one handled fix.
	 */
	public LocationClient mLocationClient = null;
	/**
	 * City name from the latest fix with any 市 character removed, so it can be compared with the
	 * label text and with the names in the city list.
	 */
	private String locationCity = "";
	/**
	 * Set from mApp after getCitys stores the fetched list, then searched by name for the located
	 * city.
	 */
	private List<XcfcCity> cities = null;

	@Bean(ImageUtils.class)
	IImageUtils imageUtils;

	@Bean(DBHandler.class)
	IDBHandler dbHandler;

	@App
	MainApp mApp;

	@Bean(ShareUtils.class)
	ShareUtils shareUtils;

	@Pref
	CitySP_ citySP;

	/**
	 * Shared spinner for the building, house-type, notice and banner loads. Cancelling it cancels
	 * background tasks tagged "fetchData". Whichever request finishes first dismisses it through
	 * onFinish.
	 */
	private ProcessingDialog processingDialog = null;

	@ViewById(R.id.lv_buildings)
	MyListView lvBuildings;

	@ViewById(R.id.layout_more)
	RelativeLayout layout_more;

	@ViewById(R.id.ll_no_type)
	RelativeLayout ll_no_type;

	@ViewById(R.id.txt_location)
	TextView txtLocation;

	@ViewById(R.id.rl_location)
	RelativeLayout rlLocation;

	@ViewById(R.id.tv_adv)
	TextView tvAdv;

	@ViewById(R.id.ll_appmenu)
	LinearLayout ll_appmenu;

	@ViewById(R.id.iv_recommend_houses_more)
	ImageView ivRecommendHousesMore;

	@ViewById(R.id.vp_publicity)
	BaseViewPager vpPublicity;

	@ViewById(R.id.circle_indicator)
	CirclePageIndicator circleIndicator;

	@AfterViews
	void afterViews() {
		// mApp is reassigned from the application context before any init step reads it, because
		// every later step reads the current city or user from it.
		mApp = (MainApp) getActivity().getApplicationContext();
		initDate();
		initCity();
		initNoticeMessages();
		getHousingTypes();
		initBuildingBanner();
		getAppMenu();
		// 声明LocationClient类
		mLocationClient = new LocationClient(getActivity());
		// 注册监听函数
		mLocationClient.registerLocationListener(myListener);
		initLocation();
	}

	void initDate() {
		// These helpers must be set before initBuilding runs. initBuilding reaches netWorkUtil,
		// and bindHouseTypesBuilding reaches downLoader.
		downLoader = new ImageDownLoader(context);
		netWorkUtil = new NetWorkUtil(context);
		processingDialog = new ProcessingDialog(context, true,
				new OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						// Cancelling the dialog by back press aborts the tasks tagged "fetchData"
						// without interrupting running ones (false).
						BackgroundExecutor.cancelAll("fetchData", false);
					}
				});
	}

	void initCity() {
		// With no current city the label keeps its layout text.
		if (mApp.getCurrCity() != null)
			txtLocation.setText(mApp.getCurrCity().getName());
	}

	/**
	 * Refreshes only the notice ticker and the banners; the building list, house types and app
	 * menu are not reloaded.
	 */
	public void reLoad() {
		initNoticeMessages();
		initBuildingBanner();
	}

	@UiThread
	void initNoticeMessages() {
		if (mApp != null) {
			String receiverType;
			if (mApp.isOrg()) {
				receiverType = "3";
			} else {
				if (mApp.getCurrUser() == null) {
					receiverType = "2";
				} else {
					receiverType = "1";
				}
			}
			String url = "https://app.broker.example:4433/broker/rest/msg/getNotice?pageNo=" + 1
					+ "&pageSize=" + 10 + "&receiverType=" + receiverType;
			HttpUtil.get(url, new BaseCallBack() {
				@Override
				public void onBaseSuccess(JSONObject response) {
					ObjectMapper objectMapper = new ObjectMapper();
					XcfcObjectResult<List<XcfcMyMessage>> rst = null;
					try {
						// The envelope is read with the raw class only to get the success flag,
						// because a raw class read leaves objValue elements as generic maps. The
						// typed list is read again from objValue below.
						rst = objectMapper.readValue(response.toString(),
								XcfcObjectResult.class);
					} catch (IOException e) {
						e.printStackTrace();
					}
					if (rst != null) {
						Utils.debug("getNotice " + rst.toString());
						List<XcfcMyMessage> messages = null;
						if (rst.getResultSuccess()) {
							try {
								// Builds the runtime type ArrayList<XcfcMyMessage> so Jackson
								// creates real message objects rather than maps.
								JavaType javaType = objectMapper
										.getTypeFactory()
										.constructParametricType(
												ArrayList.class,
												XcfcMyMessage.class);
								JSONArray obj = response
										.getJSONArray("objValue");
								messages = objectMapper.readValue(
										obj.toString(), javaType);
							} catch (JSONException e) {
								e.printStackTrace();
							} catch (JsonParseException e) {
								e.printStackTrace();
							} catch (JsonMappingException e) {
								e.printStackTrace();
							} catch (IOException e) {
								e.printStackTrace();
							}
							// A null or empty list, or any parse failure above, leaves the ticker
							// text as it was.
							if (messages != null && messages.size() >= 1) {
								bindNotice(getNoticeInfo(messages));
							}
						}
					}
				}

				@Override
				public void onFinish() {
					super.onFinish();
					// Closes the shared processing dialog when this request finishes.
					dismissProcessingDialog();
				}

			});
		}
	}

	@UiThread
	void getAppMenu() {
		String url = "https://app.broker.example:4433/broker/rest/appMenu/list";
		HttpUtil.get(url, new BaseCallBack() {
			@Override
			public void onBaseSuccess(JSONObject response) {
				ObjectMapper objectMapper = new ObjectMapper();
				XcfcObjectResult<List<XcfcAppMenu>> rst = null;
				try {
					rst = objectMapper.readValue(response.toString(),
							XcfcObjectResult.class);
				} catch (IOException e) {
					e.printStackTrace();
				}
				if (rst == null) {
					initAppMenu(null);
				} else {
					Utils.debug("appMenu " + rst.toString());
					if (rst.getResultSuccess()) {
						List<XcfcAppMenu> xcfcAppMenus = null;
						try {
							JavaType javaType = objectMapper.getTypeFactory()
									.constructParametricType(ArrayList.class,
											XcfcAppMenu.class);
							JSONArray obj = response.getJSONArray("objValue");
							xcfcAppMenus = objectMapper.readValue(
									obj.toString(), javaType);
						} catch (JSONException e) {
							e.printStackTrace();
						} catch (JsonParseException e) {
							e.printStackTrace();
						} catch (JsonMappingException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
						initAppMenu(xcfcAppMenus);
					} else {
						initAppMenu(null);
					}
				}
			}
		});
	}

	@UiThread
	void initAppMenu(final List<XcfcAppMenu> xcfcAppMenus) {
		// Old items are removed first, so repeated calls don't stack duplicate rows.
		ll_appmenu.removeAllViews();
		int appMenuCount = 0;
		if (xcfcAppMenus != null) {
			appMenuCount = xcfcAppMenus.size();
		}
		// the first entry is always the fixed "earn commission" item
		appMenuCount = appMenuCount + 1;
		// Each item takes the screen width divided by the item count, capped at a quarter. On a
		// 1080 px screen, 2 server items give a count of 3 and 360 px each. 5 server items give a
		// count of 6 and 270 px each, a total of 1620 px, wider than the screen.
		int linearWidth;
		if (appMenuCount != 1) {
			if (appMenuCount >= 4) {
				linearWidth = ScreenUtils.getScreenWidth(getActivity()) / 4;
			} else {
				linearWidth = ScreenUtils.getScreenWidth(getActivity())
						/ appMenuCount;
			}
		} else {
			linearWidth = ScreenUtils.getScreenWidth(getActivity())
					/ appMenuCount;
		}

		LinearLayout.LayoutParams layoutLineLayoutParams = new LinearLayout.LayoutParams(
				linearWidth, LayoutParams.MATCH_PARENT);
		layoutLineLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
		// 50 dp square icon, converted to pixels for this display.
		int imageSize = (int) ScreenUtils.dpToPxInt(getActivity(), 50);
		LinearLayout.LayoutParams ivLayoutParams = new LinearLayout.LayoutParams(
				imageSize, imageSize);
		ivLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
		ivLayoutParams.topMargin = (int) ScreenUtils.dpToPxInt(getActivity(),
				10);
		LinearLayout.LayoutParams tvLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		tvLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
		tvLayoutParams.topMargin = (int) ScreenUtils.dpToPxInt(getActivity(),
				10);
		// Index 0 is the fixed commission entry, and index i ≥ 1 shows server item i − 1. That is
		// why the count was raised by one and why the lookups subtract one.
		for (int i = 0; i < appMenuCount; i++) {
			LinearLayout layoutLine = new LinearLayout(getActivity());
			ImageView iv = new ImageView(getActivity());
			TextView tvName = new TextView(getActivity());
			layoutLine.setLayoutParams(layoutLineLayoutParams);
			layoutLine.setOrientation(LinearLayout.VERTICAL);
			tvName.setTextSize(13);
			tvName.setGravity(Gravity.CENTER);
			tvName.setSingleLine(true);
			tvName.setMaxEms(5);
			tvName.setEllipsize(TextUtils.TruncateAt.END);
			iv.setLayoutParams(ivLayoutParams);
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			if (i == 0) {
				iv.setImageResource(R.drawable.icon_earn_commission);
				tvName.setText(R.string.txt_earn_commission);
			} else {
				XcfcAppMenu xcfcAppMenu = xcfcAppMenus.get(i - 1);
				String appImg = xcfcAppMenu.getAppImg();
				String title = xcfcAppMenu.getTitle();
				// The stored appImg is relative and is prefixed with the app's image host.
				ImageLoader.getInstance().displayImage(
						mApp.getIMG_HOST() + appImg, iv);
				tvName.setText(title);
			}
			// A final copy of the loop index for the click listener; pos 0 routes to
			// rlEarnCommission and every other position opens its menu URL in the web view.
			final int pos = i;
			layoutLine.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					switch (pos) {
					case 0:
						rlEarnCommission();
						break;
					default:
						XcfcAppMenu xcfcAppMenu = xcfcAppMenus.get(pos - 1);
						Intent intent = new Intent(getActivity(),
								WebViewActivity_.class);
						intent.putExtra("title", xcfcAppMenu.getTitle());
						intent.putExtra("url", xcfcAppMenu.getUrl());
						startActivity(intent);
						break;
					}
				}
			});
			layoutLine.addView(iv);
			layoutLine.addView(tvName);
			ll_appmenu.addView(layoutLine);
		}

	}

	/**
	 * Joins the notice contents into one ticker string, each followed by three spaces: ["A","B"]
	 * gives "A   B   ". A null content is appended as the text "null" by StringBuffer.
	 */
	String getNoticeInfo(List<XcfcMyMessage> messages) {
		String strInfo = null;
		StringBuffer sb = new StringBuffer();
		for (XcfcMyMessage message : messages) {
			sb.append(message.getContent());
			sb.append("   ");
		}
		strInfo = sb.toString();
		return strInfo;
	}

	public void setRequestFocus() {
		// The null check covers calls made before the views are injected.
		if (tvAdv != null) {
			tvAdv.setFocusable(true);
			tvAdv.setFocusableInTouchMode(true);
			tvAdv.requestFocus();
		}
	}

	@UiThread
	void bindNotice(String notice) {
		// Focus is requested again after each text change, the same as in setRequestFocus.
		tvAdv.setText(notice);
		tvAdv.requestFocus();
	}

	/**
	 * Shows cached DB rows at once, then refreshes from the server. An empty id loads the city's
	 * first BUILDING_COUNT buildings; otherwise rows are filtered by the type id. Exceptions, such
	 * as a null current city, are swallowed, so the cached step is just skipped. Offline, the
	 * dialog closes and the cached rows stay. Online, the server list and the banners are
	 * reloaded.
	 */
	void initBuilding(String housingTypeIdList) {
		if ("".equals(housingTypeIdList)) {
			try {
				List<XcfcHouse> buildings = dbHandler.getHouseItems(mApp
						.getCurrCity().getId(), BUILDING_COUNT);
				bindBuildings(buildings);
			} catch (Exception e) {
			}
		} else {
			try {
				List<XcfcHouse> buildings = dbHandler.getHouseItemsByhouseTypeId(mApp
						.getCurrCity().getId(), housingTypeIdList);
				bindBuildings(buildings);
			} catch (Exception e) {
			}
		}
		// The dialog is shown before the connectivity check so both branches can close it.
		if (processingDialog != null && !processingDialog.isShowing()) {
			processingDialog.show();
		}
		if (!netWorkUtil.isNetworkConnected()) {
			processingDialog.dismiss();
		} else {
			getBuildingFromServer(housingTypeIdList);
			initBuildingBanner();
		}
	}

	/**
	 * Set after the first unfiltered server result is bound. Later unfiltered results only close
	 * the dialog, so the list is not rebound. City changes reset it to false so the next
	 * unfiltered load binds again.
	 */
	boolean bulidSession = false;

	@UiThread
	void getBuildingFromServer(final String housingTypeIdList) {
		// Without a current city no request is sent; the generic server error is shown as a toast.
		if (mApp.getCurrCity() == null) {
			bindBuilding(getString(R.string.error_server_went_wrong),
					null, false);
		} else {
			// The two requests share the same path, pageSize of 50, city and account parameters;
			// only the filtered one adds housingTypeIdList. The guest id is sent as both
			// checkAccount and activityBrokerId.
			if (!"".equals(housingTypeIdList)) {
				String url = "https://app.broker.example:4433/broker/rest/building/queryBuilding/"
						+ "1?pageSize=50&city=" + mApp.getCurrCity().getId()
						+ "&area=&name=&isRecommand=&isHot=&housingTypeIdList="
						+ housingTypeIdList + "&checkAccount="
						+ mApp.getGuestId() + "&checkAccountType="
						+ mApp.getCheckAccountType() + "&activityBrokerId="
						+ mApp.getGuestId();
				Log.d("2020 activityBrokerId",url);
				HttpUtil.get(url, new BaseCallBack() {
					@Override
					public void onBaseSuccess(JSONObject response) {
						ObjectMapper objectMapper = new ObjectMapper();
						XcfcObjectResult<List<XcfcGuidePage>> rst = null;
						try {
							rst = objectMapper.readValue(response.toString(),
									XcfcObjectResult.class);
						} catch (IOException e) {
							e.printStackTrace();
						}
						if (rst == null) {
							bindBuilding(
									getString(R.string.error_server_went_wrong),
									null, false);
						} else {
							Utils.debug("queryBuilding " + rst.toString());
							List<XcfcHouse> buildings = null;
							if (rst.getResultSuccess()) {
								try {
									JavaType javaType = objectMapper
											.getTypeFactory()
											.constructParametricType(
													ArrayList.class,
													XcfcHouse.class);
									JSONArray obj = response
											.getJSONArray("objValue");
									buildings = objectMapper.readValue(
											obj.toString(), javaType);
								} catch (JSONException e) {
									e.printStackTrace();
								} catch (JsonParseException e) {
									e.printStackTrace();
								} catch (JsonMappingException e) {
									e.printStackTrace();
								} catch (IOException e) {
									e.printStackTrace();
								}
								// housingTypeIdList is already known to be non-empty in this
								// branch, so this takes the four-argument bindBuilding, which
								// caches by type id.
								if (!"".equals(housingTypeIdList)) {
									bindBuilding(rst.getResultMsg(), buildings,
											housingTypeIdList, true);
								} else {
									// First unfiltered result since the last reset: mark the
									// session and bind. Afterwards only the dialog is closed.
									if (!bulidSession) {
										bulidSession = true;
										bindBuilding(rst.getResultMsg(),
												buildings, true);
									} else {
										dismissProcessingDialog();
									}
								}
							} else {
								// The server reported failure; its message is shown and nothing is
								// bound.
								bindBuilding(rst.getResultMsg(), null, false);
							}
						}
					}

					@Override
					public void onFinish() {
						super.onFinish();
						dismissProcessingDialog();
					}
				});
			} else {
				String url = "https://app.broker.example:4433/broker/rest/building/queryBuilding/"
						+ "1?pageSize=50&city=" + mApp.getCurrCity().getId()
						+ "&area=&name=&isRecommand=&isHot=&checkAccount="
						+ mApp.getGuestId() + "&checkAccountType="
						+ mApp.getCheckAccountType() + "&activityBrokerId="
						+ mApp.getGuestId();
				Log.d("2020 activityBrokerId2",url);
				HttpUtil.get(url, new BaseCallBack() {
					@Override
					public void onBaseSuccess(JSONObject response) {
						ObjectMapper objectMapper = new ObjectMapper();
						XcfcObjectResult<List<XcfcGuidePage>> rst = null;
						try {
							rst = objectMapper.readValue(response.toString(),
									XcfcObjectResult.class);
						} catch (IOException e) {
							e.printStackTrace();
						}
						if (rst == null) {
							bindBuilding(
									getString(R.string.error_server_went_wrong),
									null, false);
						} else {
							Utils.debug("queryBuilding " + rst.toString());
							List<XcfcHouse> buildings = null;
							if (rst.getResultSuccess()) {
								try {
									JavaType javaType = objectMapper
											.getTypeFactory()
											.constructParametricType(
													ArrayList.class,
													XcfcHouse.class);
									JSONArray obj = response
											.getJSONArray("objValue");
									buildings = objectMapper.readValue(
											obj.toString(), javaType);
								} catch (JSONException e) {
									e.printStackTrace();
								} catch (JsonParseException e) {
									e.printStackTrace();
								} catch (JsonMappingException e) {
									e.printStackTrace();
								} catch (IOException e) {
									e.printStackTrace();
								}
								// Here the list is known to be empty, so control goes to the
								// bulidSession path below.
								if (!"".equals(housingTypeIdList)) {
									bindBuilding(rst.getResultMsg(), buildings,
											housingTypeIdList, true);
								} else {
									if (!bulidSession) {
										bulidSession = true;
										bindBuilding(rst.getResultMsg(),
												buildings, true);
									} else {
										dismissProcessingDialog();
									}
								}
							} else {
								bindBuilding(rst.getResultMsg(), null, false);
							}
						}
					}

					@Override
					public void onFinish() {
						super.onFinish();
						dismissProcessingDialog();
					}
				});
			}
		}
	}

	/**
	 * Number of banner pages; switchPage wraps modulo this, and zero turns switching off.
	 */
	int bannerCount;
	@ViewById(R.id.house_type_layout)
	LinearLayout layout_house_type;
	ImageDownLoader downLoader = null;
	int houseTypeCount = 0;
	/**
	 * Selection flag per strip index. bindHouseTypesBuilding resets every flag to false, and
	 * houseButtonListener flips them.
	 */
	Map<Integer, Boolean> isHouseTypeSelected = new HashMap<Integer, Boolean>();
	NetWorkUtil netWorkUtil = null;
	/**
	 * Backs the house-type strip. Both binding paths append a local entry with id "" as the last
	 * element, and the click listener and the strip treat that last index as the "all" item.
	 */
	List<XcfcHouseType> xcfcHouseType;

	@UiThread
	void getHousingTypes() {
		try {
			xcfcHouseType = dbHandler.getHouseTypes();
			XcfcHouseType allHouseType = new XcfcHouseType();
			allHouseType.setName(getResources().getString(
					R.string.all_house_type));
			allHouseType.setId("");
			xcfcHouseType.add(allHouseType);
			if (xcfcHouseType != null) {
				bindHouseTypesBuilding("", xcfcHouseType, true);
			}
		} catch (Exception e) {
		}

		String url = "https://app.broker.example:4433/broker/rest/housingType/getHousingTypes";
		HttpUtil.get(url, new BaseCallBack() {
			@Override
			public void onBaseSuccess(JSONObject response) {
				ObjectMapper objectMapper = new ObjectMapper();
				XcfcObjectResult<List<XcfcHouseType>> rst = null;
				try {
					rst = objectMapper.readValue(response.toString(),
							XcfcObjectResult.class);
				} catch (IOException e) {
					e.printStackTrace();
				}
				// Keeps the old list reference so the code can tell below whether the objValue
				// parse produced a new list.
				List<XcfcHouseType> cached = xcfcHouseType;
				if (rst == null) {
					bindHouseTypesBuilding(
							getString(R.string.error_server_went_wrong),
							xcfcHouseType, false);
				} else {
					Utils.debug("getHousingTypes " + rst.toString());
					if (rst.getResultSuccess()) {
						try {
							JavaType javaType = objectMapper.getTypeFactory()
									.constructParametricType(ArrayList.class,
											XcfcHouseType.class);
							JSONArray obj = response.getJSONArray("objValue");
							xcfcHouseType = objectMapper.readValue(
									obj.toString(), javaType);
						} catch (JSONException e) {
							e.printStackTrace();
						} catch (JsonParseException e) {
							e.printStackTrace();
						} catch (JsonMappingException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
						if (xcfcHouseType == cached) {//解析失败：缓存的列表已带“全部”，照旧显示
							return;
						}
						if (xcfcHouseType != null) {
							// Stored before the "all" entry is added, so the DB keeps only server
							// types and the cache path above can append it again.
							dbHandler.putHouseType(xcfcHouseType);
						}
						XcfcHouseType allHouseType = new XcfcHouseType();
						allHouseType.setName(getResources().getString(
								R.string.all_house_type));
						allHouseType.setId("");
						xcfcHouseType.add(allHouseType);
						bindHouseTypesBuilding("", xcfcHouseType, true);
					} else {
						// A false success flag only shows the message; bindHouseTypesBuilding does
						// nothing else when isSuccess is false.
						bindHouseTypesBuilding(rst.getResultMsg(),
								xcfcHouseType, false);
					}
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				dismissProcessingDialog();
			}
		});
	}

	/**
	 * Icon tapped last in the strip; its tag is its strip index. clearHouseType resets it to null.
	 */
	ImageView currentImageView;

	@UiThread
	void bindBuilding(final String msg, final List<XcfcHouse> buildings,
			boolean isSuccess) {
		// Failure shows msg. On success a non-null list is cached for the city and bound, and a
		// null list switches to the empty-state layout. An empty but non-null list binds an empty
		// adapter with the list still visible.
		if (!isSuccess) {
			Utils.toastMessageForce(getActivity(), msg);
		} else {
			if (buildings != null) {
				dbHandler.putHouseItems(buildings, "0", mApp.getCurrCity()
						.getId(), DBOperation.OPER_FIRST_WRITE);
				bindBuildings(buildings);
				ll_no_type.setVisibility(View.GONE);
				lvBuildings.setVisibility(View.VISIBLE);
			} else {
				ll_no_type.setVisibility(View.VISIBLE);
				lvBuildings.setVisibility(View.GONE);
			}
		}
		dismissProcessingDialog();
	}

	@UiThread
	void bindBuilding(final String msg, final List<XcfcHouse> buildings,
			String housingTypeIdList, boolean isSuccess) {
		// Binds a filtered result. A non-empty list updates the cache under the type id and is
		// shown. An empty list shows the empty-state layout. A null list or an empty id shows msg,
		// which is the server's message, as a toast.
		if (!isSuccess) {
			Utils.toastMessageForce(getActivity(), msg);
		} else {
			if (buildings != null && !"".equals(housingTypeIdList)) {
				if (buildings.size() != 0) {
					dbHandler.updateHouseItem(buildings, mApp.getCurrCity().getId(),
							housingTypeIdList);
					bindBuildings(buildings);
					ll_no_type.setVisibility(View.GONE);
					lvBuildings.setVisibility(View.VISIBLE);
				} else {
					ll_no_type.setVisibility(View.VISIBLE);
					lvBuildings.setVisibility(View.GONE);
				}
			} else {
				Utils.toastMessageForce(getActivity(), msg);
			}
		}
		dismissProcessingDialog();
	}

	/**
	 * Builds a fresh adapter each call. It only hides the empty-state layout for a non-empty list;
	 * showing that layout for empty results is left to the callers. A null list throws here, and
	 * initBuilding's try block catches it.
	 */
	void bindBuildings(final List<XcfcHouse> buildings) {
		if (buildings.size() != 0) {
			ll_no_type.setVisibility(View.GONE);
			lvBuildings.setVisibility(View.VISIBLE);
		}
		final BuildingListAdapter adapter = new BuildingListAdapter(
				getActivity(), buildings, imageUtils);
		lvBuildings.setAdapter(adapter);
		lvBuildings.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getActivity(),
						BuildingDetailActivity_.class);
				// Opens the detail screen with the id of the tapped row, read through the adapter
				// so it matches what is displayed.
				intent.putExtra("id",
						((XcfcHouse) adapter.getItem(position)).getId());
				startActivity(intent);
			}
		});
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@UiThread
	void bindHouseTypesBuilding(String msg,
			List<XcfcHouseType> xcfcHouseTypes, boolean isSuccess) {
		// Rebuilds the strip from scratch. Each item is (screen width − 50) / 4 wide, 257 px on a
		// 1080 px screen, and is followed by a 1 px divider.
		if (!isSuccess) {
			Utils.toastMessageForce(getActivity(), msg);
		} else {
			houseTypeCount = xcfcHouseTypes.size();
			if (xcfcHouseTypes != null && houseTypeCount != 0) {
				if (layout_house_type.getChildCount() != 0) {
					layout_house_type.removeAllViews();
				}
				isHouseTypeSelected.clear();
				int itemLayoutWidth = (ScreenUtils.getScreenWidth(getActivity()) - 50) / 4;
				for (int i = 0; i < houseTypeCount; i++) {
					String image = xcfcHouseTypes.get(i).getAppImg();
					String iamgeDown = xcfcHouseTypes.get(i).getAppImgDown();
					String name = xcfcHouseTypes.get(i).getName();
					LinearLayout ll = new LinearLayout(getActivity());
					ll.setOrientation(LinearLayout.VERTICAL);
					ll.setLayoutParams(new LinearLayout.LayoutParams(
							itemLayoutWidth, ViewGroup.LayoutParams.MATCH_PARENT));
					ll.setGravity(Gravity.CENTER_HORIZONTAL);

					final ImageView imageView = new ImageView(getActivity());
					LinearLayout.LayoutParams imageLayoutParams = new LinearLayout.LayoutParams(
							getResources().getDimensionPixelSize(R.dimen.dp28),
							getResources().getDimensionPixelSize(R.dimen.dp28));
					imageLayoutParams.topMargin = getResources()
							.getDimensionPixelSize(R.dimen.dp10);
					imageView.setLayoutParams(imageLayoutParams);
					imageView.setScaleType(ImageView.ScaleType.FIT_XY);

					// The click listener reads the index from this tag to find the type in
					// xcfcHouseType and in isHouseTypeSelected.
					imageView.setTag(i);
					// the last entry is the local "all house types" item
					if (i != houseTypeCount - 1) {
						// When downloadImage returns a bitmap it is applied right away below;
						// otherwise the listener sets it once loading finishes.
						Bitmap bitmap = downLoader.downloadImage(mApp
								.getIMG_HOST() + image,
								new onImageLoaderListener() {
									@Override
									public void onImageLoader(
											Bitmap bitmap, String url) {
										if (bitmap != null) {
											imageView
													.setBackground(new BitmapDrawable(
															bitmap));
										}
									}
								}, true);
						// preload the selected-state image
						downLoader.downloadImage(mApp.getIMG_HOST() + iamgeDown,
								new onImageLoaderListener() {
									@Override
									public void onImageLoader(
											Bitmap bitmap, String url) {
									}
								}, true);
						if (bitmap != null) {
							imageView.setBackground(new BitmapDrawable(
									bitmap));
						}
					} else {
						// The local "all" entry has no server image and uses a bundled drawable.
						imageView
								.setBackgroundResource(R.drawable.all_unselect);
					}

					imageView.setOnClickListener(houseButtonListener);

					TextView textView = new TextView(getActivity());
					textView.setGravity(Gravity.CENTER_HORIZONTAL);
					textView.setTextSize(10.0f);
					textView.setTextColor(Color.parseColor("#607078"));
					textView.setText(name);

					ll.addView(imageView);
					ll.addView(textView);
					layout_house_type.addView(ll);

					View line = new View(getActivity());
					LinearLayout.LayoutParams lineLayoutParams = new LinearLayout.LayoutParams(
							1, getResources().getDimensionPixelSize(R.dimen.dp32));
					lineLayoutParams.gravity = Gravity.CENTER_VERTICAL;
					line.setBackgroundColor(Color.parseColor("#e3e3e3"));
					layout_house_type.addView(line, lineLayoutParams);
					isHouseTypeSelected.put(i, false);
					// Runs once per rebuild, on the first item, so every strip rebuild also
					// reloads the unfiltered building list.
					if (i == 0) {
						initBuilding("");
					}
				}
			}
			dismissProcessingDialog();
		}
	}

	void dismissProcessingDialog() {
		if (processingDialog != null) {
			processingDialog.dismiss();
		}
	}

	@Click
	void rlLocation() {
		// Opens the city selector through the activity with request code 5202. onActivityResult
		// below handles that code paired with result code 5202.
		Intent intent = new Intent(getActivity(), SelectCityActivity_.class);
		intent.putExtra("xcfcCityUseResult", false);
		intent.putExtra("currentCity", txtLocation.getText().toString());
		getActivity().startActivityForResult(intent, 5202);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (mApp == null) {
			mApp = (MainApp) getActivity().getApplication();
		}
		if (requestCode == 5202 && resultCode == 5202 && data != null) {
			bulidSession = false;
			XcfcCity city = mApp.getCurrCity();
			txtLocation.setText(city.getName());
			if (xcfcHouseType != null && xcfcHouseType.size() != 0 && xcfcHouseType.get(0).getId() != null) {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						initBuilding("");
						clearHouseType();
					}
				}, 500);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	void rlEarnCommission() {
		// Non-org accounts continue to the recommend flow in MainActivity; org accounts get a
		// toast.
		if(!mApp.isOrg()){
			((MainActivity) getActivity()).rlRecom();
		}else{
			Utils.toastMessageForce(getActivity(), "请使用经纪人账号进行客户推荐");
		}
	}

	public void startEarnIntegral() {
		rlEarnIntegral();
	}

	public void startIntegralShop() {
		rlIntegralShop();
	}

	void rlEarnIntegral() {
		if (mApp.getCurrUser() == null) {
			// With no user, LOGIN_GO_WHERE records the target (2 here, 3 for the shop) and login
			// starts with request code 5204.
			MainActivity.LOGIN_GO_WHERE = 2;
			LoginActivity_.intent(this).startForResult(5204);
		} else {
			// The checks run in order: brokerType "1", then channel broker "1", then org or
			// brokerType other than "0". Only a non-org, non-channel user whose brokerType is
			// exactly "0" reaches the earn screen. A null brokerType passes the first check but is
			// stopped by the third.
			if (mApp.getCurrUser().getBrokerType() != null
					&& mApp.getCurrUser().getBrokerType().equals("1")) {
				Utils.toastMessageForce(getActivity(), "您的账号不支持积分功能");
			} else {
				if (mApp.getCurrUser().getIsChannelBroker() != null
						&& mApp.getCurrUser().getIsChannelBroker().equals("1")) {
					Utils.toastMessageForce(getActivity(),
							getString(R.string.str_org_cant_use));
				} else {
					if (mApp.isOrg() || !"0".equals(mApp.getCurrUser().getBrokerType())) {
						Utils.toastMessageForce(getActivity(), "您的账号不支持积分功能");
					} else {
						ScoreNewEarnActivity_.intent(context).start();
					}
				}
			}
		}
	}

	void rlIntegralShop() {
		if (mApp.getCurrUser() == null) {
			MainActivity.LOGIN_GO_WHERE = 3;
			LoginActivity_.intent(this).startForResult(5204);
		} else {
			// Unlike rlEarnIntegral, a null brokerType passes here.
			if (mApp.isOrg()) {
				Utils.toastMessageForce(getActivity(), "您的账号不支持积分功能");
			} else {
				if (mApp.getCurrUser().getIsChannelBroker() != null
						&& mApp.getCurrUser().getIsChannelBroker().equals("1")) {
					Utils.toastMessageForce(getActivity(),
							getString(R.string.str_org_cant_use));
				} else {
					if ("1".equals(mApp.getCurrUser().getBrokerType())) {
						Utils.toastMessageForce(getActivity(), "您的账号不支持积分功能");
					} else {
						// The shop opens only when approveState is none of null, "", "0", "1" or
						// "-1"; all of those values get the certification toast.
						if (mApp.getCurrUser().getApproveState() == null
								|| mApp.getCurrUser().getApproveState().equals("")
								|| mApp.getCurrUser().getApproveState().equals("0")
								|| mApp.getCurrUser().getApproveState().equals("1")
								|| mApp.getCurrUser().getApproveState().equals("-1")) {
							Utils.toastMessageForce(
									getActivity(),
									"您实名认证了吗？先通过认证才能进入积分商城哦！");
						} else {
							startActivity(new Intent(getActivity(),
									IntegralShopActivity_.class));
						}
					}
				}
			}
		}
	}

	@Click
	void layout_more() {
		// Uses the same request code, 5202, as the city selector, so a result from this screen
		// with code 5202 and data is handled as a city change.
		Intent intent = new Intent(getActivity(), BuildingListsActivity_.class);
		getActivity().startActivityForResult(intent, 5202);
	}

	/**
	 * Drives the banner auto-advance; switchRunnable reposts itself every 5 seconds.
	 */
	Handler handler = new Handler();

	Runnable switchRunnable = new Runnable() {
		@Override
		public void run() {
			switchPage();
			// removeCallbacks drops every pending copy before the single repost. Each
			// goBackMainThreadBanner call posts another copy, and after one run they collapse into
			// one 5-second chain.
			handler.removeCallbacks(switchRunnable);
			handler.postDelayed(switchRunnable, 5 * 1000);
		}
	};

	@Override
	public void onDestroy() {
		// Stops the banner chain so it doesn't keep posting after the fragment is destroyed.
		handler.removeCallbacks(switchRunnable);
		super.onDestroy();
	}

	@Click
	void llSearch() {
		GlobalSearchActivity_.intent(getActivity()).start();
	}

	@Click
	void tvAdv() {
		NoticeMessageActivity_.intent(this).start();
	}

	@UiThread
	void initBuildingBanner() {
		// A null current city throws while the URL is built; the exception is swallowed and no
		// banner request is sent.
		try {
			String url = "https://app.broker.example:4433/broker/rest/news/queryBanners?cityId="
					+ mApp.getCurrCity().getId() + "&pageNo=" + 1
					+ "&pageSize=" + BANNER_COUNT;
			HttpUtil.get(url, new BaseCallBack() {
				@Override
				public void onBaseSuccess(JSONObject response) {
					ObjectMapper objectMapper = new ObjectMapper();
					XcfcObjectResult<List<XcfcBanner>> rst = null;
					try {
						rst = objectMapper.readValue(response.toString(),
								XcfcObjectResult.class);
					} catch (IOException e) {
						e.printStackTrace();
					}
					// The success flag is not checked here: any parseable envelope reaches
					// objValue.
					if (rst != null) {
						Utils.debug("queryBanners " + rst.toString());
						try {
							JavaType javaType = objectMapper.getTypeFactory()
									.constructParametricType(ArrayList.class,
											XcfcBanner.class);
							JSONArray obj = response.getJSONArray("objValue");
							mBannersResult = objectMapper.readValue(
									obj.toString(), javaType);
						} catch (JSONException e) {
							e.printStackTrace();
						} catch (JsonParseException e) {
							e.printStackTrace();
						} catch (JsonMappingException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
						// Passes the field, not a local, so a failed objValue parse rebinds the
						// previous banners.
						goBackMainThreadBanner(mBannersResult);
					}
				}

				@Override
				public void onFinish() {
					super.onFinish();
					dismissProcessingDialog();
				}
			});
		} catch (Exception e) {
		}
	}

	List<XcfcBanner> mBannersResult = null;

	@UiThread
	void goBackMainThreadBanner(final List<XcfcBanner> banners) {
		if (banners != null) {
			bannerCount = banners.size();
			List<View> views = new ArrayList<>();
			for (XcfcBanner banner : banners) {
				ImageView iv = (ImageView) LayoutInflater.from(context).inflate(
						R.layout.layout_iv_publicity, null);
				imageUtils.loadImage(getActivity(), banner.getPicUrl(), iv);
				views.add(iv);
				iv.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						// Sends the source ids of all pages plus the current index, so the detail
						// screen can page through every banner. The count comes from the adapter,
						// which holds one page per banner.
						int position = vpPublicity.getCurrentItem();
						int count = vpPublicity.getAdapter().getCount();
						String[] fakeInfoes = new String[count];
						if(mBannersResult == null){
							return;
						}
						for (int i = 0; i < count; i++) {
							fakeInfoes[i] = mBannersResult.get(i).getSourceId();
						}
						Intent intent = new Intent(getActivity(),
								InfoDetailActivity_.class);
						intent.putExtra("fakeInfoes", fakeInfoes);
						intent.putExtra("currIndex", position);
						startActivity(intent);
					}
				});
			}
			ViewPagerAdapter adapter = new ViewPagerAdapter();
			adapter.init();
			adapter.addAll(views);
			vpPublicity.setAdapter(adapter);
			circleIndicator.setViewPager(vpPublicity);
			handler.postDelayed(switchRunnable, 5 * 1000);

			// Only records whether a finger is down. Returning false leaves the swipe to the
			// pager.
			vpPublicity.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						touching = true;
						break;
					case MotionEvent.ACTION_UP:
						touching = false;
						break;
					}
					return false;
				}
			});
		}
	}

	@UiThread
	void switchPage() {
		if (bannerCount != 0) {
			vpPublicity
					.setCurrentItem((vpPublicity.getCurrentItem() + 1) % bannerCount);
		}
	}

	private boolean touching = false;

	/**
	 * i is the tapped index and j the previous one, or -1. A different item selects i, deselects
	 * j, restores j's normal image and shows i's selected image, then filters by i's id. Tapping
	 * the same item toggles it: deselecting leaves houseTypeId "", which loads the unfiltered
	 * list. The last, "all", item swaps bundled drawables instead of URLs, and its id is "" too.
	 */
	View.OnClickListener houseButtonListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int i = (int) v.getTag();
			int j = -1;
			if (currentImageView != null && currentImageView.getTag() != null) {
				j = (int) currentImageView.getTag();
			}
			if (xcfcHouseType == null) {
				return;
			}
			String houseTypeId = "";
			String iamgeDown = xcfcHouseType.get(i).getAppImgDown();
			if (i != j) {
				houseTypeId = xcfcHouseType.get(i).getId();
				isHouseTypeSelected.put(i, true);
				if (j != -1) {
					isHouseTypeSelected.put(j, false);
				}
				if (j != houseTypeCount - 1) {
					if (currentImageView != null) {
						String image = xcfcHouseType.get(j).getAppImg();
						((BaseActivity) getActivity()).setImageViewForUrl(
								mApp.getIMG_HOST() + image,
								currentImageView);
					}
				} else {
					currentImageView
							.setBackgroundResource(R.drawable.all_unselect);
				}
				final ImageView ii2 = (ImageView) v;
				if (i != houseTypeCount - 1) {
					((BaseActivity) getActivity()).setImageViewForUrl(
							mApp.getIMG_HOST() + iamgeDown, ii2);
				} else {
					ii2.setBackgroundResource(R.drawable.all_selected);
				}
			} else {
				// The flag was set to false for every index when the strip was built, so this
				// never reads a missing key for a shown item.
				boolean isSelcet = isHouseTypeSelected.get(i);
				isHouseTypeSelected.put(i, !isSelcet);
				if (isSelcet) {
					if (j != houseTypeCount - 1) {
						if (currentImageView != null) {
							String image = xcfcHouseType.get(j).getAppImg();
							((BaseActivity) getActivity()).setImageViewForUrl(
									mApp.getIMG_HOST() + image,
									currentImageView);
						}
					} else {
						currentImageView
								.setBackgroundResource(R.drawable.all_unselect);
					}
				} else {
					final ImageView ii2 = (ImageView) v;
					houseTypeId = xcfcHouseType.get(i).getId();
					if (i != houseTypeCount - 1) {
						((BaseActivity) getActivity()).setImageViewForUrl(
								mApp.getIMG_HOST() + iamgeDown, ii2);
					} else {
						ii2.setBackgroundResource(R.drawable.all_selected);
					}
				}
			}
			// Remembered as the previous item for the next tap, then the list is reloaded for the
			// chosen type, or unfiltered when the id is "".
			currentImageView = (ImageView) v;
			initBuilding(houseTypeId);
		}
	};

	void clearHouseType() {
		// Rebinding the strip resets all flags and icons and, through its first item, reloads the
		// unfiltered list. Dropping currentImageView makes the next tap count as a new selection.
		bindHouseTypesBuilding("", xcfcHouseType, true);
		currentImageView = null;
	}

	private void initLocation() {
		LocationClientOption option = new LocationClientOption();

		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式：高精度

		// The address is needed because the listener reads the city name from the fix.
		option.setIsNeedAddress(true);// 需要地址信息

		option.setCoorType("bd09ll");// 设置返回的定位结果坐标系

		option.setScanSpan(1000);// 设置发起定位请求的间隔

		option.setOpenGps(true);// 使用gps

		option.setLocationNotify(true);

		option.setIgnoreKillProcess(false);

		option.SetIgnoreCacheException(false);

		option.setEnableSimulateGps(false);

		mLocationClient.setLocOption(option);
		// The listener stops the client after its first callback, so the 1000 ms scan span does
		// not produce repeated lookups.
		mLocationClient.start();
	}

	public class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(final BDLocation location) {
			// Coordinates are saved to mApp even when the fix has no city. The city dialog is only
			// considered when the trimmed name differs from the label.
			if (location != null) {
				mApp.setLatitude(String.valueOf(location.getLatitude()));
				mApp.setLongitude(String.valueOf(location.getLongitude()));
				if (!TextUtils.isEmpty(location.getCity())) {
					if (location.getCity().contains("市")) {
						locationCity = location.getCity().replace("市", "");
					} else {
						locationCity = location.getCity();
					}
					if (!locationCity.equals(txtLocation.getText().toString())) {
						getCitys(locationCity);
					}
				}
			}
			// Runs for null fixes too, so location stops after any callback.
			mLocationClient.stop();
		}
	}

	public void ShowCityDialog(final String cityName, final XcfcCity xcfcCity,
			final String id) {
		final View dialogView = LayoutInflater.from(getActivity()).inflate(
				R.layout.dialog_city, null);
		TextView content = (TextView) dialogView.findViewById(R.id.tv_city);
		content.setText(cityName);
		TextView cancle = (TextView) dialogView.findViewById(R.id.tv_cancle);
		TextView btnOk = (TextView) dialogView.findViewById(R.id.tv_okay);
		final Dialog customDialog = new Dialog(getActivity(), R.style.dialog);
		customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		customDialog.setContentView(dialogView);
		customDialog.setCancelable(false);
		btnOk.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mApp.setCurrCity(xcfcCity);
				citySP.cityId().put(id);
				bulidSession = false;
				XcfcCity city = mApp.getCurrCity();
				txtLocation.setText(city.getName());
				if (xcfcHouseType != null && xcfcHouseType.size() != 0 && xcfcHouseType.get(0).getId() != null) {
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							initBuilding("");
							clearHouseType();
						}
					}, 500);
				}
				MainActivity.info.reSetData(xcfcCity);
				customDialog.dismiss();
			}
		});

		cancle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				customDialog.dismiss();
			}
		});
		WindowManager windowManager = getActivity().getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		customDialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		WindowManager.LayoutParams lp = customDialog.getWindow()
				.getAttributes();
		// The dialog takes 85% of the display width, 918 px on a 1080 px screen.
		lp.width = (int) (display.getWidth() * 0.85);
		customDialog.getWindow().setAttributes(lp);

		customDialog.show();
		customDialog.setCanceledOnTouchOutside(false);
	}

	void getCitys(final String cityName) {
		// Fetches the full city list and stores it in the DB, then reads it back. If the envelope
		// doesn't parse, the previously cached list is still used.
		String url = "https://app.broker.example:4433/broker/sys/getCitys";
		HttpUtil.get(url, new BaseCallBack() {
			@Override
			public void onBaseSuccess(JSONObject response) {
				ObjectMapper objectMapper = new ObjectMapper();
				XcfcCitiesResult xcfcCitiesResult = null;
				try {
					xcfcCitiesResult = objectMapper.readValue(
							response.toString(), XcfcCitiesResult.class);
				} catch (IOException e) {
					e.printStackTrace();
				}
				if (xcfcCitiesResult != null) {
					dbHandler.putCityList(xcfcCitiesResult.getCities());
				}
				if (dbHandler.getCityList() == null) {
					Utils.toastMessageForce(getActivity(),
							getString(R.string.error_server_went_wrong));
				} else {
					mApp.setCities(dbHandler.getCityList());
					cities = mApp.getCities();
					// Every city whose name equals the located name opens its own dialog; no match
					// shows nothing.
					for (int i = 0; i < cities.size(); i++) {
						if (cityName.equals(cities.get(i).getName())) {
							ShowCityDialog(cityName, cities.get(i),
									cities.get(i).getId());
						}
					}
				}
			}

			@Override
			public void onBaseFailure(JSONObject errorResponse) {
				// A failed request shows the generic server error as a toast.
				Utils.toastMessageForce(getActivity(),
						getString(R.string.error_server_went_wrong));
			}
		});
	}

}
