/*
 * Shows one team member's details as four pager tabs: three list pages of the same fragment type
 * and one commission page, all given the broker id read from the launching intent. A row of four
 * text tabs mirrors the pager. Tapping a tab moves the pager, and the page-change listener then
 * asks the selected fragment to load its data and repaints the tab highlight. afterViews must run
 * its three steps in order, because the pages need the intent data and the first highlight needs
 * the tab list.
 */
package com.ixvenor.xcfc.activity;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvenor.xcfc.MainApp;
import com.ixvenor.xcfc.R;
import com.ixvenor.xcfc.adapter.MainActivityPageAdapter;
import com.ixvenor.xcfc.fragment.TeamDetailCommissionFragment;
import com.ixvenor.xcfc.fragment.TeamDetailCommissionFragment_;
import com.ixvenor.xcfc.fragment.TeamDetailFragment;
import com.ixvenor.xcfc.fragment.TeamDetailFragment_;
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

/**
 * 团队列表
 * 
 **/
@EActivity(R.layout.activity_team_detail)
public class TeamDetailActivity extends BaseActivity {

	/**
	 * Number of pager pages; it also sets the offscreen limit so every page stays alive.
	 */
	public static final int PAGE_COUNT = 4;

	@ViewById(R.id.iv_back)
	ImageView ivBack;
	@ViewById(R.id.txt_team_knock_down)
	TextView txtTeamKnockDown;
	@ViewById(R.id.txt_team_see)
	TextView txtTeamSee;
	@ViewById(R.id.txt_team_recom)
	TextView txtTeamRecom;
	@ViewById(R.id.txt_team_commission)
	TextView txtTeamCommission;
	@ViewById(R.id.tv_top_title)
	TextView tvTopTitle;
	@ViewById(R.id.vp_fragment_commission)
	BaseViewPager vpFragmentCommission;

	@App
	MainApp mApp;

	/**
	 * Tab views in page order: index i highlights page i, so this order must match the order of
	 * pages.
	 */
	List<TextView> textViews = null;
	/**
	 * Page index taken from the intent extra, then updated by tab taps.
	 */
	int currentItem;
	String brokerId = "", brokerNmae = "";
	List<Fragment> pages = null;
	TeamDetailFragment teamDetailFragment1 = null;
	TeamDetailFragment teamDetailFragment2 = null;
	TeamDetailFragment teamDetailFragment3 = null;
	TeamDetailCommissionFragment commissionFragment = null;

	/**
	 * initData first supplies brokerId and currentItem; initializeTab must run before initPages,
	 * whose initTextColor call walks textViews.
	 */
	@AfterViews
	void afterViews() {
		initData();
		initializeTab();
		initPages();

	}

	/**
	 * A missing title extra shows an empty string, while brokerId stays null if its extra is
	 * absent.
	 */
	private void initData() {
		currentItem = getIntent().getIntExtra("customerItem", 0);
		brokerId = getIntent().getStringExtra("teamSubId");
		brokerNmae = getIntent().getStringExtra("reNickName");
		tvTopTitle.setText(brokerNmae == null ? "" : brokerNmae);
	}

