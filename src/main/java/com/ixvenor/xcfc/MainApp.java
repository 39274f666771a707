/*
 * Acts as the process-wide Application: on start it sets up the Baidu map SDK, the image loader
 * and JPush push messaging, and it then serves as a shared store of session state that screens
 * read and write through getters and setters. AndroidAnnotations generates a subclass of this
 * class that injects the @Pref and @Bean fields, and onCreate relies on imageUtils already being
 * injected. The current user is cached in memory and mirrored field by field into currentUserSp,
 * so it survives a process restart. The guest id and the key are persisted through userSP and
 * appStateSP, while most other values live only in memory and start empty or null.
 */
package com.ixvenor.xcfc;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.SDKInitializer;
import com.ixvenor.xcfc.generic.ImageUtils;
import com.ixvenor.xcfc.generic.Utils;
import com.ixvenor.xcfc.generic.interfaces.IImageUtils;
import com.ixvenor.xcfc.model.XcfcBrokerDetail;
import com.ixvenor.xcfc.model.XcfcCity;
import com.ixvenor.xcfc.model.XcfcDistrict;
import com.ixvenor.xcfc.model.XcfcIntegralConfig;
import com.ixvenor.xcfc.model.XcfcUser;
import com.ixvenor.xcfc.sp.AppStateSP_;
import com.ixvenor.xcfc.sp.CurrentUserSp_;
import com.ixvenor.xcfc.sp.UserSP_;

import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EApplication;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EApplication
public class MainApp extends Application {


    /**
     * 推送标签  经纪人
     */
    public static String XG_TAG_BROKER = "broker";
    /**
     * 游客
     */
    public static String XG_TAG_GUEST = "guest";
    /**
     * 公司
     */
    public static String XG_TAG_ORG = "org";
    /**
     * Built once when the class loads from the tag values at that moment, so reassigning one of
     * the public non-final tag fields later does not change this array.
     */
    private static String[] XG_TAGS = new String[]{XG_TAG_BROKER, XG_TAG_GUEST, XG_TAG_ORG};

    /**
     * Persistent app-level preferences; only the key value is read and written here, and getKey
     * reads it fresh on every call.
     */
    @Pref
    AppStateSP_ appStateSP;

    private List<XcfcIntegralConfig> integralConfigs;
    private String token;

    private List<XcfcCity> cities;
    /**
     * Null means not yet loaded; getCurrUser fills it lazily from currentUserSp.
     */
    private XcfcUser currUser = null;
    private XcfcCity currCity;
    private XcfcDistrict districts[];
    private XcfcDistrict currDistrict;
    private XcfcBrokerDetail brokerDetail = null;
    /**
     * 手机id,目前还不存储，直接使用 getDeviceId()method
     */
    private String deviceId = null;
    /**
     * Null until first read; getGuestId then loads it once from userSP and keeps that copy.
     */
    private String guestId = null;
    private String checkAccountType = "";
    private boolean isOrg = false;
    private String superOrgId = null;


    @Pref
    CurrentUserSp_ currentUserSp;
    @Pref
    UserSP_ userSP;

    /**
     * These values are memory only, so after a process restart they are back to empty strings
     * until something sets them again.
     */
    private String IMG_HOST = "";
    private String longitude = "";
    private String latitude = "";
    private String city = "";
    /**
     * 按揭计算器连接
     */
    private String MORTGAGE_CALCULATOR_URL = "";

    private String isDecode = "";

    /**
     * Injected with the ImageUtils implementation behind the IImageUtils interface.
     */
    @Bean(ImageUtils.class)
    IImageUtils imageUtils;


    /**
     * Runs after attachBaseContext, so MultiDex is already installed before any of these SDK
     * classes load.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        initBaiDuMap();
        initUIL();
        // Debug mode is switched on before init so that it applies to the initialisation itself.
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
    }


    /**
     * Installing MultiDex here, the earliest hook, lets classes from secondary dex files load in
     * onCreate and later.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    private void initUIL() {

        imageUtils.initImageLoader();
    }


    private void initBaiDuMap() {
        SDKInitializer.initialize(getApplicationContext());
    }


    public List<XcfcIntegralConfig> getIntegralConfigs() {
        return integralConfigs;
    }

    public void setIntegralConfigs(List<XcfcIntegralConfig> integralConfigs) {
        this.integralConfigs = integralConfigs;
    }

    public String getToken() {
        return token;
    }

    /**
     * Kept in memory only and not persisted; the debug line logs only that a token was set, not
     * its value.
     */
    public void setToken(String token) {
        this.token = token;
        Utils.debug("set token");
    }

