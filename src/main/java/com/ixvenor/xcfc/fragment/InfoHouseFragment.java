/*
 * Shows a paged list of info items under an auto-rotating banner of up to three pages. On creation
 * it first fills the banner from banners cached in the database. It then fetches the banner and
 * the first page of ten items on a background thread and binds them on the UI thread. Scrolling to
 * the bottom of the list fetches the next page and appends it. The isLoading flag is shared by the
 * first-load, reload and next-page paths. A Timer advances the banner every five seconds while the
 * user is not touching it.
 */
package com.ixvenor.xcfc.fragment;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvenor.xcfc.R;
import com.ixvenor.xcfc.adapter.InfoListAdapter;
import com.ixvenor.xcfc.adapter.ViewPagerAdapter;
import com.ixvenor.xcfc.database.DBHandler;
import com.ixvenor.xcfc.database.IDBHandler;
import com.ixvenor.xcfc.generic.ImageUtils;
import com.ixvenor.xcfc.generic.Utils;
import com.ixvenor.xcfc.generic.interfaces.IImageUtils;
import com.ixvenor.xcfc.image.ImageDownLoader;
import com.ixvenor.xcfc.model.XcfcInfo;
import com.ixvenor.xcfc.model.XcfcInfoBanner;
import com.ixvenor.xcfc.net.INetHandler;
import com.ixvenor.xcfc.net.NetHandler;
import com.ixvenor.xcfc.net.protocol.XcfcInfoBannerResult;
import com.ixvenor.xcfc.net.protocol.XcfcInfoesResult;
import com.ixvenor.xcfc.views.BaseViewPager;
import com.ixvenor.xcfc.views.CirclePageIndicator;
import com.ixvenor.xcfc.views.LoadDataListView;
import com.ixvenor.xcfc.views.ProcessingDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@Deprecated
@EFragment(R.layout.fragment_info_acitivity)
public class InfoHouseFragment extends BaseFragment {
	
	@Bean(ImageUtils.class)
	IImageUtils imageUtils;
	
	@ViewById(R.id.info_line)
	View infoLine;
	
	@ViewById(R.id.lv_info)
	LoadDataListView lvHouseInfo;
	
	@Bean(NetHandler.class)
	INetHandler netHandler;
	@Bean(DBHandler.class)
	IDBHandler dbHandler;
	/**
	 * Replaced with a new downloader on each initSlideViewPage call.
	 */
	ImageDownLoader loader = null;
	
	View houseInfoLoadMore = null;
	
// 各自的数据
	InfoListAdapter houseAdapter = null;
	/**
	 * Holds the last fetched page; addHouseItems reads its items on the UI thread after
	 * loadNewForHouse stores them here.
	 */
	XcfcInfoesResult resultHouse = null;
	List<XcfcInfo> houseActivities = null;
	
	
	// slide view pager //
	XcfcInfoBannerResult resultHouseBanner = null;
	List<XcfcInfoBanner> houseActivitiesBanner = null;
	
	
	/**
	 * Set to the list's current page plus one before a next-page request, and written back to the
	 * list only after those items are appended.
	 */
	int houseCurrPage = 1; // 房产及活动  当前页面
	int houseTotalPage = 0;  // 房产及活动  总页面
	
	/**
	 * Set at the start of each background load and cleared on the UI thread once binding ends or a
	 * failure is reported; checkDataLoaded, reDoLoad and the bottom-scroll callback read it.
	 */
	boolean isLoading = false;
	/**
	 * Becomes true only when a first-page bind gets at least one item, so an empty first result
	 * lets checkDataLoaded try again.
	 */
	boolean dataLoaded = false; 
	
	ProcessingDialog processingDialog = null;
	
	/**
	 * view pager view
	 */
	View viewBannerHeader = null;
	
	BaseViewPager vpBannerFragmentInfo = null; 
	
	CirclePageIndicator circleIndicator = null;
	
	private Timer timer = null;
	private TimerTask timerTask = null;

	/**
	 * Written by the banner's touch listener; while it is true, the timer task skips its page
	 * switch.
	 */
	boolean touching = false;
	
