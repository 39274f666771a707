/*
 * Hosts three mutually exclusive screens: a recommendation web page in a WebView, three paged team
 * lists, and a paged list of sub-organisations. The WebView's client catches URLs carrying marker
 * strings and opens the contact picker, the city picker, a toast or the login screen. The picked
 * contact or city comes back through onActivityResult and is pushed into the page with javascript:
 * calls. Each list loads page 1 from a REST endpoint with page size 10, then appends the next page
 * when scrolled to the bottom. A batch of fewer than 10 rows marks the last page. The shared flag
 * isLoadTeamData, plus loading for the store list, keeps requests from overlapping; afterViews
 * must run first to attach footers and scroll callbacks.
 */
package com.ixvenor.xcfc.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.ixvenor.xcfc.MainApp;
import com.ixvenor.xcfc.R;
import com.ixvenor.xcfc.activity.AddSubInstitutionActivity_;
import com.ixvenor.xcfc.activity.LoginActivity_;
import com.ixvenor.xcfc.activity.MainActivity;
import com.ixvenor.xcfc.activity.MineSettingOrgActivity_;
import com.ixvenor.xcfc.activity.SelectCityActivity_;
import com.ixvenor.xcfc.activity.TeamDetailActivity_;
import com.ixvenor.xcfc.adapter.MineStoreAdapter;
import com.ixvenor.xcfc.adapter.MineTeamAdapter;
import com.ixvenor.xcfc.constant.Constant;
import com.ixvenor.xcfc.generic.ImageUtils;
import com.ixvenor.xcfc.generic.Utils;
import com.ixvenor.xcfc.generic.interfaces.IImageUtils;
import com.ixvenor.xcfc.model.XcfcCity;
import com.ixvenor.xcfc.model.XcfcOrgRankList;
import com.ixvenor.xcfc.model.XcfcTeam;
import com.ixvenor.xcfc.net.H5Helper;
import com.ixvenor.xcfc.net.protocol.BaseResult;
import com.ixvenor.xcfc.net.protocol.XcfcOrgDetailResult;
import com.ixvenor.xcfc.net.protocol.XcfcOrgRankListResult;
import com.ixvenor.xcfc.net.protocol.XcfcTeamResult;
import com.ixvenor.xcfc.utils.BaseCallBack;
import com.ixvenor.xcfc.utils.HttpUtil;
import com.ixvenor.xcfc.views.LoadDataListView;
import com.ixvenor.xcfc.views.MyWebView;
import com.ixvenor.xcfc.views.ProcessingDialog;

import java.io.IOException;
import java.net.URLDecoder;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

@EFragment(R.layout.fragment_recom_new)
public class RecomNewFragment extends BaseFragment {

	@ViewById(R.id.wv_recom)
	MyWebView wvRecom;

	@ViewById(R.id.lay_store)
	LinearLayout layStore;
	@ViewById(R.id.rl_team)
	RelativeLayout rlTeam;
	@ViewById(R.id.rl_part01)
	RelativeLayout rlPart01;
	@ViewById(R.id.rl_part02)
	RelativeLayout rlPart02;
	@ViewById(R.id.rl_part03)
	RelativeLayout rlPart03;
	@ViewById(R.id.tv_part01)
	TextView tvPart01;
	@ViewById(R.id.tv_part02)
	TextView tvPart02;
	@ViewById(R.id.tv_part03)
	TextView tvPart03;
	@ViewById(R.id.iv_part01)
	ImageView ivPart01;
	@ViewById(R.id.iv_part02)
	ImageView ivPart02;
	@ViewById(R.id.iv_part03)
	ImageView ivPart03;

	@ViewById(R.id.lv_cjs)
	LoadDataListView lvCjs;
	@ViewById(R.id.lv_kfs)
	LoadDataListView lvKfs;
	@ViewById(R.id.lv_tjs)
	LoadDataListView lvTjs;
	@ViewById(R.id.lv_store)
	LoadDataListView lvStore;

	@ViewById(R.id.tv_team)
	TextView tvTeam;
	@ViewById(R.id.iv_back)
	ImageView ivBack;
	@ViewById(R.id.iv_add_client)
	ImageView ivAddClient;

	@App
	MainApp mApp;

	@Bean(ImageUtils.class)
	IImageUtils imageUtils;

	@Bean(H5Helper.class)
	H5Helper h5Helper;

	/**
	 * Holds the loading footer inflated last; initializeListViewStore runs after the team setup,
	 * so this ends up as the store list's footer.
	 */
	View myMessageLoadMore = null;

	/**
	 * Set while a first-page or next-page request is running. It is shared by the team lists and
	 * the store load, so a request in flight for either one blocks a reload of the other.
	 */
	private boolean isLoadTeamData = false;

	MineTeamAdapter mineTeamAdapter = null;

	MineStoreAdapter mineStoreAdapter = null;

	XcfcTeam[] xcfcTeams = null;

	XcfcOrgRankList[] orgRankLists = null;

	XcfcTeamResult resultTeam;

	XcfcOrgRankListResult resultStore;

	/**
	 * String copy of the selected team tab ("1".."3"), used as queryType when fetching further
	 * pages.
	 */
	String queryType = "1";

	/**
	 * Page number of the last request, shared by team and store loading; each first-page load
	 * resets it to 1.
	 */
	int myCurrPage = 1;

