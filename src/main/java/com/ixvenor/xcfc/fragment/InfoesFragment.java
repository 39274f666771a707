/*
 * Shows a city's news list with paging, plus a banner of hot news that turns on its own. After the
 * views are injected, afterViews takes the current city, sets up the scroll and click listeners,
 * and then loads the list and the banner. The list is loaded first from the local database and
 * then page by page from the server. Server replies arrive in HttpUtil callbacks, are mapped with
 * Jackson, and go to UiThread methods that update the DwPageLoader paging state, the database
 * cache and the adapter. isLoading and the shared processingDialog gate page requests, and a
 * Handler runnable moves the banner every five seconds until the view is destroyed.
 */
package com.ixvenor.xcfc.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.ixvenor.xcfc.MainApp;
import com.ixvenor.xcfc.R;
import com.ixvenor.xcfc.activity.GlobalSearchActivity_;
import com.ixvenor.xcfc.activity.InfoDetailActivity_;
import com.ixvenor.xcfc.activity.SelectCityActivity_;
import com.ixvenor.xcfc.adapter.InfoNewListAdapter;
import com.ixvenor.xcfc.adapter.ViewPagerAdapter;
import com.ixvenor.xcfc.database.DBHandler;
import com.ixvenor.xcfc.database.IDBHandler;
import com.ixvenor.xcfc.generic.DwPageLoader;
import com.ixvenor.xcfc.generic.ImageUtils;
import com.ixvenor.xcfc.generic.Utils;
import com.ixvenor.xcfc.generic.interfaces.IImageUtils;
import com.ixvenor.xcfc.model.XcfcBanner;
import com.ixvenor.xcfc.model.XcfcCity;
import com.ixvenor.xcfc.model.XcfcNewInfo;
import com.ixvenor.xcfc.net.protocol.XcfcObjectResult;
import com.ixvenor.xcfc.utils.BaseCallBack;
import com.ixvenor.xcfc.utils.HttpUtil;
import com.ixvenor.xcfc.views.BaseViewPager;
import com.ixvenor.xcfc.views.BorderScrollView;
import com.ixvenor.xcfc.views.CirclePageIndicator;
import com.ixvenor.xcfc.views.MyListView;
import com.ixvenor.xcfc.views.ProcessingDialog;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@EFragment(R.layout.fragment_infoes)
public class InfoesFragment extends BaseFragment {

	/**
	 * Shared by every list load and by the banner load, so whichever request finishes last
	 * dismisses the dialog that is current at that moment.
	 */
	ProcessingDialog processingDialog = null;
	/**
	 * Paging state for the news list. It is replaced in initInfoes, so switching city restarts
	 * paging from the first page.
	 */
	DwPageLoader infoPageData = null;
	InfoNewListAdapter infoNewListAdapter = null;

	@App
	MainApp mApp;

	@Bean(DBHandler.class)
	IDBHandler dbHandler;
	@Bean(ImageUtils.class)
	IImageUtils imageUtils;

	@ViewById(R.id.sv_info)
	BorderScrollView svInfo;
	@ViewById(R.id.iv_map)
	ImageView ivMap;
	@ViewById(R.id.iv_search)
	ImageView ivSearch;
	@ViewById(R.id.lv_infoes)
	MyListView lvInfoes;

	/**
	 * Set before a request is sent and cleared in bindInfo and onFinish, so repeated
	 * bottom-of-scroll events cannot start overlapping page loads.
	 */
	boolean isLoading = false; // 判断是否在更新数据，防止多次加载

	@ViewById(R.id.vp_publicity)
	BaseViewPager vpPublicity;
	@ViewById(R.id.circle_indicator)
	CirclePageIndicator circleIndicator;

	XcfcCity currCity = null;

	int bannerCount;
	public static final int BANNER_COUNT = 3;
	private boolean touching = false;

	/**
	 * Order matters: currCity must be set before initInfoes reads it for the database lookup, and
	 * the listeners are attached before any data arrives.
	 */
	@AfterViews
	void afterViews() {
		currCity = mApp.getCurrCity();
		initViews();
		initInfoes();
		initInfoBanner();
	}

	@Override
	public void onResume() {
		mApp = (MainApp) getActivity().getApplication();
		super.onResume();
	}

