/*
 * Shows the detail screen for one building, whose id arrives in the intent's "id" extra.
 * afterViews first binds any copy cached in the local database. It then fires several HTTP
 * requests whose callbacks parse JSON with Jackson and pass results to @UiThread methods that
 * update the views; a successful detail fetch is written back to the cache and bound again. The
 * shared buildingDetail field feeds the banner pager, the header texts, the sectioned content list
 * and every share action. The favourite star changes before its request and is restored on
 * failure, while the like counter changes only after a successful reply; both controls stay
 * disabled until their request finishes.
 */
package com.ixvenor.xcfc.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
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

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.ixvenor.xcfc.MainApp;
import com.ixvenor.xcfc.R;
import com.ixvenor.xcfc.adapter.BuildingDetailFakeListAdapter;
import com.ixvenor.xcfc.adapter.ViewPagerAdapter;
import com.ixvenor.xcfc.constant.Constant;
import com.ixvenor.xcfc.database.DBHandler;
import com.ixvenor.xcfc.database.IDBHandler;
import com.ixvenor.xcfc.generic.ImageUtils;
import com.ixvenor.xcfc.generic.Utils;
import com.ixvenor.xcfc.generic.interfaces.IImageUtils;
import com.ixvenor.xcfc.image.ImageDownLoader;
import com.ixvenor.xcfc.model.XcfcBuildingDetail;
import com.ixvenor.xcfc.net.protocol.BaseResult;
import com.ixvenor.xcfc.net.protocol.XcfcObjectResult;
import com.ixvenor.xcfc.utils.BaseCallBack;
import com.ixvenor.xcfc.utils.HttpUtil;
import com.ixvenor.xcfc.views.BaseViewPager;
import com.ixvenor.xcfc.views.CirclePageIndicator;
import com.ixvenor.xcfc.views.ProcessingDialog;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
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
import org.json.JSONObject;

@EActivity(R.layout.activity_building_detail)
public class BuildingDetailActivity extends BaseActivity {
    /**
     * Static, so the value survives until onActivityResult runs after the login screen and is
     * shared by every instance; ivFavourite sets it to where_favourite just before starting login.
     */
    public static int LOGIN_GO_WHERE;
    @App
    MainApp mApp;
    @ViewById(R.id.tv_title)
    TextView tvTitle;
    @ViewById(R.id.vp_banner_build_pic)
    BaseViewPager vpBannerBuildPic;
    @ViewById(R.id.circle_indicator)
    CirclePageIndicator circleIndicator;
    @ViewById(R.id.tv_name)
    TextView tvName;
    @ViewById(R.id.tv_block)
    TextView tvBlock;
    @ViewById(R.id.tv_price)
    TextView tvPrice;
    @ViewById(R.id.tv_commission)
    TextView tvCommission;
    @ViewById(R.id.tv_privilege)
    TextView tvPrivilege;
    @ViewById(R.id.tv_privilege_date)
    TextView tvPrivilegeDate;
    /**
     * Path of the JPEG written by saveBitmap; the Sina and Tencent weibo shares attach it as their
     * image, and it stays null until a list picture has been saved.
     */
    String filePath;
    @ViewById(R.id.iv_favourite)
    ImageView ivFavourite;
    @ViewById(R.id.tv_recommanded_num)
    TextView tvRecommandedNum;
    @ViewById(R.id.tv_appointment_num)
    TextView tvAppointmentNum;
    @ViewById(R.id.btn_recommand)
    Button btnRecommand;

    @ViewById(R.id.btn_tel)
    Button btnTel;
    @ViewById(R.id.rl_part01)
    RelativeLayout rlPart01;
    @ViewById(R.id.tv_part01)
    TextView tvPart01;
    @ViewById(R.id.iv_part01)
    ImageView ivPart01;

    @ViewById(R.id.tv_part02)
    TextView tvPart02;
    @ViewById(R.id.iv_part02)
    ImageView ivPart02;
    @ViewById(R.id.rl_part02)
    RelativeLayout rlPart02;
    @ViewById(R.id.rl_part03)
    RelativeLayout rlPart03;
    @ViewById(R.id.tv_part03)
    TextView tvPart03;
    @ViewById(R.id.iv_part03)
    ImageView ivPart03;
    @ViewById(R.id.rl_part04)
    RelativeLayout rlPart04;
    @ViewById(R.id.tv_part04)
    TextView tvPart04;
    @ViewById(R.id.iv_part04)
    ImageView ivPart04;
    @ViewById(R.id.rl_part05)
    RelativeLayout rlPart05;
    @ViewById(R.id.tv_part05)
    TextView tvPart05;
    @ViewById(R.id.iv_part05)
    ImageView ivPart05;
    @ViewById(R.id.like_count_text)
    TextView like_count_text;
    @ViewById(R.id.comment_count_text)
    TextView comment_count_text;

    @ViewById(R.id.rl_like)
    RelativeLayout rlLike;
    @ViewById(R.id.iv_like)
    ImageView iv_like;
    @ViewById(R.id.ll_comment)
    RelativeLayout ll_comment;
    @ViewById(R.id.iv_comment)
    ImageView iv_comment;
    @ViewById(R.id.comment_more)
    ImageButton comment_more;
    @ViewById(R.id.jsq)
    LinearLayout jsq;

    @ViewById(R.id.lv_contents)
    ListView lvContents;
    @ViewById(R.id.scrollview)
    ScrollView scrollView;

    /**
     * Number of share targets placed in the dialog grid; only the first SHARE_COUNT entries of
     * SHARE_DRAWABLE_ICON and shareText are shown, so with 2 the grid holds positions 0 and 1.
     */
    private static final int SHARE_COUNT = 2;
    /**
     * Labels read from the share_platform string array in afterViews; index i pairs with
     * SHARE_DRAWABLE_ICON[i] and with case i of the grid click switch.
     */
    private String[] shareText = null;
    /**
     * Image source types; initSlideViewPage reads TYPES[1], the value 2, to pick the banner
     * pictures.
     */
    private static final int[] TYPES = new int[]{3, 2, 8, 1, 4};