	ProcessingDialog processingDialog = null;

	PopupWindow popupWindow = null;

	/**
	 * Guards only store paging: it is set before a next-page request and cleared when that request
	 * ends.
	 */
	boolean loading = false;

	/**
	 * Numeric team tab, 1 to 3, which picks lvCjs, lvKfs or lvTjs for binding and paging.
	 */
	int current_queryType = 1;

	/**
	 * The order matters: initEvent configures the WebView, and the remaining calls wire click
	 * listeners, footers and scroll callbacks. Every later load assumes they have run.
	 */
	@AfterViews
	void afterViews() {
		initEvent();
		initTeamPages();
		initializeListViewTeam();
		initializeListViewStore();
	}

	/**
	 * The logged URL is the same one that gets loaded, minus the token parameter.
	 */
	public void loadWeb() {
		if (wvRecom != null) {
			Log.d("RecomWeb", Constant.H5_PREFIX + "tuijian.html"
					+ h5Helper.getH5Suffix());

			wvRecom.loadUrl(Constant.H5_PREFIX + "tuijian.html"
					+ h5Helper.getH5Suffix() + "&token=" + mApp.getToken());
		}
	}

	/**
	 * Same page as loadWeb, with the building and city values appended to the query before the
	 * token.
	 */
	public void loadWebFromBuildingDetail(String cname, String cid,
			String bid, String bname) {
		wvRecom.loadUrl(Constant.H5_PREFIX + "tuijian.html"
				+ h5Helper.getH5Suffix() + "&cname=" + cname + "&cid=" + cid
				+ "&bid=" + bid + "&bname=" + bname + "&token=" + mApp.getToken());
	}

	/**
	 * Calls the page's BrokerWeb.setLogin with the escaped id. It only has an effect once the page
	 * has loaded and defines that object.
	 */
	public void resetId(String userId) {
		if (wvRecom != null) {
			wvRecom.loadUrl("javascript:BrokerWeb.setLogin('" + escapeJs(userId) + "')");
		}
	}

	private void initEvent() {
		wvRecom.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		wvRecom.setHorizontalScrollBarEnabled(false);
		wvRecom.setHorizontalScrollbarOverlay(true);
		wvRecom.getSettings().setJavaScriptEnabled(true);
		wvRecom.getSettings().setDatabaseEnabled(true);
		wvRecom.getSettings().setDomStorageEnabled(true);
		wvRecom.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		// The WebView database files live in the app-private "database" directory.
		String dir = getActivity().getApplicationContext()
				.getDir("database", Context.MODE_PRIVATE).getPath();
		wvRecom.getSettings().setDatabasePath(dir);

		wvRecom.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Each marker is lowercased before matching, so a lowercase URL matches. Any other
				// non-null URL is loaded in this same WebView.
				if (url != null
						&& url.contains("XCFCAddress:900950.com".toLowerCase())) {
					// Request code 5201 is the one onActivityResult uses to read the picked
					// contact.
					getActivity()
							.startActivityForResult(
									new Intent(Intent.ACTION_PICK,
											ContactsContract.Contacts.CONTENT_URI),
									5201);
				} else if (url != null
						&& url.contains("XCFCCity:900950.com".toLowerCase())) {
					// Request code 5213 makes onActivityResult take the city from the returned
					// extra. The current city name is passed along so the picker can show it.
					Intent intent = new Intent(getActivity(),
							SelectCityActivity_.class);
					if (mApp.getCurrCity() != null) {
						intent.putExtra("currentCity", mApp.getCurrCity()
								.getName());
					}
					getActivity().startActivityForResult(intent, 5213);
				} else if (url != null
						&& url.contains("ShowDialog:900950.com".toLowerCase())) {

					// Everything after "msg=" is URL-decoded and shown. For example,
					// "...?msg=Hello%20there" shows "Hello there"; a URL without "msg=" shows
					// nothing.
					String[] msg = url.split("msg\\=");
					if (msg.length > 1) {
						Utils.toastMessageForce(getActivity(),
								URLDecoder.decode(msg[1]));
					}
				} else if (url != null
						&& url.contains("ShouldLogin:900950.com".toLowerCase())) {
					// LOGIN_GO_WHERE is set before the login screen starts, so MainActivity can
					// read it after login.
					MainActivity.LOGIN_GO_WHERE = 5;
					LoginActivity_.intent(getActivity()).startForResult(5204);
				} else if (url != null) {
					view.loadUrl(url);
				}
				// Returning true for every URL means the WebView never navigates by itself;
				// ordinary links are loaded through view.loadUrl above.
				return true;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				System.out.println("[WebView] errorCode:" + errorCode);
				System.out.println("[WebView] description:" + description);
				System.out.println("[WebView] failingUrl:" + failingUrl);
				super.onReceivedError(view, errorCode, description, failingUrl);
			}