	@Override
	public void onDestroyView() {
		// Drops the pending banner switch so the runnable does not touch the pager after its view
		// is gone.
		handler.removeCallbacks(switchRunnable);
		super.onDestroyView();
	}

	void initViews() {

		svInfo.setOnBorderListener(new BorderScrollView.OnBorderListener() {

			@Override
			public void onTop() {
			}

			@Override
			public void onBottom() {
				// Fires only when more pages remain and no request is in flight. The flag is set
				// before the request so a second bottom event is ignored.
				if (infoPageData.hasNextPage() && !isLoading) {

					processingDialog = new ProcessingDialog(context, true, new DialogInterface.OnCancelListener() {

						@Override
						public void onCancel(DialogInterface dialog) {
							// Cancelling the dialog cancels background tasks registered under the
							// "fetchData" id, passing false so running tasks are not interrupted.
							BackgroundExecutor.cancelAll("fetchData", false);
						}
					});
					processingDialog.setCanceledOnTouchOutside(false);
					processingDialog.show();
					isLoading = true;
					getInfoesFromServer();
				}
			}
		});
		lvInfoes.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				NBSEventTraceEngine.onItemClickEnter(view, position, this);
				// Passes the ids of every loaded item plus the tapped position, so the detail
				// screen can page through the whole loaded list starting at the tapped item.
				InfoDetailActivity_.intent(getActivity()).fakeInfoes(XcfcNewInfo.getIds(infoNewListAdapter.getInfoes())).currIndex(position).start();
				NBSEventTraceEngine.onItemClickExit();
			}
		});

	}

	void initInfoes() {
		infoPageData = new DwPageLoader();

		// load data from local
		if (dbHandler != null && currCity != null) {
			// Cached items for the city are bound at once with isFirst true, so the list shows
			// something before the server replies.
			List<XcfcNewInfo> infoes = dbHandler.getInfo(currCity.getId());
			bindInfoOperation(infoes, true);
		}

		// A new dialog replaces the field, so later dismissals act on this one.
		processingDialog = new ProcessingDialog(context, true, new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				BackgroundExecutor.cancelAll("fetchData", false);
			}
		});
		processingDialog.setCanceledOnTouchOutside(false);
		processingDialog.show();
		isLoading = true;

		// load data from server
		getInfoesFromServer();

	}

	/**
	 * isFirst true builds a new adapter that replaces whatever the list showed. false appends to
	 * the existing adapter, which must therefore already exist.
	 */
	void bindInfoOperation(List<XcfcNewInfo> infoes, boolean isFirst) {
		if (isFirst) {

			infoNewListAdapter = new InfoNewListAdapter(getActivity(), infoes, imageUtils);
			lvInfoes.setAdapter(infoNewListAdapter);
		} else {
			infoNewListAdapter.addInfoes(infoes);

		}
	}

	@UiThread
	void getInfoesFromServer() {
		try {
			// The page number in the path is the loader offset plus one, so offset 0 requests page
			// 1 and offset 2 requests page 3, ten items per page.
			String url = "https://broker.example:4433/broker/rest/news/queryNews/" + (infoPageData.getOffset() + 1) + "?pageSize=10&cityId=" + mApp.getCurrCity().getId() + "&title=";

			HttpUtil.get(url, new BaseCallBack() {
				@Override
				public void onBaseSuccess(JSONObject response) {

					ObjectMapper objectMapper = new ObjectMapper();
					XcfcObjectResult<List<XcfcNewInfo>> rst = null;
					try {
						// This first pass maps the raw result class only to read the success flag
						// and the message. The generic list inside it is not typed here.
						rst = objectMapper.readValue(NBSJSONObjectInstrumentation.toString(response), XcfcObjectResult.class);
					} catch (IOException e) {
						e.printStackTrace();
					}
					// A null result means the reply could not be mapped, so a generic server-error
					// message is shown instead.
					if (rst == null) {
						bindInfo(getString(R.string.error_server_went_wrong), null);
					} else {
						Utils.debug("queryNews " + rst.toString());
						if (rst.getResultSuccess()) {

							List<XcfcNewInfo> infoes = null;
							try {
								// objValue is mapped a second time with an explicit
								// ArrayList<XcfcNewInfo> type, so the elements come out as
								// XcfcNewInfo objects and not as untyped maps.
								JavaType javaType = objectMapper.getTypeFactory().constructParametricType(ArrayList.class, XcfcNewInfo.class);
								JSONArray jsonArray = response.getJSONArray("objValue");
								infoes = objectMapper.readValue(NBSJSONArrayInstrumentation.toString(jsonArray), javaType);
							} catch (JSONException e) {
								e.printStackTrace();
							} catch (JsonParseException e) {
								e.printStackTrace();
							} catch (JsonMappingException e) {
								e.printStackTrace();
							} catch (IOException e) {
								e.printStackTrace();
							}
							// If any parse step threw, infoes stays null and bindInfo shows the
							// server message instead of binding.
							bindInfo(rst.getResultMsg(), infoes);
						} else {
							bindInfo(rst.getResultMsg(), null);
						}
					}
				}

				@Override
				public void onFinish() {
					super.onFinish();
					// Runs whether or not the request succeeded, so the loading flag and the
					// dialog are cleared even when onBaseSuccess is not reached.
					isLoading = false;
					dismissProcessingDialog();
				}
			});
		} catch (Exception e) {
			isLoading = false;
			dismissProcessingDialog();
			// Reached when building the URL or sending the request throws, for example when the
			// current city is null. The toast reports which of the two fields was null.
			Utils.toastMessageForce(getActivity(), "infoPageData " + (infoPageData == null) + " mApp " + (mApp == null));
		}
	}

	@UiThread
	void bindInfo(String msg, List<XcfcNewInfo> infoes) {

		if (infoes != null) {
			// The page size and the offset are recorded before binding, so the next request asks
			// for the following page.
			infoPageData.setCurrSize(infoes.size());
			infoPageData.incOffset();

			try {
				// The first page is stored with mode 1 and replaces the adapter. Later pages are
				// stored with mode 2 and appended. Any exception while storing or binding is
				// ignored, and the flag and dialog below are still cleared.
				if (infoPageData.isFirstUsed()) {
					dbHandler.putInfo(infoes, currCity.getId(), 1);
					bindInfoOperation(infoes, true);
				} else {
					dbHandler.putInfo(infoes, currCity.getId(), 2);
					bindInfoOperation(infoes, false);
				}
			} catch (Exception e) {
			}

		} else {
			Utils.toastMessageForce(getActivity(), msg);
		}
		isLoading = false;
		dismissProcessingDialog();
	}

	void dismissProcessingDialog() {
		if (processingDialog != null) {
			processingDialog.dismiss();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The selected city arrives in the "xcfcCity" extra. The list and the banner are then
		// reloaded for it from a fresh paging state.
		if (requestCode == 5202 && resultCode == 5202) {
			currCity = (XcfcCity) data.getSerializableExtra("xcfcCity");
			initInfoes();
			initInfoBanner();
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Has the same effect as the city result above, for callers that already hold the city.
	 */
	public void reSetData(XcfcCity data) {
		currCity = data;
		initInfoes();
		initInfoBanner();
	}

	@Click
	void ivSearch() {
		GlobalSearchActivity_.intent(this).start();
		
	}

	@UiThread
	void initInfoBanner() {
		try {
			// Requests one page of three hot items for the current city.
			String url = "https://broker.example:4433/broker/rest/news/queryHots?cityId=" + mApp.getCurrCity().getId() + "&pageNo=1&pageSize=3";

			HttpUtil.get(url, new BaseCallBack() {
				@Override
				public void onBaseSuccess(JSONObject response) {

					ObjectMapper objectMapper = new ObjectMapper();
					XcfcObjectResult<List<XcfcBanner>> rst = null;
					try {
						rst = objectMapper.readValue(NBSJSONObjectInstrumentation.toString(response), XcfcObjectResult.class);
					} catch (IOException e) {
						e.printStackTrace();
					}
					if (rst != null) {
						Utils.debug("queryHots " + rst.toString());
						try {
							JavaType javaType = objectMapper.getTypeFactory().constructParametricType(ArrayList.class, XcfcBanner.class);
							JSONArray jsonArray = response.getJSONArray("objValue");
							// Stored in a field because the banner click listeners read this list
							// later to build the id array.
							mBannersResult = objectMapper.readValue(NBSJSONArrayInstrumentation.toString(jsonArray), javaType);
						} catch (JSONException e) {
							e.printStackTrace();
						} catch (JsonParseException e) {
							e.printStackTrace();
						} catch (JsonMappingException e2) {
							e2.printStackTrace();
						} catch (IOException e2) {
							e2.printStackTrace();
						}
						// Called even when objValue failed to parse. In that case it passes the
						// previous mBannersResult, which may be null, and a null list is skipped.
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

	@UiThread
	void goBackMainThreadBanner(List<XcfcBanner> banners) {
		if (banners != null) {
			// bannerCount drives the wrap-around in switchPage, so it must match the number of
			// pages added to the pager.
			bannerCount = banners.size();
			List<View> views = new ArrayList<View>();
			for (XcfcBanner mBanner : banners) {
				// One page is inflated per banner. The image and title come from that banner, and
				// a click on the image opens the detail screen.
				View itemView = LayoutInflater.from(context).inflate(R.layout.layout_iv_publicity_info, null);
				ImageView ivPublicity = (ImageView) itemView.findViewById(R.id.iv_publicity);
				TextView tvNewsTitle = (TextView) itemView.findViewById(R.id.tv_news_title);
				imageUtils.loadImage(getActivity(), mBanner.getPicUrl(), ivPublicity);
				tvNewsTitle.setText(mBanner.getTitle());
				views.add(itemView);
				ivPublicity.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						NBSEventTraceEngine.onClickEventEnter(view, this);
						int position = vpPublicity.getCurrentItem();
						// Ids are collected for every pager page, and the shown page is the
						// starting index. Three pages give a three-id array such as index 1 of 3.
						int size = vpPublicity.getAdapter().getCount();
						String[] newsIds = new String[size];
						if (mBannersResult == null) {
							NBSEventTraceEngine.onClickEventExit();
							return;
						}
						for (int i = 0; i < size; i++) {
							newsIds[i] = mBannersResult.get(i).getNewsId();
						}
						Intent intent = new Intent(getActivity(), InfoDetailActivity_.class);
						intent.putExtra("fakeInfoes", newsIds);
						intent.putExtra("currIndex", position);
						startActivity(intent);
						NBSEventTraceEngine.onClickEventExit();

					}
				});
			}

			ViewPagerAdapter adapter = new ViewPagerAdapter();
			adapter.init();
			adapter.addAll(views);
			vpPublicity.setAdapter(adapter);
			circleIndicator.setViewPager(vpPublicity);

			// Starts the five-second automatic page change once the pager has content.
			handler.postDelayed(switchRunnable, 5000);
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
					default:
						break;
					}
					// Returning false lets the pager still handle the touch as usual. Only the
					// touching flag is recorded.
					return false;
				}

			});
		}
	}

	@Click
	void ivMap() {
		if (mApp.getCities() == null) {
			Utils.toastMessage(getActivity(), getString(R.string.str_city_list_cannot_be_reached));
		} else {
			Intent intent = new Intent(getActivity(), SelectCityActivity_.class);
			// Tells the city screen that no result object is needed. Its current-city name comes
			// from the app, not from currCity.
			intent.putExtra("xcfcCityUseResult", false); // do not needs a result
			intent.putExtra("currentCity", mApp.getCurrCity().getName());
			// Started from the activity with request code 5202, the same code that
			// onActivityResult checks.
			getActivity().startActivityForResult(intent, 5202);
		}

	}

	List<XcfcBanner> mBannersResult;
	Handler handler = new Handler();
	Runnable switchRunnable = new Runnable() {
		@Override
		public void run() {
			switchPage();
			// Removing before posting keeps at most one pending instance of this runnable while it
			// reschedules itself every 5000 ms.
			handler.removeCallbacks(switchRunnable);
			handler.postDelayed(switchRunnable, 5000);
		}
	};

	@UiThread
	void switchPage() {
		// Guards the modulo against zero banners. With three banners the pages go 0, 1, 2, then (2
		// + 1) % 3 = 0, back to the first.
		if (bannerCount != 0) {
			int i = (vpPublicity.getCurrentItem() + 1) % bannerCount;
			vpPublicity.setCurrentItem(i);
		}
	}
}
