/*
 * Shows one building's details as six pager fragments, switched by a scrollable bottom tab row,
 * with call, favourite and share buttons in the header. afterViews shows a progress dialog, reads
 * the building id from the launching Intent, builds the fragments and starts a background detail
 * query. Its UI-thread callback gives the same XcfcHouseDetail to every fragment and closes the
 * dialog. For a signed-in user, a second query reads whether the building is a favourite.
 * isFavFlag, set by that query and by each favourite toggle, decides whether the next tap adds or
 * removes it. Sharing opens a bottom dialog whose grid positions map to five ShareSDK platforms.
 */
package com.ixvenor.xcfc.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.ixvenor.xcfc.MainApp;
import com.ixvenor.xcfc.R;
import com.ixvenor.xcfc.adapter.MainActivityPageAdapter;
import com.ixvenor.xcfc.fragment.HousesDetailDynamicFragment;
import com.ixvenor.xcfc.fragment.HousesDetailDynamicFragment_;
import com.ixvenor.xcfc.fragment.HousesDetailIntroductionFragment;
import com.ixvenor.xcfc.fragment.HousesDetailIntroductionFragment_;
import com.ixvenor.xcfc.fragment.HousesDetailMainPageFragment;
import com.ixvenor.xcfc.fragment.HousesDetailMainPageFragment_;
import com.ixvenor.xcfc.fragment.HousesDetailMapFragment;
import com.ixvenor.xcfc.fragment.HousesDetailMapFragment_;
import com.ixvenor.xcfc.fragment.HousesDetailTrafficFragment;
import com.ixvenor.xcfc.fragment.HousesDetailTrafficFragment_;
import com.ixvenor.xcfc.fragment.HousesDetailTypeFragment;
import com.ixvenor.xcfc.fragment.HousesDetailTypeFragment_;
import com.ixvenor.xcfc.generic.Utils;
import com.ixvenor.xcfc.image.FileUtils;
import com.ixvenor.xcfc.model.XcfcHouseDetail;
import com.ixvenor.xcfc.net.INetHandler;
import com.ixvenor.xcfc.net.NetHandler;
import com.ixvenor.xcfc.net.protocol.XcfcFavBuildResult;
import com.ixvenor.xcfc.net.protocol.XcfcHousesDetailResult;
import com.ixvenor.xcfc.net.protocol.XcfcIsCollectResult;
import com.ixvenor.xcfc.views.CustomHorizontalScrollView;
import com.ixvenor.xcfc.views.NoSlideViewPager;
import com.ixvenor.xcfc.views.ProcessingDialog;
import com.ixvenor.xcfc.views.UnderlinePageIndicator;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;

/**
 * 楼盘详情
 * 
 * @notice 该类已经废弃
 */