    /**
     * Icons in the same order as the click switch: position 0 goes to Wechat, 1 to WechatMoments,
     * 2 to SinaWeibo, 3 to TencentWeibo and 4 to ShortMessage.
     */
    private static final int[] SHARE_DRAWABLE_ICON = {R.drawable.btn_weixin_hy,
            R.drawable.btn_weixin_pyq, R.drawable.btn_sina,
            R.drawable.btn_qq, R.drawable.btn_sms};
    /**
     * Folder on external storage in which saveBitmap creates share_house.jpg.
     */
    private String IMAGE_FILE_PATH = Environment
            .getExternalStorageDirectory().getAbsolutePath()
            + "/xcfc/shareImage";
    int mPosX = 0, mPosY = 0, mCurrentPosX = 0, mCurrentPosY = 0;

    String buildingId = null;
    ProcessingDialog processingDialog = null;
    /**
     * Detail read by every bind and share method; getInfoFromDatabase sets it from the cache and
     * each successful network fetch replaces it.
     */
    XcfcBuildingDetail buildingDetail = null;
    ImageDownLoader downLoader = null;
    Dialog shareDialog = null;
    GridView shareGridView = null;
    /**
     * True when the building is in the user's favourites; doLoadIsCollect sets it from the server,
     * ivFavourite flips it before its request, and goBackMainThreadFav restores it on failure.
     */
    boolean isFavFlag = false;
    @Bean(DBHandler.class)
    IDBHandler dbHandler;
    @Bean(ImageUtils.class)
    IImageUtils imageUtils;

    /**
     * Created while the activity is constructed on the main thread, so switchRunnable runs on the
     * UI thread, where it may move the pager.
     */
    Handler handler = new Handler();

    /**
     * Whether the current guest has liked the building; getBuildingLikeCount sets it from the
     * server, and clickThumb both picks its request from it and flips it only after a successful
     * reply.
     */
    boolean isLike = false;//点赞

    /**
     * Number of banner pages; switchPage uses it as the modulus and does nothing while it is 0.
     */
    int bannerCount;
    /**
     * Set on finger down and cleared on finger up over the banner pager.
     */
    boolean touching = false;
    /**
     * Self-rescheduling task: each run advances the banner and posts itself again 5000 ms later.
     * initSlideViewPage removes any pending copy before posting, so repeated binds keep one chain,
     * and onDestroy removes it to end the loop.
     */
    Runnable switchRunnable = new Runnable() {
        @Override
        public void run() {
            switchPage();
            handler.postDelayed(switchRunnable, 5000);
        }
    };
    /**
     * URL of the first banner image, set only when the banner list is non-empty.
     */
    String sharePicUrl;

    /**
     * Marker stored in LOGIN_GO_WHERE so that onActivityResult knows to replay the favourite tap
     * after login.
     */
    public static final int where_favourite = 1;

