/*
 * Shows a paged list of one broker's clients, filtered by search text and a type chosen from a
 * drop-down. A search click shows a progress dialog, resets paging and requests page 1 through
 * doLoadData. The result then goes through goBackMainThread to doBindData, which replaces the list
 * contents. Scrolling to the bottom calls loadNewForMyMessage for the next page, and
 * addMessageItems appends those rows. isLoadDataIng, loadSeq and myCurrPage are shared across
 * these steps; setBrokerId must be called before loading, or requests go out with an empty
 * brokerId.
 */
package com.ixvenor.xcfc.fragment;

import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.ixvenor.xcfc.MainApp;
import com.ixvenor.xcfc.R;
import com.ixvenor.xcfc.adapter.TeamDetailCommissionAdapter;
import com.ixvenor.xcfc.generic.Utils;
import com.ixvenor.xcfc.model.XcfcMySubOrgCustomer;
import com.ixvenor.xcfc.net.protocol.XcfcMySubOrgCustomerResult;
import com.ixvenor.xcfc.utils.BaseCallBack;
import com.ixvenor.xcfc.utils.HttpUtil;
import com.ixvenor.xcfc.views.LoadDataListView;
import com.ixvenor.xcfc.views.ProcessingDialog;
import com.ixvenor.xcfc.views.SelectedDistrictDialog;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;
import org.json.JSONObject;

/**
 * 团队成员佣金详情
 */

@EFragment(R.layout.fragment_team_detail_commission)
public class TeamDetailCommissionFragment extends BaseFragment {
    @App
    MainApp mApp;

    //搜索框
    @ViewById(R.id.root)
    View mRootView;
    @ViewById(R.id.rl_commission_search)
    View mSearchContent;
    @ViewById(R.id.et_search)
    EditText etSearch;
    @ViewById(R.id.iv_search)
    ImageView ivSearch;
    @ViewById(R.id.tv_search_type)
    TextView tvSearchType;
    //列表
    @ViewById(R.id.lv_customer)
    LoadDataListView lvCustomer;

    /**
     * Created the first time a search shows progress. It may still be null when a request
     * finishes, which is why dismissProcessingDialog checks it.
     */
    SelectedDistrictDialog menuDialog = null;
    ProcessingDialog processingDialog = null;
    /**
     * Footer row holding the loading indicator. It is set non-clickable so taps on it do nothing.
     */
    View myMessageLoadMore = null;
    PopupWindow popupWindow = null;
    /**
     * Blocks overlapping requests, except that a first-page search always runs and supersedes
     * any request in flight. It is set before each request and cleared in onFinish and in
     * the result handlers.
     */
    boolean isLoadDataIng = false;
    /**
     * Request generation number. Only a first-page load increments it; next-page loads capture it
     * unchanged, so a newer search invalidates older responses. Example: a search sets it to 1, a
     * scroll captures 1, a second search sets 2, and the scroll's reply is then dropped because 1
     * != 2.
     */
    int loadSeq = 0;
    /**
     * Created by the first successful first-page bind and reused after that. The local adapter in
     * showPopWindow shadows it and leaves it untouched.
     */
    TeamDetailCommissionAdapter adapter;

