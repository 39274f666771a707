/*
 * Shows a swipeable gallery of house-type pictures passed in the PicArrayList extra, with an
 * optional title, content text and a "current/total" page counter. afterViews copies each picture
 * path into picPathes, which ViewPagerAdapter uses both to count pages and to load their images.
 * The activity registers itself as the page-change listener, so onPageSelected keeps the counter
 * in step with the visible page.
 */
package com.ixvenor.xcfc.activity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvenor.xcfc.R;
import com.ixvenor.xcfc.generic.ImageUtils;
import com.ixvenor.xcfc.generic.interfaces.IImageUtils;
import com.ixvenor.xcfc.image.ImageDownLoader;
import com.ixvenor.xcfc.model.XcfcBuildingDetailAttachHousePic;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/*
 * 查看图片
 */
@NBSInstrumented
@EActivity(R.layout.activity_image_pager_zoom)
public class ImageBuildingHuActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    @ViewById(R.id.view_pager)
    ViewPager viewPager;

    @ViewById(R.id.txt_page)
    TextView txtPage;

    @Bean(ImageUtils.class)
    IImageUtils imageUtils;
    List<String> huStylePic = null;
    ImageDownLoader downLoader = null;
    String[] picPathes = null;
    @ViewById(R.id.tv_title)
    TextView tvTilte;
    @ViewById(R.id.tv_content)
    TextView tvContent;

    @Extra("title")
    String title;

    @Extra("content")
    String picContents = null;

    /**
     * Required input: if it is missing, afterViews closes the screen immediately.
     */
    @Extra("PicArrayList")
    ArrayList<XcfcBuildingDetailAttachHousePic> picArrayList;

    @AfterViews
    void afterViews() {
        if (picArrayList == null) {
            finish();
            return;
        }
        // Sized from the list so that getCount matches the number of pictures.
        picPathes = new String[picArrayList.size()];
        if (title != null) {
            tvTilte.setText(title);
        }
        if (context != null) {
            tvContent.setText(picContents);
        }
        // Each entry contributes its house-type picture path in list order, so the page index
        // matches the list index.
        for (int i = 0; i < picArrayList.size(); i++) {
            picPathes[i] = picArrayList.get(i).getHouseTypePic();
        }
        ViewPagerAdapter adapter = new ViewPagerAdapter();
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(this);
        viewPager.setEnabled(true);
        // The pager starts at item 0, so the counter starts at 1; for example, 4 pictures show
        // 1/4.
        txtPage.setText(1 + "/" + picArrayList.size());
    }

    @Override
    public void onPageScrollStateChanged(int position) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int position) {
        NBSEventTraceEngine.onPageSelectedEnter(position, this);
        // Position is zero-based: selecting position 2 of 5 pictures shows 3/5.
        txtPage.setText(position + 1 + "/" + picArrayList.size());
        NBSEventTraceEngine.onPageSelectedExit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Each page is a newly inflated view that is also returned as its page key. This is why
     * isViewFromObject compares by identity and destroyItem removes that same object from the
     * container.
     */
    class ViewPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return picPathes.length;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            container.removeView(view);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = LayoutInflater.from(ImageBuildingHuActivity.this).inflate(R.layout.view_build_detail_hustyle_zoom, null);
            ImageView zoomImageView = (ImageView) view.findViewById(R.id.zoom_image_view);
            // Image loading goes through imageUtils for the path at this position; page views are
            // never reused.
            imageUtils.loadImage(ImageBuildingHuActivity.this, picPathes[position], zoomImageView);
            container.addView(view);
            return view;
        }
    }

}