	private void initPages() {
		pages = new ArrayList<>();
		teamDetailFragment1 = new TeamDetailFragment_();
		teamDetailFragment2 = new TeamDetailFragment_();
		teamDetailFragment3 = new TeamDetailFragment_();
		commissionFragment = new TeamDetailCommissionFragment_();

		// 传递参数：经纪人id
		teamDetailFragment1.setBrokerId(brokerId);
		teamDetailFragment2.setBrokerId(brokerId);
		teamDetailFragment3.setBrokerId(brokerId);
		commissionFragment.setBrokerId(brokerId);

		pages.add(teamDetailFragment1);
		pages.add(teamDetailFragment2);
		pages.add(teamDetailFragment3);
		pages.add(commissionFragment);
		MainActivityPageAdapter adapter = new MainActivityPageAdapter(
				getSupportFragmentManager());
		adapter.addAll(pages);
		// A limit of 3 with 4 pages keeps every fragment in memory, so switching tabs never
		// recreates one.
		vpFragmentCommission.setOffscreenPageLimit(PAGE_COUNT - 1);
		vpFragmentCommission.setAdapter(adapter);
		vpFragmentCommission.setNoScroll(true);
		vpFragmentCommission.setOnPageChangeListener(new VPOnPageChangeListener());
		vpFragmentCommission.setOnTouchListener(null);
		// List types are not in page order: page 1 gets type 2 and page 2 gets type 1, and
		// onPageSelected passes the same values to doLoadData.
		teamDetailFragment1.setListType(0);
		teamDetailFragment2.setListType(2);
		teamDetailFragment3.setListType(1);

		// Only extras 0 to 2 pick their own page. An extra of 3, or any other value, opens page 0,
		// so the commission page is never the start page.
		switch (currentItem) {
		case 0:
			vpFragmentCommission.setCurrentItem(0);
			initTextColor(0);
			break;

		case 1:
			vpFragmentCommission.setCurrentItem(1);
			initTextColor(1);
			break;

		case 2:
			vpFragmentCommission.setCurrentItem(2);
			initTextColor(2);
			break;
		default:
			vpFragmentCommission.setCurrentItem(0);
			teamDetailFragment1.setListType(0);//默认加载第一项
			initTextColor(0);
			break;
		}
	}

	/**
	 * 初始化文字列表
	 */
	private void initializeTab() {
		textViews = new ArrayList<TextView>();
		textViews.add(txtTeamKnockDown);
		textViews.add(txtTeamSee);
		textViews.add(txtTeamRecom);
		textViews.add(txtTeamCommission);
	}

	/**
	 * Init text colors
	 */
	void initTextColor(int pos) {

		for (int i = 0; i < textViews.size(); i++) {
			TextView tvTextView = textViews.get(i);

			// The selected tab gets white text on the filled background, and every other tab gets
			// the inactive colour on a transparent one. For example, pos 2 highlights txtTeamRecom
			// only.
			tvTextView.setTextColor(getResources().getColor(
					i == pos ? android.R.color.white
							: R.color.col_words_inactive));
			tvTextView.setBackgroundResource(i == pos ? R.drawable.btn_word_bg
					: R.drawable.btn_word_transparent_bg);
		}
	}

	/**
	 * Change words indicator
	 */
	void changeWordIndicator(int pos) {
		for (int i = 0; i < textViews.size(); i++) {
			TextView tvTextView = textViews.get(i);

			tvTextView.setTextColor(getResources().getColor(
					i == pos ? android.R.color.white
							: R.color.col_words_inactive));
			tvTextView.setBackgroundResource(i == pos ? R.drawable.btn_word_bg
					: R.drawable.btn_word_transparent_bg);
		}
	}

	/**
	 * Tab taps only move the pager; loading and the highlight follow from onPageSelected.
	 */
	@Click
	void txtTeamKnockDown() {
		currentItem = 0;
		vpFragmentCommission.setCurrentItem(0);
	}

	@Click
	void txtTeamSee() {
		currentItem = 1;
		vpFragmentCommission.setCurrentItem(1);
	}

	@Click
	void txtTeamRecom() {
		currentItem = 2;
		vpFragmentCommission.setCurrentItem(2);
	}

	@Click
	void txtTeamCommission() {
		currentItem = 3;
		vpFragmentCommission.setCurrentItem(3);
	}

	@Click
	void ivBack() {
		this.finish();
	}

	@NBSInstrumented
	class VPOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}


		/**
		 * Maps each page to a fragment and list type: 0 loads type 0, 1 loads type 2, 2 loads type
		 * 1, and 3 loads commissions. The tracing enter and exit calls bracket the handler body.
		 */
		@Override
		public void onPageSelected(int position) {
			NBSEventTraceEngine.onPageSelectedEnter(position, this);
			switch (position) {
			case 0:
				teamDetailFragment1.doLoadData(0);
				break;
			case 1:
				teamDetailFragment2.doLoadData(2);
				break;
			case 2:
				teamDetailFragment3.doLoadData(1);
				break;
			case 3:

				commissionFragment.doLoadData();

				break;
			}

			changeWordIndicator(position);
			NBSEventTraceEngine.onPageSelectedExit();
		}
	}

}