    public List<XcfcCity> getCities() {
        return cities;
    }

    public void setCities(List<XcfcCity> cities) {
        this.cities = cities;
    }

    public boolean isOrg() {
        return isOrg;
    }

    public void setOrg(boolean org) {
        isOrg = org;
    }

    /**
     * On a cache miss it rebuilds the user from preferences; if the stored id is empty (for
     * example after clearCurrenUserSp wrote "") it returns null without caching, so every later
     * call re-reads preferences until a user with an id is stored.
     */
    public XcfcUser getCurrUser() {
        if (currUser == null) {
            XcfcUser xcfcUser = getXcfcUserForSp();
            if (TextUtils.isEmpty(xcfcUser.getId())) {
                return null;
            } else {
                currUser = xcfcUser;
            }
        }
        return currUser;
    }

    /**
     * Passing null clears every stored user field to "", so the next getCurrUser returns null; a
     * non-null user is written through setXcfcUserToSp, which skips its empty fields.
     */
    public void setCurrUser(XcfcUser currUser) {
        this.currUser = currUser;
        if (currUser!=null){
            setXcfcUserToSp(currUser);
        }else{
            clearCurrenUserSp();
        }
    }

    public XcfcCity getCurrCity() {
        return currCity;
    }

    public void setCurrCity(XcfcCity currCity) {
        this.currCity = currCity;
    }

    public XcfcDistrict[] getDistricts() {
        return districts;
    }

    public void setDistricts(XcfcDistrict[] districts) {
        this.districts = districts;
    }

    public XcfcDistrict getCurrDistrict() {
        return currDistrict;
    }

    public void setCurrDistrict(XcfcDistrict currDistrict) {
        this.currDistrict = currDistrict;
    }

