/*
 * Shows one article-style item in an activity. It binds a locally cached copy first, then fetches
 * the item from the server, caches it and rebuilds the body from typed items (sections, subtitles
 * and images). Alongside that, it queries and toggles the user's favourite state, the like state
 * and count, and the comment count; each uses an HTTP callback that hands its result to a
 * @UiThread method. A share dialog sends the item through ShareSDK and requests points on success.
 * A horizontal fling restarts the activity on the previous or next id in the fakeInfoes array.
 */
package com.ixvenor.xcfc.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Environment;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

import com.fasterxml.jackson.databind.ObjectMapper;
import com.ixvenor.xcfc.MainApp;
import com.ixvenor.xcfc.R;
import com.ixvenor.xcfc.constant.Constant;
import com.ixvenor.xcfc.database.DBHandler;
import com.ixvenor.xcfc.database.IDBHandler;
import com.ixvenor.xcfc.generic.ImageUtils;
import com.ixvenor.xcfc.generic.Utils;
import com.ixvenor.xcfc.image.ImageDownLoader;
import com.ixvenor.xcfc.model.XcfcGuidePage;
import com.ixvenor.xcfc.model.XcfcInfoDetail;
import com.ixvenor.xcfc.model.XcfcInfoDetailItems;
import com.ixvenor.xcfc.net.protocol.BaseResult;
import com.ixvenor.xcfc.net.protocol.XcfcInfoDetailResult;
import com.ixvenor.xcfc.net.protocol.XcfcObjectResult;
import com.ixvenor.xcfc.utils.BaseCallBack;
import com.ixvenor.xcfc.utils.HttpUtil;
import com.ixvenor.xcfc.utils.ScreenUtils;
import com.ixvenor.xcfc.views.ProcessingDialog;
import com.ixvenor.xcfc.views.ScrollViewAndGestureExt;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;
import org.json.JSONObject;