@SuppressWarnings({"deprecation", "unused"})
@Deprecated
@EActivity(R.layout.activity_houses_detail) public class HousesDetailActivity extends
		BaseActivity {
	// Number of pages that initPages adds. The tab handlers use pager indexes 0 to 5, which cover
	// exactly these pages.
	public static final int PAGE_COUNT = 6;
	// Number of cells in the share grid. createShareDialog reads this many entries from both
	// SHARE_DRAWABLE_ICON and shareText, so each must hold at least five.
	private static final int SHARE_COUNT = 5;
	@ViewById(R.id.rl_tag_houses_main_page)
	RelativeLayout rlTagHousesMainPage;// 主页按钮
	@ViewById(R.id.txt_tag_houses_main_page)
	TextView txtTagHousesMainPage;// 主页按钮文字
	@ViewById(R.id.rl_tag_houses_introduction)
	RelativeLayout rlTagHousesIntroduction;// 楼盘简介按钮
	@ViewById(R.id.txt_tag_houses_introduction)
	TextView txtTagHousesIntroduction;// 楼盘简介按钮文字
	@ViewById(R.id.rl_tag_houses_map)
	RelativeLayout rlTagHousesMap;// 地图按钮
	@ViewById(R.id.txt_tag_houses_map)
	TextView txtTagHousesMap;// 地图按钮文字
	@ViewById(R.id.rl_tag_houses_traffic)
	RelativeLayout rlTagHousesTraffic;// 交通按钮
	@ViewById(R.id.txt_tag_houses_traffic)
	TextView txtTagHousesTraffic;// 交通按钮文字
	@ViewById(R.id.rl_tag_houses_type)
	RelativeLayout rlTagHousesType;// 户型按钮
	@ViewById(R.id.txt_tag_houses_type)
	TextView txtTagHousesType;// 户型按钮文字
	@ViewById(R.id.rl_tag_houses_dynamic)
	RelativeLayout rlTagHousesDynamic;// 动态按钮
	@ViewById(R.id.txt_tag_houses_dynamic)
	TextView txtTagHousesDynamic;// 动态按钮文字
	@ViewById(R.id.vp_houses_detail)
	NoSlideViewPager vpHousesDetail;// 楼盘详情pager
	@ViewById(R.id.indicator_houses_detail)
	UnderlinePageIndicator indicatorHousesDetail;// viewpager指示标
	@ViewById(R.id.rl_top)
	RelativeLayout rlTop;
	@ViewById(R.id.iv_back)
	ImageView ivBack;
	@ViewById(R.id.iv_phone)
	ImageView ivPhone;
	@ViewById(R.id.iv_share)
	ImageView ivShare;
	@ViewById(R.id.iv_navigator_left)
	ImageView ivNavigatorLeft;
	@ViewById(R.id.iv_navigator_right)
	ImageView ivNavigatorRight;
	@ViewById(R.id.sv_bottom)
	CustomHorizontalScrollView svBottom;// 底部
	@ViewById(R.id.iv_fav)
	ImageView ivFav;
	private String[] shareText = null;// 分享平台文字
	// Icons in grid order. Position i here, shareText[i] and case i of the onItemClick switch must
	// all refer to the same platform.
	private static final int[] SHARE_DRAWABLE_ICON = new int[] {
		R.drawable.btn_weixin_hy, R.drawable.btn_weixin_pyq,
		R.drawable.btn_sina, R.drawable.btn_qq,
		R.drawable.btn_sms };
	// Path of the JPEG last written by saveBitmap. The two share methods that call saveBitmap read
	// it straight afterwards.
	private String filePath;
	// Folder on external storage for the shared image. saveBitmap creates it on demand.
	private String IMAGE_FILE_PATH = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ "/head_pic";
	// Set in onWindowFocusChanged to the right edge of the scroll view's last child.
	int subViewWidth;// 主页、楼盘简介、地图、交通、户型、动态，合计宽度之和
	@Bean(FileUtils.class)
	FileUtils fileUtils;

	HousesDetailMainPageFragment mainPageFragment = null;// 主页片段
	HousesDetailIntroductionFragment introductionFragment = null;// 简介片段
	HousesDetailMapFragment mapFragment = null;// 地图片段
	HousesDetailTrafficFragment trafficFragment = null;// 交通片段
	HousesDetailTypeFragment typeFragment = null;// 户型片段
	HousesDetailDynamicFragment dynamicFragment = null;// 动态片段
	// Null until the detail query succeeds. ivPhone does nothing while it is null.
	XcfcHouseDetail houseDetail = null;// 楼盘详情
	// Read from the "id" extra in afterViews and sent with every network request here.
	String buildingId = "";// 楼盘id
	// Stays false for guests, because the favourite-state query runs only for a signed-in user.
	boolean isFavFlag = false;// 收藏标识

	Dialog shareDialog = null;// 分享dialog
	GridView gridView = null;
	@App MainApp mApp;
	@Bean(NetHandler.class)
	INetHandler netHandler;

	ProcessingDialog processingDialog = null;

	// Order matters here. The dialog is shown before initPages starts loading, so the load
	// callback has a dialog to close. buildingId is set before initPages, because the background
	// queries started there read it.
	@AfterViews
	void afterViews() {
		/**
		 * 进度条
		 */
		processingDialog = new ProcessingDialog(context, true,
				new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface dialog) {
					}

				});
		processingDialog.show();

		shareText = getResources().getStringArray(
				R.array.share_platform);
		buildingId = getIntent().getStringExtra("id");// 获取楼盘id号
		initPages();
	}

	/**
	 * 隐藏进度条
	 */
	private void dismissProcessingDialog() {
		if (processingDialog != null) {
			processingDialog.dismiss();
		}
	}

	/**
	 * 初始化pager
	 */
	private void initPages() {
		// The order in which pages are added fixes the pager indexes used by the tab click
		// handlers: main page 0 through dynamic 5.
		List<Fragment> pages = new ArrayList<Fragment>();
		// The underscore subclasses are the AndroidAnnotations-generated classes, so their
		// annotations are processed when they are created.
		mainPageFragment = new HousesDetailMainPageFragment_();
		introductionFragment = new HousesDetailIntroductionFragment_();
		mapFragment = new HousesDetailMapFragment_();
		trafficFragment = new HousesDetailTrafficFragment_();
		typeFragment = new HousesDetailTypeFragment_();
		dynamicFragment = new HousesDetailDynamicFragment_();
		pages.add(mainPageFragment);// 添加主页片段
		pages.add(introductionFragment);// 添加简介片段
		pages.add(mapFragment);// 添加地图片段
		pages.add(trafficFragment);// 添加交通片段
		pages.add(typeFragment);// 添加户型片段
		pages.add(dynamicFragment);//添加动态片段
		MainActivityPageAdapter adapter = new MainActivityPageAdapter(
				getSupportFragmentManager());
		adapter.addAll(pages);
		// A limit of 5 with six pages keeps every page alive next to the current one, so switching
		// tabs never destroys a fragment.
		vpHousesDetail.setOffscreenPageLimit(5);
		vpHousesDetail.setAdapter(adapter);
		vpHousesDetail.setOnTouchListener(null);
		indicatorHousesDetail.setViewPager(vpHousesDetail);
		indicatorHousesDetail.setWillNotDraw(false);
		// Started only after all six fragment fields are assigned, which goBackMainThread checks
		// before binding.
		doLoadDataAndBindData();// 加载数据并且绑定
		// The favourite-state request needs a user id, so guests skip it.
		if (mApp.getCurrUser() != null) {
			doLoadIsCollect();// 收藏情况
		}
		fileUtils = new FileUtils(context);
	}

	// Runs off the UI thread. It reports success only when the server says the building is a
	// favourite. A false result, a null result or a failure leaves the icon unchanged, and
	// goBackMainIsCollect ignores the message, so errors show nothing.
	@Background void doLoadIsCollect() {
		XcfcIsCollectResult isCollectResult = netHandler
				.postForGetIsCollect(mApp.getCurrUser().getId(), buildingId);
		if (isCollectResult == null) {
			goBackMainIsCollect(
					getString(R.string.error_server_went_wrong), false);
		}
		else if (!isCollectResult.getResultSuccess()) {
			goBackMainIsCollect(isCollectResult.getResultMsg(), false);
		}
		else {
			if (isCollectResult.isObjValue()) {
				goBackMainIsCollect("", true);
			}
		}
	}

	// Only the success case changes state: it sets the flag and the liked icon together, so the
	// two stay in step.
	@UiThread void goBackMainIsCollect(String msg, boolean succeed) {
		if (succeed) {
			isFavFlag = true;
			ivFav.setBackgroundResource(R.drawable.btn_like_ok);
		}
	}

	/** 查询数据 */
	@Background(id="queryData") void doLoadDataAndBindData() {
		// The id "queryData" is what cancelQueryData cancels by. Guests are identified by
		// mApp.getGuestId() in place of a user id.
		XcfcHousesDetailResult rst = netHandler.postForGetHousesDetailResult(
				buildingId,
				(mApp.getCurrUser() == null) ? mApp.getGuestId() : mApp
						.getCurrUser().getId());
		if (rst == null) {
			goBackMainThread(getString(R.string.error_server_went_wrong),
					false);
		}
		else if (!rst.getResultSuccess()) {
			goBackMainThread(rst.getResultMsg(), false);
		}
		else {
			// Written on the background thread. doBindData reads it on the UI thread, reached only
			// after this assignment through the @UiThread post.
			houseDetail = rst.getHouseDetail();// 获取楼盘详情
			Utils.debug("testcase", houseDetail.toString());
			goBackMainThread(rst.getResultMsg(), true);
		}
	}
	// Passing false leaves a task that is already running uninterrupted, so it can still post its
	// result.
	public void cancelQueryData(){
		BackgroundExecutor.cancelAll("queryData", false);
	}
	/**
	 * 后台获取数据返回,主线程
	 * 
	 * @param msg 返回信息
	 * @param success 是否成功
	 */
	@UiThread void goBackMainThread(String msg, boolean success) {
		// The fragments are created in initPages before this load starts, so the check normally
		// passes. A failed load closes the progress dialog and shows the message.
		if (success && null != mainPageFragment
				&& null != dynamicFragment) {// 如果数据加载完成
			doBindData();

		}
		else if (!success) {
			dismissProcessingDialog();
			Utils.toastMessage(this, msg);
		}
	}

	/**
	 * 绑定数据,主线程
	 */
	@UiThread void doBindData() {
		// All six fragments receive the same object reference, so a change one fragment makes to
		// it is visible to the others.
		mainPageFragment.setHouseDetail(houseDetail);// 给主页赋值
		introductionFragment.setHouseDetail(houseDetail);
		mapFragment.setHouseDetail(houseDetail);
		trafficFragment.setHouseDetail(houseDetail);
		typeFragment.setHouseDetail(houseDetail);
		dynamicFragment.setHouseDetail(houseDetail);
		dismissProcessingDialog();// 关闭进度条
	}

	// Runs on every focus change, after layout, so getRight returns a measured value. The width is
	// recomputed and the edge listener replaced each time.
	@Override public void onWindowFocusChanged(boolean hasFocus) {
		// The last child's right edge, relative to its parent, gives the full width of the tab
		// row. For example, six tabs of 120 px each give 720.
		View view = (View) svBottom.getChildAt(svBottom
				.getChildCount() - 1);
		subViewWidth = view.getRight();
		svBottom
				.setOnEdgeListener(new CustomHorizontalScrollView.OnEdgeListener() {
					// Only the arrow that points toward hidden tabs stays visible. At the right
					// edge the left arrow shows, and at the left edge the right arrow shows.
					public void onRight() {
						ivNavigatorLeft.setVisibility(View.VISIBLE);
						ivNavigatorRight.setVisibility(View.GONE);
					}

					public void onLeft() {
						ivNavigatorRight.setVisibility(View.VISIBLE);
						ivNavigatorLeft.setVisibility(View.GONE);
					}
				});
		super.onWindowFocusChanged(hasFocus);
	}

	/**
	 * 向右导航按钮
	 */
	@Click void ivNavigatorRight() {
		// Jumps straight to the end of the row. The edge listener then swaps which arrow is
		// visible.
		svBottom.fullScroll(View.FOCUS_RIGHT);
	}

	/**
	 * 向左导航按钮
	 */
	@Click void ivNavigatorLeft() {
		svBottom.fullScroll(View.FOCUS_LEFT);
	}

	/**
	 * 返回
	 */
	@Click void ivBack() {
		finish();
	}

	/**
	 * 电话
	 */
	@Click void ivPhone() {
		// Before the detail has loaded, a tap does nothing.
		if (null != houseDetail) {
			String phoneNumber = houseDetail.getHotline();
			Uri uri = Uri.parse("tel:" + phoneNumber);
			try {
				// ACTION_DIAL opens the dialer with the number filled in and does not place the
				// call itself.
				Intent intent = new Intent(Intent.ACTION_DIAL, uri);
				startActivityForResult(intent, 0);
			}
			catch (Exception e) {
				e.printStackTrace();
				Utils.toastMessage(this,
						getString(R.string.tips_cannot_tail));
			}
		}
	}

	/**
	 * 主页
	 */
	@Click void rlTagHousesMainPage() {
		// Each tab asks its fragment to bind the loaded detail, then jumps without animation to
		// the index that fragment got in initPages.
		mainPageFragment.bindDataNow();
		vpHousesDetail.setCurrentItem(0, false);
	}

	/**
	 * 简介
	 */
	@Click void rlTagHousesIntroduction() {
		introductionFragment.bindDataNow();// 立即绑定数据
		vpHousesDetail.setCurrentItem(1, false);
	}

	/**
	 * 地图
	 */
	@Click void rlTagHousesMap() {
		mapFragment.bindDataNow();
		vpHousesDetail.setCurrentItem(2, false);
	}

	/**
	 * 交通
	 */
	@Click void rlTagHousesTraffic() {
		trafficFragment.bindDataNow();
		vpHousesDetail.setCurrentItem(3, false);
	}

	/**
	 * 户型
	 */
	@Click void rlTagHousesType() {
		typeFragment.bindDataNow();
		vpHousesDetail.setCurrentItem(4, false);
	}

	/**
	 * 动态
	 */
	@Click void rlTagHousesDynamic() {
		dynamicFragment.bindDataNow();
		vpHousesDetail.setCurrentItem(5, false);
	}

	/**
	 * 分享
	 */
	@Click void ivShare() {
		// The SDK is initialised on every tap, before any platform is fetched in the share
		// methods.
		ShareSDK.initSDK(this);
		createShareDialog();
	}

	/**
	 * 收藏
	 */
	@Click void ivFav() {
		// Guests are sent to log in. Otherwise isFavFlag picks "0" to add the favourite or "1" to
		// remove it.
		if (mApp.getCurrUser() == null) {
			LoginActivity_.intent(this).start();
		}
		else if (!isFavFlag) {// 未收藏
			doLoadFavBuild("0");
		}
		else {
			doLoadFavBuild("1");
		}
	}

	/**
	 * 收藏楼盘
	 * 
	 * @param isLike 0表示收藏，1表示取消收藏
	 */
	@Background void doLoadFavBuild(String isLike) {
		// isLike is passed back unchanged, so the UI callback knows which state to apply once the
		// server accepts the request.
		XcfcFavBuildResult xcfcFavBuildResult = netHandler.postForGetFavBuild(
				mApp.getCurrUser().getId(), buildingId, isLike, "0");
		if (xcfcFavBuildResult == null) {
			goBackMainThreadFav(
					getString(R.string.error_server_went_wrong), false,
					isLike);
		}
		else if (!xcfcFavBuildResult.getResultSuccess()) {
			goBackMainThreadFav(xcfcFavBuildResult.getResultMsg(), false,
					isLike);
		}
		else {
			goBackMainThreadFav("", true, isLike);
		}

	}

	/**
	 * 
	 * 收藏,主线程
	 * 
	 * @param msg 返回信息
	 * @param success 是否成功
	 * @param isLike 0表示收藏，1表示取消收藏
	 */
	@UiThread void goBackMainThreadFav(String msg, boolean success,
			String isLike) {
		// On failure, both the flag and the icon keep their old state and only the message is
		// shown. A success with any isLike other than "0" or "1" changes nothing.
		if (success) {
			if (isLike.equals("0")) {// 收藏成功
				isFavFlag = true;
				ivFav.setBackgroundResource(R.drawable.btn_like_ok);
			}
			else if (isLike.equals("1")) {// 取消收藏
				isFavFlag = false;
				ivFav.setBackgroundResource(R.drawable.btn_like);
			}
		}
		else {
			Utils.toastMessage(this, msg);
		}
	}

	private void createShareDialog() {
		// A new dialog and adapter are built on every share tap.
		shareDialog = new Dialog(context, R.style.add_dialog);
		shareDialog
				.setContentView(R.layout.activity_build_detail_share_dialog);

		gridView = (GridView) shareDialog.findViewById(R.id.gv_share);
		ArrayList<HashMap<String, Object>> listItems = new ArrayList<HashMap<String, Object>>();
		// Each map supplies the "image" and "txt" keys. SimpleAdapter binds them by position to
		// iv_share and tv_share through the from and to arrays.
		for (int i = 0; i < SHARE_COUNT; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("image", SHARE_DRAWABLE_ICON[i]);
			map.put("txt", shareText[i]);
			listItems.add(map);
		}

		String[] from = new String[] { "image", "txt" };
		SimpleAdapter adapterSimple = new SimpleAdapter(this, listItems,
				R.layout.item_gridview_share, from, new int[] {
						R.id.iv_share, R.id.tv_share });
		gridView.setAdapter(adapterSimple);
		// The dialog is anchored to the bottom and widened to the display width in pixels, so it
		// spans the whole screen.
		shareDialog.getWindow().setGravity(Gravity.BOTTOM);
		// 获取屏幕宽度
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay(); // 获取屏幕
		WindowManager.LayoutParams lp = shareDialog.getWindow().getAttributes();
		lp.width = d.getWidth();
		shareDialog.getWindow().setAttributes(lp);
		shareDialog.show();
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override public void onItemClick(AdapterView<?> adapter, View view,
					int position, long id) {
				switch (position) {
					case 0:
						shareWeixinFriend();
						break;
					case 1:
						shareWeixinMoments();
						break;
					case 2:
						shareSinaWeibo();
						break;
					case 3:
						tencentWeibo();
						break;
					case 4:
						shareSMS();
						break;
					default:
						break;
				}
				// The dialog closes after any tap, including a position that matches no case.
				shareDialog.dismiss();
			}

		});
	}

	/**
	 * 分享至新浪微博
	 */
	private void shareSinaWeibo() {
		SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
		sp.setText("分享到微博http://203.0.113.12:9091/dapp/index.jsp");
		
		// This platform takes the image as a file. saveBitmap must run first, because it is what
		// sets filePath before setImagePath reads it.
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
		saveBitmap(bitmap);
		sp.setImagePath(filePath);
		Platform weibo = ShareSDK.getPlatform(context, SinaWeibo.NAME);
		weibo.setPlatformActionListener(new PlatformActionListener() {
			public void onError(Platform arg0, int arg1, Throwable arg2) {

			}

			public void onComplete(Platform arg0, int arg1,
						HashMap<String, Object> arg2) {

			}

			public void onCancel(Platform arg0, int arg1) {

			}
		});
		weibo.share(sp);
	}

	/**
	 * 分享至微信
	 */
	private void shareWeixinFriend() {
		SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
		sp.setText("分享到好友http://203.0.113.12:9091/dapp/index.jsp");
		// The image is passed as an in-memory bitmap, so no file is written for this platform.
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
		sp.setImageData(bitmap);
		Platform wechat = ShareSDK.getPlatform(context, Wechat.NAME);
		wechat.setPlatformActionListener(new PlatformActionListener() {
			public void onError(Platform arg0, int arg1, Throwable arg2) {
				// An error is reported differently depending on whether the app the share needs is
				// installed.
				if (Utils.isWeixinAvilible(HousesDetailActivity.this)){
					Utils.toastMessageForce(HousesDetailActivity.this, getString(R.string.share_error));
				}else{
					Utils.toastMessageForce(HousesDetailActivity.this, getString(R.string.share_weixin_missing));
				}
			}

			public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {

			}

			public void onCancel(Platform arg0, int arg1) {

			}
		});
		wechat.share(sp);
	}

	/**
	 * 分享至微信朋友圈
	 */
	private void shareWeixinMoments() {
		SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
		// Same bitmap-in-memory approach as the friend share, sent to the moments platform.
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
		sp.setImageData(bitmap);
		sp.setText("分享到微信朋友圈http://203.0.113.12:9091/dapp/index.jsp");
		Platform weMoment = ShareSDK.getPlatform(context, WechatMoments.NAME);
		weMoment.setPlatformActionListener(new PlatformActionListener() {
			public void onError(Platform arg0, int arg1, Throwable arg2) {
				if (Utils.isWeixinAvilible(HousesDetailActivity.this)){
					Utils.toastMessageForce(HousesDetailActivity.this, getString(R.string.share_error));
				}else{
					Utils.toastMessageForce(HousesDetailActivity.this, getString(R.string.share_weixin_missing));
				}
			}

			public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
				
			}

			public void onCancel(Platform arg0, int arg1) {
				
			}
		});
		weMoment.share(sp);
	}

	/**
	 * 分享至腾讯微博
	 */
	private void tencentWeibo() {
		SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
		// Like the Weibo share, the image must be saved before filePath is read.
		saveBitmap(bitmap);
		sp.setText("分享到腾讯http://203.0.113.12:9091/dapp/index.jsp");
		sp.setImagePath(filePath);
		Platform tencentWeibo = ShareSDK.getPlatform(context,
				TencentWeibo.NAME);
		tencentWeibo
				.setPlatformActionListener(new PlatformActionListener() {
					public void onError(Platform arg0, int arg1,
								Throwable arg2) {
						// Failure and success both show fixed toasts, and a cancel shows nothing.
						Utils.toastMessageForce(HousesDetailActivity.this, "分享失败");
					}

					public void onComplete(Platform arg0, int arg1,
								HashMap<String, Object> arg2) {
						Utils.toastMessageForce(HousesDetailActivity.this, "分享成功");
					}

					public void onCancel(Platform arg0, int arg1) {

					}

				});
		tencentWeibo.share(sp);
	}

	/**
	 * 分享SMS
	 */
	private void shareSMS() {
		SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
		sp.setText("测试分享的文本http://203.0.113.12:9091/dapp/index.jsp");
		sp.setImagePath("");
		Platform sms = ShareSDK.getPlatform(context, ShortMessage.NAME);
		// All three callbacks are empty, so the result of this share is never shown.
		sms.setPlatformActionListener(new PlatformActionListener() {
			public void onError(Platform arg0, int arg1, Throwable arg2) {

			}

			public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {

			}

			public void onCancel(Platform arg0, int arg1) {

			}
		});
		sms.share(sp);
	}

	@Override public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	// After super, the view tree under rl_root_view has its drawable callbacks cleared and its
	// children removed, so drawables stop referring to these views. System.gc only requests a
	// collection.
	@Override protected void onDestroy() {
		super.onDestroy();
		unbindDrawables(findViewById(R.id.rl_root_view));
		System.gc();
	}

	// Works depth first, and recurses into each child before removeAllViews. Removing the children
	// first would leave the loop with nothing to visit. The view passed in must not be null.
	private void unbindDrawables(View view) {
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				unbindDrawables(((ViewGroup) view).getChildAt(i));
			}
			((ViewGroup) view).removeAllViews();
		}
	}

	private void saveBitmap(Bitmap bitmap) {
		File file = new File(IMAGE_FILE_PATH);
		// The return value of mkdirs is ignored, so an existing folder is fine.
		file.mkdirs();
		// Every save writes to the same share.jpg and replaces the previous image. filePath is set
		// before the write, so it keeps this path even if the write fails.
		filePath = IMAGE_FILE_PATH + "/share.jpg";
		FileOutputStream output = null;
		try {
			output = new FileOutputStream(filePath);
			// Quality 100 is the highest JPEG setting, which gives the largest file.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				output.flush();
				output.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
