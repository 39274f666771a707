/*
 * Shows a share dialog pinned to the bottom of the screen, laid out as a grid of platform icons,
 * and sends a title, text and image path to the chosen platform through ShareSDK.
 * createShareDialog stores the calling Activity in mContext, calls initShare to start the SDK and
 * load the labels, then builds the grid. A tap runs the matching share method and closes the
 * dialog. Each share method fills a ShareParams, looks up a Platform by name and attaches a
 * listener. The listener shows a toast for success or error and stays silent on cancel. Because
 * the bean is a singleton, mContext is shared, so a newer dialog replaces the Activity that
 * pending callbacks use.
 */
package com.ixvenor.xcfc.generic;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.SimpleAdapter;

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
import com.ixvenor.xcfc.constant.Constant;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.HashMap;

import org.androidannotations.annotations.App;
import org.androidannotations.annotations.EBean;

/**
 * 分享统一设置
 */
@EBean(scope = EBean.Scope.Singleton)
public class ShareUtils {

    /**
     * Set only by createShareDialog. initShare, every share method and their listeners read it, so
     * it must be non-null before any of them runs.
     */
    Activity mContext = null;
    /**
     * Labels loaded from R.array.share_platform, indexed in step with SHARE_DRAWABLE_ICON. The
     * field is null until initShare runs.
     */
    private String[] shareText = null;//分享方式文字
    /**
     * The grid loop takes only the first SHARE_COUNT icons and labels. With 2, the grid holds
     * positions 0 and 1, which the click handler sends to the WeChat friend and moments shares.
     */
    private final static int SHARE_COUNT = 2;// 分享的图标和文字的个数
    /**
     * The order must match the switch in the item listener: 0 friend, 1 moments, 2 Sina Weibo, 3
     * Tencent Weibo, 4 SMS.
     */
    private final static int[] SHARE_DRAWABLE_ICON = {
            R.drawable.btn_weixin_hy,
            R.drawable.btn_weixin_pyq,
            R.drawable.btn_sina,
            R.drawable.btn_qq,
            R.drawable.btn_sms
    };

    @App
    MainApp mApp;

    /**添加分享的方式
     */
    public void initShare() {
        // Precondition: mContext is non-null, because the next line dereferences it.
        // createShareDialog assigns it before calling here.
        ShareSDK.initSDK(mContext);
        // The array needs at least SHARE_COUNT entries, or the grid loop throws
        // ArrayIndexOutOfBoundsException.
        shareText = mContext.getResources().getStringArray(R.array.share_platform);
    }

