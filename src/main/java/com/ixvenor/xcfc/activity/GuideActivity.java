/*
 * Shows a swipeable guide built from image file paths passed in the "picList" extra, with
 * duplicate paths dropped, and a circle indicator linked to the pager. A tap on the last page
 * starts the main screen, sets the isFirstStartUp preference to false and finishes this activity.
 * With no paths it does the same at once, without showing the guide. Both paths toast a hint first
 * when the app has no current city or an empty city list.
 */
package com.ixvenor.xcfc.activity;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.ixvenor.xcfc.MainApp;
import com.ixvenor.xcfc.R;
import com.ixvenor.xcfc.adapter.ViewPagerAdapter;
import com.ixvenor.xcfc.generic.Utils;
import com.ixvenor.xcfc.sp.AppStateSP_;
import com.ixvenor.xcfc.views.BaseViewPager;
import com.ixvenor.xcfc.views.CirclePageIndicator;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EActivity(R.layout.activity_guide)
public class GuideActivity extends BaseActivity {
    @ViewById(R.id.vp_guide)
    BaseViewPager vpGuide;
    @ViewById(R.id.indicator)
    CirclePageIndicator indicator;

    /**
     * File paths, each decoded into a page background with Drawable.createFromPath.
     */
    @Extra("picList")
    ArrayList<String> localPicList;

    @Pref
    AppStateSP_ appStateSP;

    @App
    MainApp mApp;

    @AfterViews
    void afterView() {

        initViewPager();

    }


    void initViewPager() {
        List<View> views = new ArrayList<View>();
        if (localPicList != null && !localPicList.isEmpty()) {//  导航页面有值，显示值
            ArrayList<String> listNew = new ArrayList<String>();
            // Drops repeated paths but keeps the first-seen order: [a, b, a] becomes [a, b].
            Set set = new HashSet();
            for (String cd : localPicList) {
                if (set.add(cd)) {
                    listNew.add(cd);
                }
            }
            localPicList = listNew;

            for (int i = 0; i < localPicList.size(); i++) {
                View view = new View(context);
                Drawable drawable = Drawable.createFromPath(localPicList.get(i));
                view.setBackgroundDrawable(drawable);
                views.add(view);
            }
            // Only the last page responds to taps; the non-empty check above means the index
            // size()-1 is at least 0.
            views.get(localPicList.size() - 1).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // finish() here does not return from onClick, so the steps below still run
                    // after the hint.
                    if(mApp.getCurrCity()==null||mApp.getCities()==null||mApp.getCities().size()<1){
                        Utils.toastMessageForce(GuideActivity.this, getString(R.string.hint_city_must_got));
                        finish();
                    }
                    MainActivity_.intent(GuideActivity.this).start(); //进入主页
                    appStateSP.isFirstStartUp().put(false);
                    finish();
                }
            });
            ViewPagerAdapter adapter = new ViewPagerAdapter();
            // init is called on the adapter before the views are added.
            adapter.init();
            adapter.addAll(views);
            vpGuide.setAdapter(adapter);
            indicator.setViewPager(vpGuide);
        } else {    //导航页面没有值，直接显示主页面
            // This branch toasts the hint but does not finish early, so it falls through to the
            // same main-screen start.
            if(mApp.getCurrCity()==null||mApp.getCities()==null||mApp.getCities().size()<1){
                Utils.toastMessageForce(GuideActivity.this, getString(R.string.hint_city_must_got));
            }
            MainActivity_.intent(GuideActivity.this).start(); //进入主页
            appStateSP.isFirstStartUp().put(false);
            finish();
        }
    }
}
