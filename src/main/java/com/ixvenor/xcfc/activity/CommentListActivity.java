/*
 * Shows a paged list of comments for one source, named by the sourceId and sourceType intent
 * extras, and lets the user post a new comment. Once the views are bound, it checks connectivity,
 * reads the extras, shows a progress dialog and requests the first page. Each page that parses is
 * handed to bindComment, which creates or extends the adapter and advances the DwPageLoader
 * offset. Scrolling to the last row asks for the next page while isLoading is false and pageData
 * reports one. A posted comment, once accepted, clears the adapter and page state and reloads from
 * the first page.
 */
package com.ixvenor.xcfc.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvenor.xcfc.MainApp;
import com.ixvenor.xcfc.R;
import com.ixvenor.xcfc.adapter.CommnetListAdapter;
import com.ixvenor.xcfc.database.DBHandler;
import com.ixvenor.xcfc.database.IDBHandler;
import com.ixvenor.xcfc.generic.DwPageLoader;
import com.ixvenor.xcfc.generic.ImageUtils;
import com.ixvenor.xcfc.generic.Utils;
import com.ixvenor.xcfc.generic.interfaces.IImageUtils;
import com.ixvenor.xcfc.model.CommentInfo;
import com.ixvenor.xcfc.net.protocol.XcfcObjectResult;
import com.ixvenor.xcfc.utils.BaseCallBack;
import com.ixvenor.xcfc.utils.HttpUtil;
import com.ixvenor.xcfc.utils.NetWorkUtil;
import com.ixvenor.xcfc.views.ProcessingDialog;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;
import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_comment_list)
public class CommentListActivity extends BaseActivity {

	@App
	MainApp mApp;
    @Bean(DBHandler.class)
    IDBHandler dbHandler;
    @Bean(ImageUtils.class)
    IImageUtils imageUtils;

	@ViewById(R.id.tv_title)
	TextView tv_title;

	@ViewById(R.id.comment_list)
	ListView comment_list;

	@ViewById(R.id.et_content)
	EditText et_content;
	@ViewById(R.id.tv_commit)
	TextView tv_commit;
	@ViewById(R.id.no_comment)
	TextView no_comment;


	CommnetListAdapter commnetListAdapter;

	NetWorkUtil netWorkUtil = null;
	XcfcObjectResult<List<CommentInfo>> result = null;

	String sourceId = null;
    String sourceType = null;

    /**
     * Holds the paging position. The requested pageNo is its offset plus one, so an offset of 2
     * asks for pageNo=3. It is replaced with a fresh instance whenever the list reloads.
     */
    DwPageLoader pageData = null;
    /**
     * Set true only by the scroll listener, and cleared on every response path, so a second page
     * request cannot start while one is pending.
     */
    boolean isLoading = false;


	ProcessingDialog processingDialog = null;

	@AfterViews
	void afterViews()
	{
		initTtile();
		netWorkUtil = new NetWorkUtil(context);
		// When offline, getData is skipped, so sourceId and pageData stay null and no request or
		// scroll listener is ever set up.
		if(!netWorkUtil.isNetworkConnected())
		{
			no_comment.setText(R.string.no_network);
			no_comment.setVisibility(View.VISIBLE);
			return ;
		}
		// Must run before getCommentInfos, whose URL reads sourceId, sourceType and pageData.
		getData();

		showProcessingDialog();
		getCommentInfos();

	}

	void initTtile()
	{
		tv_title.setText(R.string.comment_list);
		tv_title.setVisibility(View.VISIBLE);
	}

	void getData()
	{
		Intent intent = getIntent();
		if(intent != null)
		{
			 sourceId = intent.getStringExtra("sourceId");
             sourceType = intent.getStringExtra("sourceType");
		}
		pageData = new DwPageLoader();
	}

