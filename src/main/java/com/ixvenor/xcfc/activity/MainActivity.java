/*
 * Hosts the four main pages in a ViewPager under a bottom tab bar whose third slot shows one of
 * three icons, chosen by the current account. afterViews builds the fragments and shows page 0.
 * Once the pager has run, it calls initAccount and handles the two launch extras. Tab clicks go
 * through selectTab, which moves the pager and recolours the bar. onActivityResult passes results
 * on to the fragments, re-runs initAccount after login or logout, and follows the static
 * LOGIN_GO_WHERE target set before login.
 */
package com.ixvenor.xcfc.activity;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvenor.xcfc.MainApp;
import com.ixvenor.xcfc.R;
import com.ixvenor.xcfc.adapter.MainActivityPageAdapter;
import com.ixvenor.xcfc.fragment.BuildingFragment;
import com.ixvenor.xcfc.fragment.BuildingFragment_;
import com.ixvenor.xcfc.fragment.InfoesFragment;
import com.ixvenor.xcfc.fragment.InfoesFragment_;
import com.ixvenor.xcfc.fragment.MineNewFragment;
import com.ixvenor.xcfc.fragment.MineNewFragment_;
import com.ixvenor.xcfc.fragment.RecomNewFragment;
import com.ixvenor.xcfc.fragment.RecomNewFragment_;
import com.ixvenor.xcfc.model.XcfcBuildingDetail;
import com.ixvenor.xcfc.model.XcfcCity;
import com.ixvenor.xcfc.model.XcfcUser;
import com.ixvenor.xcfc.views.BaseViewPager;

import java.util.Arrays;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 主页面：楼盘、资讯、推荐（机构为门店，二级机构为团队）、我的 四个标签页。
 */
@EActivity(R.layout.activity_main)
public class MainActivity extends BaseActivity {

    /**
     * 登录后去哪里：2 赚积分，3 积分商城，5 推荐页（登录前由各页面设置）
     */
    public static int LOGIN_GO_WHERE = 0;

    /**
     * 资讯页，切换城市时楼盘页通过它刷新资讯
     */
    public static InfoesFragment info;

    /**
     * Bound by the subclass's view binding and null until the layout is set.
     */
    @ViewById(R.id.vp_main)
    BaseViewPager vpMain;

    @ViewById(R.id.iv_houses)
    ImageView ivHouses;
    @ViewById(R.id.iv_info)
    ImageView ivInfo;
    @ViewById(R.id.iv_recom)
    ImageView ivRecom;
    @ViewById(R.id.iv_store)
    ImageView ivStore;
    @ViewById(R.id.iv_team)
    ImageView ivTeam;
    @ViewById(R.id.iv_mine)
    ImageView ivMine;

    @ViewById(R.id.txt_houses_activity_main)
    TextView txtHouses;
    @ViewById(R.id.txt_info_activity_main)
    TextView txtInfo;
    @ViewById(R.id.txt_recom_activity_main)
    TextView txtRecom;
    @ViewById(R.id.txt_store_activity_main)
    TextView txtStore;
    @ViewById(R.id.txt_team_activity_main)
    TextView txtTeam;
    @ViewById(R.id.txt_mine_activity_main)
    TextView txtMine;

    /**
     * 我的页（机构）点击门店进入
     */
    @Extra("isToStore")
    boolean isToStore;

    /**
     * 楼盘详情点击推荐进入，推荐该楼盘
     */
    @Extra("houseDetailFromRecomm")
    XcfcBuildingDetail houseDetailFromRecomm;

    @App
    MainApp mApp;

    /**
     * Created in afterViews. Every click handler and onActivityResult assumes afterViews has
     * already run.
     */
    BuildingFragment building;
    RecomNewFragment recom;
    MineNewFragment mine;

    @AfterViews
    void afterViews() {
        // Each afterViews call builds new fragment instances and overwrites the static info, so
        // code reading MainActivity.info gets the latest instance.
        building = BuildingFragment_.builder().build();
        info = InfoesFragment_.builder().build();
        recom = RecomNewFragment_.builder().build();
        mine = MineNewFragment_.builder().build();
        vpMain.setOffscreenPageLimit(3);//四页都保留
        vpMain.setNoScroll(true);
        // This page order fixes the indexes used everywhere: 0 building, 1 info, 2 recom, 3 mine.
        vpMain.setAdapter(new MainActivityPageAdapter(getSupportFragmentManager(),
                Arrays.<Fragment>asList(building, info, recom, mine)));
        selectTab(0);
        // 各页的视图在 ViewPager 第一次布局时才创建，之后再按账号显示并处理传入的参数
        vpMain.post(new Runnable() {
            @Override
            public void run() {
                initAccount();
                // A building-detail extra wins over isToStore. rlRecom runs first so page 2 shows
                // the recom views before loading. With no current city, the city name and id sent
                // are empty strings; both names are URL-encoded.
                if (houseDetailFromRecomm != null) {
                    XcfcCity city = mApp.getCurrCity();
                    rlRecom();
                    recom.loadWebFromBuildingDetail(city == null ? "" : Uri.encode(city.getName()),
                            city == null ? "" : city.getId(), houseDetailFromRecomm.getId(),
                            Uri.encode(houseDetailFromRecomm.getName()));
                } else if (isToStore) {
                    ivStore();
                }
            }
        });
    }

