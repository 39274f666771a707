/*
 * Shows a customer-count screen for sub-organisations with two pages, each a
 * CustomerSubOrgFragment_ that differs only in rank type 1 or 2. afterViews reads the customerItem
 * and totalNum extras, sets the title from the customer type and builds the pager. Both fragments
 * receive the same type and total and show the commission count. Two text tabs switch pages by
 * setting currentItem, and the page-change listener keeps that field and the tab highlighting in
 * step with the shown page.
 */
package com.ixvenor.xcfc.activity;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvenor.xcfc.MainApp;
import com.ixvenor.xcfc.R;
import com.ixvenor.xcfc.adapter.MainActivityPageAdapter;
import com.ixvenor.xcfc.fragment.CustomerSubOrgFragment;
import com.ixvenor.xcfc.fragment.CustomerSubOrgFragment_;
import com.ixvenor.xcfc.views.BaseViewPager;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_sub_org_customer)
public class CustomerSubOrgActivity extends BaseActivity {
    @ViewById(R.id.tv_top_title)
    TextView tvTopTitle;
    @ViewById(R.id.iv_back)
    ImageView ivBack;

    @Click
    void ivBack() {
        finish();
    }

    public static final int PAGE_COUNT = 2;
    @ViewById(R.id.vp_fragment_commission)
    BaseViewPager vpFragmentCommission;
    @ViewById(R.id.txt_customer_time)
    TextView txtCustomerTime;
    @ViewById(R.id.txt_customer_broker)
    TextView txtCustomerBroker;

    /**
     * The list index matches the page index, with time at 0 and broker at 1; both colouring
     * methods compare that index with the page position.
     */
    List<TextView> textViews = null;

    int currentItem = 0;

    int customerType;
    String totalnum="0";
    @App
    MainApp mApp;

    CustomerSubOrgFragment customerSubOrgFragment1 = null;
    CustomerSubOrgFragment customerSubOrgFragment2 = null;

    @AfterViews
    void afterViews() {
        // Defaults to 3 when the extra is absent. Values 1 to 3 choose the title in initializeTab,
        // and any other value leaves the title unchanged.
        customerType = getIntent().getIntExtra("customerItem", 3);

        // getStringExtra returns null when the extra is absent, which replaces the "0" default;
        // the value is passed unchanged to both fragments.
        totalnum=getIntent().getStringExtra("totalNum");

        initializeTab();
        initPages();
    }

    private void initializeTab() {

        switch (customerType) {
            case 1:
                tvTopTitle.setText(getString(R.string.txt_hint_count_visited_successed));
                break;
            case 2:
                tvTopTitle.setText(getString(R.string.txt_hint_count_sell_successed));
                break;
            case 3:
                tvTopTitle.setText(getString(R.string.str_recommended_success));
                break;
        }
        textViews = new ArrayList<TextView>();
        textViews.add(txtCustomerTime);
        textViews.add(txtCustomerBroker);
    }

    private void initPages() {
        // The order in which the fragments are added sets their page index: rank type 1 is page 0
        // and rank type 2 is page 1.
        List<Fragment> pages = new ArrayList<Fragment>();
        customerSubOrgFragment1 = new CustomerSubOrgFragment_();
        customerSubOrgFragment1.setCustomerType(customerType);
        customerSubOrgFragment1.setRankType("1");
        customerSubOrgFragment1.setTotalnum(totalnum);
        customerSubOrgFragment1.setCommissionCountVisibility(View.VISIBLE);
        customerSubOrgFragment2 = new CustomerSubOrgFragment_();
        customerSubOrgFragment2.setCustomerType(customerType);
        customerSubOrgFragment2.setRankType("2");
        customerSubOrgFragment2.setTotalnum(totalnum);
        customerSubOrgFragment2.setCommissionCountVisibility(View.VISIBLE);
        pages.add(customerSubOrgFragment1);
        pages.add(customerSubOrgFragment2);
        MainActivityPageAdapter adapter = new MainActivityPageAdapter(getSupportFragmentManager());
        adapter.addAll(pages);
        // With two pages, a limit of 1 keeps both fragments in memory while either one is shown.
        vpFragmentCommission.setOffscreenPageLimit(1);
        vpFragmentCommission.setAdapter(adapter);
        vpFragmentCommission.setOnTouchListener(null);
        vpFragmentCommission.setNoScroll(true);
        // currentItem is still 0 here, so the pager opens on the first page and initTextColor
        // highlights the matching tab.
        vpFragmentCommission.setCurrentItem(currentItem);
        vpFragmentCommission.setOnPageChangeListener(new VPOnPageChangeListener());
        initTextColor(currentItem);
    }

    /**
     * The selected tab gets white text and the btn_word_bg background, and the others get the
     * inactive colour with a transparent background; for example, pos 1 highlights the broker tab
     * only.
     */
    void initTextColor(int pos) {
        for (int i = 0; i < textViews.size(); i++) {
            TextView text = textViews.get(i);
            text.setTextColor(getResources().getColor(i == pos ? android.R.color.white : R.color.col_words_inactive));
            text.setBackgroundResource(i == pos ? R.drawable.btn_word_bg : R.drawable.btn_word_transparent_bg);
        }
    }

    void changeWordIndicator(int pos) {
        for (int i = 0; i < textViews.size(); i++) {
            TextView text = textViews.get(i);
            textViews.get(i).setTextColor(getResources().getColor(i == pos ? android.R.color.white : R.color.col_words_inactive));
            text.setBackgroundResource(i == pos ? R.drawable.btn_word_bg : R.drawable.btn_word_transparent_bg);
        }
    }

    @NBSInstrumented
    class VPOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int i) {
            NBSEventTraceEngine.onPageSelectedEnter(i, this);
            // Keeps currentItem in step with pages selected on the pager itself, then recolours
            // the tabs to match.
            currentItem = i;
            vpFragmentCommission.setCurrentItem(currentItem);
            switch (currentItem) {
                case 0:
                    break;
                case 1:
                    break;
            }
            changeWordIndicator(i);
            NBSEventTraceEngine.onPageSelectedExit();

        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    }

    @Click
    void txtCustomerTime() {
        // Changing the page fires onPageSelected, which updates the tab colours.
        currentItem = 0;
        vpFragmentCommission.setCurrentItem(currentItem);
    }

    @Click
    void txtCustomerBroker() {
        currentItem = 1;
        vpFragmentCommission.setCurrentItem(currentItem);
    }

}
