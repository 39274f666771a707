/*
 * Shows a paged ranking list, either the top-level organisation ranking or, when the "orgId" extra
 * is non-empty, the sub-organisation ranking under that org. afterViews shows a progress dialog,
 * adds a loading footer and a scroll-to-bottom callback, then requests page 1. The first page goes
 * through goBackMainThread into doBindData, which builds the header, creates the adapter and
 * attaches it. Later pages come from loadNewForMyMessage and are appended by addMessageItems. The
 * isLoading flag stops page requests from overlapping, and a 300 ms delayed handler message clears
 * it after each response.
 */
package com.ixvenor.xcfc.activity;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.ixvenor.xcfc.MainApp;
import com.ixvenor.xcfc.R;
import com.ixvenor.xcfc.adapter.MyRankAdapter;
import com.ixvenor.xcfc.generic.ImageUtils;
import com.ixvenor.xcfc.generic.interfaces.IImageUtils;
import com.ixvenor.xcfc.model.XcfcOrgRankList;
import com.ixvenor.xcfc.net.protocol.XcfcOrgRankListResult;
import com.ixvenor.xcfc.utils.BaseCallBack;
import com.ixvenor.xcfc.utils.HttpUtil;
import com.ixvenor.xcfc.views.LoadDataListView;
import com.ixvenor.xcfc.views.ProcessingDialog;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.IOException;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;
import org.json.JSONObject;

/*
 * 
 * 名次界面
 */
@EActivity(R.layout.activity_mine_rank)
public class MyRankActivity extends BaseActivity {

	@ViewById(R.id.lv_rank)
	LoadDataListView lvRank;
	/**
	 * Created only in doBindData after the first page succeeds; addMessageItems appends later
	 * pages to this same instance.
	 */
	MyRankAdapter mineTeamAdapter = null;
	/**
	 * Rows of the first page, written by the doLoadDataTeam success callbacks and read by
	 * doBindData.
	 */
	XcfcOrgRankList[] orgRankLists = null;
	View myMessageLoadMore = null;
	/**
	 * Result of the most recent later-page request, shared between its network callback and
	 * addMessageItems.
	 */
	XcfcOrgRankListResult resultMessages;
	@ViewById(R.id.iv_back)
	ImageView ivBack;
	ProcessingDialog processingDialog = null;
	/**
	 * Both null and the empty string select the top-level list in every branch below.
	 */
	String orgId;// 如果orgId 有值 表示二级列表 ，用户查询当前门店下的 选购师列表 ，
	/**
	 * Taken from the "mineOrgRank" extra and formatted into the header text in doBindData.
	 */
	String rankNum;
	@Bean(ImageUtils.class)
	IImageUtils imageUtils;
	@App
	MainApp mApp;
	/**
	 * Page number of the latest request; addMessageItems stores it as the list's current page.
	 */
	int myCurrPage = 1; // currPage

	@Click
	void ivBack() {
		finish();
	}

	private final static int RESET_LOADING_STATE = 1;
	/**
	 * Set true in the scroll-to-bottom callback and cleared only by a RESET_LOADING_STATE message,
	 * so a second bottom hit during a request is ignored.
	 */
	private boolean isLoading = false;
	/**
	 * A no-argument Handler binds to the looper of the thread that builds the activity, so the
	 * flag is reset on the main thread.
	 */
	private Handler mHanlder = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case RESET_LOADING_STATE:
				MyRankActivity.this.isLoading = false;
				break;