	@UiThread
	void getCommentInfos()
	{
	    if(sourceId != null && sourceType != null)
        {
            // Page size is fixed at 10, matching the page size the scroll paging assumes.
            String url = "https://apps.broker.example:4433/broker/rest/commentInfo/getCommentInfos?sourceId=" + sourceId + "&sourceType=" + sourceType + "&pageNo=" + (pageData.getOffset() + 1) + "&pageSize=10";
            HttpUtil.get(url, new BaseCallBack() {
                @Override
                public void onBaseSuccess(JSONObject response)
                {
                    com.fasterxml.jackson.databind.ObjectMapper objectMapper = new com.fasterxml.jackson.databind.ObjectMapper();
                    XcfcObjectResult<List<CommentInfo>> rst = null;

                    try {
                        // The first parse uses the raw XcfcObjectResult class only to read the
                        // success flag and message. Any non-empty message is toasted, even on
                        // success. If parsing throws, rst stays null and control falls through to
                        // the reset at the end.
                        rst = objectMapper.readValue(!(response instanceof JSONObject) ? response.toString()
                                : NBSJSONObjectInstrumentation.toString(response), XcfcObjectResult.class);
                        if(!TextUtils.isEmpty(rst.getResultMsg()))
                        {
                            Utils.toastMessageForce(CommentListActivity.this,rst.getResultMsg());
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    Utils.debug("getCommentInfos "+rst);
                    // bindComment resets isLoading and closes the dialog for a bound page. When no
                    // page is bound, both are done here instead.
                    if(rst != null) {
                        if (rst.getResultSuccess()) {
                            List<CommentInfo> commentInfos = null;
                            try {
                                com.fasterxml.jackson.databind.type.TypeFactory typeFactory = objectMapper.getTypeFactory();
                                // objValue is parsed a second time with an explicit
                                // ArrayList<CommentInfo> type, because the raw-class parse above
                                // cannot give typed CommentInfo elements.
                                com.fasterxml.jackson.databind.JavaType type = typeFactory.constructParametricType(ArrayList.class, CommentInfo.class);
                                // Throws JSONException when objValue is absent or not an array;
                                // commentInfos then stays null and the loading state is reset
                                // below.
                                JSONArray objValue = response.getJSONArray("objValue");
                                commentInfos = objectMapper.readValue(!(objValue instanceof JSONArray) ? objValue.toString()
                                        : NBSJSONArrayInstrumentation.toString(objValue), type);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (com.fasterxml.jackson.core.JsonParseException e) {
                                e.printStackTrace();
                            } catch (com.fasterxml.jackson.databind.JsonMappingException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            // An empty list is still bound, so a first page with no items yields
                            // an adapter of size zero and the no-comment view.
                            if (commentInfos != null) {
                                bindComment(commentInfos);
                                return;
                            }
                        }
                    }
                    // Reached when parsing fails, the result reports failure, or no list could be
                    // read.
                    isLoading = false;
                    closeProcessingDialog();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    // Resetting isLoading here lets the next scroll to the end retry the same
                    // page, since the offset did not advance.
                    Utils.toastMessageForce(CommentListActivity.this, getString(R.string.error_server_went_wrong));
                    isLoading = false;
					closeProcessingDialog();
                }

            });
        }
        else
        {
            Utils.toastMessageForce(this,"无法查看");
        }
	}

	@UiThread
    void bindComment(List<CommentInfo> commentInfo)
    {
		// Only the first page creates the adapter and installs the scroll listener; later pages
		// append. After a reload nulls the adapter, a new listener replaces the old one.
		if(commnetListAdapter == null)
		{
			commnetListAdapter = new CommnetListAdapter(mApp,imageUtils,getApplicationContext(),commentInfo);
			comment_list.setAdapter(commnetListAdapter);

			setfilpPage();
		}
		else
		{
			commnetListAdapter.addItem(commentInfo);
		}
        // Records this page's size before the offset advances, so the next request asks for the
        // following page.
        pageData.setCurrSize(commentInfo.size());
        pageData.incOffset();
		// Visibility follows the adapter's total count, not this page's size, so an empty later
		// page keeps the list shown.
		if(commnetListAdapter.getCount() == 0)
		{
			comment_list.setVisibility(View.GONE);
			no_comment.setVisibility(View.VISIBLE);
		}
		else {
			comment_list.setVisibility(View.VISIBLE);
			no_comment.setVisibility(View.GONE);

		}

		isLoading = false;
		closeProcessingDialog();
    }

	@UiThread
    void insertCommentInfo(String content)
    {
        // No current user gives "2", an organisation user "1", any other user "0". isOrg is
        // consulted only once a user exists.
        String reviewerType = null;
        if (mApp.getCurrUser() == null)
            reviewerType = "2";
        else if (mApp.isOrg())
            reviewerType = "1";
        else
            reviewerType = "0";
        // The id comes from getGuestId whatever reviewerType was chosen.
        String reviewerId = mApp.getGuestId();

        // the comment text is user input and must not be able to add or split query parameters
        String encodedContent = content;
        // For example, "a&b c" becomes "a%26b+c". UTF-8 is a charset every Java platform must
        // support, so the raw-text fallback is kept only for the checked exception.
        try {
            encodedContent = URLEncoder.encode(content, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String url = "https://apps.broker.example:4433/broker/rest/commentInfo/insertCommentInfo?sourceId=" + sourceId + "&sourceType=" + sourceType
                + "&reviewerId=" + reviewerId + "&reviewerType=" + reviewerType + "&content=" + encodedContent;

        HttpUtil.get(url, new BaseCallBack() {
            @Override
            public void onBaseSuccess(JSONObject response) {
                com.fasterxml.jackson.databind.ObjectMapper objectMapper = new com.fasterxml.jackson.databind.ObjectMapper();
                XcfcObjectResult rst = null;
                try {
                    rst = objectMapper.readValue(!(response instanceof JSONObject) ? response.toString()
                            : NBSJSONObjectInstrumentation.toString(response), XcfcObjectResult.class);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // rst is null when the body could not be parsed; the button is re-enabled so the
                // user can submit again.
                if(rst == null)
                {
                    Utils.toastMessageForce(CommentListActivity.this, getString(R.string.error_server_went_wrong));
                    tv_commit.setClickable(true);
                }
                else
                {
                    if(rst.getResultSuccess())
                    {
                        Utils.toastMessageForce(CommentListActivity.this,rst.getResultMsg());
                        // On success the button is re-enabled only at the end of
                        // insertCommentInfoComplete, after the reload has been started.
                        insertCommentInfoComplete();
                    }
                    else
                    {
                        Utils.toastMessageForce(CommentListActivity.this,rst.getResultMsg());
                        tv_commit.setClickable(true);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                Utils.toastMessageForce(CommentListActivity.this, getString(R.string.error_server_went_wrong));
				closeProcessingDialog();
                tv_commit.setClickable(true);
            }
        });
    }

	@UiThread
    void insertCommentInfoComplete()
    {
		et_content.setText("");
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(et_content.getWindowToken(),0);
		// Dropping the adapter and the page loader makes the reload start from pageNo=1 and build
		// a fresh adapter instead of appending duplicates. No progress dialog is shown for this
		// reload.
		commnetListAdapter = null;
		pageData = new DwPageLoader();
		getCommentInfos();
		tv_commit.setClickable(true);
    }


	@Click(R.id.tv_commit)
    void tvCommit()
    {
		// Disabled first so a second tap cannot send a duplicate comment; every exit path below
		// re-enables it.
		tv_commit.setClickable(false);
        String content = et_content.getText().toString().trim();
        // trim never returns null, so this checks for emptiness; whitespace-only input counts as
        // empty.
        if(content != null && !"".equals(content))
        {
			insertCommentInfo(content);
        }
        else
        {
            Utils.toastMessageForce(this,"请输入评论内容");
			tv_commit.setClickable(true);
        }

    }

	void setfilpPage()
	{
		// The check runs on scroll-state changes rather than in onScroll, so it fires once when
		// scrolling settles instead of on every frame.
		comment_list.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				//滚动到最后一项时加载下一页
				if(view.getLastVisiblePosition() == view.getCount() - 1 && pageData.hasNextPage()
						&& !isLoading){
					showProcessingDialog();
					isLoading = true;
					getCommentInfos();
				}
			}
			@Override
			public void onScroll(AbsListView view,
								 int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
	}

	/**
	 * The dialog is built once and reused. Cancelling it calls BackgroundExecutor.cancelAll for
	 * tasks registered under "fetchData" with mayInterruptIfRunning false, so tasks already
	 * running are not interrupted.
	 */
	void showProcessingDialog(){
		if (processingDialog == null)
			processingDialog = new ProcessingDialog(context, true,
					new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							BackgroundExecutor.cancelAll("fetchData", false);
						}
					});
		processingDialog.show();
	}

	void closeProcessingDialog(){
		// The null and isShowing checks make it harmless to call from several response paths, or
		// before any dialog exists.
		if (processingDialog != null && processingDialog.isShowing()) {
			processingDialog.dismiss();
		}
	}
}
