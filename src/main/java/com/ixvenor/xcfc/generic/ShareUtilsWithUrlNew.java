/*
 * Shows a bottom-anchored dialog of share targets and, when one is tapped, sends a title, text,
 * image and link through ShareSDK to that platform. createShareDialog stores the calling Activity
 * in mContext, runs initShare to start ShareSDK and load the labels, then fills a grid from the
 * icon array and those labels. A tap routes by grid position to one of the private share methods.
 * Each of these fills a ShareParams, attaches a listener that toasts success or error through
 * mContext, and calls share. Because the bean is a singleton, mContext is shared by every caller,
 * and the listeners read whichever Activity was stored last.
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
 * 分享工具类 -- 默认分享了一个链接
 */

@EBean(scope = EBean.Scope.Singleton)
public class ShareUtilsWithUrlNew {
    /**
     * Grid icons in display order. Index i pairs with shareText[i] and with switch case i in the
     * item listener, so positions 0 and 1 are WeChat friend and WeChat moments.
     */
    private static final int[] SHARE_DRAWABLE_ICON = new int[]{
			R.drawable.btn_weixin_hy,
			R.drawable.btn_weixin_pyq
	};
	
    // 分享平台的个数
    private static final int SHARE_COUNT = 2;

	/**
	 * Grid labels loaded by initShare from R.array.share_platformnew. The field is null until the
	 * first createShareDialog call, and the array needs at least SHARE_COUNT entries or building
	 * the grid throws ArrayIndexOutOfBoundsException.
	 */
	private String[] shareText = null;
    @App
    MainApp mApp;

    /**
     * Activity used for the dialog, resources, platform lookup and toasts. It is replaced on each
     * createShareDialog call and read later, at callback time, by every share listener.
     */
    Activity mContext = null;

    /***
     * 初始化分享
     */
    public void initShare() {
        // 初始化ShareSDK分享框架
        ShareSDK.initSDK(mContext);
        // Reads mContext, so initShare only works once createShareDialog has stored an Activity.
        // Called before that, mContext is null and this line throws NullPointerException.
        shareText = mContext.getResources().getStringArray(R.array.share_platformnew);
    }
    
