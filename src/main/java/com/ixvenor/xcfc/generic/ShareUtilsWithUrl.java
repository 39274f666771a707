/*
 * Builds a share sheet at the bottom of the screen with five platforms and sends a title, text,
 * image and link through ShareSDK to the one the user taps. createShareDialog stores the calling
 * Activity in mContext, calls initShare to set up the SDK and load the labels, fills a GridView,
 * and binds each grid position to one private share method. Each share method builds share params,
 * attaches a listener that shows a toast on success or error, and calls share. Because the bean is
 * a singleton, each new dialog replaces mContext, and later callbacks use whichever Activity was
 * set last.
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

import java.util.ArrayList;
import java.util.HashMap;

import org.androidannotations.annotations.App;
import org.androidannotations.annotations.EBean;

/**
 * One instance serves the whole app, so fields set by one createShareDialog call are still there
 * for the next.
 */
@EBean(scope = EBean.Scope.Singleton)
public class ShareUtilsWithUrl {
    @App
    MainApp mApp;
    /**
     * The item loop reads indexes 0 to SHARE_COUNT - 1 from both SHARE_DRAWABLE_ICON and
     * shareText, so neither array may be shorter than this count.
     */
    private static final int SHARE_COUNT = 5;                // 分享平台数量
    // 各个分享平台图片
    private static final int[] SHARE_DRAWABLE_ICON = {R.drawable.btn_weixin_hy, R.drawable.btn_weixin_pyq, R.drawable.btn_sina, R.drawable.btn_qq, R.drawable.btn_sms};
    /**
     * Loaded by initShare from R.array.share_platform; entry i labels the icon at
     * SHARE_DRAWABLE_ICON[i] and the platform at grid position i.
     */
    private String[] shareText = null;
    /**
     * Set only by createShareDialog; initShare, the dialog setup and every share callback read it,
     * so it must be assigned before any of them run.
     */
    Activity mContext = null;

    /**
     * Needs mContext to be set already, because both the SDK setup and the resource lookup use it;
     * createShareDialog assigns it just before this call.
     */
    public void initShare() {
        ShareSDK.initSDK(mContext);
        // 获取文字资源文件
        shareText = mContext.getResources().getStringArray(R.array.share_platform);
    }