    @AfterViews
    void afterViews(){
        initializeListView();
    }
    public void showPopWindow(){
        // The list is inflated with no parent and placed in a focusable popup as wide as the root
        // view, anchored below the search bar.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_spinner_list,null);
        ListView listView = (ListView)view.findViewById(R.id.lv_team_type);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, R.layout.item_spinner,getActivity().getResources().getStringArray(R.array.list_type));//适配器
        listView.setAdapter(adapter);
        popupWindow = new PopupWindow(view, mRootView.getWidth(), ViewGroup.LayoutParams.MATCH_PARENT,true);
        popupWindow.setContentView(view);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAsDropDown(mSearchContent);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                // Stores the position as a string, so picking the third entry sets selectOption to
                // "2". Position 0 yields "0", which ivSearch treats as no type chosen.
                selectOption = position + "";
                tvSearchType.setText(getActivity().getResources().getStringArray(R.array.list_type)[position]);
                popupWindow.dismiss();
                NBSEventTraceEngine.onItemClickExit();
            }
        });
        // A tap on the popup's own root view, outside the list rows, closes the popup without
        // changing the selection.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                popupWindow.dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }
    private void initializeListView(){
        myMessageLoadMore = getActivity().getLayoutInflater().inflate(R.layout.item_loading, null);
        myMessageLoadMore.setClickable(false);
        lvCustomer.addFooterView(myMessageLoadMore);
        // Reaching the list's bottom edge asks for the next page; the guard in loadNewForMyMessage
        // ignores the request while another load is running.
        lvCustomer.setOnScrollToEdgeCallBack(new LoadDataListView.OnScrollToEdgeCallBack(){

            @Override
            public void toBottom() {
                TeamDetailCommissionFragment.this.loadNewForMyMessage();
            }

        });

        // Starts on entry 0 so the label matches the initial selectOption "0".
        tvSearchType.setText(getActivity().getResources().getStringArray(R.array.list_type)[0]);
        tvSearchType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                showPopWindow();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }
    @UiThread
    void loadNewForMyMessage() {
        // The guard has no first-page bypass here, so at most one next-page request is in flight.
        if (!isLoadDataIng) {
            isLoadDataIng = true;
            final int seq = loadSeq;
            // The next page follows the list's recorded page: with page 2 shown, pageNo=3 is
            // requested.
            myCurrPage = lvCustomer.getCurrentPage() + 1;
            String searchStr = "";
            try {
                // The trimmed search text is URL-encoded. If encoding threw, the request would go
                // out with an empty search string.
                searchStr = URLEncoder.encode(etSearch.getText().toString().trim(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            String url = "https://apps2.broker-api.example:4433/broker/rest/org/getClientListOfBroker?brokerId="+brokerId+"&date1=&date2=&selectOption=" +
                    ""+selectOption+"&searchStr="+searchStr+"&listType=3&pageNo=" + myCurrPage + "&pageSize=10";
            HttpUtil.get(url, new BaseCallBack(){
                @Override
                public void onBaseSuccess(JSONObject jsonObject) {
                    // The seq check drops the reply when a new search has started since this
                    // request was sent, so stale rows are not appended to fresh results.
                    if (seq != loadSeq) return;
                    ObjectMapper objectMapper = new ObjectMapper();
                    try {
                        result = objectMapper.readValue(!(jsonObject instanceof JSONObject) ?jsonObject.toString() :NBSJSONObjectInstrumentation.toString(jsonObject), XcfcMySubOrgCustomerResult.class);
                    } catch (IOException e) {
                        result = null;
                        e.printStackTrace();
                    }
                    // A parse failure or an unsuccessful result appends nothing and shows no
                    // message; onFinish still releases the guard.
                    boolean isHandleFailed = result == null || !result.getResultSuccess();
                    if(!isHandleFailed)addMessageItems();
                }
                @Override
                public void onFinish() {
                    super.onFinish();
                    // Runs on success and failure alike, so unless a newer search has started the
                    // guard is released and the dialog is closed.
                    if (seq != loadSeq) return;
                    isLoadDataIng = false;
                    dismissProcessingDialog();
                }
            });
        }
    }
    @UiThread
    void addMessageItems(){
        adapter.addItems(result.getSubOrgCustomer());
        lvCustomer.setCurrentPage(myCurrPage);
        // A short page marks the end: if page 3 returns 4 rows, the total page count becomes 3,
        // which stops further loads.
        if (result.getSubOrgCustomer().length < 10) {
            lvCustomer.setTotalPageCount(myCurrPage);
        }
        isLoadDataIng = false;
    }
    String brokerId = "";
    public void setBrokerId(String id){
        brokerId = id;
    }

    public void doLoadData() {
        String searchStr = "";
        try {
            searchStr = URLEncoder.encode(etSearch.getText().toString().trim(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Resets the page counter so the end-of-list check in doBindData records page 1 as the
        // last page when the first page is short.
        myCurrPage = 1;
        doLoadData(brokerId, "","", selectOption, searchStr, "3", 1, "10");
    }
    int myCurrPage = 1;
    String selectOption = "0";
    @UiThread
    void doLoadData(String brokerId, String date1, String date2, String selectOption, String searchStr, String listType, int pageNo, String pageSize) {
        // A first-page request always passes this check, even during another load, and the
        // pre-increment of loadSeq below makes the older request's replies be ignored.
        if (!isLoadDataIng || pageNo == 1) {
            isLoadDataIng = true;
            final int seq = ++loadSeq;
            // The URL always asks for 10 rows per page, which matches the fewer-than-10 end
            // checks, whatever pageSize is passed.
            String url = "https://apps2.broker-api.example:4433/broker/rest/org/getClientListOfBroker?brokerId="+brokerId+"&date1="+date1+"&date2="+date2+"&selectOption=" + selectOption +
                    "&searchStr="+searchStr+"&listType="+listType+ "&pageNo=" + pageNo + "&pageSize=10";
            HttpUtil.get(url, new BaseCallBack() {
                @Override
                public void onBaseSuccess(JSONObject jsonObject) {
                    ObjectMapper objectMapper = new ObjectMapper();
                    if (seq != loadSeq) return;
                    XcfcMySubOrgCustomerResult rst = null;
                    try {
                        rst = objectMapper.readValue(!(jsonObject instanceof  JSONObject) ? jsonObject.toString():NBSJSONObjectInstrumentation.toString(jsonObject), XcfcMySubOrgCustomerResult.class);
                    } catch (IOException e) {
                        rst = null;
                        e.printStackTrace();
                    }
                    // A reply that could not be parsed shows the generic server-error string; a
                    // parsed but unsuccessful reply shows the server's own message.
                    if (rst == null) {
                        goBackMainThread(context.getString(R.string.error_server_went_wrong), false);
                        return;
                    }
                    if (!rst.getResultSuccess()) {
                        goBackMainThread(rst.getResultMsg(), false);
                        return;
                    }
                    // The rows are kept in a field because doBindData reads them from there rather
                    // than taking them as an argument.
                    subOrgCustomers = rst.getSubOrgCustomer();
                    goBackMainThread(rst.getResultMsg(), true);
                }
                @Override
                public void onFinish() {
                    super.onFinish();
                    if (seq != loadSeq) return;
                    isLoadDataIng = false;
                    dismissProcessingDialog();
                }
            });
        }
    }
    public void showProgressDialog() {
        // The dialog is cancelable. Cancelling it cancels BackgroundExecutor tasks tagged
        // "queryData" without interrupting ones already running.
        processingDialog = new ProcessingDialog(context, true, new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                BackgroundExecutor.cancelAll("queryData", false);
            }

        });

        processingDialog.show();
    }
    private void goBackMainThread(String resultMsg, boolean isLoadDataSuccess) {
        // The result message is toasted on success too, not only on failure.
        Utils.toastMessage(getActivity(), resultMsg);
        if (isLoadDataSuccess) {
            doBindData();
        }
        isLoadDataIng = false;
    }

    @UiThread
    void doBindData() {
        // Binding is skipped once the fragment has no activity or is detached, since the adapter
        // needs the activity.
        if (getActivity() == null || isDetached()) {
            return;
        }
        if (adapter == null) {
            // The first bind creates the adapter and attaches it to the list; later binds replace
            // its data, so a new search discards the earlier pages.
            adapter = new TeamDetailCommissionAdapter(getActivity(), subOrgCustomers);
            lvCustomer.setAdapter(adapter);
        }else adapter.setData(subOrgCustomers);
        // Page 1 is recorded so the next scroll requests page 2.
        lvCustomer.setCurrentPage(1);
        if (subOrgCustomers.length < 10) {
            lvCustomer.setTotalPageCount(myCurrPage);
        }
        dismissProcessingDialog();
    }
    private void dismissProcessingDialog() {
        if (processingDialog != null) {
            processingDialog.dismiss();
        }
    }
    /**
     * Rows of the latest first-page response, which doBindData shows in place of the current list.
     */
    XcfcMySubOrgCustomer[] subOrgCustomers;
    /**
     * Latest next-page response, parsed in loadNewForMyMessage and appended by addMessageItems.
     */
    XcfcMySubOrgCustomerResult result;

    @Click
    void ivSearch() {
        // Non-empty search text with type "0" still selected is refused with a forced toast, and
        // no request is sent.
        if (!etSearch.getText().toString().trim().equals("")&&selectOption.equals("0") ){
            Utils.toastMessageForce(getActivity(),context.getString(R.string.txt_select_type));
            return;
        }
        showProgressDialog();
        // The list's paging state and footer are reset and its scroll listener added again before
        // page 1 is requested, so end-of-list from an earlier search does not block scrolling.
        lvCustomer.resetVar();
        lvCustomer.resetFootView();
        lvCustomer.addOnScrollListener();
        doLoadData();
    }
}