    /**
     * Asks Utils for the device id on every call rather than reading the deviceId field.
     */
    public String getDeviceId_2() {
        return Utils.getDeviceId(this);
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * After the first read the cached value is returned, so changes made to userSP.currUserId by
     * other code are not seen here.
     */
    public String getGuestId() {
        if (guestId == null) {
            guestId = userSP.currUserId().get();
        }
        return guestId;
    }

    /**
     * Updates the cache and the preference together, so getGuestId stays consistent after a
     * restart.
     */
    public void setGuestId(String guestId) {
        this.guestId = guestId;
        userSP.currUserId().put(guestId);
    }

    public String getCheckAccountType() {
        return checkAccountType;
    }

    public void setCheckAccountType(String checkAccountType) {
        this.checkAccountType = checkAccountType;
    }

    public XcfcBrokerDetail getBrokerDetail() {
        return brokerDetail;
    }

    public void setBrokerDetail(XcfcBrokerDetail brokerDetail) {
        this.brokerDetail = brokerDetail;
    }

    public String getSuperOrgId() {
        return superOrgId;
    }

    public void setSuperOrgId(String superOrgId) {
        this.superOrgId = superOrgId;
    }

    public String getIMG_HOST() {
        return IMG_HOST;
    }

    public void setIMG_HOST(String IMG_HOST) {
        this.IMG_HOST = IMG_HOST;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getMORTGAGE_CALCULATOR_URL() {
        return MORTGAGE_CALCULATOR_URL;
    }

    public void setMORTGAGE_CALCULATOR_URL(String MORTGAGE_CALCULATOR_URL) {
        this.MORTGAGE_CALCULATOR_URL = MORTGAGE_CALCULATOR_URL;
    }

    public String getKey() {
        return appStateSP.key().get();
    }

    /**
     * Unlike the token, the key is persisted in appStateSP and so survives process restarts.
     */
    public void setKey(String key) {
        Utils.debug("setKey");
        appStateSP.key().put(key);
    }

    public String getIsDecode() {
        return isDecode;
    }

    public void setIsDecode(String isDecode) {
        this.isDecode = isDecode;
    }

    /**
     * Copies each of the 20 user fields that is not null or empty; a field that is empty on the
     * new user keeps whatever value the preference already held, so if a user with an empty bankNo
     * is stored over one with a bankNo, the older bankNo is read back later.
     */
    void setXcfcUserToSp(XcfcUser xcfcUser) {
        if (!TextUtils.isEmpty(xcfcUser.getId())) {
            currentUserSp.id().put(xcfcUser.getId());
        }
        if (!TextUtils.isEmpty(xcfcUser.getName())) {
            currentUserSp.name().put(xcfcUser.getName());
        }
        if (!TextUtils.isEmpty(xcfcUser.getScreenName())) {
            currentUserSp.screenName().put(xcfcUser.getScreenName());
        }
        if (!TextUtils.isEmpty(xcfcUser.getMphone())) {
            currentUserSp.mphone().put(xcfcUser.getMphone());
        }
        if (!TextUtils.isEmpty(xcfcUser.getPhotosrc())) {
            currentUserSp.photosrc().put(xcfcUser.getPhotosrc());
        }
        if (!TextUtils.isEmpty(xcfcUser.getApproveState())) {
            currentUserSp.approveState().put(xcfcUser.getApproveState());
        }
        if (!TextUtils.isEmpty(xcfcUser.getBrokerType())) {
            currentUserSp.brokerType().put(xcfcUser.getBrokerType());
        }
        if (!TextUtils.isEmpty(xcfcUser.getSuperiorId())) {
            currentUserSp.superiorId().put(xcfcUser.getSuperiorId());
        }
        if (!TextUtils.isEmpty(xcfcUser.getIsChannelBroker())) {
            currentUserSp.isChannelBroker().put(xcfcUser.getIsChannelBroker());
        }
        if (!TextUtils.isEmpty(xcfcUser.getBankName())) {
            currentUserSp.bankName().put(xcfcUser.getBankName());
        }
        if (!TextUtils.isEmpty(xcfcUser.getBankNo())) {
            currentUserSp.bankNo().put(xcfcUser.getBankNo());
        }
        if (!TextUtils.isEmpty(xcfcUser.getIsDisabled())) {
            currentUserSp.isDisabled().put(xcfcUser.getIsDisabled());
        }
        if (!TextUtils.isEmpty(xcfcUser.getOrgCode())) {
            currentUserSp.orgCode().put(xcfcUser.getOrgCode());
        }
        if (!TextUtils.isEmpty(xcfcUser.getBusinessLicense())) {
            currentUserSp.businessLicense().put(xcfcUser.getBusinessLicense());
        }
        if (!TextUtils.isEmpty(xcfcUser.getOrgType())) {
            currentUserSp.orgType().put(xcfcUser.getOrgType());
        }
        if (!TextUtils.isEmpty(xcfcUser.getOrgParentId())) {
            currentUserSp.orgParentId().put(xcfcUser.getOrgParentId());
        }
        if (!TextUtils.isEmpty(xcfcUser.getOrgFullName())) {
            currentUserSp.orgFullName().put(xcfcUser.getOrgFullName());
        }
        if (!TextUtils.isEmpty(xcfcUser.getLegalName())) {
            currentUserSp.legalName().put(xcfcUser.getLegalName());
        }
        if (!TextUtils.isEmpty(xcfcUser.getAgentName())) {
            currentUserSp.agentName().put(xcfcUser.getAgentName());
        }
        if (!TextUtils.isEmpty(xcfcUser.getCompanyLogo())) {
            currentUserSp.companyLogo().put(xcfcUser.getCompanyLogo());
        }
    }
    /**
     * Always returns a new non-null XcfcUser; preferences holding null or "" leave that setter
     * uncalled, so those fields keep XcfcUser's own defaults, and callers must test the id to tell
     * whether a user was stored.
     */
    XcfcUser getXcfcUserForSp(){
        XcfcUser xcfcUser = new XcfcUser();
        if (!TextUtils.isEmpty(currentUserSp.id().get())) {
            xcfcUser.setId(currentUserSp.id().get());
        }
        if (!TextUtils.isEmpty(currentUserSp.name().get())) {
            xcfcUser.setName(currentUserSp.name().get());
        }
        if (!TextUtils.isEmpty(currentUserSp.screenName().get())) {
            xcfcUser.setScreenName(currentUserSp.screenName().get());
        }
        if (!TextUtils.isEmpty(currentUserSp.mphone().get())) {
            xcfcUser.setMphone(currentUserSp.mphone().get());
        }
        if (!TextUtils.isEmpty(currentUserSp.photosrc().get())) {
            xcfcUser.setPhotosrc(currentUserSp.photosrc().get());
        }
        if (!TextUtils.isEmpty(currentUserSp.approveState().get())) {
            xcfcUser.setApproveState(currentUserSp.approveState().get());
        }
        if (!TextUtils.isEmpty(currentUserSp.brokerType().get())) {
            xcfcUser.setBrokerType(currentUserSp.brokerType().get());
        }
        if (!TextUtils.isEmpty(currentUserSp.superiorId().get())) {
            xcfcUser.setSuperiorId(currentUserSp.superiorId().get());
        }
        if (!TextUtils.isEmpty(currentUserSp.isChannelBroker().get())) {
            xcfcUser.setIsChannelBroker(currentUserSp.isChannelBroker().get());
        }
        if (!TextUtils.isEmpty(currentUserSp.bankName().get())) {
            xcfcUser.setBankName(currentUserSp.bankName().get());
        }
        if (!TextUtils.isEmpty(currentUserSp.bankNo().get())) {
            xcfcUser.setBankNo(currentUserSp.bankNo().get());
        }
        if (!TextUtils.isEmpty(currentUserSp.isDisabled().get())) {
            xcfcUser.setIsDisabled(currentUserSp.isDisabled().get());
        }
        if (!TextUtils.isEmpty(currentUserSp.orgCode().get())) {
            xcfcUser.setOrgCode(currentUserSp.orgCode().get());
        }
        if (!TextUtils.isEmpty(currentUserSp.businessLicense().get())) {
            xcfcUser.setBusinessLicense(currentUserSp.businessLicense().get());
        }
        if (!TextUtils.isEmpty(currentUserSp.orgType().get())) {
            xcfcUser.setOrgType(currentUserSp.orgType().get());
        }
        if (!TextUtils.isEmpty(currentUserSp.orgParentId().get())) {
            xcfcUser.setOrgParentId(currentUserSp.orgParentId().get());
        }
        if (!TextUtils.isEmpty(currentUserSp.orgFullName().get())) {
            xcfcUser.setOrgFullName(currentUserSp.orgFullName().get());
        }
        if (!TextUtils.isEmpty(currentUserSp.legalName().get())) {
            xcfcUser.setLegalName(currentUserSp.legalName().get());
        }
        if (!TextUtils.isEmpty(currentUserSp.agentName().get())) {
            xcfcUser.setAgentName(currentUserSp.agentName().get());
        }
        if (!TextUtils.isEmpty(currentUserSp.companyLogo().get())) {
            xcfcUser.setCompanyLogo(currentUserSp.companyLogo().get());
        }
        return xcfcUser;
    }



    /**
     * Writes "" to all 20 keys instead of removing them; the isEmpty checks in getXcfcUserForSp
     * and getCurrUser treat "" as absent.
     */
    void clearCurrenUserSp(){
        currentUserSp.id().put("");
        currentUserSp.name().put("");
        currentUserSp.screenName().put("");
        currentUserSp.mphone().put("");
        currentUserSp.photosrc().put("");
        currentUserSp.approveState().put("");
        currentUserSp.brokerType().put("");
        currentUserSp.superiorId().put("");
        currentUserSp.isChannelBroker().put("");
        currentUserSp.bankName().put("");
        currentUserSp.bankNo().put("");
        currentUserSp.isDisabled().put("");
        currentUserSp.orgCode().put("");
        currentUserSp.businessLicense().put("");
        currentUserSp.orgType().put("");
        currentUserSp.orgParentId().put("");
        currentUserSp.orgFullName().put("");
        currentUserSp.legalName().put("");
        currentUserSp.agentName().put("");
        currentUserSp.companyLogo().put("");
    }
}