    /**
     * title, content, filePath and url are not used here; they are captured by the item click
     * listener and passed unchanged to the share method for the tapped platform.
     */
    public void createShareDialog(Activity context,String title,String content,String filePath,String url) {
        // Must come before initShare, which reads mContext.
        mContext = context;
        initShare();
        final Dialog shareDialog = new Dialog(mContext, R.style.add_dialog);

        shareDialog.setContentView(R.layout.activity_build_detail_share_dialog);
        GridView shareGridView = (GridView) shareDialog.findViewById(R.id.gv_share);
        Button bt_cancle = (Button) shareDialog.findViewById(R.id.bt_cancle);
        // Cancel only closes the dialog; no share is started.
        bt_cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                shareDialog.dismiss();
            }
        });
        // Each map holds one cell, an icon id under "image" and a label under "txt", in platform
        // order, so list index equals grid position.
        ArrayList<HashMap<String, Object>> listItems = new ArrayList<HashMap<String, Object>>();
        for (int i = 0; i < SHARE_COUNT; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("image", SHARE_DRAWABLE_ICON[i]);//添加图像资源的ID
            map.put("txt", shareText[i]);//按序号做ItemText
            listItems.add(map);
        }
        // Keys line up with the view ids by position: "image" fills iv_share and "txt" fills
        // tv_share.
        String[] from = {"image", "txt"};
        // 生成适配器，Item和动态数组对应的元素
        SimpleAdapter adapter = new SimpleAdapter(mContext,
                listItems, // listItems数据源
                R.layout.item_gridview_share, // ListItem的XML实现
                from, //对应map的Key
                new int[]{R.id.iv_share, R.id.tv_share});


        shareGridView.setAdapter(adapter);


        // Pins the dialog to the bottom edge and sets its width to the display width, so it spans
        // the screen like a bottom sheet.
        Window window = shareDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);  //此处可以设置dialog显示的位置
        WindowManager m = mContext.getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        android.view.WindowManager.LayoutParams p = shareDialog.getWindow().getAttributes();  //获取对话框当前的参数值
        p.width = d.getWidth(); //宽度
        shareDialog.getWindow().setAttributes(p);     //设置生效
        shareDialog.show();


        // Position decides the platform: 0 WeChat friend, 1 WeChat Moments, 2 Sina Weibo, 3
        // Tencent Weibo, 4 SMS. Any other position does nothing except close the dialog.
        shareGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // For example, tapping position 2 checks the package "com.sina.weibo". If
                // Utils.uninstallSoftware returns true, shareSinaWeibo runs; if not, the
                // share_sina_missing toast is shown instead.
                switch (position) {
                    case 0:
                        if (Utils.uninstallSoftware(mContext, "com.tencent.mm")) {
                            shareWeixinFriend(title,content,filePath,url);
                        } else {
                            Utils.toastMessageForce(mContext, mContext.getString(R.string.share_weixin_missing));
                        }
                        break;
                    case 1:
                        if (Utils.uninstallSoftware(mContext, "com.tencent.mm")) {
                            shareWeixinMoments(title,content,filePath,url);
                        } else {
                            Utils.toastMessageForce(mContext, mContext.getString(R.string.share_weixin_missing));
                        }
                        break;
                    case 2:
                        if (Utils.uninstallSoftware(mContext, "com.sina.weibo")) {
                            shareSinaWeibo(title,content,filePath,url);
                        } else {
                            Utils.toastMessageForce(mContext, mContext.getString(R.string.share_sina_missing));
                        }
                        break;
                    case 3:
                        if (Utils.uninstallSoftware(mContext, "com.tencent.weibo")) {
                            tencentWeibo(title,content,filePath,url);
                        } else {
                            Utils.toastMessageForce(mContext, mContext.getString(R.string.share_tencent_missing));
                        }
                        break;
                    // SMS is the only choice with no package check before sharing.
                    case 4:
                        shareSMS(title,url);
                        break;
                }
                // Runs after every tap, whether a share started or a missing-app toast was shown.
                shareDialog.dismiss();
            }
        });
    }

    /**
     * The post text is title and url joined with no separator, so title "Offer" with url "u" gives
     * "Offeru". filePath is passed as a local image path.
     */
    private void shareSinaWeibo(String title ,String content,String filePath,String url) {
        SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
        sp.setText(title+url);
        sp.setImagePath(filePath);


        // cn.sharesdk.sina.weibo.SinaWeibo.NAME 通过这个常量标识新浪微博平台
        Platform weibo = ShareSDK.getPlatform(mContext, SinaWeibo.NAME);
        // 设置分享事件回调
        weibo.setPlatformActionListener(new PlatformActionListener() {

            // Calls Utils.uninstallSoftware a second time to pick the message: share_error when it
            // returns true, share_sina_missing when it returns false. The stack trace is printed
            // in both cases.
            @Override
            public void onError(Platform plat, int action, Throwable t) {
                // 操作失败的处理代码
                if (Utils.uninstallSoftware(mContext, "com.sina.weibo")) {

                    Utils.toastMessageForce(mContext, mContext.getString(R.string.share_error));
                } else {
                    Utils.toastMessageForce(mContext, mContext.getString(R.string.share_sina_missing));
                }
                t.printStackTrace();
            }

            @Override
            public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
                // 分享成功的处理代码
                Utils.toastMessageForce(mContext, mContext.getString(R.string.share_success));
            }

            // A cancelled share gives the user no feedback.
            @Override
            public void onCancel(Platform plat, int action) {

                // 取消操作的处理代码
            }
        });
        // 执行图文分享
        weibo.share(sp);
    }

    /**
     * Sends a web page card to a WeChat friend: title as the heading, content as the body, url as
     * the link target, and filePath passed through setImageUrl rather than setImagePath.
     */
    private void shareWeixinFriend(String title,String content,String filePath,String url) {
        SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
        sp.setShareType(Platform.SHARE_WEBPAGE);// 以网页形式分享
        sp.setTitle(title);
        sp.setText(content);
        sp.setUrl(url);
        sp.setImageUrl(filePath);


        // cn.sharesdk.wechat.friends.Wechat.NAME通过这个常量标识微信
        Platform wechat = ShareSDK.getPlatform(mContext, Wechat.NAME);
        // 设置分享事件回调
        wechat.setPlatformActionListener(new PlatformActionListener() {

            // Uses the same message rule as the other app-based platforms, checking
            // "com.tencent.mm" to choose between the error text and the missing-app text.
            @Override
            public void onError(Platform plat, int action, Throwable t) {
                // 操作失败的处理代码
                if (Utils.uninstallSoftware(mContext, "com.tencent.mm")) {
                    // The error toast shows the generic share_error text.
                    Utils.toastMessageForce(mContext, mContext.getString(R.string.share_error));
                } else {
                    Utils.toastMessageForce(mContext, mContext.getString(R.string.share_weixin_missing));
                }
                t.printStackTrace();
            }

            @Override
            public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
                // 分享成功的处理代码
                Utils.toastMessageForce(mContext, mContext.getString(R.string.share_success));
            }

            @Override
            public void onCancel(Platform plat, int action) {
                // 取消操作的处理代码
            }
        });
        // 执行图文分享
        wechat.share(sp);
    }

    /**
     * Builds the same web page params as shareWeixinFriend; only the target platform,
     * WechatMoments, differs.
     */
    private void shareWeixinMoments(String title,String content,String filePath,String url) {
        SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
        sp.setShareType(Platform.SHARE_WEBPAGE);// 以网页形式分享
        sp.setTitle(title);
        sp.setText(content);
        sp.setUrl(url);
        sp.setImageUrl(filePath);


        // cn.sharesdk.wechat.moments.WechatMoments.NAME
        // 通过这个常量标识微信朋友圈
        Platform weMoment = ShareSDK.getPlatform(mContext, WechatMoments.NAME);
        // 设置分享事件回调
        weMoment.setPlatformActionListener(new PlatformActionListener() {

            @Override
            public void onError(Platform plat, int action, Throwable t) {

                // Checks the same WeChat package as the friend share, so both WeChat targets show
                // the same two messages.
                if (Utils.uninstallSoftware(mContext, "com.tencent.mm")) {
                    // Same message as the WeChat friend share.
                    Utils.toastMessageForce(mContext, mContext.getString(R.string.share_error));
                } else {

                    Utils.toastMessageForce(mContext, mContext.getString(R.string.share_weixin_missing));
                }


                t.printStackTrace();
                // 操作失败的处理代码
            }

            @Override
            public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
                // 分享成功的处理代码
                Utils.toastMessageForce(mContext, mContext.getString(R.string.share_success));
            }

            @Override
            public void onCancel(Platform plat, int action) {
                // 取消操作的处理代码
            }
        });
        // 执行图文分享
        weMoment.share(sp);
    }

    /**
     * Works like shareSinaWeibo: the text is title followed directly by url, filePath is a local
     * image path, and the share goes to TencentWeibo.
     */
    private void tencentWeibo(String title ,String content,String filePath,String url) {
        SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
        sp.setText(title+url);
        sp.setImagePath(filePath);


        // cn.sharesdk.tencent.weibo.TencentWeibo.NAME 通过这个常量标识腾讯微博平台
        Platform tencentWeibo = ShareSDK.getPlatform(mContext, TencentWeibo.NAME);
        tencentWeibo.setPlatformActionListener(new PlatformActionListener() {

            @Override
            public void onError(Platform plat, int action, Throwable t) {
                // The error toast depends on "com.tencent.weibo", the same package checked before
                // this share started.
                if (Utils.uninstallSoftware(mContext, "com.tencent.weibo")) {

                    Utils.toastMessageForce(mContext, mContext.getString(R.string.share_error));
                } else {
                    Utils.toastMessageForce(mContext, mContext.getString(R.string.share_tencent_missing));
                }
                t.printStackTrace();
                // 操作失败的处理代码
            }

            @Override
            public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
                // 分享成功的处理代码
                Utils.toastMessageForce(mContext, mContext.getString(R.string.share_success));
            }

            @Override
            public void onCancel(Platform plat, int action) {
                // 取消操作的处理代码
            }
        });
        // 执行图文分享
        tencentWeibo.share(sp);
    }

    /**
     * Sends plain text only, title followed directly by url, with no image. It logs the url and
     * Constant.SHARE_URL under the "dev" tag, and only url goes into the message.
     */
    private void shareSMS(String title,String url) {
        SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
        Log.d("dev", "shareSMSurl " + url);
        sp.setText(title+url);

        Log.d("dev", "shareSMS " + Constant.SHARE_URL);

        // cn.sharesdk.system.text.ShortMessage.NAME 通过这个常量标识短信平台
        Platform sms = ShareSDK.getPlatform(mContext, ShortMessage.NAME);
        // 设置分享事件回调

        sms.setPlatformActionListener(new PlatformActionListener() {

            // Unlike the other platforms, an SMS error always shows share_error, with no package
            // check and no stack trace.
            @Override
            public void onError(Platform plat, int action, Throwable t) {
                // 操作失败的处理代码
                Utils.toastMessageForce(mContext, mContext.getString(R.string.share_error));

            }

            @Override
            public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
                // 分享成功的处理代码
                Utils.toastMessageForce(mContext, mContext.getString(R.string.share_success));
            }

            @Override
            public void onCancel(Platform plat, int action) {

                // 取消操作的处理代码
            }
        });
        // 执行文字分享
        sms.share(sp);
    }
}