    /**
     * 弹出分享选项对话框
     *
     */
    public void createShareDialog(Activity context,final String title, final String content, final String filePath) {
        // This assignment has to come before initShare, which reads mContext. The SDK is
        // initialised and the labels reloaded every time a dialog opens.
        mContext = context;
        initShare();

        final Dialog shareDialog = new Dialog(mContext, R.style.add_dialog);
        shareDialog.setContentView(R.layout.activity_build_detail_share_dialog);
        GridView shareGridView = (GridView) shareDialog.findViewById(R.id.gv_share);
        Button bt_cancle = (Button) shareDialog.findViewById(R.id.bt_cancle);

        // Cancel only dismisses. The NBSEventTraceEngine enter and exit calls bracket the body of
        // each click handler.
        bt_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                shareDialog.dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        // 生成动态数组，并且转入数据
        ArrayList<HashMap<String, Object>> listItems = new ArrayList<HashMap<String, Object>>();
        // Each map uses the keys "image" and "txt". These keys must match the from array below, or
        // the adapter leaves that view empty.
        for (int i = 0; i < SHARE_COUNT; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("image", SHARE_DRAWABLE_ICON[i]);
            map.put("txt", shareText[i]);
            listItems.add(map);
        }
        // 生成适配器的Item和动态数组对应的元素
        String[] from = {"image", "txt"};
        // from and the id array pair up by index: "image" fills R.id.iv_share and "txt" fills
        // R.id.tv_share.
        SimpleAdapter adapter = new SimpleAdapter(mContext, listItems,
                R.layout.item_gridview_share, from, new int[]{R.id.iv_share, R.id.tv_share});
        shareGridView.setAdapter(adapter);
        Window window = shareDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager wm = mContext.getWindowManager();
        Display d = wm.getDefaultDisplay();

        // The window's own LayoutParams is edited and written back with setAttributes, so the new
        // width takes effect. Giving it the display width in pixels makes the dialog span the
        // screen.
        WindowManager.LayoutParams lp = shareDialog.getWindow().getAttributes();
        lp.width = d.getWidth();

        shareDialog.getWindow().setAttributes(lp);

        shareDialog.show();
        // The final title, content and filePath captured by this listener go unchanged to the
        // share method for the tapped position.
        shareGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                // For the app-based positions, if Utils.uninstallSoftware returns false for the
                // package name, the missing-app toast shows and no share is sent.
                switch (position) {

                    case 0:
                        if (!Utils.uninstallSoftware(mContext, "com.tencent.mm"))
                            Utils.toastMessageForce(mContext, mContext.getString(R.string.share_weixin_missing));
                        else
                            shareWeixinFriend(title, content, filePath);
                        break;
                    case 1:
                        if (!Utils.uninstallSoftware(mContext, "com.tencent.mm"))
                            Utils.toastMessageForce(mContext, mContext.getString(R.string.share_weixin_missing));
                        else
                            shareWeixinMoments(title, content, filePath);
                        break;
                    case 2:
                        if (!Utils.uninstallSoftware(mContext, "com.sina.weibo"))
                            Utils.toastMessageForce(mContext, mContext.getString(R.string.share_sina_missing));
                        else
                            shareSinaWeibo(title, content, filePath);
                        break;
                    case 3:
                        if (!Utils.uninstallSoftware(mContext, "com.tencent.weibo"))
                            Utils.toastMessageForce(mContext, mContext.getString(R.string.share_tencent_missing));
                        else
                            tencentWeibo(title, content, filePath);

                        break;
                    // SMS skips the package check and sends only the title plus the link.
                    case 4:
                        shareSMS(title);
                        break;
                    default:
                        break;
                }
                // The dialog closes after every tap, whether a share started, a toast appeared or
                // the position matched no case.
                shareDialog.dismiss();
                NBSEventTraceEngine.onItemClickExit();
            }
        });
    }

    /**
     * 分享到新浪微博
     */
    private void shareSinaWeibo(String title, String content, String filePath) {
        // The text is the title with Constant.SHARE_URL appended with no separator. For example,
        // title "A" and link "U" give "AU". The content argument is not used on this path.
        SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
        sp.setText(title + Constant.SHARE_URL);
        sp.setImagePath(filePath);
        Platform weibo = ShareSDK.getPlatform(mContext, SinaWeibo.NAME);
        // onError checks the Weibo package again to tell a failed share from a missing app.
        // onCancel does nothing.
        weibo.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                if (Utils.uninstallSoftware(mContext, "com.sina.weibo")) {
                    Utils.toastMessageForce(mContext, mContext.getString(R.string.share_error));
                } else {
                    Utils.toastMessageForce(mContext, mContext.getString(R.string.share_sina_missing));
                }
                // The stack trace is printed after the toast and is not rethrown.
                throwable.printStackTrace();
            }

            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                Utils.toastMessageForce(mContext, mContext.getString(R.string.share_success));
            }

            @Override
            public void onCancel(Platform platform, int i) {

            }
        });
        // The outcome is reported only through the listener set above.
        weibo.share(sp);

    }

    /**
     * 分享到朋友
     */

    private void shareWeixinFriend(String title, String content, String filePath) {

        // This is a webpage share. Title, content and Constant.SHARE_URL go in separate fields,
        // and filePath is attached as the image.
        SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setTitle(title);
        sp.setText(content);
        sp.setUrl(Constant.SHARE_URL);
        sp.setImagePath(filePath);
        // Wechat.NAME targets a friend chat. shareWeixinMoments builds the same params and differs
        // only in using WechatMoments.NAME.
        Platform MM = ShareSDK.getPlatform(mContext, Wechat.NAME);
        MM.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                // Checks com.tencent.mm again, so an error while WeChat is absent shows the
                // missing-app text instead.
                if (Utils.uninstallSoftware(mContext, "com.tencent.mm")) {
                    // The error toast shows the generic share_error text.
                    Utils.toastMessageForce(mContext, mContext.getString(R.string.share_error));
                } else {
                    Utils.toastMessageForce(mContext, mContext.getString(R.string.share_weixin_missing));
                }
                throwable.printStackTrace();
            }

            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

                Utils.toastMessageForce(mContext, mContext.getString(R.string.share_success));
            }

            @Override
            public void onCancel(Platform platform, int i) {

            }
        });
        MM.share(sp);
    }

    /**
     * 分享到微信朋友圈
     */
    private void shareWeixinMoments(String title, String content, String filePath) {
        // The params here match shareWeixinFriend field for field, so a change to one share
        // usually belongs in both.
        SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setTitle(title);
        sp.setText(content);
        sp.setUrl(Constant.SHARE_URL);
        sp.setImagePath(filePath);
        Platform weMoment = ShareSDK.getPlatform(mContext, WechatMoments.NAME);
        weMoment.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                if (Utils.uninstallSoftware(mContext, "com.tencent.mm")) {
                    Utils.toastMessageForce(mContext, mContext.getString(R.string.share_error));
                } else {
                    Utils.toastMessageForce(mContext, mContext.getString(R.string.share_weixin_missing));
                }
                throwable.printStackTrace();
            }

            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                Utils.toastMessageForce(mContext, mContext.getString(R.string.share_success));
            }

            @Override
            public void onCancel(Platform platform, int i) {

            }
        });
        weMoment.share(sp);
    }

    /**
     * 腾讯微博
     */
    private void tencentWeibo(String title, String content, String filePath) {
        // Built like shareSinaWeibo, with the title plus link as text and the image path. The
        // content argument is ignored.
        SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
        sp.setText(title + Constant.SHARE_URL);
        sp.setImagePath(filePath);

        Platform tencentWeibo = ShareSDK.getPlatform(mContext, TencentWeibo.NAME);
        tencentWeibo.setPlatformActionListener(new PlatformActionListener() {

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                // Checks com.tencent.weibo again to choose between the generic error and the
                // missing-app message.
                if (Utils.uninstallSoftware(mContext, "com.tencent.weibo")) {
                    Utils.toastMessageForce(mContext, mContext.getString(R.string.share_error));
                } else {
                    Utils.toastMessageForce(mContext, mContext.getString(R.string.share_tencent_missing));
                }
                throwable.printStackTrace();
            }

            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                Utils.toastMessageForce(mContext, mContext.getString(R.string.share_success));
            }

            @Override
            public void onCancel(Platform platform, int i) {

            }
        });
        tencentWeibo.share(sp);
    }

    /** 短信分享
     */
    private void shareSMS(String title) {
        // Only the title and link go into the message. No image path is set for SMS.
        SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
        sp.setText(title + Constant.SHARE_URL);
        // Logs the link under the ShareUtils tag at debug level.
        Log.d("ShareUtils", "shareSMS " + Constant.SHARE_URL);
        Platform sms = ShareSDK.getPlatform(mContext, ShortMessage.NAME);
        sms.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                Utils.toastMessageForce(mContext, mContext.getString(R.string.share_success));
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                // Unlike the other listeners, this one does no package check and does not print
                // the throwable.
                Utils.toastMessageForce(mContext, mContext.getString(R.string.share_error));
            }

            @Override
            public void onCancel(Platform platform, int i) {

            }
        });
        // As with the other platforms, success or failure is reported only by the toasts in the
        // listener.
        sms.share(sp);
    }

}