	/**
	 * initViews must run first, because loadDataBaseData binds the banner to the pager and
	 * indicator that initViews inflates; the network load then starts in the background.
	 */
	@AfterViews
	void afterViews(){
		initViews();
		loadDataBaseData();
		doLoadData();
	}
	
	
	void loadDataBaseData(){
		// Installs an empty adapter with a total and current page of 1, so the list has an adapter
		// before any network data arrives.
		InfoListAdapter adapter = new 
				InfoListAdapter(getActivity().getApplicationContext(),
				null, R.layout.item_listview_fragment_info,imageUtils);
		lvHouseInfo.setAdapter(adapter);
		lvHouseInfo.setTotalPageCount(1);
		lvHouseInfo.setCurrentPage(1);
		lvHouseInfo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Object object = view.getTag();
				XcfcInfo info = ((InfoListAdapter.ViewCache)object).info;
			}
		});
		// banner 
		final List<XcfcInfoBanner> banners = dbHandler.getInfoBanner("2");
		Utils.debug(" banners = "+banners);
		if(banners!=null){
			final List<View> views = new ArrayList<View>();
			// Caps the pages at three: 5 cached banners give 3 pages, 2 give 2.
			int bannerCount = 3 > banners.size() ? banners.size() : 3;
			for(int i=0; i<bannerCount;i++){
				final XcfcInfoBanner infoBanner = banners.get(i);
				View view = LayoutInflater.from(context).inflate(R.layout.layout_publicity_fragment_info,null);
				final ImageView imageViewBanner = (ImageView) view.findViewById(R.id.iv_publicity);
				imageUtils.loadImage(infoBanner.getBannerSrc(), imageViewBanner);
				TextView textViewBanner = (TextView) view.findViewById(R.id.txt_publicity);
				textViewBanner.setText(infoBanner.getTitle());
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});
				views.add(view);
			}
			ViewPagerAdapter adapter2 = new ViewPagerAdapter();
			adapter2.init();
			adapter2.addAll(views);
			vpBannerFragmentInfo.setAdapter(adapter2);
			circleIndicator.setViewPager(vpBannerFragmentInfo);
			startBannerRollTask();
			
			// Returning false leaves the event to the pager, so swiping still works; only
			// ACTION_DOWN and ACTION_UP change touching.
			vpBannerFragmentInfo.setOnTouchListener(new View.OnTouchListener() {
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
					return false;
				}
			});
			
		}
	}
	
	private void startBannerRollTask() {
		// 先停掉旧的轮播任务，避免多个定时器同时运行
		cancleBannerRollTask();
		// run executes on the Timer's thread; switchPage is marked @UiThread, so the page change
		// itself happens on the UI thread.
		timerTask = new TimerTask() {
			@Override
			public void run() {
				if(!touching){
					switchPage();
				}
			}
		};
		
		timer = new Timer();
		// A delay of 0 makes the first switch happen at once, then one switch every 5000 ms.
		timer.schedule(timerTask, 0, 5000);
	}
	

	/**
	 * Both fields are nulled as well as cancelled, because a cancelled java.util.Timer cannot be
	 * scheduled again and startBannerRollTask needs fresh ones.
	 */
	private void cancleBannerRollTask(){
		if(timerTask!=null){
			timerTask.cancel();
			timerTask=null;
		}
		if(timer!=null){
			timer.cancel();
			timer = null;
		}
	}

	@Override
	public void onDestroyView() {
		// The banner timer posts page switches to this view, so it stops with the view.
		cancleBannerRollTask();
		super.onDestroyView();
	}

    /**
     * Starts the first load only if no list data has been bound yet and no load is running.
     */
    public void checkDataLoaded() {
        if (!dataLoaded && !isLoading) {
            doLoadData();
        }
    }
    
    /**
     * Ignored while a load runs; otherwise it stops the rotation, resets the list's paging state
     * and footer, and loads the banner and first page again.
     */
    public void reDoLoad() {
        if (!isLoading) {
        	cancleBannerRollTask();
			showProgressDialog();
        	lvHouseInfo.resetVar();
        	lvHouseInfo.resetFootView();
			lvHouseInfo.addOnScrollListener();
            doLoadData();
        }
    }
    
    /**
     * Runs on a background thread; the banner request finishes before the first list request
     * starts.
     */
    @Background
    void doLoadData(){
    	isLoading = true;
    	doLoadBanner();
    	doLoadDataAndBindData();
    }
    
    void doLoadBanner(){
    	// When this fails, houseActivitiesBanner keeps the list from any earlier successful fetch.
    	resultHouseBanner = netHandler.postForGetInfoBanner("2");
    	if(resultHouseBanner == null){
			goBackMainThreadBanner(getString(R.string.error_server_went_wrong), false);
		}else if(!resultHouseBanner.getResultSuccess()){
			goBackMainThreadBanner(resultHouseBanner.getResultMsg(), false);
    	}else{
    		houseActivitiesBanner = resultHouseBanner.getInfoBanner();
        	goBackMainThreadBanner(resultHouseBanner.getResultMsg(), true);
    	}
    }
    
	/**
	 * Neither argument is read. Every outcome calls initSlideViewPage, which rebuilds the banner
	 * only when houseActivitiesBanner is non-null.
	 */
	private void goBackMainThreadBanner(String resultMsg, boolean success) {
		initSlideViewPage();
		
	}
	


	@UiThread
	void switchPage() {
		// Matches the cap of three banner pages. For example, with 2 pages and the current item at
		// 1, (1 + 1) % 2 = 0, so the pager wraps to the first page.
		int totalPage = 3;
		// 图片少于3张时按实际数量轮播
		if(vpBannerFragmentInfo.getAdapter()!=null && vpBannerFragmentInfo.getAdapter().getCount()>0
				&& vpBannerFragmentInfo.getAdapter().getCount()<totalPage){
			totalPage = vpBannerFragmentInfo.getAdapter().getCount();
		}
		vpBannerFragmentInfo.setCurrentItem((vpBannerFragmentInfo.getCurrentItem() + 1) % totalPage);
	}
	
    
    private void initViews(){
    	// view pager banner slide show
    	viewBannerHeader = getActivity().getLayoutInflater().inflate(R.layout.view_info_list_banner, null);
    	vpBannerFragmentInfo = (BaseViewPager) viewBannerHeader.findViewById(R.id.vp_banner_fragment_info);
    	circleIndicator = (CirclePageIndicator)viewBannerHeader.findViewById(R.id.circle_indicator);
    	lvHouseInfo.addHeaderView(viewBannerHeader);
    	
    	houseInfoLoadMore = getActivity().getLayoutInflater().inflate(R.layout.item_loading, null);
    	houseInfoLoadMore.setOnClickListener(null);
    	lvHouseInfo.addFooterView(houseInfoLoadMore);
		lvHouseInfo.setOnScrollToEdgeCallBack(new LoadDataListView.OnScrollToEdgeCallBack() {
			@Override
			public void toBottom() {
				if(!isLoading){
					showProgressDialog();
				}
				loadNewForHouse();
			}
		});
    }
    
    
	void doLoadDataAndBindData() {
		isLoading = true;
		// The first load always asks for page 1 with 10 items, whatever page the list showed
		// before.
		resultHouse = netHandler.postForGetInfoesResult(1, 10, "3","", "");
		if(resultHouse == null){
			goBackMainThread(getString(R.string.error_server_went_wrong), false);
		}else if(!resultHouse.getResultSuccess()){
			goBackMainThread(resultHouse.getResultMsg(), false);
		}else{
			houseActivities = resultHouse.getPageResult().getInfoes(); // 拿到当前列表的数据
			// The value from getPageNo becomes the list's total page count in doBindData.
			houseTotalPage = resultHouse.getPageResult().getPageNo(); // 拿到当前页面
			goBackMainThread(resultHouse.getResultMsg(), true);
		}
		
	}
    
	@UiThread
	void goBackMainThread(String msg, boolean success){
		// A toast is shown for success as well as failure. Success goes on to doBindData; a
		// failure clears isLoading and dismisses the dialog here, so a reload can run.
		Utils.toastMessage(getActivity(), msg);
		if(success){
			doBindData();
		}else{
			dismissProcessingDialog();
			isLoading = false;
		}
	}
	
	@UiThread
	void doBindData() {
		dismissProcessingDialog();
		isLoading = false;
		// A null or empty list leaves the placeholder adapter in place and dataLoaded false.
		if(houseActivities!=null && houseActivities.size() >= 1){
			// A fresh adapter replaces any earlier one, so a reload starts over at page 1 instead
			// of appending.
			houseAdapter = new 
					InfoListAdapter(getActivity().getApplicationContext(),
					houseActivities, R.layout.item_listview_fragment_info,imageUtils);
			lvHouseInfo.setAdapter(houseAdapter);
			lvHouseInfo.setTotalPageCount(houseTotalPage);
			lvHouseInfo.setCurrentPage(1);
			lvHouseInfo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Object object = view.getTag();
					XcfcInfo info = ((InfoListAdapter.ViewCache)object).info;
				}
			});
			
			dataLoaded = true; // 首次加载数据成功
		}
		
	}
    
    
    @UiThread
    void initSlideViewPage(){
		// 放入slideview
		if(houseActivitiesBanner!=null){
			// The whole fetched list is cached, although only the first three banners are shown.
			dbHandler.putInfoBanner(houseActivitiesBanner, "2");
			final List<View> views = new ArrayList<View>();
    		loader = new ImageDownLoader(getActivity().getApplicationContext());
			int bannerCount = 3 > houseActivitiesBanner.size() ? houseActivitiesBanner.size() : 3;
			for(int i=0; i<bannerCount;i++){
				final XcfcInfoBanner infoBanner = houseActivitiesBanner.get(i);
				View view = LayoutInflater.from(context).inflate(R.layout.layout_publicity_fragment_info,null);
				final ImageView imageViewBanner = (ImageView) view.findViewById(R.id.iv_publicity);
				TextView textViewBanner = (TextView) view.findViewById(R.id.txt_publicity);
				textViewBanner.setText(infoBanner.getTitle());
				// The returned bitmap and the listener are handled separately: the listener sets
				// the image whenever it is called, and the checks below use the returned value.
				Bitmap bitmap = loader.downloadImage(
						infoBanner.getBannerSrc(), 
						new ImageDownLoader.onImageLoaderListener() {
							@Override
							public void onImageLoader(Bitmap bitmap, String url) {
								if(imageViewBanner!=null && bitmap!=null){
									imageViewBanner.setImageBitmap(bitmap);
								}
							}
						}, false);
				// If there is neither a drawable nor a returned bitmap, the default banner
				// background is shown. A returned bitmap is applied only when no drawable is set
				// yet.
				if(imageViewBanner.getDrawable()==null&&bitmap==null){
					imageViewBanner.setBackgroundResource(R.drawable.default_info_banner);
				}else if(imageViewBanner.getDrawable()==null && bitmap!=null){
					imageViewBanner.setImageBitmap(bitmap);
				}
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});
				views.add(view);
			}
			ViewPagerAdapter adapter2 = new ViewPagerAdapter();
			adapter2.init();
			adapter2.addAll(views);
			vpBannerFragmentInfo.setAdapter(adapter2);
			circleIndicator.setViewPager(vpBannerFragmentInfo);
			
			startBannerRollTask();
			
			vpBannerFragmentInfo.setOnTouchListener(new View.OnTouchListener() {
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
					return false;
				}
			});
		}
    }
	
	
	
    /**
     * 加载数据 房产
     */
	@Background
    void loadNewForHouse() {
		isLoading = true;
		// The next page follows the list's own counter: if it shows page 1, page 2 is requested,
		// and addHouseItems sets the counter to 2 once the items are added.
		houseCurrPage = lvHouseInfo.getCurrentPage() + 1;
		resultHouse = netHandler.postForGetInfoesResult(houseCurrPage, 10, "3" ,"", "");
		// A page with no items is handled like a failed request.
		if(resultHouse == null || !resultHouse.getResultSuccess() 
				|| resultHouse.getPageResult().getInfoes().size()<1){
			// No message is shown; isLoading is cleared and the dialog dismissed, so the next
			// scroll to the bottom can ask again.
			goBackMainThread(null, false);
			return;
		}
		addHouseItems();
	}
			
	@UiThread
    void addHouseItems() {
		dismissProcessingDialog();
		houseAdapter.addItems(resultHouse.getPageResult().getInfoes()); // 添加资讯列表数据
		lvHouseInfo.setCurrentPage(houseCurrPage);
		isLoading = false;
	}
	
	/**
	 * The dialog can be cancelled, but its cancel listener does nothing, so cancelling hides it
	 * without stopping the load.
	 */
	public void showProgressDialog(){
		processingDialog = new ProcessingDialog(context,true, new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
			}
		});
		processingDialog.show();
	}
	
	/**
	 * The null check covers loads that never showed a dialog, such as the first load from
	 * afterViews.
	 */
	private void dismissProcessingDialog(){
		if(processingDialog!=null){
			processingDialog.dismiss();
		}
	}
	
	
}