			@Override
			public void onReceivedSslError(WebView view,
					final SslErrorHandler handler, SslError error) {
				// Any SSL error cancels the load, so a page whose certificate fails is not shown.
				handler.cancel();
			}
		});

		wvRecom.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
			}
		});
	}

	// Escapes a value for use inside a single-quoted JavaScript string
	private String escapeJs(String value) {
		// Backslashes are doubled before quotes are escaped. Done the other way round, the
		// backslash added before a quote would be doubled too. For example, O'Neil becomes
		// O\'Neil, and a\b becomes a\\b.
		if (value == null) {
			return null;
		}
		return value.replace("\\", "\\\\").replace("'", "\\'");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result code of 5211 reloads the current team tab whether or not data is present.
		if (resultCode == 5211) {
			loadDateTeamList(current_queryType);
			super.onActivityResult(requestCode, resultCode, data);
		} else if (data != null) {
			// All other results need data; a result with null data is dropped, and super is not
			// called for it.
			if (resultCode == Activity.RESULT_OK && requestCode == 5201) {
				ContentResolver contentResolver = getActivity()
						.getContentResolver();
				Uri contactData = data.getData();
				try {
					// Reads the picked contact's display_name and _ID, then queries the phone
					// table for that contact id. The loop keeps the last number returned, so a
					// contact with several numbers sends only one of them. Any exception in these
					// steps, including a denied contacts permission, shows the permission toast
					// instead.
					Cursor cursor = getActivity().managedQuery(contactData,
							null, null, null, null);
					cursor.moveToFirst();
					String usernumber = null;
					String username = cursor.getString(cursor
							.getColumnIndex("display_name"));
					String contactId = cursor.getString(cursor
							.getColumnIndex(ContactsContract.Contacts._ID));
					Cursor phone = contentResolver
							.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
									null,
									"contact_id = " + contactId, null, null);

					try {
						while (phone.moveToNext()) {
							usernumber = phone
									.getString(phone
											.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
						}
					} finally {
						phone.close();
					}

					// A contact with no phone number is sent with an empty string as its number.
					wvRecom.loadUrl("javascript:BrokerWeb.setFromContact('"
							+ escapeJs(username) + "', '" + escapeJs(usernumber == null ? "" : usernumber) + "')");
				} catch (Exception e) {
					Utils.toastMessageForce(getActivity(), "未授权通讯录读取权限");
				}
			}
			// For result code 5202, the city comes from the "xcfcCity" extra when the request was
			// 5213 (the city picker), or from the app's current city when the request was 5202.
			if (resultCode == 5202) {
				XcfcCity city = null;
				if (requestCode == 5213) {
					city = (XcfcCity) data.getSerializableExtra("xcfcCity");
				} else if (requestCode == 5202) {
					city = mApp.getCurrCity();
				}
				wvRecom.loadUrl("javascript:BrokerWeb.setCity('"
						+ escapeJs(city.getName()) + "', '"
						+ escapeJs(String.valueOf(city.getId())) + "')");
			}
			// Runs for every result that carries data, after the contact and city handling.
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Sets up the team screen. Tapping a row in any of the three lists opens TeamDetailActivity
	 * with that member's broker id and name. The customerItem extra is 0, 1 or 2 for lvCjs, lvKfs
	 * or lvTjs.
	 */
	private void initTeamPages() {
		ivBack.setVisibility(View.GONE);

		lvCjs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The row's XcfcTeam is read from the view's MineTeamAdapter.ViewHolder tag, so
				// rows must be built by that adapter.
				XcfcTeam team = (XcfcTeam) ((MineTeamAdapter.ViewHolder) view
						.getTag()).xcfcTeam;
				Intent intent = new Intent(getActivity(),
						TeamDetailActivity_.class);
				intent.putExtra("teamSubId", team.getBrokerId());
				intent.putExtra("reNickName", team.getName());
				intent.putExtra("customerItem", 0);
				startActivity(intent);
			}
		});
		lvKfs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				XcfcTeam team = (XcfcTeam) ((MineTeamAdapter.ViewHolder) view
						.getTag()).xcfcTeam;
				Intent intent = new Intent(getActivity(),
						TeamDetailActivity_.class);
				intent.putExtra("teamSubId", team.getBrokerId());
				intent.putExtra("reNickName", team.getName());
				intent.putExtra("customerItem", 1);
				startActivity(intent);
			}
		});
		lvTjs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				XcfcTeam team = (XcfcTeam) ((MineTeamAdapter.ViewHolder) view
						.getTag()).xcfcTeam;
				Intent intent = new Intent(getActivity(),
						TeamDetailActivity_.class);
				intent.putExtra("teamSubId", team.getBrokerId());
				intent.putExtra("reNickName", team.getName());
				intent.putExtra("customerItem", 2);
				startActivity(intent);
			}
		});

		// The label starts on the first query_type entry, matching the default queryType "1".
		tvTeam.setText(getActivity().getResources().getStringArray(
				R.array.query_type)[0]);
		tvTeam.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showPopWindow();
			}
		});
	}

	/**
	 * Opens a full-screen drop-down listing the query_type entries below tvTeam; picking one
	 * reloads the team list for that type.
	 */
	public void showPopWindow() {
		View popView = LayoutInflater.from(context).inflate(
				R.layout.layout_spinner_list, null);
		ListView lvTeamType = (ListView) popView
				.findViewById(R.id.lv_team_type);
		ArrayAdapter<String> adap = new ArrayAdapter<String>(context,
				R.layout.item_spinner, getActivity().getResources()
						.getStringArray(R.array.query_type));
		lvTeamType.setAdapter(adap);

		// The popup is focusable and covers the screen. A background drawable is set so that
		// outside touches can dismiss it on older platform versions.
		popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
				true);
		popupWindow.setContentView(popView);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAsDropDown(tvTeam);
		lvTeamType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				showProgressDialog();
				// List position 0..2 becomes queryType "1".."3"; the list reloads in that order.
				queryType = "" + (position + 1);
				loadDateTeamList(position + 1);
				popupWindow.dismiss();
			}
		});

		// A tap anywhere on the popup's root view, outside the list, closes it.
		popView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				popupWindow.dismiss();
			}
		});
	}

	/**
	 * storeViews, teamViews and recomViews each show exactly one of the three screens and hide the
	 * other two.
	 */
	public void storeViews() {
		layStore.setVisibility(View.VISIBLE);
		wvRecom.setVisibility(View.GONE);
		rlTeam.setVisibility(View.GONE);
	}

	public void teamViews() {
		layStore.setVisibility(View.GONE);
		wvRecom.setVisibility(View.GONE);
		rlTeam.setVisibility(View.VISIBLE);
	}

	/**
	 * Null checks let this run before the views are bound.
	 */
	public void recomViews() {
		if (layStore != null) {
			layStore.setVisibility(View.GONE);
		}
		if (rlTeam != null) {
			rlTeam.setVisibility(View.GONE);
		}
		if (wvRecom != null) {
			wvRecom.setVisibility(View.VISIBLE);
		}
	}

	//////////////////////////////////////// Team //////////////////////////////////////

	private void initializeListViewTeam() {
		// Each list gets its own footer instance, because one View can only be attached to one
		// parent.
		myMessageLoadMore = getActivity().getLayoutInflater().inflate(
				R.layout.item_loading, null);
		myMessageLoadMore.setClickable(false);
		lvCjs.addFooterView(myMessageLoadMore);
		lvKfs.addFooterView(getActivity().getLayoutInflater().inflate(R.layout.item_loading, null));
		lvTjs.addFooterView(getActivity().getLayoutInflater().inflate(R.layout.item_loading, null));
		// All three lists fetch more through the same method, which pages whichever list
		// current_queryType selects.
		lvCjs.setOnScrollToEdgeCallBack(new LoadDataListView.OnScrollToEdgeCallBack() {
			@Override
			public void toBottom() {
				loadNewForMyMessageTeam();
			}
		});
		lvKfs.setOnScrollToEdgeCallBack(new LoadDataListView.OnScrollToEdgeCallBack() {
			@Override
			public void toBottom() {
				loadNewForMyMessageTeam();
			}
		});
		lvTjs.setOnScrollToEdgeCallBack(new LoadDataListView.OnScrollToEdgeCallBack() {
			@Override
			public void toBottom() {
				loadNewForMyMessageTeam();
			}
		});
	}

	/**
	 * Unlike the team lists, the store list's scroll callback also checks the loading flag, so
	 * repeated bottom events don't send duplicate page requests.
	 */
	private void initializeListViewStore() {
		myMessageLoadMore = getActivity().getLayoutInflater().inflate(
				R.layout.item_loading, null);
		myMessageLoadMore.setClickable(false);
		lvStore.addFooterView(myMessageLoadMore);
		lvStore.setOnScrollToEdgeCallBack(new LoadDataListView.OnScrollToEdgeCallBack() {
			@Override
			public void toBottom() {
				if (!loading) {
					loading = true;
					loadNewForMyMessageStore();
				}
			}
		});
	}

	/**
	 * Resets the paging state and footers of all three team lists, not just the visible one, then
	 * fetches page 1. Does nothing while another load holds isLoadTeamData.
	 */
	public void loadDateTeamList(int queryType) {
		if (!isLoadTeamData) {
			lvCjs.resetVar();
			lvCjs.resetFootView();
			lvCjs.addOnScrollListener();
			lvKfs.resetVar();
			lvKfs.resetFootView();
			lvKfs.addOnScrollListener();
			lvTjs.resetVar();
			lvTjs.resetFootView();
			lvTjs.addOnScrollListener();
			doLoadDataTeam(queryType);
		}
	}

	@UiThread
	void doLoadDataTeam(int queryType) {
		// Tabs are 0-based here, so queryType 2 gives pos 1: lvKfs becomes visible and its label
		// is highlighted.
		changeStyle(queryType - 1);
		// Checked again here because the tab clicks call this method directly, without going
		// through loadDateTeamList.
		if (!isLoadTeamData) {
			isLoadTeamData = true;
			this.myCurrPage = 1;
			current_queryType = queryType;
			this.queryType = "" + queryType;
			// Always asks for page 1 with 10 rows; for example, queryType 3 sends
			// pageNo=1&pageSize=10&queryType=3.
			String url = "https://apps2.broker.example:4433/broker/rest/" +
					"org/getSubOrgTeamListByOrderOrRecommend?orgId=" + mApp.getCurrUser().getId() +
					"&pageNo=" + myCurrPage +
					"&pageSize=" + 10 +
					"&queryType=" + queryType;
			HttpUtil.get(url, new BaseCallBack() {
				@Override
				public void onBaseSuccess(JSONObject response) {
					ObjectMapper objectMapper = new ObjectMapper();
					XcfcTeamResult rst = null;
					try {
						rst = objectMapper.readValue(response.toString(), XcfcTeamResult.class);
					} catch (IOException e) {
						rst = null;
						e.printStackTrace();
					}

					// A parse failure, a server-reported failure and a success each take their own
					// path; only success stores the teams and binds them.
					if (rst == null) {
						goBackMainThread(getString(R.string.error_server_went_wrong), false);
					} else if (!rst.getResultSuccess()) {
						goBackMainThread(rst.getResultMsg(), false);
					} else {
						xcfcTeams = rst.getTeams();
						goBackMainThread(rst.getResultMsg(), true);
					}
				}

				@Override
				public void onFinish() {
					super.onFinish();
					// Clears the flag whatever the outcome.
					isLoadTeamData = false;
				}
			});
		}
	}

	/**
	 * Binds the data only on success. In every case it clears the loading flag and ends the
	 * progress indicator.
	 */
	private void goBackMainThread(String message, boolean success) {
		if (success) {
			doBindData();
		}
		isLoadTeamData = false;
		dismissProcessingDialog();
	}

	/**
	 * Builds a new adapter on each first-page load, so rows from earlier pages are dropped.
	 */
	@UiThread
	void doBindData() {
		TextView headView = (TextView) getActivity().getLayoutInflater().inflate(R.layout.item_headview, null);

		// The adapter is created from the fetched array plus current_queryType, and gets the
		// disable/enable and image callbacks.
		mineTeamAdapter = new MineTeamAdapter(getActivity().getApplicationContext(), imageUtils);
		mineTeamAdapter.setData(xcfcTeams);
		mineTeamAdapter.setqueryType("" + current_queryType);

		mineTeamAdapter.setOnDeleteCallback(new MineTeamAdapter.MineTeamOnDeleteCallback() {
			@Override
			public void onDelete(final String brokerId, final String isDisabled) {
				View styleDialogLayer = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_for_all_setting_layer, null);
				TextView content = (TextView) styleDialogLayer.findViewById(R.id.dialog_content);
				Button cancle = (Button) styleDialogLayer.findViewById(R.id.dialog_cancle);
				Button ok = (Button) styleDialogLayer.findViewById(R.id.dialog_ok);

				ok.setBackgroundColor(Color.parseColor("#2cb383"));
				cancle.setBackgroundColor(Color.parseColor("#5c5c5c"));
				content.setCompoundDrawables(null, null, null, null);

				// When isDisabled is "0", the dialog asks to disable the broker; for any other
				// value it asks to enable them.
				if ("0".equals(isDisabled)) {
					content.setText("确定要禁用该经纪人吗？");
				} else {
					content.setText("确定要启用该经纪人吗？");
				}

				// The dialog can't be cancelled with back, so only the two buttons close it.
				final Dialog customDialog = new Dialog(getActivity(), R.style.dialog);
				customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				customDialog.setContentView(styleDialogLayer);
				customDialog.setCancelable(false);
				customDialog.show();

				ok.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						customDialog.dismiss();
						showProgressDialog();
						delTeamMember(brokerId, isDisabled);
					}
				});
				cancle.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						customDialog.dismiss();
					}
				});
			}
		});
		// Tapping a member's image opens AddSubInstitutionActivity with that XcfcTeam passed as
		// "teamSub".
		mineTeamAdapter.setOnImageCallback(new MineTeamAdapter.MineTeamOnImageCallback() {
			@Override
			public void onImage(XcfcTeam xcfcTeam) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("teamSub", xcfcTeam);
				Intent intent = new Intent(getActivity(), AddSubInstitutionActivity_.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});

		// Only the list for the current tab gets the adapter; a value outside 1..3 binds nothing.
		if (current_queryType == 1) {
			lvCjs.setAdapter(mineTeamAdapter);
			lvCjs.setCurrentPage(1);
			// A first page with fewer than 10 rows caps the total at page 1. For example, 7 rows
			// stop further loading, while exactly 10 rows let the next scroll ask for page 2.
			if (xcfcTeams.length < 10) {
				lvCjs.setTotalPageCount(myCurrPage);
			}
		} else if (current_queryType == 2) {
			lvKfs.setAdapter(mineTeamAdapter);
			lvKfs.setCurrentPage(1);
			if (xcfcTeams.length < 10) {
				lvKfs.setTotalPageCount(myCurrPage);
			}
		} else if (current_queryType == 3) {
			lvTjs.setAdapter(mineTeamAdapter);
			lvTjs.setCurrentPage(1);
			if (xcfcTeams.length < 10) {
				lvTjs.setTotalPageCount(myCurrPage);
			}
		}
	}

	/**
	 * Detaches the adapters from all three team lists; each list is null-checked in case the views
	 * aren't bound yet.
	 */
	public void clearDateTeamList() {
		if (lvCjs != null)
			lvCjs.setAdapter(null);
		if (lvKfs != null)
			lvKfs.setAdapter(null);
		if (lvTjs != null)
			lvTjs.setAdapter(null);
	}

	/**
	 * Uses the same isLoadTeamData guard as the team lists, so a team load in flight blocks this
	 * reload.
	 */
	public void loadDateSubOrgList() {
		if (!isLoadTeamData) {
			lvStore.resetVar();
			lvStore.resetFootView();
			lvStore.addOnScrollListener();
			doLoadDataSubOrg();
		}
	}

	/**
	 * Chains two requests. The organisation detail is fetched first and only its success flag is
	 * used; on success the first page of the sub-organisation ranking list is requested.
	 */
	@UiThread
	void doLoadDataSubOrg() {
		isLoadTeamData = true;
		this.myCurrPage = 1;

		String url = "https://apps2.broker.example:4433/broker/rest/" + "org/getOrgNumDetail?id=" + mApp.getCurrUser().getId();
		HttpUtil.get(url, new BaseCallBack() {
			// While the nested ranking request is running, this keeps the outer onFinish from
			// clearing isLoadTeamData; the nested request's own onFinish clears it instead.
			boolean rankListPending = false;

			@Override
			public void onBaseSuccess(JSONObject response) {
				ObjectMapper objectMapper = new ObjectMapper();
				XcfcOrgDetailResult rst = null;
				try {
					rst = objectMapper.readValue(response.toString(), XcfcOrgDetailResult.class);
				} catch (IOException e) {
					rst = null;
					e.printStackTrace();
				}

				if (rst == null) {
					goBackMainThreadOrg(getString(R.string.error_server_went_wrong), false);
				} else if (!rst.getResultSuccess()) {
					Utils.toastMessageForce(getActivity(), rst.getResultMsg());
					goBackMainThreadOrg(rst.getResultMsg(), false);
				} else {
					rankListPending = true;

					String url = "https://apps2.broker.example:4433/broker/rest/" + "org/getSubOrgRankList?pageNo=" + myCurrPage +
							"&pageSize=" + 10 + "&queryType=" + "&orgId=" + mApp.getCurrUser().getId();
					HttpUtil.get(url, new BaseCallBack() {
						@Override
						public void onBaseSuccess(JSONObject response) {
							ObjectMapper objectMapper = new ObjectMapper();
							XcfcOrgRankListResult rst = null;
							try {
								rst = objectMapper.readValue(response.toString(), XcfcOrgRankListResult.class);
							} catch (IOException e) {
								rst = null;
								e.printStackTrace();
							}

							if (rst == null) {
								// On the nested request's failure paths goBackMainThread is used,
								// which clears the flag and ends the progress indicator without
								// binding team data.
								goBackMainThread(getString(R.string.error_server_went_wrong), false);
							} else if (!rst.getResultSuccess()) {
								goBackMainThread(rst.getResultMsg(), false);
							} else {
								orgRankLists = rst.getOrgRankLists();
								goBackMainThreadOrg(rst.getResultMsg(), true);
							}
						}

						@Override
						public void onFinish() {
							super.onFinish();
							isLoadTeamData = false;
						}
					});
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				if (!rankListPending) {
					isLoadTeamData = false;
				}
			}
		});
	}

	/**
	 * Clears the shared flag, and rebinds the store list only when the load succeeded.
	 */
	private void goBackMainThreadOrg(String message, boolean success) {
		isLoadTeamData = false;
		if (success) {
			doBindOrgData();
		}
	}

	@UiThread
	void doBindOrgData() {
		TextView headView = (TextView) getActivity().getLayoutInflater().inflate(R.layout.item_headview, null);
		mineStoreAdapter = new MineStoreAdapter(context);
		mineStoreAdapter.setData(orgRankLists);
		// Adds the header only once, because this runs again on every reload.
		if (lvStore.getHeaderViewsCount() <= 0) {
			lvStore.addHeaderView(headView);
		}
		lvStore.setAdapter(mineStoreAdapter);
		lvStore.setCurrentPage(1);
		// A page with fewer than 10 rows caps the total pages at the current one, as in the team
		// lists.
		if (orgRankLists.length < 10) {
			lvStore.setTotalPageCount(myCurrPage);
		}

		lvStore.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(), MineSettingOrgActivity_.class);
				Bundle bundle = new Bundle();
				// Position 0 is the header row, so data rows are offset by one. For example,
				// tapping position 1 opens orgRankLists[0].
				bundle.putSerializable("orgRankList", orgRankLists[position - 1]);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		mineStoreAdapter.setOnDeleteCallback(new MineStoreAdapter.MineStoreOnDeleteCallback() {
			@Override
			public void onDelete(final String orgId, final String isDisabled) {
				View styleDialogLayer = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_for_all_setting_layer, null);
				TextView content = (TextView) styleDialogLayer.findViewById(R.id.dialog_content);
				Button cancle = (Button) styleDialogLayer.findViewById(R.id.dialog_cancle);
				Button ok = (Button) styleDialogLayer.findViewById(R.id.dialog_ok);

				ok.setBackgroundColor(Color.parseColor("#2cb383"));
				cancle.setBackgroundColor(Color.parseColor("#5c5c5c"));
				content.setCompoundDrawables(null, null, null, null);

				// Same confirm flow as for team members: "0" prompts to disable the
				// sub-organisation, and any other value prompts to enable it.
				if ("0".equals(isDisabled)) {
					content.setText("确定要禁用该子机构吗？");
				} else {
					content.setText("确定要启用该子机构吗？");
				}

				final Dialog customDialog = new Dialog(getActivity(), R.style.dialog);
				customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				customDialog.setContentView(styleDialogLayer);
				customDialog.setCancelable(false);
				customDialog.show();

				ok.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						customDialog.dismiss();
						showProgressDialog();
						delSubOrgMember(orgId, isDisabled);
					}
				});
				cancle.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						customDialog.dismiss();
					}
				});
			}
		});
	}

	public void showProgressDialog() {
	}

	private void dismissProcessingDialog() {
	}

	@UiThread
	public void delTeamMember(String brokerId, final String isDisabled) {
		String disable = "";
		// The new status sent to the server is the opposite of the current one: "0" sends 1, and
		// anything else sends 0.
		if (isDisabled.equals("0")) {
			disable = "1";
		} else {
			disable = "0";
		}
		String url = "https://apps2.broker.example:4433/broker/rest/" +
				"org/setBrokerDisabledStatus/?" +
				"orgId=" + mApp.getCurrUser().getId() +
				"&brokerId=" + brokerId +
				"&isDisabled=" + disable;
		HttpUtil.get(url, new BaseCallBack() {
			@Override
			public void onBaseSuccess(JSONObject response) {
				ObjectMapper objectMapper = new ObjectMapper();
				BaseResult rst = null;
				try {
					rst = objectMapper.readValue(response.toString(), BaseResult.class);
				} catch (IOException e) {
					rst = null;
					e.printStackTrace();
				}

				if (rst == null) {
					goBackMainThreadDel(getString(R.string.error_server_went_wrong), false);
				} else if (!rst.getResultSuccess()) {
					goBackMainThreadDel(rst.getResultMsg(), false);
				} else {
					goBackMainThreadDel(rst.getResultMsg(), true);
				}
			}
		});
	}

	@Background
	public void delSub(String brokerId, String isDisabled) {

	}

	@UiThread
	public void delSubOrgMember(String orgId, final String isDisabled) {
		String disable = "";
		// Same toggle as delTeamMember, sent to the sub-organisation endpoint with this user as
		// spOrgId.
		if (isDisabled.equals("0")) {
			disable = "1";
		} else {
			disable = "0";
		}
		String url = "https://apps2.broker.example:4433/broker/rest/" +
				"org/setDisabledSubOrg/?" +
				"spOrgId=" + mApp.getCurrUser().getId() +
				"&orgId=" + orgId +
				"&isDisabled=" + disable;
		HttpUtil.get(url, new BaseCallBack() {
			@Override
			public void onBaseSuccess(JSONObject response) {
				ObjectMapper objectMapper = new ObjectMapper();
				BaseResult rst = null;
				try {
					rst = objectMapper.readValue(response.toString(), BaseResult.class);
				} catch (IOException e) {
					rst = null;
					e.printStackTrace();
				}

				if (rst == null) {
					goBackMainThreadDelStore(getString(R.string.error_server_went_wrong), false);
				} else if (!rst.getResultSuccess()) {
					goBackMainThreadDelStore(rst.getResultMsg(), false);
				} else {
					goBackMainThreadDelStore(rst.getResultMsg(), true);
				}
			}
		});
	}

	/**
	 * Shows the server or error message. On success it reloads page 1 of the current team tab.
	 */
	@UiThread
	void goBackMainThreadDel(String message, boolean success) {
		Utils.toastMessageForce(getActivity(), message);
		if (success) {
			loadDateTeamList(current_queryType);
		}
		dismissProcessingDialog();
	}

	/**
	 * Shows the message. On success it reloads the store list from page 1.
	 */
	@UiThread
	void goBackMainThreadDelStore(String message, boolean success) {
		Utils.toastMessageForce(getActivity(), message);
		if (success) {
			loadDateSubOrgList();
		}
		dismissProcessingDialog();
	}

	/**
	 * Request code 5211 starts the add screen. The team list reloads in onActivityResult when the
	 * result code is 5211.
	 */
	@Click
	void ivAddClient() {
		AddSubInstitutionActivity_.intent(getActivity()).startForResult(5211);
	}

	/**
	 * The tab clicks load page 1 without resetting list state, unlike loadDateTeamList;
	 * doLoadDataTeam also updates the tab styling.
	 */
	@Click(R.id.rl_part01)
	void rlPart01() {
		showProgressDialog();
		doLoadDataTeam(1);

	}

	@Click(R.id.rl_part02)
	void rlPart02() {
		showProgressDialog();
		doLoadDataTeam(2);

	}

	@Click(R.id.rl_part03)
	void rlPart03() {
		showProgressDialog();
		doLoadDataTeam(3);

	}

	/**
	 * Resets all three tabs to grey with their indicators hidden, then highlights one tab and
	 * shows its list. A pos outside 0..2 leaves every tab grey and keeps list visibility as it
	 * was.
	 */
	@UiThread
	void changeStyle(int pos) {
		tvPart01.setTextColor(getResources().getColor(R.color.letter_grey_deep_10));
		ivPart01.setVisibility(View.GONE);
		tvPart02.setTextColor(getResources().getColor(R.color.letter_grey_deep_10));
		ivPart02.setVisibility(View.GONE);
		tvPart03.setTextColor(getResources().getColor(R.color.letter_grey_deep_10));
		ivPart03.setVisibility(View.GONE);

		switch (pos) {
			case 0:
				tvPart01.setTextColor(getResources().getColor(android.R.color.white));
				ivPart01.setVisibility(View.VISIBLE);
				lvCjs.setVisibility(View.VISIBLE);
				lvKfs.setVisibility(View.GONE);
				lvTjs.setVisibility(View.GONE);
				break;
			case 1:
				tvPart02.setTextColor(getResources().getColor(android.R.color.white));
				ivPart02.setVisibility(View.VISIBLE);
				lvCjs.setVisibility(View.GONE);
				lvKfs.setVisibility(View.VISIBLE);
				lvTjs.setVisibility(View.GONE);
				break;
			case 2:
				tvPart03.setTextColor(getResources().getColor(android.R.color.white));
				ivPart03.setVisibility(View.VISIBLE);
				lvCjs.setVisibility(View.GONE);
				lvKfs.setVisibility(View.GONE);
				lvTjs.setVisibility(View.VISIBLE);
				break;
			default:
				break;
		}
	}

	/**
	 * Asks for the page after the current list's page; for example, a list on page 2 requests page
	 * 3. The request uses the string queryType field.
	 */
	@UiThread
	void loadNewForMyMessageTeam() {
		if (!isLoadTeamData) {
			isLoadTeamData = true;
			if (current_queryType == 1) {
				myCurrPage = lvCjs.getCurrentPage() + 1;
			} else if (current_queryType == 2) {
				myCurrPage = lvKfs.getCurrentPage() + 1;
			} else if (current_queryType == 3) {
				myCurrPage = lvTjs.getCurrentPage() + 1;
			}

			String url = "https://apps2.broker.example:4433/broker/rest/" +
					"org/getSubOrgTeamListByOrderOrRecommend?orgId=" + mApp.getCurrUser().getId() +
					"&pageNo=" + myCurrPage +
					"&pageSize=" + 10 +
					"&queryType=" + queryType;
			HttpUtil.get(url, new BaseCallBack() {
				@Override
				public void onBaseSuccess(JSONObject response) {
					ObjectMapper objectMapper = new ObjectMapper();
					try {
						resultTeam = objectMapper.readValue(response.toString(), XcfcTeamResult.class);
					} catch (IOException e) {
						resultTeam = null;
						e.printStackTrace();
					}

					// ret is true when parsing failed or the server reported failure. Then nothing
					// is appended, and onFinish still clears the flag.
					boolean ret = ((resultTeam == null || (!resultTeam.getResultSuccess())));
					if (!ret) {
						addTeamMessageItems();
					}
				}

				@Override
				public void onFinish() {
					super.onFinish();
					isLoadTeamData = false;
				}
			});
		}
	}

	/**
	 * Appends to the existing adapter, so this needs a first page bound by doBindData. The
	 * current-page counter of the active list advances to the page just fetched.
	 */
	@UiThread
	void addTeamMessageItems() {
		mineTeamAdapter.addItems(resultTeam.getTeams());
		if (current_queryType == 1) {
			lvCjs.setCurrentPage(myCurrPage);
		} else if (current_queryType == 2) {
			lvKfs.setCurrentPage(myCurrPage);
		} else if (current_queryType == 3) {
			lvTjs.setCurrentPage(myCurrPage);
		}
		// A short page marks the last one: for example, 4 rows on page 3 set the total to 3, so no
		// further requests are made.
		if (resultTeam.getTeams().length < 10) {
			if (current_queryType == 1) {
				lvCjs.setTotalPageCount(myCurrPage);
			} else if (current_queryType == 2) {
				lvKfs.setTotalPageCount(myCurrPage);
			} else if (current_queryType == 3) {
				lvTjs.setTotalPageCount(myCurrPage);
			}
		}
		isLoadTeamData = false;
	}

	/**
	 * Not guarded by isLoadTeamData; the caller's loading flag keeps requests from overlapping,
	 * and every path below clears it.
	 */
	@UiThread
	void loadNewForMyMessageStore() {
		myCurrPage = lvStore.getCurrentPage() + 1;

		String url = "https://apps2.broker.example:4433/broker/rest/" + "org/getSubOrgRankList?pageNo=" + myCurrPage +
				"&pageSize=" + 10 + "&queryType=" + "&orgId=" + mApp.getCurrUser().getId();
		HttpUtil.get(url, new BaseCallBack() {
			@Override
			public void onBaseSuccess(JSONObject response) {
				ObjectMapper objectMapper = new ObjectMapper();
				try {
					resultStore = objectMapper.readValue(response.toString(), XcfcOrgRankListResult.class);
				} catch (IOException e) {
					resultStore = null;
					e.printStackTrace();
				}

				boolean ret = ((resultStore == null || (!resultStore.getResultSuccess())));
				if (!ret) {
					addStoreMessageItems();
				} else {
					loading = false;
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				loading = false;
			}
		});
	}

	/**
	 * Appends the fetched rows, then records the page. A page with fewer than 10 rows becomes the
	 * last one, after which the list stops asking for more.
	 */
	@UiThread
	void addStoreMessageItems() {
		mineStoreAdapter.addItems(resultStore.getOrgRankLists());
		lvStore.setCurrentPage(myCurrPage);
		if (resultStore.getOrgRankLists().length < 10) {
			lvStore.setTotalPageCount(myCurrPage);
		}
		loading = false;
	}
}
