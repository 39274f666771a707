/*
 * Shows a building's location on a Baidu MapView as a marker drawn from an inflated layout, and
 * offers driving navigation through an installed Baidu Maps or Gaode app. afterViews sets up the
 * "使用导航" button, draws the marker from the houseDetail extra, and then records which navigation
 * apps are installed in hasBaidu and hasGaode. Those two flags decide both the buttons that
 * showActionSheet offers and how onOtherButtonClick maps a tapped index to an app. Throughout,
 * AddressX is used as longitude and AddressY as latitude.
 */
package com.ixvenor.xcfc.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.ixvenor.xcfc.MainApp;
import com.ixvenor.xcfc.R;
import com.ixvenor.xcfc.generic.Utils;
import com.ixvenor.xcfc.model.XcfcBuildingDetail;
import com.ixvenor.xcfc.views.ActionSheet;

import java.net.URISyntaxException;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 楼盘详情地图
 */
@EActivity(R.layout.fragment_houses_detail_map)
public class BaiduDituActivity extends BaseActivity implements ActionSheet.ActionSheetListener {

    @ViewById(R.id.bmap_view)
    MapView bmapView;

    /**
     * Filled from the "XcfcBuildingDetail" intent extra and may be null, in which case bindDataNow
     * draws nothing.
     */
    @Extra("XcfcBuildingDetail")
    XcfcBuildingDetail houseDetail;

    @ViewById(R.id.tv_commission_rule)
    TextView tv_commission_rule;

    /**
     * Assigned only once bindDataNow has valid coordinates, so it stays null when the address is
     * missing or not numeric.
     */
    BaiduMap mBaiduMap = null;

    /**
     * The marker image rendered from map_view_pop. onPause recycles it and clears the field.
     */
    Bitmap popShow = null;

    @App
    MainApp mApp;

    /**
     * Set by checkMap after the marker is drawn. showActionSheet and onOtherButtonClick read them,
     * so both must see the same values for the indexes to match.
     */
    boolean hasBaidu, hasGaode;

    @AfterViews
    void afterViews() {
        initView();
        bindDataNow();

        checkMap();
    }

    void initView(){
        tv_commission_rule.setText("使用导航");
        tv_commission_rule.setVisibility(View.VISIBLE);
        setTheme(R.style.ActionSheetStyleiOS7);
    }

    void checkMap() {
        Log.d("dev", "Baidu "+ Utils.isInstallByread("com.baidu.BaiduMap"));
        Log.d("dev", "Gaode "+ Utils.isInstallByread("com.autonavi.minimap"));
        hasBaidu = Utils.isInstallByread("com.baidu.BaiduMap");
        hasGaode = Utils.isInstallByread("com.autonavi.minimap");
    }