			default:
				break;
			}
		}
	};

	@AfterViews
	void afterViews() {
		rankNum = this.getIntent().getStringExtra("mineOrgRank");
		orgId = this.getIntent().getStringExtra("orgId");
		// The dialog is shown before any request so that the onFinish callbacks have a dialog to
		// dismiss.
		showProgressDialog();
		initializeListView();
		doLoadDataTeam();
	}

	private void initializeListView() {
		myMessageLoadMore = getLayoutInflater().inflate(R.layout.item_loading,
				null);
		myMessageLoadMore.setClickable(false);
		// The footer is added here, before doBindData calls setAdapter.
		lvRank.addFooterView(myMessageLoadMore);
		lvRank.setOnScrollToEdgeCallBack(new LoadDataListView.OnScrollToEdgeCallBack() {
			@Override
			public void toBottom() {
				if (!MyRankActivity.this.isLoading) {
					MyRankActivity.this.isLoading = true;
					loadNewForMyMessage();
				}
			}

		});

	}

	@UiThread
	void loadNewForMyMessage() {
		// The next page is one past the list's current page; after the first bind sets it to 1,
		// this requests pageNo=2.
		myCurrPage = lvRank.getCurrentPage() + 1;
		if (orgId != null && !orgId.equals("")) {
			String url = "https://broker.example:4433/broker/rest" + "/org/getSubOrgRankList?"
					+ "pageNo=" + myCurrPage + "&pageSize=10" + "&queryType="
					+ "&orgId=" +orgId ;
			HttpUtil.get(url, new BaseCallBack() {
				@Override
				public void onBaseSuccess(JSONObject response) {
					ObjectMapper objectMapper = new ObjectMapper();
					try {
						resultMessages = objectMapper
								.readValue(
										!(response instanceof JSONObject) ? response
												.toString() : NBSJSONObjectInstrumentation.toString(response),
										XcfcOrgRankListResult.class);
					} catch (IOException e) {
						resultMessages = null;
						e.printStackTrace();
					}
					// rstTemp is true when parsing failed or the server reported failure; nothing
					// is appended then, but the loading flag is still reset.
					boolean rstTemp = resultMessages == null
							|| !resultMessages.getResultSuccess();
					if (!rstTemp) {
						addMessageItems();
					}
					// onFinish posts the same reset, and both only set the flag to false, so a
					// duplicate message does no harm.
					mHanlder.sendEmptyMessageDelayed(MyRankActivity.RESET_LOADING_STATE, 300);
				}

				@Override
				public void onFinish() {
					super.onFinish();
					mHanlder.sendEmptyMessageDelayed(MyRankActivity.RESET_LOADING_STATE, 300);
					dismissProcessingDialog();
				}
			});
		} else {
			String url = "https://broker.example:4433/broker/rest" + "/org/getOrgRankList?"
					+ "pageNo=" + myCurrPage + "&pageSize=10" + "&queryType=";
			HttpUtil.get(url, new BaseCallBack() {
				@Override
				public void onBaseSuccess(JSONObject response) {
					ObjectMapper objectMapper = new ObjectMapper();
					try {
						resultMessages = objectMapper
								.readValue(
										!(response instanceof JSONObject) ? response
												.toString() : NBSJSONObjectInstrumentation.toString(response),
										XcfcOrgRankListResult.class);
					} catch (IOException e) {
						resultMessages = null;
						e.printStackTrace();
					}
					boolean rstTemp = resultMessages == null
							|| !resultMessages.getResultSuccess();
					if (!rstTemp) {
						addMessageItems();
					}
					mHanlder.sendEmptyMessageDelayed(MyRankActivity.RESET_LOADING_STATE, 300);
				}

				@Override
				public void onFinish() {
					super.onFinish();
					mHanlder.sendEmptyMessageDelayed(MyRankActivity.RESET_LOADING_STATE, 300);
					dismissProcessingDialog();
				}
			});
		}
	}

	@UiThread
	void addMessageItems() {

		mineTeamAdapter.addItems(resultMessages.getOrgRankLists());
		lvRank.setCurrentPage(myCurrPage);
		// A page with fewer rows than the page size of 10 is treated as the last, e.g. 7 rows on
		// page 3 sets the total page count to 3.
		if (resultMessages.getOrgRankLists().length < 10) {
			lvRank.setTotalPageCount(myCurrPage);
		}
	}

	@UiThread
	void doLoadDataTeam() {

		if (orgId != null && !orgId.equals("")) {
			// The first request always asks for pageNo=1, whatever myCurrPage holds.
			String url = "https://broker.example:4433/broker/rest" + "/org/getSubOrgRankList?"
					+ "pageNo=" + 1 + "&pageSize=10" + "&queryType="
					+ "&orgId=" +orgId ;
			HttpUtil.get(url, new BaseCallBack() {
				@Override
				public void onBaseSuccess(JSONObject response) {
					ObjectMapper objectMapper = new ObjectMapper();
					XcfcOrgRankListResult rslt;
					try {
						rslt = objectMapper
								.readValue(
										!(response instanceof JSONObject) ? response
												.toString() : NBSJSONObjectInstrumentation.toString(response),
										XcfcOrgRankListResult.class);
					} catch (IOException e) {
						rslt = null;
						e.printStackTrace();
					}
					// There are three outcomes: a parse failure shows the generic server error, a
					// server-reported failure shows its message, and success stores the rows and
					// binds them.
					if (rslt == null) {
						goBackMainThread(getString(R.string.error_server_went_wrong), false);
					} else if (!rslt.getResultSuccess()) {
						goBackMainThread(rslt.getResultMsg(), false);
					} else {
						orgRankLists = rslt.getOrgRankLists();
						goBackMainThread(rslt.getResultMsg(), true);
					}
				}

				@Override
				public void onFinish() {
					super.onFinish();
					dismissProcessingDialog();
				}
			});
		} else {
			String url = "https://broker.example:4433/broker/rest" + "/org/getOrgRankList?"
					+ "pageNo=" + 1 + "&pageSize=10" + "&queryType=";
			HttpUtil.get(url, new BaseCallBack() {
				@Override
				public void onBaseSuccess(JSONObject response) {
					ObjectMapper objectMapper = new ObjectMapper();
					XcfcOrgRankListResult rslt;
					try {
						rslt = objectMapper
								.readValue(
										!(response instanceof JSONObject) ? response
												.toString() : NBSJSONObjectInstrumentation.toString(response),
										XcfcOrgRankListResult.class);
					} catch (IOException e) {
						rslt = null;
						e.printStackTrace();
					}
					if (rslt == null) {
						goBackMainThread(getString(R.string.error_server_went_wrong), false);
					} else if (!rslt.getResultSuccess()) {
						goBackMainThread(rslt.getResultMsg(), false);
					} else {
						orgRankLists = rslt.getOrgRankLists();
						goBackMainThread(rslt.getResultMsg(), true);
					}
				}

				@Override
				public void onFinish() {
					super.onFinish();
					dismissProcessingDialog();
				}
			});
		}

	}

	@UiThread
	void goBackMainThread(String msg, boolean rstCode) {
		if (rstCode) {
			doBindData();
		} else {
			Toast.makeText(MyRankActivity.this, msg, Toast.LENGTH_SHORT).show();
		}
		dismissProcessingDialog();
	}

	void doBindData() {
		// The header row is inflated without a parent and filled with the caller-supplied rank
		// number.
		RelativeLayout view = (RelativeLayout) getLayoutInflater().inflate(
				R.layout.item_headview_my_rank, null);
		TextView txtMyRank = (TextView) view.findViewById(R.id.txt_my_rank);

		String txt = this.getString(R.string.txt_my_rank_num);
		txt = String.format(txt, rankNum);
		txtMyRank.setText(txt);

		mineTeamAdapter = new MyRankAdapter(MyRankActivity.this, imageUtils);
		mineTeamAdapter.setData(orgRankLists);
		// The adapter is told which list it shows: false for the sub-organisation list, true for
		// the top-level one.
		if (orgId != null && !orgId.equals("")) {
			mineTeamAdapter.setStore(false);
		}else            
			  mineTeamAdapter.setStore(true);
		lvRank.addHeaderView(view);
		lvRank.setAdapter(mineTeamAdapter);
		lvRank.setCurrentPage(1);
		// A first page with fewer than 10 rows sets the total page count to myCurrPage, which
		// starts at 1.
		if (orgRankLists.length < 10) {
			lvRank.setTotalPageCount(myCurrPage);
		}

	}

	public void showProgressDialog() {
		// Cancelling the dialog cancels background tasks tagged "queryData".
		processingDialog = new ProcessingDialog(this.context, true,
				new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						BackgroundExecutor.cancelAll("queryData", false);
					}
				});
		processingDialog.show();
	}

	private void dismissProcessingDialog() {
		if (processingDialog != null) {
			processingDialog.dismiss();
		}
	}
}
