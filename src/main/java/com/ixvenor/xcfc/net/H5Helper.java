/*
 * Builds the query string appended to H5 page paths, and holds the relative page paths and fixed
 * keyword strings as constants. The single method reads the current login state from the injected
 * application object on every call, so the suffix follows logins and logouts without caching. The
 * bean is a singleton, and mApp is filled in by the generated subclass, so instances must come
 * from that subclass rather than from new.
 */
package com.ixvenor.xcfc.net;

import com.ixvenor.xcfc.MainApp;

import org.androidannotations.annotations.App;
import org.androidannotations.annotations.EBean;

/**
 * Singleton scope means one shared instance; its only state is the injected mApp, so sharing it
 * across screens carries no per-screen data.
 */
@EBean(scope = EBean.Scope.Singleton)
public class H5Helper {
    
    /**
     * Set by the generated subclass's init_ to the application instance; on an instance built with
     * new it stays null and getH5Suffix would throw.
     */
    @App
    MainApp mApp;

    /** 关于我们 */
    public static final String H5_ABOUT_ME = "mine/setting_aboutus.html";
    /** 赚取积分 */
    public static final String H5_EARN_INTEGRAL = "score.html";
    /** 我的中心  */
    public static final String H5_MINE = "mine/index.html";
    /** 编辑资料 */
    public static final String H5_MODIFY = "mine/setting_edit.html";
    /** 客户列表 */
    public static final String H5_MYCLIENT = "mine/customers.html";
    /** 客户详情 */
    public static final String H5_MYCLIENTDETAIL = "mine/customer_info.html";
    /** 我的积分 */
    public static final String H5_MYINTEGRAL = "mine/myscore.html";
    /** 系统设置  */
    public static final String H5_MYSETTING = "mine/setting.html";
    /** 推荐好友 */
    public static final String H5_RECOM = "tuijian.html";
    /** 微信身份绑定 */
    public static final String H5_WEIXIN_SHARE = "/mine/setting_weixin.html";
    
    /***************************H5调用原生关键字*******************************/
    public static final String XCFCMyCollect = "MyCollect:900950.com";
    /** 分享  String:title|content|image|url  */ 
    public static final String XCFCShare = "Share:900950.com";
    /** 退出登录  */
    public static final String XCFCLogout = "Logout:900950.com";
    /** 认证  */
    public static final String XCFCRealName = "RealName:900950.com";
    /** 用户信息更新后通知更新  */
    public static final String XCFCSuccess = "UpdateSuccess:900950.com";
    /** 修改图片 为空 then  拍照，选择照片    */
    public static final String XCFCUpdateImage = "UpdateImage:900950.com";
    /** 修改用户名  */
    public static final String XCFCUpdateNickName = "UpdateNickName:900950.com";
    /** 修改密码  */
    public static final String XCFCUpdatePsw = "UpdatePsw:900950.com";
    /** 跳转消息列表界面   */
    public static final String XCFCMyMessage = "MyMessage:900950.com";
    /** 跳转我的积分   */
    public static final String XCFCMyIntegral = "MyIntegral:900950.com";
    /** 跳转我的客户   */
    public static final String XCFCMyCustomer = "MyCustomer:900950.com";
    /** H5跳转 客户详情   */
    public static final String XCFCCustomerDetail = "CustomerDetail:900950.com";
    /** H5跳转    我的服务站 */
    public static final String XCFCMySetting = "MySetting:900950.com";
    /** H5 要求登录   */
    public static final String XCFCShouldLogin = "ShouldLogin:900950.com";
    /** 我要推荐 */
    public static final String  XCFCRecommandagain = "recommandagain:900950.com";
    /** 通过分享成功*/
    public static final String  XCFCShareInvitation= "shareinvitation:900950.com";
    /** H5 弹出 dialog */
    public static final String  XCFCShowDialog= "ShowDialog:900950.com";
    /**编辑地址*/
    public static final String XCFCAddress = "XCFCAddress:900950.com";
    /**修改城市*/
    public static final String XCFCCity = "XCFCCity:900950.com";
    /**跳转提示结算中*/
    public static final String XCFCCommission_ing = "Commission_ing:900950.com";
    /**跳转结算等待*/
    public static final String XCFCCommission_waitFor = "Commission_waitFor:900950.com";
    /**跳转已结算*/
    public static final String XCFCCommission_already = "Commission_already:900950.com";

    /**
     * Example: a guest with id g7 gives ?id=g7&login=0&type=&dtype=android, while a logged-in org
     * user with id 42 gives ?id=42&login=1&type=2&dtype=android.
     */
    public  String getH5Suffix(){
        String suffix ="";
        String dtype="android";
        String id= "";
        String login= "";
        String type= "";
        // No current user counts as a guest: the guest id is sent as the id, login is 0 and type
        // stays empty.
        if(mApp.getCurrUser() == null) {//未登陆
            id=mApp.getGuestId();
            login= "0";
        }else {
            id = mApp.getCurrUser().getId();
            login = "1";
            // Only logged-in users get a type: 2 when the app reports an org account, 1 otherwise.
            if (mApp.isOrg()) {
                type = "2";
            } else {
                type = "1";
            }
        }
        // The result begins with ?, so it can only be appended to a path that has no query string
        // yet, e.g. H5_MINE followed by the suffix.
        suffix = "?id="+id+"&login="+login+"&type="+type+"&dtype="+dtype;
        return suffix;
    }
}