@EActivity(R.layout.activity_info_detail)
public class InfoDetailActivity extends BaseActivity implements View.OnTouchListener,
        GestureDetector.OnGestureListener {

    /**
     * This is static, so it outlives this instance. It is set just before opening LoginActivity
     * and read in onActivityResult to decide which action to resume after login.
     */
    public static int LOGIN_GO_WHERE;
    /**
     * This is the only LOGIN_GO_WHERE value handled here; it resumes the favourite toggle.
     */
    public static final int where_favourite = 1;
    /**
     * Icons are indexed by grid position in the share dialog, and shareText supplies the label at
     * the same index. The order must stay aligned with the switch cases in the grid click
     * listener.
     */
    private static final int[] SHARE_DRAWABLE_ICON = new int[] {
            R.drawable.btn_weixin_hy, R.drawable.btn_weixin_pyq,
            R.drawable.btn_sina, R.drawable.btn_qq, R.drawable.btn_sms,};

    @ViewById(R.id.svage)
    ScrollViewAndGestureExt scrollViewAndGestureExt;

    /**
     * This is how many entries of SHARE_DRAWABLE_ICON and shareText the share grid shows. With 2,
     * only positions 0 and 1 appear in the dialog.
     */
    private static final int SHARE_COUNT = 2;
    /**
     * Loaded from R.array.share_platform in initData. It must have at least SHARE_COUNT entries,
     * or createShareDialog throws ArrayIndexOutOfBoundsException.
     */
    private String[] shareText = null;
    /**
     * This is the index into fakeInfoes of the item shown. It is passed as an extra and stepped by
     * one when previousInfo or nextInfo restarts the activity.
     */
    @Extra
    int currIndex;
    /**
     * This holds the server copy of the item, set in the network callback of
     * doLoadDataAndBindData. Every share method dereferences it, so it stays null until that
     * request has succeeded.
     */
    XcfcInfoDetail detail;
    String infoId;

    /**
     * This is the ordered list of item ids that swipe navigation walks through. It is passed on
     * unchanged to each restarted instance, so its length bounds nextInfo.
     */
    @Extra
    String[] fakeInfoes;

    @Bean(DBHandler.class)
    IDBHandler dbHandler;

    @ViewById(R.id.iv_top)
    // 顶部图片
    ImageView ivTop;

    @ViewById(R.id.txt_info_title)
    TextView txtInfoTitle;

    @ViewById(R.id.txt_info_subtitle)
    TextView txtInfoSubtitle;

    @ViewById(R.id.txt_info_time)
    TextView txtInfoTime;

    @ViewById(R.id.ll_content_container)
    LinearLayout llContentContainer;

    @ViewById(R.id.rl_root_view)
    RelativeLayout rlRootView;

    /**
     * This is the directory for the shared thumbnail on external storage. saveBitmap creates it on
     * demand.
     */
    private String IMAGE_FILE_PATH = Environment.getExternalStorageDirectory()
            .getAbsolutePath()
            + "/xcfc/shareImage";
    /**
     * This is the path of the last saved thumbnail, set by saveBitmap. The Sina and Tencent shares
     * pass it as the image path, so it is null until a thumbnail has been saved.
     */
    private String filePath;

    @ViewById(R.id.iv_share)
    ImageView ivShare;

    @Bean(ImageUtils.class)
    ImageUtils imageUtils;

    @App
    MainApp mApp;

    @ViewById(R.id.tv_favourite)
    TextView tvFavourite;

    @ViewById(R.id.tv_types)
    TextView tvTypes;

    @ViewById(R.id.iv_favourite)
    ImageView iv_favourite;

    @ViewById(R.id.like_count_text)
    TextView like_count_text;

    @ViewById(R.id.iv_like)
    ImageView iv_like;

    @ViewById(R.id.comment_count_text)
    TextView comment_count_text;

    @ViewById(R.id.rl_comment)
    RelativeLayout rl_comment;

    @ViewById(R.id.iv_comment)
    ImageView iv_comment;

    @ViewById(R.id.tv_title)
    TextView tvTitle;

    @AfterViews
    void afterViews() {
        tvTitle.setText(R.string.txt_activity_info_detail1);
        if(mApp.isOrg())
            iv_favourite.setVisibility(View.INVISIBLE);
        // The dialog is cancelable. Cancelling it cancels background tasks registered under the id
        // "queryData"; it does not touch the HttpUtil requests issued here.
        processingDialog = new ProcessingDialog(context, true,
                new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        BackgroundExecutor.cancelAll("queryData", false);
                    }
                });
        // The dialog stays up until goBackMainThread, doBindData or goBackMainLikeCount dismisses
        // it, whichever runs first.
        processingDialog.show();
        downLoader = new ImageDownLoader(context);
        initData();
        Utils.debug("testcase", "infoID = " + infoId);
        // These four requests are sent one after another and finish in any order. Each one updates
        // only its own views.
        doLoadDataAndBindData();
        doLoadIsCollect();
        getBuildingLikeCount();
        getCommentCount();
    }

    ProcessingDialog processingDialog = null;
    /**
     * Resolves the item id, wires up gesture handling and shows any cached copy at once. The
     * network copy later replaces it through bindToView.
     */
    private void initData() {
        // This throws if currIndex is outside fakeInfoes. The starters in previousInfo and
        // nextInfo keep it within 0 to length - 1.
        infoId = fakeInfoes[currIndex];
        Utils.debug("infoid = " + infoId);
        shareText = getResources().getStringArray(R.array.share_platform);
        // A single detector is shared by the scroll view and the root view, so flings reach
        // onFling whichever view receives the touch.
        gd = new GestureDetector(this);
        scrollViewAndGestureExt.setGestureDetector(gd);
        rlRootView.setOnTouchListener(this);
        // Making the root long-clickable lets it claim the touch stream, so the move and up events
        // after a down event still reach onTouch and the detector.
        rlRootView.setLongClickable(true);
        // The cached copy is written by doBindData on an earlier successful load. On a first visit
        // it is null and the screen stays empty until the network copy arrives.
        XcfcInfoDetail infoDetail = dbHandler.getInfoDetail(infoId);
        if (infoDetail != null) {
            bindToView(infoDetail);
        }
    }

    /**
     * This only applies to a logged-in user; guests skip the request and the favourite icon keeps
     * its default off state.
     */
    @UiThread
    void doLoadIsCollect() {
        if (this.mApp.getCurrUser() != null) {
            String url = "https://apps.broker.example:4433/broker/rest/collect/isCollect?brokerId="
                    + mApp.getCurrUser().getId() + "&relationId=" + this.infoId;
            HttpUtil.get(url, new BaseCallBack() {
                @Override
                public void onBaseSuccess(JSONObject response) {
                    ObjectMapper objectMapper = new ObjectMapper();
                    BaseResult rst = null;
                    try {
                        rst = objectMapper.readValue(response.toString(), BaseResult.class);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // A null result means the JSON could not be mapped. goBackMainIsCollect
                    // ignores calls with succeed false, so the icon stays off.
                    if (rst == null) {
                        goBackMainIsCollect(getString(R.string.error_server_went_wrong),false);
                        return;
                    }
                    // The server's success flag is read as "already collected". An unsuccessful
                    // result leaves the icon untouched.
                    if (rst.getResultSuccess()) {
                        goBackMainIsCollect(rst.getResultMsg(), true);
                    }
                }
            });
        }
    }

    /**
     * This can only switch the favourite state on, never off. The msg argument is not shown.
     */
    @UiThread
    void goBackMainIsCollect(String msg, boolean succeed) {
        if (succeed) {
            isFavFlag = true;
            iv_favourite.setImageResource(R.drawable.icon_collect_on);
        }
    }
    /**
     * On a click, the UI is updated optimistically before the server answers. The icon is disabled
     * until goBackMainThreadFav re-enables it, which blocks a second toggle while a request is in
     * flight.
     */
    @Click
    void ivFavourite() {
        // Guests are sent to login with request code 5204. onActivityResult calls this method
        // again when the login activity finishes with result code 5204.
        if (mApp.getCurrUser() == null) { // 如果没有登录
            LOGIN_GO_WHERE = where_favourite;
            LoginActivity_.intent(this).startForResult(5204);
        } else {
            // 设置isFavFlag状态，如果是已经点赞，取消点赞，将状态设置为取消点赞，否则将状态设置为点赞
            // 在设置相应的显示
            if (isFavFlag == false) {
                isFavFlag = true;
                iv_favourite.setImageResource(R.drawable.icon_collect_on);
                // 点赞数量加一
                try {
                    // The count text is parsed as an integer, for example "7" becomes "8". If the
                    // text is not a number, the exception is swallowed and the text is left as it
                    // was.
                    tvFavourite.setText(String.valueOf(Integer
                            .valueOf(tvFavourite.getText().toString()) + 1));
                } catch (Exception e) {
                }
            } else {
                isFavFlag = false;
                iv_favourite.setImageResource(R.drawable.icon_collect);
                try {
                    tvFavourite.setText(String.valueOf(Integer
                            .valueOf(tvFavourite.getText().toString()) - 1));
                } catch (Exception e) {
                }
            }
            iv_favourite.setEnabled(false);

            // After the toggle, this recovers the state from before the click. For example, if it
            // was off, isFavFlag is now true and currLikedFlag is false, so doLoadFavInfo sends
            // the collect request.
            boolean currLikedFlag = isFavFlag == true ? false : true;
            doLoadFavInfo(currLikedFlag);

        }
    }
    /**
     * This is the favourite (collect) state shown by iv_favourite. It is written by the status
     * query, by the click toggle, and by the rollback in goBackMainThreadFav.
     */
    boolean isFavFlag = false;
    ImageDownLoader downLoader = null;

    /**
     *
     * @param currStateIsLiked
     *            当前状态是否点过赞
     */
    @UiThread
    void doLoadFavInfo(boolean currStateIsLiked) {

        // true means the item was collected before the click, so the delete-collect request is
        // sent. false sends the collect request. Both branches parse the reply the same way.
        if (currStateIsLiked) {
            String url = "https://apps.broker.example:4433/broker/rest/collect/delCollect?brokerId="
                    + mApp.getCurrUser().getId() + "&relationId=" + this.infoId;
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
                    // An unmappable reply is treated as a failure, and the state from before the
                    // click is passed on so it can be restored.
                    if (rst == null) {
                        goBackMainThreadFav(
                                getString(R.string.error_server_went_wrong), false, currStateIsLiked);
                        return;
                    }

                    if (!rst.getResultSuccess()) {
                        goBackMainThreadFav(rst.getResultMsg(), false, currStateIsLiked);
                    } else {
                        // On success only the success flag matters; goBackMainThreadFav ignores
                        // the third argument when success is true.
                        goBackMainThreadFav(rst.getResultMsg(), true, !currStateIsLiked == true ? true : false);
                    }
                }
            });
        } else {
            String url = "https://apps.broker.example:4433/broker/rest/collect/collect/2?brokerId="
                    + mApp.getCurrUser().getId() + "&relationId=" + this.infoId;
            HttpUtil.get(url,new BaseCallBack(){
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
                        goBackMainThreadFav(
                                getString(R.string.error_server_went_wrong), false, currStateIsLiked);
                        return;
                    }

                    if (!rst.getResultSuccess()) {
                        goBackMainThreadFav(rst.getResultMsg(), false, currStateIsLiked);
                    } else {
                        goBackMainThreadFav(rst.getResultMsg(), true, !currStateIsLiked == true ? true : false);
                    }
                }
            });
        }
    }

    /**
     *
     * @param msg
     * @param success
     *            是否点赞成功
     * @param isLike
     *            此时是否已经点过赞
     */
    @UiThread
    void goBackMainThreadFav(String msg, boolean success, boolean isLike) {

        // 处理点赞失败的情况
        if (success == false) {
            // On failure the icon and flag go back to the state before the click, which is passed
            // in as isLike. The count text changed in ivFavourite is not restored. In every case
            // the button is re-enabled.
            if (isLike == true) { // 此时是点过赞的，点赞失败，那么就设置为点赞
                isFavFlag = true;
                iv_favourite.setImageResource(R.drawable.icon_collect_on);

            } else { // 此时未点过赞，点赞失败，那么就将点赞取消
                isFavFlag = false;
                iv_favourite.setImageResource(R.drawable.icon_collect);

            }
        }
        // 将控件设置为可用
        iv_favourite.setEnabled(true);
    }

    /**
     * This may be called several times from different callbacks; dismissing an already dismissed
     * dialog has no effect.
     */
    private void dismissProcessingDialog() {
        if (processingDialog != null) {
            processingDialog.dismiss();
        }
    }

    /**
     * A logged-in user's id is sent as operatorId; otherwise the app's guest id is sent.
     */
    @UiThread
    void doLoadDataAndBindData() {
        String s = mApp.getCurrUser() == null ? mApp.getGuestId() : mApp.getCurrUser().getId();
        String url = "https://apps.broker.example:4433/broker/rest/news/queryNewsInfoMorePic/" + infoId
                + "?operatorId=" + s;
        HttpUtil.get(url, new BaseCallBack() {
            @Override
            public void onBaseSuccess(JSONObject response) {
                ObjectMapper objectMapper = new ObjectMapper();
                XcfcInfoDetailResult rst = null;
                try {
                    rst = objectMapper.readValue(response.toString(),
                            XcfcInfoDetailResult.class);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Any failure only hides the progress dialog. Whatever was bound from the cache in
                // initData stays on screen.
                if (rst == null) {
                    goBackMainThread(
                            getString(R.string.error_server_went_wrong),
                            false);
                    return;
                }

                if (!rst.getResultSuccess()) {
                    goBackMainThread(rst.getResultMsg(), false);
                } else {
                    // The result is stored in the field before the UI method runs, because
                    // doBindData reads detail rather than taking a parameter.
                    detail = rst.getInfoDetail();
                    goBackMainThread(rst.getResultMsg(), true);
                }
            }
        });
    }
    private void goBackMainThread(String msg, boolean success) {
        dismissProcessingDialog();
        if (success == true) {
            doBindData();
        }
    }

    /**
     * The field and the local of the same name in doBindData are separate; the field is only read
     * in onDestroy.
     */
    Bitmap bitmap = null;
    Dialog shareDialog = null;
    boolean sinaBack = false;
    /**
     * Caches the fresh copy, binds it, and saves its thumbnail so the Sina and Tencent shares have
     * a local image file.
     */
    @UiThread
    void doBindData() {
        if (detail != null) {
            // The detail is stored before binding, so the next visit to this id can show it
            // immediately in initData.
            dbHandler.putInfoDetail(detail);
            bindToView(detail);
            // A non-null return value is saved at once. The listener covers a bitmap delivered
            // later. Both paths go through saveBitmap, which overwrites the same file.
            Bitmap bitmap = downLoader.downloadImage(detail.getThumbnailPic(), new ImageDownLoader.onImageLoaderListener() {
                        @Override
                        public void onImageLoader(Bitmap bitmap, String url) {
                            if (bitmap != null) {// 根据Url将图片存入本地
                                saveBitmap(bitmap);
                            }
                        }
                    }, true);
            if (bitmap != null) {
                saveBitmap(bitmap);
            }
            dismissProcessingDialog();
        }
    }
    /**
     * Used for both the cached copy and the network copy. It can run twice per visit, which is
     * safe because autoAddContents clears the container before adding views.
     */
    void bindToView(XcfcInfoDetail infoDetail) {
        txtInfoTitle.setText(infoDetail.getTitle());
        txtInfoSubtitle.setText(infoDetail.getSubTitle());
        if (infoDetail.getCreateTime() != null) {
            // Only the part before the first space is shown, so a "day time" value displays just
            // the day. A value without a space is shown whole.
            String[] dataAndTime = infoDetail.getCreateTime().split(" ");
            txtInfoTime.setText(dataAndTime[0]); // 发布时间分割
        }
            tvTypes.setText("【 " + infoDetail.getCatagoryName() + " 】");
        // setText on TextView accepts a CharSequence, so getCollectNum is expected to be a string
        // here; an int would be read as a resource id.
        tvFavourite.setText(infoDetail.getCollectNum());

        // 显示时钟图标
        ivTimeClock.setVisibility(View.VISIBLE);

        // A missing cover, the literal text "null" or an empty string all hide the top image.
        // Otherwise the image is loaded asynchronously into ivTop.
        if (infoDetail.getCoverPic() == null
                || infoDetail.getCoverPic().equals("null")
                || infoDetail.getCoverPic().equals("")) {
            ivTop.setVisibility(View.GONE);
        } else {
            imageUtils
                    .loadImage(context, infoDetail.getCoverPic(), ivTop);
        }

        autoAddContents(infoDetail);
    }

    /**
     * Rebuilds the body from the detail's items in order. A null detail, or an item list that is
     * null or empty, leaves the current body untouched, including any body bound earlier.
     */
    private void autoAddContents(XcfcInfoDetail detail) {
        if (detail == null) {
            return;
        }
        Collection<XcfcInfoDetailItems> items = detail.getItems();
        if (items == null || items.size() < 1) {
            return;
        }
        // 先移除之前的
        llContentContainer.removeAllViews();

        // The running index is passed to createViewByType alongside each item. Items that yield no
        // view are skipped but still advance the index.
        int i = 0;
        for (XcfcInfoDetailItems item : items) {
            View view = createViewByType(item,i);
            if (view != null) {
                llContentContainer.addView(view);
            }
            i++;
        }
    }
    /**
     * Picks the view by attach type: "3" is a subtitle, "1" is a section, "4" is an image. Any
     * other type gives null, and the caller skips it.
     */
    private View createViewByType(XcfcInfoDetailItems item, int postion) {
        View view = null;
        if ("3".equals(item.getAttachType())) {
            // 小标题
            view = createSubtitle(item.getTitle(), item.getContent());
        } else if ("1".equals(item.getAttachType())) {
            // 片区
            view = createSection(item.getTitle(), item.getContent());
        } else if ("4".equals(item.getAttachType())) {
            // 图片
            view =   createImage(item.getContent());
        } else {
            // ignore...
        }
        // fillViewParams returns without doing anything when the view is null, so unsupported
        // types pass through harmlessly.
        fillViewParams(view,postion,item.getAttachType());
        return view;
    }

    /**
     * Image containers keep the LinearLayout params set in setOriginalParams, which are full width
     * at the default image height. Every other view gets new params that are full width and wrap
     * their content.
     */
    private void fillViewParams(View view, int position, String type) {
        if (view != null) {
            LinearLayout.LayoutParams lp = null;
            if("4".equals(type)){
                lp = (LinearLayout.LayoutParams) view.getLayoutParams();
            }else{
                lp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            // Subtitles get an extra bottom margin of R.dimen.dp07, converted to pixels, to set
            // them apart from the following item.
            if("3".equals(type)){
                lp.bottomMargin = (int) getResources().getDimension(R.dimen.dp07);
            }
            view.setLayoutParams(lp);
        }
    }
    /**
     * Builds a vertical block with an optional bold title above the body text, both grey and sized
     * at px24 in raw pixels. A null body yields no view at all.
     */
    private View createSection(String title, String value) {
        if (value == null) {
            return null;
        }

        LinearLayout llSection = new LinearLayout(this);
        llSection.setOrientation(LinearLayout.VERTICAL);
        TextView ts = new TextView(this);
        TextView tct = new TextView(this);
        ts.setTextColor(Color.parseColor("#686868"));
        ts.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelOffset(R.dimen.px24));

        ts.getPaint().setFakeBoldText(true);
        tct.setTextColor(Color.parseColor("#686868"));
        tct.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelOffset(R.dimen.px24));

        // An empty title is omitted entirely. Title and body each start with a newline, which
        // gives one blank line of spacing above them.
        if(!title.equals("")){
            ts.setText("\n" + title);
            llSection.addView(ts);
        }

        // HTML markup in the body is reduced to plain text and trimmed. For example, "<p>Hi</p> "
        // becomes "Hi".
        tct.setText("\n" + Html.fromHtml(value).toString().trim());
        llSection.addView(tct);
        return llSection;
    }

    /**
     * Subtitles currently render exactly like sections; the only difference is the bottom margin
     * added in fillViewParams.
     */
    private View createSubtitle(String title, String value) {
        if (value == null) {
            return null;
        }

        return createSection(title, value);
    }
    /**
     * Returns a fixed-height container holding a loading animation. asyncLoadImage later swaps in
     * the real bitmap and lets the container wrap it.
     */
    private LinearLayout createImage(String value) {
        if (value == null) {
            return null;
        }

        LinearLayout llContainer = new LinearLayout(this);
        final ImageView iv = new ImageView(this);
        // 动画
        setOriginalParams(llContainer, iv);
        iv.setBackgroundResource(R.drawable.loading_animation2);
        // Starting the frame animation is posted so it runs once the view is attached. Starting an
        // AnimationDrawable before that may have no effect.
        iv.post(new Runnable() {
            @Override
            public void run() {
                AnimationDrawable anim = (AnimationDrawable) iv.getBackground();
                anim.start();
            }
        });
        asyncLoadImage(value, llContainer, iv);
        return llContainer;
    }
    /**
     * Loads through the shared image loader with the detail display options. The callbacks resize
     * the container and set the bitmap on iv directly, rather than on the loader's own target
     * view.
     */
    private void asyncLoadImage(final String uri, final LinearLayout llContainer,
            final ImageView iv) {
        imageUtils.getImagetLoader().loadImage(uri,
                imageUtils.getDetailDisplay(), new ImageLoadingListener() {
                    // Allows one reload after a cancellation. The first cancel makes mRetrySize 1,
                    // which is 1 or less, so the image loads again; a second cancel makes it 2 and
                    // loading stops.
                    private static final int MAX_RETRY_SIZE = 1;
                    private int mRetrySize;

                    @Override
                    public void onLoadingStarted(String arg0, View arg1) {
                    }

                    @Override
                    public void onLoadingFailed(String arg0, View arg1,
                            FailReason arg2) {
                        // 当图片加载失败
                        iv.setImageResource(R.drawable.default_info);
                    }

                    @Override
                    public void onLoadingComplete(String uri, View arg1,
                            Bitmap bitmap) {
                        // The bitmap is scaled by imageUtils before display, and the container is
                        // switched to wrap its content first, so the final height follows the
                        // scaled image.
                        Bitmap b = imageUtils.autoScaleBitmap(getApplicationContext(),bitmap);
                        setAfterLoadingParams(llContainer,iv);
                        iv.setImageBitmap(b);
                    }

                    @Override
                    public void onLoadingCancelled(String uri, View arg1) {
                        if (++mRetrySize <= MAX_RETRY_SIZE) {
                            imageUtils.getImagetLoader().loadImage(uri,
                                    imageUtils.getDetailDisplay(), this);
                        }
                    }
                });
    }

    /**
     * Reserves space for the image while it loads. The container is full width at ScreenUtils'
     * default height, and the centred image keeps its own size (CENTER_INSIDE) so the animation is
     * not stretched.
     */
    private void setOriginalParams(LinearLayout llContainer, ImageView iv) {
        // 将容器的高度设置为默认高度
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                ScreenUtils.getDefaultImageHeight(this));
        llContainer.setLayoutParams(lp);
        llContainer.setOrientation(LinearLayout.VERTICAL);
        llContainer.setGravity(Gravity.CENTER);
        iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        LinearLayout.LayoutParams ivp = new LinearLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        iv.setLayoutParams(ivp);
        llContainer.addView(iv);
    }

    /**
     * Switches the container and the image from the reserved height to wrap content, and stretches
     * the image to its bounds with FIT_XY. The null checks cover views whose params were never
     * set.
     */
    private void setAfterLoadingParams(LinearLayout llContainer, ImageView iv) {
        LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) llContainer
                .getLayoutParams();
        if (llp != null) {
            llp.height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
            llContainer.setLayoutParams(llp);
        }
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        LinearLayout.LayoutParams flp = (LinearLayout.LayoutParams) iv
                .getLayoutParams();
        if (flp != null) {
            flp.height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
            iv.setLayoutParams(flp);
        }
        iv.setLayoutParams(flp);
    }

    @ViewById(R.id.iv_time_clock)
    ImageView ivTimeClock;

    /**
     * 实现分享
     */
    @Click
    void ivShare() {
        // ShareSDK is initialised on each click, before any platform object is requested in the
        // dialog.
        ShareSDK.initSDK(this);
        createShareDialog();
    }

    GridView gridView = null;
    /**
     * Builds the bottom share sheet. Each cell pairs an icon with a label, and the grid position
     * selects the platform in the click listener.
     */
    private void createShareDialog() {
        shareDialog = new Dialog(context, R.style.add_dialog);// 创建Dialog并设置样式主题
        shareDialog.setContentView(R.layout.activity_build_detail_share_dialog);
        gridView = (GridView) shareDialog.findViewById(R.id.gv_share);
        // Each map supplies keys "image" and "txt". The SimpleAdapter binds them, by position in
        // its from/to arrays, to iv_share and tv_share in the cell layout.
        ArrayList<HashMap<String, Object>> listItems = new ArrayList<HashMap<String, Object>>();
        // 声明一个map，用于存储单个list_item的数据[logo:texts]
        // 为map填充数据，添加到listitem中，最终形成花名册
        for (int i = 0; i < SHARE_COUNT; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("image", SHARE_DRAWABLE_ICON[i]);
            map.put("txt", shareText[i]);
            listItems.add(map);
        }
        // 声明一个SimpleAdapter适配器用于桥接花名册数据
        SimpleAdapter adapterSimple = new SimpleAdapter(this, listItems,
                R.layout.item_gridview_share, new String[] { "image", "txt" },
                new int[] { R.id.iv_share, R.id.tv_share });
        gridView.setAdapter(adapterSimple);// 绑定GridView到数据
        // The sheet sits at the bottom of the screen and its window is widened to the full display
        // width.
        shareDialog.getWindow().setGravity(Gravity.BOTTOM);
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高

        android.view.WindowManager.LayoutParams p = shareDialog.getWindow()
                .getAttributes(); // 获取对话框当前的参数值
        p.width = (int) (d.getWidth()); // 宽度设置为屏幕
        shareDialog.getWindow().setAttributes(p); // 设置生效
        shareDialog.show();
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            String share_url = "";

            @Override
            public void onItemClick(AdapterView<?> parent, final View view,
                    final int position, long id) {
                // The link is the same for every platform: the news share base plus this item's
                // id.
                share_url = Constant.SHARE_NEWS_URL + infoId;
                switch (position) {
                case 0:
                    // When Utils.uninstallSoftware returns true for the WeChat package, the share
                    // goes ahead; otherwise a toast is shown. The Sina and Tencent branches follow
                    // the same pattern with their own packages.
                    boolean wxBoolean = Utils.uninstallSoftware(
                            InfoDetailActivity.this, "com.tencent.mm");
                    if (wxBoolean == true) {
                        shareWeixinFriend(share_url);
                    } else {
                        Utils.toastMessageForce(InfoDetailActivity.this,
                                getString(R.string.share_weixin_missing));
                    }

                    break;

                case 1:
                    boolean wxFriendBoolean = Utils.uninstallSoftware(
                            InfoDetailActivity.this, "com.tencent.mm");
                    if (wxFriendBoolean == true) {
                        shareWeixinMoments(share_url);
                    } else {
                        Utils.toastMessageForce(InfoDetailActivity.this,
                                getString(R.string.share_weixin_missing));
                    }
                    break;
                case 2:
                    boolean sinaBoolean = Utils.uninstallSoftware(
                            InfoDetailActivity.this,
                            "com.sina.weibo");
                    if (sinaBoolean == true) {
                        shareSinaWeibo(share_url);
                        // This marks that the user left for Sina Weibo. onResume uses it to
                        // request share points once when the user comes back.
                        sinaBack = true;
                    } else {
                        Utils.toastMessageForce(InfoDetailActivity.this,
                                getString(R.string.share_sina_missing));
                    }
                    break;

                case 3:
                    boolean tencentBoolean = Utils.uninstallSoftware(
                            InfoDetailActivity.this,
                            "com.tencent.weibo");
                    if (tencentBoolean == true) {
                        tencentWeibo(share_url);
                    } else {
                        Utils.toastMessageForce(InfoDetailActivity.this,
                                getString(R.string.share_tencent_missing));
                    }

                    break;

                // SMS needs no installed-app check and shares text only.
                case 4:
                    shareSMS(share_url);
                    break;
                }
                // The sheet is dismissed after every tap, whether or not a share was started.
                shareDialog.dismiss();
            }
        });
        Button cancelButton = (Button) shareDialog.findViewById(R.id.bt_cancle);
        // The null and isShowing checks make the cancel button harmless if the sheet is already
        // gone.
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (shareDialog != null && shareDialog.isShowing()) {
                    shareDialog.dismiss();
                }
            }
        });
    }

    boolean isLike = false; // 是否点赞过的

    /**
     * 新浪微博
     *
     * @param share_url
     */
    private void shareSinaWeibo(String share_url) {
        // SinaWeibo.ShareParams is used as the parameter holder for every platform in this class.
        // The text is the title followed directly by the link.
        final SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
        sp.setText(detail.getTitle() + share_url); // 分享文本内容
        // This is the local thumbnail written by saveBitmap; it is null if no thumbnail has been
        // saved.
        sp.setImagePath(filePath);

        Platform weibo = ShareSDK.getPlatform(context, SinaWeibo.NAME);
        weibo.setPlatformActionListener(new PlatformActionListener() {

            @Override
            public void onError(Platform platform, int action,
                    Throwable throwable) {
                // On error, the installed-app check picks the toast: a generic share error if the
                // app is present, or a missing-app message if not.
                if (Utils.uninstallSoftware(InfoDetailActivity.this,
                        "com.sina.weibo")) {
                    Utils.toastMessageForce(InfoDetailActivity.this,
                            getString(R.string.share_error));
                } else {
                    Utils.toastMessageForce(InfoDetailActivity.this,
                            getString(R.string.share_sina_missing));
                }
                throwable.printStackTrace();
            }

            // Success requests share points through shareIntegral, which does nothing for a guest.
            @Override
            public void onComplete(Platform platform, int action,
                    HashMap<String, Object> res) {
                // 分享成功增加积分
                shareIntegral();
            }

            @Override
            public void onCancel(Platform platform, int action) {
                Utils.toastMessageForce(InfoDetailActivity.this,
                        getString(R.string.share_cancel));

            }
        });
        weibo.share(sp);
    }

    /**
     * 分享到微信好友
     *
     * @param share_url
     */
    private void shareWeixinFriend(String share_url) {
        // WeChat shares as a web page card: title, summary text, link, and the remote thumbnail
        // URL rather than the local file.
        final SinaWeibo.ShareParams wxsp = new SinaWeibo.ShareParams();

        wxsp.setShareType(Platform.SHARE_WEBPAGE);
        wxsp.setTitle(detail.getTitle());
        wxsp.setText(detail.getSummary()); // 分享文本内容

        wxsp.setUrl(share_url);
        wxsp.setImageUrl(detail.getThumbnailPic());

        Platform wechat = ShareSDK.getPlatform(context, Wechat.NAME);
        wechat.setPlatformActionListener(new PlatformActionListener() {

            @Override
            public void onError(Platform platform, int action,
                    Throwable throwable) {
                if (Utils.uninstallSoftware(InfoDetailActivity.this,
                        "com.tencent.mm")) {
                    // The error toast appends the exception message and Constant.SHARE_URL to the
                    // generic share error text.
                    Utils.toastMessageForce(InfoDetailActivity.this,
                            getString(R.string.share_error)
                                    + throwable.getMessage() + " "
                                    + Constant.SHARE_URL);
                } else {
                    Utils.toastMessageForce(InfoDetailActivity.this,
                            getString(R.string.share_weixin_missing));
                }
                throwable.printStackTrace();

            }

            @Override
            public void onComplete(Platform platform, int action,
                    HashMap<String, Object> res) {
                // 分享成功增加积分
                shareIntegral();

                Utils.toastMessageForce(InfoDetailActivity.this,
                        getString(R.string.share_success));
            }

            @Override
            public void onCancel(Platform platform, int action) {
            }
        });
        wechat.share(wxsp);
    }

    /**
     * 分享给微信朋友圈
     *
     * @param share_url
     */
    private void shareWeixinMoments(String share_url) {
        // Moments uses the same web page card parameters as the WeChat friend share.
        final SinaWeibo.ShareParams wfsp = new SinaWeibo.ShareParams();
        wfsp.setShareType(Platform.SHARE_WEBPAGE);
        wfsp.setTitle(detail.getTitle());
        wfsp.setText(detail.getSummary()); // 分享文本内容
        wfsp.setUrl(share_url);
        wfsp.setImageUrl(detail.getThumbnailPic());

        Platform weMoment = ShareSDK.getPlatform(context, WechatMoments.NAME);
        weMoment.setPlatformActionListener(new PlatformActionListener() {

            @Override
            public void onError(Platform platform, int action,
                    Throwable throwable) {
                if (Utils.uninstallSoftware(InfoDetailActivity.this,
                        "com.tencent.mm")) {
                    Utils.toastMessageForce(InfoDetailActivity.this,
                            getString(R.string.share_error)
                                    + throwable.getMessage() + " "
                                    + Constant.SHARE_URL);
                } else {
                    Utils.toastMessageForce(InfoDetailActivity.this,
                            getString(R.string.share_weixin_missing));
                }
                throwable.printStackTrace();

            }

            @Override
            public void onComplete(Platform platform, int action,
                    HashMap<String, Object> res) {
                // 分享成功增加积分
                shareIntegral();

                Utils.toastMessageForce(InfoDetailActivity.this,
                        getString(R.string.share_success));
            }

            @Override
            public void onCancel(Platform platform, int action) {

            }
        });
        weMoment.share(wfsp);
    }

    /**
     * 分享到腾讯微博
     *
     * @param share_url
     */
    private void tencentWeibo(String share_url) {
        // Tencent Weibo uses the same title-plus-link text and local image file as the Sina share.
        final SinaWeibo.ShareParams tsp = new SinaWeibo.ShareParams();
        tsp.setText(detail.getTitle() + share_url); // 分享文本内容
        tsp.setImagePath(filePath);
        Platform tencentWeibo = ShareSDK.getPlatform(context,
                TencentWeibo.NAME);

        tencentWeibo.setPlatformActionListener(new PlatformActionListener() {

            @Override
            public void onError(Platform platform, int action,
                    Throwable throwable) {
                if (Utils.uninstallSoftware(InfoDetailActivity.this,
                        "com.tencent.weibo")) {
                    Utils.toastMessageForce(InfoDetailActivity.this,
                            getString(R.string.share_error));
                } else {
                    Utils.toastMessageForce(InfoDetailActivity.this,
                            getString(R.string.share_tencent_missing));
                }
                throwable.printStackTrace();

            }

            @Override
            public void onComplete(Platform platform, int action,
                    HashMap<String, Object> res) {
                // 分享成功增加积分
                shareIntegral();

                Utils.toastMessageForce(InfoDetailActivity.this,
                        getString(R.string.share_success));
            }

            @Override
            public void onCancel(Platform platform, int action) {
            }
        });
        tencentWeibo.share(tsp);
    }

    /**
     * 分享到短信
     *
     * @param share_url
     */
    private void shareSMS(String share_url) {
        // The SMS share sends only the title followed directly by the link, with no image.
        final SinaWeibo.ShareParams ssp = new SinaWeibo.ShareParams();
        ssp.setText(detail.getTitle() + share_url); // 分享文本内容

        Platform sms = ShareSDK.getPlatform(context, ShortMessage.NAME);
        sms.setPlatformActionListener(new PlatformActionListener() {

            @Override
            public void onError(Platform platform, int action,
                    Throwable throwable) {
                throwable.printStackTrace();
                Utils.toastMessageForce(InfoDetailActivity.this,
                        getString(R.string.share_error));

            }

            @Override
            public void onComplete(Platform platform, int action,
                    HashMap<String, Object> res) {
                // 分享成功增加积分
                shareIntegral();
                Utils.toastMessageForce(InfoDetailActivity.this,
                        getString(R.string.share_success));
            }

            @Override
            public void onCancel(Platform platform, int action) {
            }
        });
        sms.share(ssp);
    }

    /**
     * Sends a points record of type 9 for this item, using the session token and the broker id.
     * The caller must make sure a user is logged in, because getCurrUser is dereferenced.
     */
    @UiThread
    void shareAddIntegral() {
        // 分享增加积分

        String url = "https://apps.broker.example:4433/broker/rest/cubp/jifenJournal?token=" + mApp.getToken()
                + "&brokerId=" + mApp.getCurrUser().getId() + "&type=9"
                + "&sourceId=" + this.infoId;
        // The callback overrides nothing, so the reply gets BaseCallBack's default handling and is
        // not shown to the user.
        HttpUtil.get(url, new BaseCallBack() {

        });
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);
    }
    /**
     * 保存图片
     * @param bitmap
     */
    private void saveBitmap(Bitmap bitmap) {

        // mkdirs creates the whole directory chain when it is missing; its result is not checked.
        File file = new File(IMAGE_FILE_PATH);
        if (!file.exists()) {
            file.mkdirs();
        }

        // Every thumbnail goes to the same file name, so the latest save replaces the previous
        // one.
        filePath = IMAGE_FILE_PATH + "/share_info.jpg";
        FileOutputStream outStream = null;
        try {
            outStream = new FileOutputStream(filePath);
            // Quality 100 is the highest JPEG quality, so compression loss is as small as
            // possible.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The stream is flushed and closed in finally, even after a failed write. If the
            // stream could not be opened, the exception from the null stream is caught here too.
            try {
                outStream.flush();
                outStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    @Override
    protected void onDestroy() {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.isRecycled();
        }
        super.onDestroy();
        System.gc();
    }

    @Background
    void doLoadShareIntegral() {
    }

    /**
     * Points are only requested for a logged-in user; guests share without any request being sent.
     */
    private void shareIntegral() {
        if (mApp.getCurrUser() != null) {
            shareAddIntegral();
        }
    }

    /**
     * Clears the Sina return flag and toasts msg only when succeed is true.
     */
    @UiThread
    void goBackMainShareThread(String msg, boolean succeed) {
        sinaBack = false;

        if (succeed) {
            Utils.toastMessageForce(this, msg);
        }
    }

    /**
     * When the user returns from the Sina Weibo app, the flag is consumed before shareIntegral
     * runs, so a single share triggers at most one points request from this path.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (sinaBack) {
            sinaBack = false;
            // 分享成功增加积分
            shareIntegral();
        }
    }

    /**
     * Only result code 5204 is handled. If the login target was favourite, the toggle is re-run,
     * and ivFavourite checks the login state again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (resultCode) {
        case 5204:
            switch (LOGIN_GO_WHERE) {
            case where_favourite: // 去点赞
                ivFavourite();
                break;

            default:
                break;
            }
            break;
        default:
            break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Flings need more than 200 pixels of horizontal travel. With a minimum velocity of 0, any
     * non-zero horizontal speed qualifies.
     */
    int FLING_MIN_DISTANCE = 200;
    int FLING_MIN_VELOCITY = 0;
    GestureDetector gd;
    /**
     * These are direction codes passed to previousInfo and nextInfo to choose the transition
     * animation. Only LEFT and RIGHT come from flings.
     */
    int TOP = 0;
    int BOTTOM = 1;
    int LEFT = 2;
    int RIGHT = 3;

    @Override
    public boolean onDown(MotionEvent e) {

        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {


    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {

        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {

        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    /**
     * A right-to-left swipe moves to the next item, and a left-to-right swipe moves to the
     * previous one. For example, a start x of 600 and an end x of 350 gives 250, which is more
     * than 200, so nextInfo runs. Returning false leaves the event unconsumed.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (e1.getX() - e2.getX() > FLING_MIN_DISTANCE
                && Math.abs(velocityX) > FLING_MIN_VELOCITY) {
            nextInfo(RIGHT);
        } else if (e2.getX() - e1.getX() > FLING_MIN_DISTANCE
                && Math.abs(velocityX) > FLING_MIN_VELOCITY) {
            previousInfo(LEFT);
        }
        return false;
    }

    /**
     * The result of the detector is returned, so whether the root view consumes the event depends
     * on the listener callbacks above.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return gd.onTouchEvent(event);
    }

    /**
     * At index 0, a toast is shown instead. Otherwise a new instance is started at currIndex - 1
     * with the same id array, and this one finishes.
     */
    void previousInfo(int direction) {
        if (currIndex == 0) {
            Utils.toastMessageForce(this, getString(R.string.str_no_previous));
        } else {

            InfoDetailActivity_.intent(this).currIndex(currIndex - 1)
                    .fakeInfoes(fakeInfoes).start();
            finish();
            // The transition is applied right after finish. TOP slides in from above; LEFT slides
            // in from the left.
            if(direction == TOP){
                overridePendingTransition(R.anim.in_form_top, R.anim.out_to_bottom);

            }else if(direction == LEFT){
                overridePendingTransition(R.anim.in_form_left, R.anim.out_to_right);
            }
        }

    }

    void nextInfo(int direction) {
        // At the last index, a toast is shown instead. For example, with 5 ids, index 4 cannot
        // advance, while index 3 opens index 4.
        if (currIndex == fakeInfoes.length - 1) {
            Utils.toastMessageForce(this, getString(R.string.str_no_next));
        } else {
            InfoDetailActivity_.intent(this).currIndex(currIndex + 1)
                    .fakeInfoes(fakeInfoes).start();
            finish();
            if(direction == BOTTOM){
                overridePendingTransition(R.anim.in_form_bottom, R.anim.out_to_top);

            }else if(direction == RIGHT){
                overridePendingTransition(R.anim.in_form_right, R.anim.out_to_left);

            }
        }

    }

    /**
     * 获取点赞数量
     */
    @UiThread
    void getBuildingLikeCount() {
        // Always sends the guest id as the broker id, even for a logged-in user.
        String url = "https://apps.broker.example:4433/broker/rest/building/getBuildingLikeCount?sourceId="
                + this.infoId + "&brokerId="
                + mApp.getGuestId();
        HttpUtil.get(url, new BaseCallBack() {
            @Override
            public void onBaseSuccess(JSONObject response) {
                ObjectMapper objectMapper = new ObjectMapper();
                XcfcObjectResult rst = null;
                try {
                    rst = objectMapper.readValue(response.toString(), XcfcObjectResult.class);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (rst != null) {
                    if (rst.getResultSuccess()) {
                        // The result object is read as the like state only when its text is
                        // exactly "true". The count itself comes back in the result message.
                        isLike = "true".equals(rst.getObject().toString().trim());
                        String likeCount = rst.getResultMsg();
                        goBackMainLikeCount(likeCount);
                    }
                }

            }
        });
    }

    /**
     * Shows the count in parentheses and the like icon, then hides the progress dialog. This can
     * happen before the detail has loaded.
     */
    @UiThread
    void goBackMainLikeCount(String likeCount) {
        if (likeCount != null) {
            like_count_text.setText("(" + likeCount + ")");
        }

        if (isLike) {
            iv_like.setBackgroundResource(R.drawable.like_press);
        } else {
            iv_like.setBackgroundResource(R.drawable.like);
        }
        dismissProcessingDialog();
    }

    /**
     * Called after a successful toggle to liked. The count is parsed from text such as "(12)", so
     * 12 becomes "(13)". The text must be a bracketed integer, or Integer.valueOf throws.
     */
    @UiThread
    void geBackMainLikeCountAddOne() {
        if (isLike) {
            iv_like.setBackgroundResource(R.drawable.like_press);
        } else {
            iv_like.setBackgroundResource(R.drawable.like);
        }
        int likeCount = Integer.valueOf(like_count_text.getText().toString().trim().replace("(", "").replace(")", ""));
        likeCount++;
        like_count_text.setText("(" + likeCount + ")");
    }
    /**
     * Mirror of the add-one method after a successful toggle to not liked. For example, "(12)"
     * becomes "(11)".
     */
    @UiThread
    void geBackMainLikeCountReductionOne() {
        if (isLike) {
            iv_like.setBackgroundResource(R.drawable.like_press);
        } else {
            iv_like.setBackgroundResource(R.drawable.like);
        }
        int likeCount = Integer.valueOf(like_count_text.getText().toString().trim().replace("(", "").replace(")", ""));
        likeCount--;
        like_count_text.setText("(" + likeCount + ")");
    }
    @UiThread
    void getCommentCount() {
        // The comment count comes back in the result message. Failures leave the count text as it
        // was.
        String url = "https://apps.broker.example:4433/broker/rest/comment/getCommentCount?sourceId=" + infoId;
        HttpUtil.get(url, new BaseCallBack() {
            @Override
            public void onBaseSuccess(JSONObject response) {
                ObjectMapper objectMapper = new ObjectMapper();
                XcfcObjectResult rst = null;
                try {
                    rst = objectMapper.readValue(response.toString(), XcfcObjectResult.class);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (rst != null) {
                    if (rst.getResultSuccess()) {
                        String commentCount = rst.getResultMsg();
                        goBackMainCommentCount(commentCount);
                    }
                }
            }
        });
    }

    @UiThread
    void goBackMainCommentCount(String commentCount) {
        if (commentCount != null) {
            comment_count_text.setText("(" + commentCount + ")");
        }
    }
    /**
     * The like button toggles between the thumbs-up and thumbs-down requests depending on the
     * current isLike state.
     */
    @Click(R.id.iv_like)
    void ivLike() {
        clickThumb();
    }

    /**
     * Opens the comment list for this item. Source type "1" is the same value sent with the
     * thumbs-up request.
     */
    @Click(R.id.rl_comment)
    void rlComment(){
        Intent intent = new Intent(this,CommentListActivity_.class);
        intent.putExtra("sourceId",this.infoId);
        intent.putExtra("sourceType","1");
        startActivity(intent);
    }
    /**
     * When the item is currently liked, the thumbs-down request is sent; otherwise the thumbs-up
     * request is sent. isLike only flips after the server reports success, and the icon and count
     * follow it.
     */
    @UiThread
    void clickThumb() {
        if (isLike) {
            String url = "https://apps.broker.example:4433/broker/rest/building/buildingThumbsDown?sourceId="
                    + this.infoId + "&brokerId="
                    + mApp.getGuestId();
            HttpUtil.get(url, new BaseCallBack() {
                @Override
                public void onBaseSuccess(JSONObject response) {
                    ObjectMapper objectMapper = new ObjectMapper();
                    XcfcObjectResult rst = null;
                    try {
                        rst = objectMapper.readValue(response.toString(), XcfcObjectResult.class);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (rst == null) {
                        Utils.toastMessageForce(InfoDetailActivity.this, getString(R.string.error_server_went_wrong));
                        return;
                    }
                    Utils.debug("buildingThumbsDown " + rst.toString());
                    if (!rst.getResultSuccess()) {
                        Utils.toastMessageForce(InfoDetailActivity.this, rst.getResultMsg());
                    } else {
                        // Flipping isLike here and then branching on the new value means a
                        // successful thumbs-down always takes the reduce-one path.
                        isLike = !isLike;
                        if(isLike){
                            geBackMainLikeCountAddOne();
                        }else{
                            geBackMainLikeCountReductionOne();
                        }
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // onFinish runs after the request completes, whatever the outcome, and keeps
                    // the like button clickable.
                    iv_like.setClickable(true);
                }
            });
        } else {
            // Thumbs-up sends the guest id as userId together with source type 1. Thumbs-down
            // sends only the source id and the broker id.
            String url = "https://apps.broker.example:4433/broker/rest/building/buildingThumbsUp?sourceId="
                    + this.infoId + "&sourceType=1" + "&userId="
                    + mApp.getGuestId();
            HttpUtil.get(url, new BaseCallBack() {
                @Override
                public void onBaseSuccess(JSONObject response) {
                    ObjectMapper objectMapper = new ObjectMapper();
                    XcfcObjectResult rst = null;
                    try {
                        rst = objectMapper.readValue(response.toString(), XcfcObjectResult.class);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (rst == null) {
                        Utils.toastMessageForce(InfoDetailActivity.this, getString(R.string.error_server_went_wrong));
                        return;
                    }
                    Utils.debug("buildingThumbsUp " + rst.toString());
                    if(!rst.getResultSuccess()) {
                        Utils.toastMessageForce(InfoDetailActivity.this, rst.getResultMsg());
                    } else {
                        isLike = !isLike;
                        if(isLike){
                            geBackMainLikeCountAddOne();
                        }else{
                            geBackMainLikeCountReductionOne();
                        }
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    iv_like.setClickable(true);
                }
            });
        }
    }
    /**
     * Logs every activity-level touch action under the tag "yzk" and then defers to the default
     * handling.
     */
    @Override
    public boolean onTouchEvent(android.view.MotionEvent event) {
        Log.d("yzk","onTouchEvent "+ event.getAction());
        return super.onTouchEvent(event);
    }
}