    public void bindDataNow() {
        if (houseDetail == null) {
            return ;
        }
        LatLngBounds.Builder builder;
        try {
           // Null coordinates, or text that Double.valueOf cannot parse (caught below as
           // NumberFormatException), leave the map without a marker or recentering.
           if (houseDetail.getAddressX() == null || houseDetail.getAddressY() == null) {
               return ;
           }
           double x = Double.valueOf(houseDetail.getAddressX());
           double y = Double.valueOf(houseDetail.getAddressY());
            builder = new LatLngBounds.Builder();
            bmapView.getMap().animateMapStatus(MapStatusUpdateFactory.zoomTo(16.0f));
            mBaiduMap = bmapView.getMap();
            // LatLng takes latitude first, so Y is latitude and X longitude. For example, X
            // "116.40" and Y "39.90" give LatLng(39.90, 116.40).
            LatLng point = new LatLng(y, x);

            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE); // 布局转换,实例化
            // Inflated with no parent, because the view is only rendered into a bitmap and is
            // never added to the screen.
            LinearLayout items = (LinearLayout) inflater.inflate(
                    R.layout.map_view_pop, null);   // view展示出来的布局
            TextView txtBuildName =  (TextView) items.findViewById(R.id.txt_map_build_name);
            txtBuildName.setText(houseDetail.getName());
            popShow = convertViewToBitmap(items);
            // If rendering yields no bitmap, no marker is added, but the map is still moved to the
            // point below.
            if (popShow != null) {
                BitmapDescriptor bitmapDrawable = BitmapDescriptorFactory
                        .fromBitmap(popShow);
                OverlayOptions option = new MarkerOptions().position(point)
                        .icon(bitmapDrawable);
                mBaiduMap.addOverlay(option);

                builder.include(point);

            }
            MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(point);
            mBaiduMap.animateMapStatus(u);
        } catch (NumberFormatException e) {
            return ;
        }

    }

    public Bitmap convertViewToBitmap(View view) {
        Bitmap bitmap = null;
        // Measuring with UNSPECIFIED lets the detached view take its natural size, and layout
        // applies that size. Without these two steps it would have no dimensions to draw into the
        // cache.
        view.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

        view.buildDrawingCache();
        bitmap = view.getDrawingCache();

        return bitmap;
    }

    @Override
    public void onPause() {
        // The bitmap is freed on every pause. bindDataNow is called only from afterViews, so the
        // marker image is not rebuilt after resume.
        if (popShow != null && !popShow.isRecycled()) {
            popShow.recycle();
            popShow = null;
        }
        System.gc();
        super.onPause();
    }

    @Click(R.id.tv_commission_rule)
    void tvCommissionRule() {
        showActionSheet();
    }

    public void showActionSheet() {
        ActionSheet.Builder builder = ActionSheet.createBuilder(this,
                getSupportFragmentManager())
                .setCancelButtonTitle("取消")
                .setCancelableOnTouchOutside(true).setListener(this);
        // Button order fixes the indexes: with both apps installed, Baidu is 0 and Gaode is 1.
        // With neither installed, a dialog is shown and no sheet opens.
        if (hasBaidu && hasGaode) {
            builder.setOtherButtonTitles("使用百度地图导航", "使用高德地图导航");
        } else if (hasBaidu) {
            builder.setOtherButtonTitles("使用百度地图导航");
        } else if (hasGaode) {
            builder.setOtherButtonTitles("使用高德地图导航");
        } else {
            Utils.showDialog(this, "请安装百度地图或高德地图.");
            return ;
        }
        builder.show();
    }

    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        // Mirrors the title order set in showActionSheet. With a single app installed, the one
        // button maps to that app whatever the index.
        if (hasBaidu && hasGaode) {
            if (index == 0) {
                startBaiduMap();
            } else {
                startGaodeMap();
            }
        } else if (hasBaidu) {
            startBaiduMap();
        } else if (hasGaode){
            startGaodeMap();
        }
    }

    void startBaiduMap() {
        Intent intent = null;
        try {
            // The origin is the app's stored current position, and the destination is the building
            // as latitude Y, longitude X, labelled with its address.
            String o = "origin=latlng:" + mApp.getLatitude() + "," + mApp.getLongitude() + "|name=" +
                    "我的位置";
            String e = "destination=latlng:" + houseDetail.getAddressY() + "," + houseDetail.getAddressX() + "|name=" + houseDetail.getAddress();
            String uri = "intent://map/direction?"+o+"&"+e+"&mode=driving#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end";
            // Intent.getIntent parses the intent: URI into an intent for the Baidu app. A
            // URISyntaxException is swallowed, so nothing starts.
            intent  = Intent.getIntent(uri);
            startActivity(intent);
        } catch (URISyntaxException e) {
        }
    }

    void startGaodeMap() {
        String s = "lat=" + houseDetail.getAddressY();
        String r = "lon=" + houseDetail.getAddressX();

        // setPackage limits the VIEW intent to the com.autonavi.minimap app. The building's lat
        // and lon are passed as query parameters.
        Intent intent=new Intent("android.intent.action.VIEW", Uri.parse("androidamap://navi?sourceApplication=xcfc&" + s + "&" + r + "&dev=1&style=0"));
        intent.setPackage("com.autonavi.minimap");
        startActivity(intent);
    }
}