    /**
     * 按当前账号切换第三个标签（经纪人/游客：推荐，机构：门店，二级机构：团队），并刷新推荐页和我的页
     */
    void initAccount() {
        XcfcUser user = mApp.getCurrUser();
        // A user counts as an organisation only when isOrg() is true and a user object exists;
        // orgType "1" makes it a team. Exactly one of the recom, store and team icons ends up
        // visible. For example, isOrg true with orgType "2" gives store VISIBLE and recom and team
        // GONE.
        boolean org = mApp.isOrg() && user != null;
        // user is non-null here whenever org is true, because && stops as soon as org is false.
        boolean team = org && "1".equals(user.getOrgType());
        int recomVisibility = org ? View.GONE : View.VISIBLE;
        int storeVisibility = org && !team ? View.VISIBLE : View.GONE;
        int teamVisibility = team ? View.VISIBLE : View.GONE;
        ivRecom.setVisibility(recomVisibility);
        txtRecom.setVisibility(recomVisibility);
        ivStore.setVisibility(storeVisibility);
        txtStore.setVisibility(storeVisibility);
        ivTeam.setVisibility(teamVisibility);
        txtTeam.setVisibility(teamVisibility);
        if (!org) {
            recom.recomViews();
            recom.loadWeb();
            mine.brokerViews();
            mine.loadWeb();
        } else if (team) {
            recom.teamViews();
            recom.loadDateTeamList(1);
            mine.subOrganizationViews();
            mine.mineSubOrgInitData();
        } else {
            recom.storeViews();
            recom.loadDateSubOrgList();
            mine.organizationViews();
            mine.mineOrgInitData();
        }
    }

    /**
     * 切换页面，并把底部对应的图标和文字标为选中
     */
    void selectTab(int index) {
        vpMain.setCurrentItem(index, false);
        // tabs maps each of the six icon/text pairs to a page. Slots 2, 3 and 4 all map to page 2,
        // so selectTab(2) marks recom, store and team selected together, and initAccount's
        // visibility decides which one shows.
        int[] tabs = {0, 1, 2, 2, 2, 3};
        ImageView[] icons = {ivHouses, ivInfo, ivRecom, ivStore, ivTeam, ivMine};
        TextView[] texts = {txtHouses, txtInfo, txtRecom, txtStore, txtTeam, txtMine};
        // The loop resets every pair, so only the pairs for index end up selected and green. An
        // index outside 0..3 deselects all six.
        for (int i = 0; i < tabs.length; i++) {
            boolean selected = tabs[i] == index;
            icons[i].setSelected(selected);
            texts[i].setSelected(selected);
            texts[i].setTextColor(getResources().getColor(selected
                    ? R.color.letter_green_deep_standard : R.color.col_words_inactive));
        }
    }

    @Click
    void rlHouses() {
        selectTab(0);
        building.setRequestFocus();//公告滚动需要焦点
    }

    @Click
    void rlInfo() {
        selectTab(1);
    }

    /**
     * 推荐页，楼盘页的“赚佣金”也进入这里
     */
    @Click(R.id.iv_recom)
    public void rlRecom() {
        selectTab(2);
        recom.recomViews();
    }

    @Click
    void ivStore() {
        // Store and team share page 2 with recom; only the fragment's view set changes.
        selectTab(2);
        recom.storeViews();
    }

    @Click
    void ivTeam() {
        selectTab(2);
        recom.teamViews();
    }

    @Click
    void rlMine() {
        selectTab(3);
    }

    /**
     * 各页通过 getActivity().startActivityForResult 打开的页面，结果回到这里，再交给发起的页面；
     * 页面自己 startActivityForResult 的（楼盘页登录、我的页 5206/5212/5218）由 super 交给该页面。
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 5202://选城市（楼盘页、资讯页）或楼盘列表里换了城市：各页都换到新城市
                // Only a 5202 result that carries data moves the pages to the new city, and mine
                // is not told.
                if (resultCode == 5202 && data != null) {
                    building.onActivityResult(requestCode, resultCode, data);
                    info.onActivityResult(requestCode, resultCode, data);
                    recom.onActivityResult(requestCode, resultCode, data);
                }
                break;
            case 5201://推荐页：通讯录
            case 5211://推荐页：添加团队成员
            case 5213://推荐页：意向城市
                // Forwarded whatever the result code, so data may be null.
                recom.onActivityResult(requestCode, resultCode, data);
                break;
            case 5207://我的页：设置
                if (resultCode == 5207) {//已退出登录，清掉当前用户，下面按游客刷新
                    mApp.setCurrUser(null);
                } else {
                    mine.onActivityResult(requestCode, resultCode, data);
                }
                break;
        }
        // This runs for these result codes from any request, after the switch. A logout from
        // settings therefore refreshes with the user already cleared.
        if (resultCode == 5204 || resultCode == 5207) {//登录或退出后按新账号刷新
            initAccount();
            building.reLoad();
        }
        if (resultCode == 5204) {
            switch (LOGIN_GO_WHERE) {
                case 2:
                    building.startEarnIntegral();
                    break;
                case 3:
                    building.startIntegralShop();
                    break;
                case 5://推荐页要求登录，推荐页已带登录信息重新加载
                    selectTab(2);
                    break;
            }
            // Reset after every login result so a later login does not repeat the jump. For
            // example, LOGIN_GO_WHERE 3 opens the integral shop once, then returns to 0.
            LOGIN_GO_WHERE = 0;
        }
    }
}