    /**
     * Order matters here: the progress dialog shows first, and the cached detail is bound
     * synchronously so the screen fills at once. Only after that are the requests for favourite
     * state, fresh detail, counters and like state started.
     */
    @AfterViews
    void afterViews() {
        tvTitle.setText(R.string.txt_houses_detail_activity);
        shareText = getResources().getStringArray(R.array.share_platform);
        // INVISIBLE rather than GONE keeps the space of the hidden controls, so the layout does
        // not shift for org users.
        if (mApp.isOrg()) {
            btnRecommand.setVisibility(View.INVISIBLE);
            ivFavourite.setVisibility(View.INVISIBLE);
        }
        buildingId = getIntent().getStringExtra("id");
        downLoader = new ImageDownLoader(context);

        // Cancelling the dialog cancels BackgroundExecutor tasks tagged "fetchData" without
        // interrupting ones that are already running (the false argument).
        processingDialog = new ProcessingDialog(context, true, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                BackgroundExecutor.cancelAll("fetchData", false);
            }
        });
        processingDialog.show();
        getInfoFromDatabase();
        doLoadIsCollect();
        doLoadDataAndBindData();
        getBuildingNumInfo();
        getBuildingLikeCount();
    }

    /**
     * Reads the cached detail for buildingId synchronously; on a miss buildingDetail stays null
     * and nothing is bound until the network reply arrives.
     */
    private void getInfoFromDatabase() {

        buildingDetail = dbHandler.getBuildingDetail(buildingId);
        if (null != buildingDetail) {

            bindData();
        }
    }

    /**
     * Jackson reads the JSON text into XcfcObjectResult<XcfcBuildingDetail>; the anonymous
     * TypeReference keeps the generic argument, so getObject returns a XcfcBuildingDetail rather
     * than a map. A parse failure leaves rst null and takes the server-error branch. Either
     * failure branch only dismisses the dialog, because goBackMainThread ignores msg when success
     * is false. onFinish dismisses the dialog whatever the outcome.
     */
    @UiThread
    void doLoadDataAndBindData() {
        String url = "https://apps.example:4433/broker/rest/building/queryBuildingInfo/" + buildingId;
        HttpUtil.get(url, new BaseCallBack() {

            @Override
            public void onBaseFailure(JSONObject errorResponse) {
                ShowMsg(BuildingDetailActivity.this);
            }

            @Override
            public void onBaseSuccess(JSONObject response) {
                ObjectMapper objectMapper = new ObjectMapper();
                XcfcObjectResult<XcfcBuildingDetail> rst = null;
                try {
                    rst = objectMapper.readValue(!(response instanceof JSONObject) ? response
                            .toString() : NBSJSONObjectInstrumentation.toString(response), new TypeReference<XcfcObjectResult<XcfcBuildingDetail>>() {
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (rst == null) {
                    goBackMainThread(getString(R.string.error_server_went_wrong), false);

                } else if (!rst.getResultSuccess()) {
                    goBackMainThread(rst.getResultMsg(), false);
                } else {
                    Utils.debug("queryBuildingInfo " + rst.toString());
                    // isShow360View is called before goBackMainThread, so BLOCK_COUNT is updated
                    // for this detail before the list adapter is rebuilt.
                    buildingDetail = rst.getObject();
                    isShow360View();
                    goBackMainThread(rst.getResultMsg(), true);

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
     * Reads recommendation, appointment, like and comment counts from the result's params. The
     * like label is written as "(n)", the exact form that geBackMainLikeCountAddOne and
     * geBackMainLikeCountReductionOne parse back. A null result or a failed status leaves every
     * label untouched.
     */
    @UiThread
    void getBuildingNumInfo() {// 楼盘信息：获取热点楼盘信息
        String url = "https://apps.example:4433/broker/rest/building/getBuildingNumInfo?buildingId=" + buildingId;
        HttpUtil.get(url, new BaseCallBack() {

            @Override
            public void onBaseFailure(JSONObject errorResponse) {
                ShowMsg(BuildingDetailActivity.this);
            }

            @Override
            public void onBaseSuccess(JSONObject response) {
                ObjectMapper objectMapper = new ObjectMapper();
                XcfcObjectResult rst = null;
                try {
                    rst = objectMapper.readValue(!(response instanceof JSONObject) ? response
                            .toString() : NBSJSONObjectInstrumentation.toString(response), XcfcObjectResult.class);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (rst != null) {
                    Utils.debug("getBuildingNumInfo " + rst.toString());
                    if (rst.getResultSuccess()) {
                        tvRecommandedNum.setText(rst.getParams()
                                .getRecommendedNum());
                        tvAppointmentNum.setText(rst.getParams().getBespeakNum());
                        like_count_text.setText("(" + rst.getParams().getThumbsUpCount() + ")");
                        goBackMainCommentCount(rst.getParams().getCommentCount());
                    }
                }
            }
        });
    }

    /**
     * Always dismisses the dialog. Only on success does it store the fresh detail in the database,
     * where the next visit's getInfoFromDatabase finds it, and then bind it over whatever the
     * cached copy showed.
     */
    @UiThread
    void goBackMainThread(String msg, boolean success) {
        dismissProcessingDialog();
        if (success) {
            Utils.debug("detail =------------------ " + buildingDetail);
            dbHandler.putBuildingDetail(buildingDetail);
            bindData();
        }
    }

    /**
     * Rebuilds the banner, header texts and section list from buildingDetail, which must be
     * non-null; it can run twice per visit, once for the cached copy and once for the network
     * copy.
     */
    void bindData() {
        initSlideViewPage();

        bindBaseInfo();
        bindExtraInfo();
    }

    void bindExtraInfo() {
        BuildingDetailFakeListAdapter fakeAdapter = new BuildingDetailFakeListAdapter(this, buildingDetail, imageUtils);

        lvContents.setAdapter(fakeAdapter);
        // Inside the ScrollView, a drag on the list asks the ScrollView not to intercept the
        // gesture, so the list scrolls itself; returning false leaves the event to the list's own
        // handling.
        lvContents.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    scrollView.requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
        });
        // listview 滑动监听
        lvContents.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            // Highlights the tab of the visible section. When more than one row is on screen the
            // next row's tab wins: with firstVisibleItem 0 and two rows visible, tab 1 is
            // highlighted, and with a single row visible, tab 0 is.
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                Log.d("onScroll", "firstVisibleItem " + firstVisibleItem
                        + " visibleItemCount " + visibleItemCount);
                if (visibleItemCount > 1) {
                    changeStyle(firstVisibleItem + 1);
                } else {
                    changeStyle(firstVisibleItem);
                }
            }

        });
        // Action 2 is MotionEvent.ACTION_MOVE, so horizontal scrollers inside list rows get the
        // same no-intercept treatment from the outer ScrollView.
        fakeAdapter.setHorizontalScrollViewOnTouchListen(new BuildingDetailFakeListAdapter.HorizontalScrollViewOnTouchListen() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (2 == event.getAction()) {
                    scrollView.requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
        });
    }

    /**
     * Runs only for a logged-in user. Each parsed reply's message is toasted, and a successful
     * reply marks the building as a favourite; an unsuccessful one leaves isFavFlag at false and
     * the icon unchanged.
     */
    @UiThread
    void doLoadIsCollect() {

        if (mApp.getCurrUser() != null) {
            String url = "https://apps.example:4433/broker/rest/collect/isCollect?brokerId="
                    + mApp.getCurrUser().getId() + "&relationId=" + buildingId;
            HttpUtil.get(url, new BaseCallBack() {

                @Override
                public void onBaseFailure(JSONObject errorResponse) {
                    ShowMsg(BuildingDetailActivity.this);
                }

                @Override
                public void onBaseSuccess(JSONObject response) {
                    ObjectMapper objectMapper = new ObjectMapper();
                    BaseResult rst = null;
                    try {
                        rst = objectMapper.readValue(!(response instanceof JSONObject) ? response
                                .toString() : NBSJSONObjectInstrumentation.toString(response), BaseResult.class);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (rst == null) {
                        goBackMainIsCollect(getString(R.string.error_server_went_wrong), false);

                    } else {
                        Utils.debug("isCollect", rst.toString());
                        Utils.toastMessage(BuildingDetailActivity.this, rst.getResultMsg());
                        if (rst.getResultSuccess()) {
                            goBackMainIsCollect(rst.getResultMsg(), true);
                        }
                    }

                }
            });
        }

    }

    /**
     * Only ever turns the favourite on; a false succeed changes nothing.
     */
    @UiThread
    void goBackMainIsCollect(String msg, boolean succeed) {
        if (succeed) {
            isFavFlag = true;
            ivFavourite.setImageResource(R.drawable.icon_collect_on);
        }
    }

    /**
     * Called from several paths: the detail request's finish, its result, and the like-state
     * reply. Dismissing a dialog that is not showing does nothing.
     */
    private void dismissProcessingDialog() {
        if (processingDialog != null) {
            processingDialog.dismiss();
        }
    }

    /**
     * downloadImage may return a bitmap at once or deliver it later to the listener, and each path
     * saves it with saveBitmap so that filePath is set for the image shares. The price line shows
     * the average price when one is set, otherwise the per-suite range. The literal string "null"
     * counts as absent, and if both are absent the price text keeps its previous value.
     */
    private void bindBaseInfo() {

        Bitmap bitmap = downLoader.downloadImage(buildingDetail.getListPic(),
                new ImageDownLoader.onImageLoaderListener() {
                    @Override
                    public void onImageLoader(Bitmap bitmap, String url) {
                        if (bitmap != null) {
                            saveBitmap(bitmap);
                        }
                    }

                }, true);

        if (bitmap != null) {

            saveBitmap(bitmap);
        }

        tvName.setText(buildingDetail.getName());
        tvBlock.setText("[" + buildingDetail.getArea() + "]");

        // equals is called on getRatio, so the ratio must be non-null here.
        if (!buildingDetail.getRatio().equals("元")) {
            // 如果佣金是可以为"元"，则不需要显示
            tvCommission.setText(buildingDetail.getRatio());
        }
        tvPrivilege.setText(buildingDetail.getDiscount());
        tvPrivilegeDate.setText(buildingDetail.getDiscountEndTime());
        if (!TextUtils.isEmpty(buildingDetail.getPrice()) && !"".equals(buildingDetail.getPrice()) && !"null".equals(buildingDetail.getPrice())) {
            tvPrice.setText(context.getResources().getString(R.string.hint_average_price) + buildingDetail.getPrice() + context.getResources().getString(R.string.str_square_unit));
        } else if (!TextUtils.isEmpty(buildingDetail.getPricePerSuiteScope()) && !"".equals(buildingDetail.getPricePerSuiteScope()) && !"null".equals(buildingDetail.getPricePerSuiteScope())) {
            tvPrice.setText(context.getResources().getString(R.string.hint_total_price) + buildingDetail.getPricePerSuiteScope() + context.getResources().getString(R.string.str_square_total_unit));
        }
    }

    /**
     * 初始化焦点图
     */
    private void initSlideViewPage() {
        // Builds one inflated page per banner URL of source type TYPES[1]. A null list skips the
        // banner entirely. An empty list gives an empty adapter and bannerCount 0, which still
        // starts the timer but makes switchPage do nothing.
        List<View> views = new ArrayList<>();
        List<String> effectPicAddress = buildingDetail.getImageAddressesBySourceType(TYPES[1]);

        if (null != effectPicAddress) {
            bannerCount = effectPicAddress.size();
            if (bannerCount > 0) {
                sharePicUrl = effectPicAddress.get(0);
            }
            for (int i = 0; i < bannerCount; i++) {

                String url = effectPicAddress.get(i);
                View vg = LayoutInflater.from(context).inflate(R.layout.layout_build_detail_banner, null);
                RelativeLayout llPush = (RelativeLayout) vg.findViewById(R.id.rl_push);
                ImageView imageViewBanner = (ImageView) vg.findViewById(R.id.iv_publicity);
                // The push overlay in the banner layout is hidden on every page.
                llPush.setVisibility(View.GONE);

                imageUtils.loadImage(this, url, imageViewBanner);
                vg.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                    }
                });
                views.add(vg);
            }

            ViewPagerAdapter adapter = new ViewPagerAdapter();
            adapter.init();
            adapter.addAll(views);
            vpBannerBuildPic.setAdapter(adapter);
            circleIndicator.setViewPager(vpBannerBuildPic);

            handler.removeCallbacks(switchRunnable);//缓存和网络各绑定一次，只留一个定时
            // The first automatic advance comes 5 seconds after binding.
            handler.postDelayed(switchRunnable, 5000);

            // Records whether a finger is on the banner; returning false lets the pager still
            // handle swipes.
            vpBannerBuildPic.setOnTouchListener(new View.OnTouchListener() {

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

    /**
     * Advances one page and wraps around: with 3 banners and page 2 showing, (2 + 1) % 3 = 0
     * returns to the first page. The zero check keeps the modulus from dividing by zero.
     */
    @UiThread
    void switchPage() {
        if (0 != bannerCount) {
            vpBannerBuildPic.setCurrentItem((vpBannerBuildPic.getCurrentItem() + 1) % bannerCount);
        }
    }

    /**
     * The share SDK is initialised on every tap, before the dialog that uses it is built.
     */
    @Click
    void ivShare() {
        ShareSDK.initSDK(this);
        createShareDialog();
    }

    /**
     * Each call creates a new dialog and stores it in shareDialog, so the item clicks and the
     * cancel button act on the latest one. The window is anchored to the bottom and stretched to
     * the display width. Each grid item maps "image" to an icon id and "txt" to a label, which
     * SimpleAdapter binds to iv_share and tv_share.
     */
    private void createShareDialog() {
        shareDialog = new Dialog(context, R.style.add_dialog);
        shareDialog.setContentView(R.layout.activity_build_detail_share_dialog);
        shareGridView = (GridView) shareDialog.findViewById(R.id.gv_share);

        ArrayList<HashMap<String, Object>> listItems = new ArrayList<>();

        for (int i = 0; i < SHARE_COUNT; i++) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("image", SHARE_DRAWABLE_ICON[i]);
            map.put("txt", shareText[i]);
            listItems.add(map);
        }
        String[] from = {"image", "txt"};

        SimpleAdapter adapterSimple = new SimpleAdapter(this, listItems,
                R.layout.item_gridview_share, from, new int[]{
                R.id.iv_share, R.id.tv_share});

        shareGridView.setAdapter(adapterSimple);
        shareDialog.getWindow().setGravity(Gravity.BOTTOM);
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = shareDialog.getWindow().getAttributes();
        lp.width = display.getWidth();
        shareDialog.getWindow().setAttributes(lp);

        shareDialog.show();

        shareGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                // The shared link is Constant.SHARE_BUILD_URL followed by the building id;
                // position picks the platform in the order of SHARE_DRAWABLE_ICON.
                String share_url = Constant.SHARE_BUILD_URL + buildingId;
                switch (position) {

                    case 0:

                        // A false result from Utils.uninstallSoftware leads to the missing-app
                        // toast; otherwise the share runs.
                        if (!Utils.uninstallSoftware(BuildingDetailActivity.this, "com.tencent.mm")) {

                            Utils.toastMessageForce(BuildingDetailActivity.this, getString(R.string.share_weixin_missing));

                        } else {

                            shareWeixinFriend(share_url);
                        }

                        break;
                    case 1:

                        if (!Utils.uninstallSoftware(BuildingDetailActivity.this, "com.tencent.mm")) {

                            Utils.toastMessageForce(BuildingDetailActivity.this, getString(R.string.share_weixin_missing));
                        } else {
                            shareWeixinMoments(share_url);
                        }
                        break;
                    case 2:

                        if (!Utils.uninstallSoftware(BuildingDetailActivity.this, "com.sina.weibo")) {

                            Utils.toastMessageForce(BuildingDetailActivity.this, getString(R.string.share_sina_missing));

                        } else {

                            shareSinaWeibo(share_url);
                        }

                        break;
                    case 3:

                        if (!Utils.uninstallSoftware(BuildingDetailActivity.this, "com.tencent.weibo")) {

                            Utils.toastMessageForce(BuildingDetailActivity.this, getString(R.string.share_tencent_missing));

                        } else {

                            tencentWeibo(share_url);
                        }

                        break;
                    case 4:

                        shareSMS(share_url);
                        break;
                }
                // The dialog closes after any item, including when the app was missing.
                shareDialog.dismiss();

            }
        });

        Button cancelButton = (Button) shareDialog.findViewById(R.id.bt_cancle);
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Checking isShowing avoids dismissing a dialog that an item click has already
                // closed.
                if (null != shareDialog && shareDialog.isShowing()) {

                    shareDialog.dismiss();
                }

            }
        });

    }

    /*
     * 分享到新浪微博 */

    private void shareSinaWeibo(String share_url) {

        // The text is the building name directly followed by the link, and the image is the local
        // file saved by saveBitmap. onError tells a share error apart from a missing app by
        // calling Utils.uninstallSoftware again, and onComplete records share points through
        // shareAddIntegral.
        SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
        sp.setText(buildingDetail.getName() + share_url);
        sp.setImagePath(filePath);
        Platform weibo = ShareSDK.getPlatform(context, SinaWeibo.NAME);
        weibo.setPlatformActionListener(new PlatformActionListener() {

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {

                if (Utils.uninstallSoftware(BuildingDetailActivity.this, "com.sina.weibo")) {

                    Utils.toastMessageForce(BuildingDetailActivity.this, getString(R.string.share_error));
                } else {
                    Utils.toastMessageForce(BuildingDetailActivity.this, getString(R.string.share_sina_missing));
                }

                throwable.printStackTrace();

            }

            @Override
            public void onComplete(Platform platform, int action,
                                   HashMap<String, Object> res) {

                shareAddIntegral();
                Utils.toastMessageForce(BuildingDetailActivity.this, getString(R.string.share_success));
            }

            @Override
            public void onCancel(Platform platform, int action) {
            }

        });

        weibo.share(sp);

    }

    /*
     * 分享到微信好友 */

    private void shareWeixinFriend(String share_url) {
        // Shares a web page card: the title is the name, the text is the summary, the link is the
        // building URL, and the picture is the remote list image URL rather than the saved file.
        // Exceptions thrown while setting up or starting the share show the generic share error.
        // Errors reported later arrive in onError, which appends the throwable's message and
        // Constant.SHARE_URL.
        try {
            SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
            sp.setShareType(Platform.SHARE_WEBPAGE);
            sp.setTitle(buildingDetail.getName());
            sp.setText(buildingDetail.getSummary());
            sp.setUrl(share_url);
            sp.setImageUrl(buildingDetail.getListPic());
            Platform wechat = ShareSDK.getPlatform(context, Wechat.NAME);
            wechat.setPlatformActionListener(new PlatformActionListener() {

                @Override
                public void onError(Platform platform, int action, Throwable throwable) {

                    if (Utils.uninstallSoftware(BuildingDetailActivity.this, "com.tencent.mm")) {

                        Utils.toastMessageForce(BuildingDetailActivity.this, getString(R.string.share_error)
                                + throwable.getMessage() + " "
                                + Constant.SHARE_URL);

                    } else {
                        Utils.toastMessageForce(BuildingDetailActivity.this, getString(R.string.share_weixin_missing));
                    }

                    throwable.printStackTrace();

                }

                @Override
                public void onComplete(Platform platform, int action,
                                       HashMap<String, Object> res) {

                    shareAddIntegral();
                    Utils.toastMessageForce(BuildingDetailActivity.this, getString(R.string.share_success));
                }

                @Override
                public void onCancel(Platform platform, int action) {
                }

            });

            wechat.share(sp);

        } catch (Exception e1) {

            Utils.toastMessageForce(this, getString(R.string.share_error));
        }

    }

    /**
     * Sends the same payload as shareWeixinFriend through the WechatMoments platform; here the
     * success toast comes before shareAddIntegral.
     */
    private void shareWeixinMoments(String share_url) {
        try {
            SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
            sp.setShareType(Platform.SHARE_WEBPAGE);
            sp.setTitle(buildingDetail.getName());
            sp.setText(buildingDetail.getSummary());
            sp.setUrl(share_url);
            sp.setImageUrl(buildingDetail.getListPic());
            Platform weMoment = ShareSDK.getPlatform(context, WechatMoments.NAME);
            weMoment.setPlatformActionListener(new PlatformActionListener() {

                @Override
                public void onError(Platform platform, int action, Throwable throwable) {
                    if (Utils.uninstallSoftware(BuildingDetailActivity.this, "com.tencent.mm")) {

                        Utils.toastMessageForce(BuildingDetailActivity.this, getString(R.string.share_error)
                                + throwable.getMessage() + " "
                                + Constant.SHARE_URL);

                    } else {
                        Utils.toastMessageForce(BuildingDetailActivity.this, getString(R.string.share_weixin_missing));

                    }
                    throwable.printStackTrace();

                }

                @Override
                public void onComplete(Platform platform, int action,
                                       HashMap<String, Object> res) {

                    Utils.toastMessageForce(BuildingDetailActivity.this, getString(R.string.share_success));
                    shareAddIntegral();
                }

                @Override
                public void onCancel(Platform platform, int action) {
                }

            });
            weMoment.share(sp);
        } catch (Exception e1) {

            Utils.toastMessageForce(this, getString(R.string.share_error));
        }

    }

    /*
     * 分享到腾讯微博 */

    private void tencentWeibo(String share_url) {

        // Sends the same name-plus-link text and saved-file image as the Sina share through the
        // TencentWeibo platform, and catches setup exceptions.
        try {
            SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
            sp.setText(buildingDetail.getName() + share_url);
            sp.setImagePath(filePath);
            Platform tencentWeibo = ShareSDK.getPlatform(context,
                    TencentWeibo.NAME);
            tencentWeibo.setPlatformActionListener(new PlatformActionListener() {

                @Override
                public void onError(Platform platform, int action, Throwable throwable) {
                    if (Utils.uninstallSoftware(BuildingDetailActivity.this, "com.tencent.weibo")) {

                        Utils.toastMessageForce(BuildingDetailActivity.this, getString(R.string.share_error));

                    } else {
                        Utils.toastMessageForce(BuildingDetailActivity.this, getString(R.string.share_tencent_missing));

                    }
                    throwable.printStackTrace();

                }

                @Override
                public void onComplete(Platform platform, int action,
                                       HashMap<String, Object> res) {

                    Utils.toastMessageForce(BuildingDetailActivity.this, getString(R.string.share_success));
                    shareAddIntegral();
                }

                @Override
                public void onCancel(Platform platform, int action) {
                }

            });
            tencentWeibo.share(sp);
        } catch (Exception e1) {

            Utils.toastMessageForce(this, getString(R.string.share_error));
        }

    }

    /*
     * 分享到短信
     */
    private void shareSMS(String share_url) {
        // Sends only the name-plus-link text through the ShortMessage platform. Errors are only
        // printed, with no toast, and completion records share points.
        try {
            SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
            sp.setText(buildingDetail.getName() + share_url);
            Platform sms = ShareSDK.getPlatform(context,
                    ShortMessage.NAME);
            sms.setPlatformActionListener(new PlatformActionListener() {

                @Override
                public void onError(Platform platform, int action, Throwable throwable) {
                    throwable.printStackTrace();
                }

                @Override
                public void onComplete(Platform platform, int action,
                                       HashMap<String, Object> res) {

                    shareAddIntegral();


                }

                @Override
                public void onCancel(Platform platform, int action) {
                }

            });
            sms.share(sp);
        } catch (Exception e1) {

            Utils.toastMessageForce(this, getString(R.string.share_error));
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the banner loop; otherwise the handler keeps reposting switchRunnable, whose
        // anonymous class holds the activity.
        handler.removeCallbacks(switchRunnable);
        System.gc();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result code of 5204 from the login screen replays the favourite tap when
        // LOGIN_GO_WHERE is where_favourite. The replay checks getCurrUser again, so if no user is
        // logged in it opens login once more.
        if (resultCode == 5204) {
            switch (LOGIN_GO_WHERE) {

                case where_favourite:
                    ivFavourite();
                    break;

                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Writes the bitmap as a full-quality JPEG to one fixed file, overwriting the previous one,
     * and points filePath at it even if the write fails. mkdirs creates missing folders and
     * returns false when they already exist. If the stream cannot be opened, fos stays null and
     * the NullPointerException from flush in finally is caught by the inner handler.
     */
    private void saveBitmap(Bitmap bitmap) {
        File file = new File(IMAGE_FILE_PATH);
        file.mkdirs();// 创建文件夹
        filePath = IMAGE_FILE_PATH + "/share_house.jpg";
        FileOutputStream fos = null;
        try {

            fos = new FileOutputStream(filePath);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                fos.flush();
                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Logged-in users only: reports the share with the token, the broker id, type=9 and the
     * building id as sourceId. The callback overrides nothing, so the reply is not read.
     */
    @UiThread
    void shareAddIntegral() {// 楼盘信息：积分记录

        if (mApp.getCurrUser() != null) {
            String url = "https://apps.example:4433/broker/rest/cubp/jifenJournal?token=" + mApp.getToken() + "&brokerId="
                    + mApp.getCurrUser().getId() + "&type=9&sourceId="
                    + buildingId;
            HttpUtil.get(url, new BaseCallBack() {

            });


        }

    }

    /**
     * 收藏--------------------------------------------
     */
    @Click
    void ivFavourite() {
        // Example: with no favourite set, a tap sets isFavFlag true and then calls
        // doLoadFavBuild(false), which sends the collect request. The star stays disabled until
        // that request's onFinish.
        if (mApp.getCurrUser() == null) {
            LOGIN_GO_WHERE = where_favourite;
            LoginActivity_.intent(this).startForResult(5204);
            return;
        }

        if (!isFavFlag) {
            isFavFlag = true;
            ivFavourite.setImageResource(R.drawable.icon_collect_on);
        } else {
            isFavFlag = false;
            ivFavourite.setImageResource(R.drawable.btn_like_building_detail);
        }
        ivFavourite.setEnabled(false);
        doLoadFavBuild(isFavFlag ? false : true);
    }

    /**
     * currStateIsLiked is the state before the tap: true sends delCollect and false sends collect.
     * On an HTTP failure, an unparsable reply or an unsuccessful status, goBackMainThreadFav gets
     * the old state and restores it. On success it gets the new state and changes nothing, since
     * the icon already shows it. A logged-in user is required because getCurrUser().getId() is
     * read.
     */
    @UiThread
    void doLoadFavBuild(final boolean currStateIsLiked) {

        if (currStateIsLiked) {
            String url = "https://apps.example:4433/broker/rest/collect/delCollect?brokerId="
                    + mApp.getCurrUser().getId() + "&relationId=" + buildingId;
            HttpUtil.get(url, new BaseCallBack() {

                @Override
                public void onBaseFailure(JSONObject errorResponse) {
                    ShowMsg(BuildingDetailActivity.this);
                    goBackMainThreadFav(getString(R.string.error_server_went_wrong), false, currStateIsLiked);
                }

                @Override
                public void onBaseSuccess(JSONObject response) {
                    ObjectMapper objectMapper = new ObjectMapper();
                    BaseResult rst = null;
                    try {
                        rst = objectMapper.readValue(!(response instanceof JSONObject) ? response
                                .toString() : NBSJSONObjectInstrumentation.toString(response), BaseResult.class);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (rst == null) {
                        goBackMainThreadFav(getString(R.string.error_server_went_wrong), false, currStateIsLiked);

                    } else {
                        Utils.debug("delCollect " + rst.toString());
                        Utils.toastMessage(BuildingDetailActivity.this, rst.getResultMsg());
                        if (!rst.getResultSuccess()) {
                            goBackMainThreadFav(rst.getResultMsg(), false, currStateIsLiked);
                        } else {
                            goBackMainThreadFav(rst.getResultMsg(), true, !currStateIsLiked);
                        }
                    }

                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    ivFavourite.setEnabled(true);
                }
            });
        } else {
            String url = "https://apps.example:4433/broker/rest/collect/collect/0?brokerId="
                    + mApp.getCurrUser().getId() + "&relationId=" + buildingId;
            HttpUtil.get(url, new BaseCallBack() {

                @Override
                public void onBaseFailure(JSONObject errorResponse) {
                    ShowMsg(BuildingDetailActivity.this);
                    goBackMainThreadFav(getString(R.string.error_server_went_wrong), false, currStateIsLiked);
                }

                @Override
                public void onBaseSuccess(JSONObject response) {
                    ObjectMapper objectMapper = new ObjectMapper();
                    BaseResult rst = null;
                    try {
                        rst = objectMapper.readValue(!(response instanceof JSONObject) ? response
                                .toString() : NBSJSONObjectInstrumentation.toString(response), BaseResult.class);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (rst == null) {
                        goBackMainThreadFav(getString(R.string.error_server_went_wrong), false, currStateIsLiked);

                    } else {
                        Utils.debug("collect " + rst.toString());
                        Utils.toastMessage(BuildingDetailActivity.this, rst.getResultMsg());
                        if (!rst.getResultSuccess()) {
                            goBackMainThreadFav(rst.getResultMsg(), false, currStateIsLiked);
                        } else {
                            goBackMainThreadFav(rst.getResultMsg(), true, !currStateIsLiked);
                        }
                    }

                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    ivFavourite.setEnabled(true);
                }
            });
        }

    }

    /**
     * Acts only when success is false, setting the flag and the icon to isLike. Example: removing
     * a favourite fails with isLike true, so the star turns back on.
     */
    @UiThread
    void goBackMainThreadFav(String msg, boolean success, boolean isLike) {
        if (!success) {
            if (isLike) {
                isFavFlag = true;
                ivFavourite.setImageResource(R.drawable.icon_collect_on);
            } else {
                isFavFlag = false;
                ivFavourite.setImageResource(R.drawable.btn_like_building_detail);
            }

        }
    }

    @Click
    void btnTel() {

        // With no detail loaded the tap does nothing. ACTION_DIAL opens the dialer with the number
        // filled in, and the user still places the call; if the dialer cannot start,
        // tips_cannot_tail is shown.
        if (buildingDetail != null) {
            String phoneNumber = buildingDetail.getHotline();
            Uri uri = Uri.parse("tel:" + phoneNumber);
            try {
                Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                startActivityForResult(intent, 0);
            } catch (Exception e) {
                e.printStackTrace();
                Utils.toastMessage(this, getString(R.string.tips_cannot_tail));
            }
        }

    }

    @Click
    void btnRecommand() {
        // Cancels background tasks tagged "queryData", closes this screen and opens MainActivity_
        // with the current detail under "houseDetailFromRecomm"; if no detail has loaded, the
        // extra is null.
        cancelQueryData();
        finish();
        Intent intent = new Intent(context, MainActivity_.class);
        intent.putExtra("houseDetailFromRecomm", buildingDetail);
        startActivity(intent);
    }

    public void cancelQueryData() {
        BackgroundExecutor.cancelAll("queryData", false);
    }

    @Click(R.id.rl_part01)
    void rlPart01() {
        // Jumps the list to the section's row and highlights its tab at once, without waiting for
        // onScroll.
        lvContents.setSelection(0);
        changeStyle(0);
    }

    @Click(R.id.rl_part02)
    void rlPart02() {
        lvContents.setSelection(1);
        changeStyle(1);
    }

    @Click(R.id.rl_part03)
    void rlPart03() {
        lvContents.setSelection(2);
        changeStyle(2);
    }

    @Click(R.id.rl_part04)
    void rlPart04() {
        lvContents.setSelection(3);
        changeStyle(3);
    }

    @Click(R.id.rl_part05)
    void rlPart05() {
        lvContents.setSelection(4);
        changeStyle(4);
    }

    @Click(R.id.rl_like)
    void rlLike() {
        // The like area stays unclickable until the request's onFinish, which blocks a second
        // toggle while one is in flight.
        rlLike.setClickable(false);
        clickThumb();

    }

    @Click(R.id.comment_more)
    void commentMore() {
        // Opens the comment list for this building with sourceType "0", the same source type that
        // the thumbs-up request sends.
        Intent intent = new Intent(this, CommentListActivity_.class);
        intent.putExtra("sourceId", buildingId);
        intent.putExtra("sourceType", "0");
        startActivity(intent);
    }

    @Click(R.id.jsq)
    void jsq() {
        // Opens the mortgage calculator with the building id as sourceId.
        Intent intent = new Intent(this, MortgageCalculatorActivity_.class);
        intent.putExtra("sourceId", buildingId);
        startActivity(intent);
    }

    /**
     * Resets all five tabs to grey with their indicators hidden, then colours the tab at pos white
     * and shows its indicator; a pos outside 0 to 4 leaves every tab grey.
     */
    void changeStyle(int pos) {
        tvPart01.setTextColor(getResources().getColor(
                R.color.letter_grey_deep_10));
        ivPart01.setVisibility(View.GONE);
        tvPart02.setTextColor(getResources().getColor(
                R.color.letter_grey_deep_10));
        ivPart02.setVisibility(View.GONE);
        tvPart03.setTextColor(getResources().getColor(
                R.color.letter_grey_deep_10));
        ivPart03.setVisibility(View.GONE);
        tvPart04.setTextColor(getResources().getColor(
                R.color.letter_grey_deep_10));
        ivPart04.setVisibility(View.GONE);
        tvPart05.setTextColor(getResources().getColor(
                R.color.letter_grey_deep_10));
        ivPart05.setVisibility(View.GONE);
        switch (pos) {
            case 0:
                tvPart01
                        .setTextColor(getResources().getColor(android.R.color.white));
                ivPart01.setVisibility(View.VISIBLE);
                break;
            case 1:
                tvPart02
                        .setTextColor(getResources().getColor(android.R.color.white));
                ivPart02.setVisibility(View.VISIBLE);
                break;
            case 2:
                tvPart03
                        .setTextColor(getResources().getColor(android.R.color.white));
                ivPart03.setVisibility(View.VISIBLE);
                break;
            case 3:
                tvPart04
                        .setTextColor(getResources().getColor(android.R.color.white));
                ivPart04.setVisibility(View.VISIBLE);
                break;
            case 4:

                tvPart05
                        .setTextColor(getResources().getColor(android.R.color.white));
                ivPart05.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Writes the static BLOCK_COUNT, which every adapter instance shares: 4 without 360 pictures
     * and 5 with them, and only the latter reveals the fifth tab. A null detail or a null or empty
     * picture list counts as having no 360 pictures.
     */
    @UiThread
    void isShow360View() {
        if (buildingDetail == null || buildingDetail.getHouse360Pics() == null || buildingDetail.getHouse360Pics().size() == 0) {
            BuildingDetailFakeListAdapter.BLOCK_COUNT = 4;
        } else {
            rlPart05.setVisibility(View.VISIBLE);
            tvPart05.setVisibility(View.VISIBLE);
            BuildingDetailFakeListAdapter.BLOCK_COUNT = 5;
        }
    }


    /**
     * isLike picks the request: thumbs-down, sent with brokerId, or thumbs-up, sent with
     * sourceType=0 and userId, both carrying the guest id. Only a successful parsed reply flips
     * isLike and moves the counter by one. An HTTP failure, an unparsable reply or an unsuccessful
     * status leaves both as they were, and onFinish makes the like area clickable again.
     */
    @UiThread
    void clickThumb() {

        if (isLike) {
            String url = "https://apps.example:4433/broker/rest/building/buildingThumbsDown?sourceId=" + buildingId
                    + "&brokerId=" + mApp.getGuestId();
            HttpUtil.get(url, new BaseCallBack() {

                @Override
                public void onBaseFailure(JSONObject errorResponse) {
                    ShowMsg(BuildingDetailActivity.this);
                }

                @Override
                public void onBaseSuccess(JSONObject response) {
                    ObjectMapper objectMapper = new ObjectMapper();
                    XcfcObjectResult rst = null;
                    try {
                        rst = objectMapper.readValue(!(response instanceof JSONObject) ? response
                                .toString() : NBSJSONObjectInstrumentation.toString(response), XcfcObjectResult.class);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (rst == null) {
                        Utils.toastMessageForce(BuildingDetailActivity.this, getString(R.string.error_server_went_wrong));

                    } else {
                        Utils.debug("buildingThumbsDown " + rst.toString());

                        if (!rst.getResultSuccess()) {
                            Utils.toastMessageForce(BuildingDetailActivity.this, rst.getResultMsg());

                        } else {
                            // Coming from true, isLike is now false, so the counter drops by one.
                            isLike = !isLike;
                            if (isLike) {

                                geBackMainLikeCountAddOne();

                            } else {
                                geBackMainLikeCountReductionOne();
                            }


                        }

                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    rlLike.setClickable(true);
                }
            });

        } else {

            String url = "https://apps.example:4433/broker/rest/building/buildingThumbsUp?sourceId=" + buildingId
                    + "&sourceType=0&userId=" + mApp.getGuestId();


            HttpUtil.get(url, new BaseCallBack() {

                @Override
                public void onBaseFailure(JSONObject errorResponse) {
                    ShowMsg(BuildingDetailActivity.this);
                }

                @Override
                public void onBaseSuccess(JSONObject response) {
                    ObjectMapper objectMapper = new ObjectMapper();
                    XcfcObjectResult rst = null;
                    try {
                        rst = objectMapper.readValue(!(response instanceof JSONObject) ? response
                                .toString() : NBSJSONObjectInstrumentation.toString(response), XcfcObjectResult.class);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (rst == null) {
                        Utils.toastMessageForce(BuildingDetailActivity.this, getString(R.string.error_network_connection_not_well));

                    } else {

                        Utils.debug("buildingThumbsUp " + rst.toString());

                        if (!rst.getResultSuccess()) {

                            Utils.toastMessageForce(BuildingDetailActivity.this, rst.getResultMsg());
                        } else {

                            isLike = !isLike;
                            if (isLike) {
                                geBackMainLikeCountAddOne();
                            } else {
                                geBackMainLikeCountReductionOne();
                            }

                        }
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    rlLike.setClickable(true);

                }
            });
        }

    }

    /**
     * The reply's object, as trimmed text, tells whether this guest already liked the building;
     * only "true" counts. The result message, which carries the count, is toasted on every parsed
     * reply. goBackMainLikeCount then sets the heart icon and dismisses the progress dialog.
     */
    @UiThread
    void getBuildingLikeCount() {// 楼盘信息：获得楼盘点赞数量
        String url = "https://apps.example:4433/broker/rest/building/getBuildingLikeCount?sourceId=" + buildingId + "&brokerId=" + mApp.getGuestId();
        HttpUtil.get(url, new BaseCallBack() {

            @Override
            public void onBaseFailure(JSONObject errorResponse) {
                ShowMsg(BuildingDetailActivity.this);
            }

            @Override
            public void onBaseSuccess(JSONObject response) {
                ObjectMapper objectMapper = new ObjectMapper();
                XcfcObjectResult rst = null;
                try {
                    rst = objectMapper.readValue(!(response instanceof JSONObject) ? response
                            .toString() : NBSJSONObjectInstrumentation.toString(response), XcfcObjectResult.class);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (rst != null) {
                    Utils.debug("getBuildingLikeCount", rst.toString());
                    Utils.toastMessage(BuildingDetailActivity.this, rst.getResultMsg());
                    if (rst.getResultSuccess()) {

                        isLike = "true".equals(rst.getObject().toString().trim()) ? true : false;
                        String likeCount = rst.getResultMsg();
                        goBackMainLikeCount(likeCount);
                    }
                }
            }
        });
    }

    /**
     * Picks the pressed or plain heart from isLike; the count label itself is written by
     * getBuildingNumInfo.
     */
    void goBackMainLikeCount(String likeCount) {
        if (isLike) {
            iv_like.setBackgroundResource(R.drawable.like_press);
        } else {
            iv_like.setBackgroundResource(R.drawable.like);
        }
        dismissProcessingDialog();
    }

    /**
     * Parses the label back into a number after stripping the parentheses: "(12)" becomes 12, then
     * 13, shown as "(13)". The label must hold a parenthesised integer as written by
     * getBuildingNumInfo; any other text makes Integer.valueOf throw NumberFormatException.
     */
    @UiThread
    void geBackMainLikeCountAddOne() {
        if (isLike) {
            iv_like.setBackgroundResource(R.drawable.like_press);
        } else {
            iv_like.setBackgroundResource(R.drawable.like);
        }
        int likeCount = Integer.valueOf(like_count_text.getText().toString().trim().replace("(", "").replace(")", ""));
        likeCount += 1;
        like_count_text.setText("(" + likeCount + ")");
    }

    /**
     * Uses the same parsing as the add-one method but subtracts one: "(13)" becomes "(12)".
     */
    @UiThread
    void geBackMainLikeCountReductionOne() {
        if (isLike) {
            iv_like.setBackgroundResource(R.drawable.like_press);
        } else {
            iv_like.setBackgroundResource(R.drawable.like);
        }
        int likeCount = Integer.valueOf(like_count_text.getText().toString().trim().replace("(", "").replace(")", ""));
        likeCount -= 1;
        like_count_text.setText("(" + likeCount + ")");
    }

    /**
     * Shows the comment count as "(n)"; a null count leaves the label's previous text.
     */
    @Background
    @UiThread
    void goBackMainCommentCount(String commentCount) {
        if (commentCount != null) {
            comment_count_text.setText("(" + commentCount + ")");
        }
    }
}
