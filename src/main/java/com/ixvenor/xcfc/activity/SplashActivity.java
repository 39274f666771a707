/*
 * Runs startup once the splash views exist. It sets up HttpUtil, requests the city list, and in
 * the callback stores the cities, the current city and the server parameters in MainApp. On
 * success and on failure alike it ends in goNext, which opens the guide or the main screen based
 * on the first-startup flag and closes the splash. HttpUtil is initialised a second time once the
 * key is known.
 */
package com.ixvenor.xcfc.activity;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.ixvenor.xcfc.MainApp;
import com.ixvenor.xcfc.R;
import com.ixvenor.xcfc.generic.Utils;
import com.ixvenor.xcfc.model.XcfcCity;
import com.ixvenor.xcfc.model.XcfcParamMap;
import com.ixvenor.xcfc.net.protocol.XcfcCitiesResult;
import com.ixvenor.xcfc.sp.AppStateSP_;
import com.ixvenor.xcfc.sp.CitySP_;
import com.ixvenor.xcfc.utils.BaseCallBack;
import com.ixvenor.xcfc.utils.HttpUtil;

import java.io.IOException;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.json.JSONObject;

/**
 * 启动页：设置请求头，取城市列表和当前城市、服务端参数，然后第一次启动进引导页，否则进主页面。
 */
@EActivity(R.layout.activity_splash)
public class SplashActivity extends BaseActivity {

    /**
     * Assigned in SplashActivity_.init_ before onCreate, so it is ready when afterViews runs.
     */
    @App
    MainApp mApp;

    @Pref
    AppStateSP_ appStateSP;

    @Pref
    CitySP_ citySP;

    @AfterViews
    void afterViews() {
        HttpUtil.init(mApp);//每个请求都要带的请求头
        getCitys();
    }

    void getCitys() {
        String url = "https://apps.broker.example:4433/broker/sys/getCitys";
        // Both callbacks end in goNext, so the splash always moves on whether or not the city list
        // arrived.
        HttpUtil.get(url, new BaseCallBack() {
            @Override
            public void onBaseSuccess(JSONObject response) {
                XcfcCitiesResult rst = null;
                try {
                    // A parse failure leaves rst null. That leads to the toast below and skips the
                    // parameter block.
                    rst = new ObjectMapper().readValue(response.toString(), XcfcCitiesResult.class);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // When the list is missing or empty, MainApp's cities and current city are left as
                // they were.
                if (rst == null || rst.getCities() == null || rst.getCities().isEmpty()) {
                    Utils.toastMessageForce(SplashActivity.this, getString(R.string.str_city_list_cannot_be_reached));
                } else {
                    mApp.setCities(rst.getCities());
                    // 上次选的城市，没有则用第一个
                    XcfcCity city = rst.findCityById(citySP.cityId().get());
                    // Example: if the saved cityId matches no returned city, the current city is
                    // the first entry of the list.
                    mApp.setCurrCity(city != null ? city : rst.getCities().get(0));
                }
                // Checked separately from the city list, so the parameters are applied even when
                // the list is empty.
                if (rst != null && rst.getParams() != null) {
                    XcfcParamMap params = rst.getParams();
                    mApp.setIMG_HOST(params.getIMG_HOST());
                    mApp.setMORTGAGE_CALCULATOR_URL(params.getMORTGAGE_CALCULATOR_URL());
                    mApp.setKey(params.getInterface_Secret_Key());
                    mApp.setIsDecode(params.getIs_encoding());
                    HttpUtil.init(mApp);//签名头 platformSign 用到 key
                }
                goNext();
            }

            @Override
            public void onBaseFailure(JSONObject errorResponse) {
                Utils.toastMessageForce(SplashActivity.this, getString(R.string.str_city_list_cannot_be_reached));
                goNext();
            }
        });
    }

    /**
     * Reads the first-startup flag. The flag is not changed here.
     */
    void goNext() {
        if (appStateSP.isFirstStartUp().get()) {
            GuideActivity_.intent(this).start();
        } else {
            MainActivity_.intent(this).start();
        }
        // Finishing removes the splash from the back stack, so pressing Back on the next screen
        // doesn't return here.
        finish();
    }
}