    /**
     * 设置分享的内容--主要有文本和图片
     * @param shareTitle
     * @param shareContent
     * @param sharePath
     * @param shareUrl
     */
    public void createShareDialog(Activity context, final String shareTitle,
            final String shareContent, final String sharePath, final String shareUrl) {
        // Must come before initShare, which depends on mContext being set.
        mContext = context;
        initShare();
        final Dialog shareDialog = new Dialog(mContext, R.style.add_dialog);
        shareDialog.setContentView(R.layout.activity_build_detail_share_dialog);
        GridView shareGridView = (GridView)shareDialog.findViewById(R.id.gv_share);
        
        Button bt_cancle = (Button)shareDialog.findViewById(R.id.bt_cancle);
        bt_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Cancel only closes the dialog and starts no share.
                shareDialog.dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        
        ArrayList<HashMap<String, Object>> listItems = new ArrayList<HashMap<String, Object>>();
        // Builds one map per platform with keys "image" and "txt". SimpleAdapter below binds these
        // keys to the cell views.
        for (int i = 0; i < SHARE_COUNT; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("image", SHARE_DRAWABLE_ICON[i]);
            map.put("txt", shareText[i]);// 按序号做ItemText
            listItems.add(map);
        }
        
        // 生成适配器的Item和动态数组对应的元素
        String[] from = new String[] {"image", "txt"};
        // from and the id array are matched by index: "image" fills iv_share and "txt" fills
        // tv_share in each item_gridview_share cell.
        SimpleAdapter adapter = new SimpleAdapter(mContext, listItems, R.layout.item_gridview_share, from,
                new int[] {R.id.iv_share, R.id.tv_share});
        shareGridView.setAdapter(adapter);
        
        // 设置dialog位置
        Window window = shareDialog.getWindow();
        window.setGravity(Gravity.BOTTOM); // 设置靠底部对齐

        // 获取屏幕宽、高用
        WindowManager wm = mContext.getWindowManager();
        Display display = wm.getDefaultDisplay();
        WindowManager.LayoutParams lp = shareDialog.getWindow().getAttributes();
        // Setting the width to the screen width, together with the bottom gravity above, makes the
        // dialog span the full bottom edge of the screen.
        lp.width = (int)(display.getWidth()); // 宽度设置为屏幕宽度
        shareDialog.getWindow().setAttributes(lp);
        
        shareDialog.show();
        
        shareGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                // Position selects the platform: 0 WeChat friend, 1 WeChat moments, 2 Sina Weibo,
                // 3 Tencent Weibo, 4 SMS. For the app-based targets, Utils.uninstallSoftware is
                // called with that app's package, and only a true result starts the share. A false
                // result shows the matching missing-app toast instead.
                switch (position) {
                    case 0:
                        if (Utils.uninstallSoftware(mContext, "com.tencent.mm")) {
                            shareWeixinFriend(shareTitle, shareContent, sharePath, shareUrl);
                        } else {
                            Utils.toastMessageForce(mContext, mContext.getString(R.string.share_weixin_missing));
                        }
                        break;
                    case 1:
                        if (Utils.uninstallSoftware(mContext, "com.tencent.mm")) {
                            shareWeixinMoments(shareTitle, shareContent, sharePath, shareUrl);
                        } else {
                            Utils.toastMessageForce(mContext, mContext.getString(R.string.share_weixin_missing));
                        }
                        break;
                    case 2:
                        if (Utils.uninstallSoftware(mContext, "com.sina.weibo")) {
                            shareSinaWeibo(shareTitle, shareContent, sharePath, shareUrl);
                        } else {
                            Utils.toastMessageForce(mContext, mContext.getString(R.string.share_sina_missing));
                        }
                        break;
                    case 3:
                        if(Utils.uninstallSoftware(mContext, "com.tencent.weibo")){
                            tencentWeibo(shareTitle, shareContent, sharePath, shareUrl);
                        } else{
                            Utils.toastMessageForce(mContext, mContext.getString(R.string.share_tencent_missing));
                        }
                        break;
                    case 4:
                        // SMS is shared without a package check and receives only the title and
                        // url.
                        shareSMS(shareTitle, shareUrl);
                        break;
                    default:
                        break;
                }
                // Reached after every branch, so the dialog closes whether a share started or a
                // missing-app toast was shown.
                shareDialog.dismiss();
                NBSEventTraceEngine.onItemClickExit();
            }
        });
        
    }
	
    /**
     * 分享到新浪微博
     * @param shareTitle
     * @param shareContent
     * @param sharePath
     * @param shareUrl
     */
    private void shareSinaWeibo(String shareTitle, String shareContent, String sharePath, String shareUrl) {
        SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
        // The Weibo text is the title and url joined with no separator; for example, "abc" + "def"
        // gives "abcdef". shareContent is not sent, and sharePath goes in as an image path rather
        // than an image URL.
        sp.setText(shareTitle + shareUrl);
        sp.setImagePath(sharePath);

        // 设置分享事件回调
        Platform weibo_li = ShareSDK.getPlatform(mContext, SinaWeibo.NAME);
        // The listener is attached before share so that the result of this share reaches it.
        weibo_li.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onError(Platform arg0, int arg1, Throwable arg2) {
                // On error, the package check runs again to choose between the generic error toast
                // and the missing-app toast. The stack trace is printed in both cases.
                if (Utils.uninstallSoftware(mContext, "com.sina.weibo")) {
                    Utils.toastMessageForce(mContext, mContext.getString(R.string.share_error));
                } else {
                    Utils.toastMessageForce(mContext, mContext.getString(R.string.share_sina_missing));
                }
                arg2.printStackTrace();
            }

            @Override
            public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
                Utils.toastMessageForce(mContext, mContext.getString(R.string.share_success));
            }

            // Cancelling shows no feedback.
            @Override
            public void onCancel(Platform arg0, int arg1) {
            }
        });

        // 执行图文分享
        weibo_li.share(sp);
    }

    /**
     * 分享到微信
     * @param shareTitle
     * @param shareContent
     * @param sharePath
     * @param shareUrl
     */
    private void shareWeixinFriend(String shareTitle, String shareContent, String sharePath, String shareUrl) {
        // WeChat gets a webpage share: title and text as given, shareUrl as the page opened when
        // the card is tapped, and sharePath passed as an image URL.
        SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
        sp.setShareType(Platform.SHARE_WEBPAGE);
        
        sp.setTitle(shareTitle);
        sp.setText(shareContent);
        sp.setUrl(shareUrl);// 网友点击后的链接
        sp.setImageUrl(sharePath);

        // 启动分享
        Platform wechat = ShareSDK.getPlatform(mContext, Wechat.NAME);
        // Success and error handling match shareSinaWeibo, but the error path checks the WeChat
        // package.
        wechat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onError(Platform arg0, int arg1, Throwable arg2) {
                if (Utils.uninstallSoftware(mContext, "com.tencent.mm")) {
                    // The error toast shows the generic share_error text.
                    Utils.toastMessageForce(mContext, mContext.getString(R.string.share_error));
                } else {
                    Utils.toastMessageForce(mContext, mContext.getString(R.string.share_weixin_missing));
                }
                arg2.printStackTrace();
            }

            @Override
            public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
                Utils.toastMessageForce(mContext, mContext.getString(R.string.share_success));
            }

            @Override
            public void onCancel(Platform arg0, int arg1) {
            }
        });

        // 执行图文分享
        wechat.share(sp);
    }

    /**
     * 分享到微信朋友圈
     * @param shareTitle
     * @param shareContent
     * @param sharePath
     * @param shareUrl
     */
    private void shareWeixinMoments(String shareTitle,
            String shareContent, String sharePath, String shareUrl) {
        // Same parameters as shareWeixinFriend. Only the platform looked up below differs, so the
        // card goes to moments instead of a single chat.
        SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
        sp.setShareType(Platform.SHARE_WEBPAGE);
        
        sp.setTitle(shareTitle);
        sp.setText(shareContent);
        sp.setUrl(shareUrl);// 网友点击后的链接
        sp.setImageUrl(sharePath);

        // 启动分享
        Platform wechatMoments = ShareSDK.getPlatform(mContext, WechatMoments.NAME);
        wechatMoments.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onError(Platform arg0, int arg1, Throwable arg2) {
                if (Utils.uninstallSoftware(mContext, "com.tencent.mm")) {
                    Utils.toastMessageForce(mContext, mContext.getString(R.string.share_error));
                } else {
                    Utils.toastMessageForce(mContext, mContext.getString(R.string.share_weixin_missing));
                }
                arg2.printStackTrace();
            }

            @Override
            public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
                Utils.toastMessageForce(mContext, mContext.getString(R.string.share_success));
            }

            @Override
            public void onCancel(Platform arg0, int arg1) {
            }
        });

        // 执行图文分享
        wechatMoments.share(sp);
    }

    /**
     * 分享到腾讯微博-新浪API
     * @param shareTitle
     * @param shareContent
     * @param sharePath
     * @param shareUrl
     */
    private void tencentWeibo(String shareTitle, String shareContent, String sharePath, String shareUrl) {
        SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
        // Same text and image fields as shareSinaWeibo, so shareContent is dropped here as well.
        sp.setText(shareTitle + shareUrl);
        sp.setImagePath(sharePath);

        Platform tencentWeibo = ShareSDK.getPlatform(mContext, TencentWeibo.NAME);
        tencentWeibo.setPlatformActionListener(new PlatformActionListener() {

            @Override
            public void onError(Platform arg0, int arg1, Throwable arg2) {
                // Chooses the toast with the same com.tencent.weibo package check that the tap
                // handler uses before calling this method.
                if(Utils.uninstallSoftware(mContext, "com.tencent.weibo")){
                    Utils.toastMessageForce(mContext, mContext.getString(R.string.share_error));
                } else{
                    Utils.toastMessageForce(mContext, mContext.getString(R.string.share_tencent_missing));
                }
                arg2.printStackTrace();
            }

            @Override
            public void onComplete(Platform arg0, int arg1,
                    HashMap<String, Object> arg2) {
                Utils.toastMessageForce(mContext, mContext.getString(R.string.share_success));
            }

            @Override
            public void onCancel(Platform arg0, int arg1) {
            }
        });

        // 执行图文分享
        tencentWeibo.share(sp);
    }

	/**
	 * 分享到短信
	 * @param shareTitle
     * @param shareUrl
	 */
    private void shareSMS(String shareTitle, String shareUrl) {
        SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
        // Logs the passed url and then Constant.SHARE_URL under tag "dev"; only shareUrl goes into
        // the message.
        Log.d("dev", "shareSMSurl " + shareUrl);
        // The message body is the title followed directly by the url, the same joining used for
        // the Weibo text.
        sp.setText(shareTitle + shareUrl);

        Log.d("dev", "shareSMS " + Constant.SHARE_URL);
        Platform sms = ShareSDK.getPlatform(mContext, ShortMessage.NAME);
        sms.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onCancel(Platform platform, int arg1) {
                
            }

            @Override
            public void onError(Platform arg0, int arg1, Throwable arg2) {
                // Unlike the other error handlers, this one makes no package check and prints no
                // stack trace.
                Utils.toastMessageForce(mContext, mContext.getString(R.string.share_error));
            }

            @Override
            public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
                Utils.toastMessageForce(mContext, mContext.getString(R.string.share_success));
            }
        });
        sms.share(sp);
    }
}
