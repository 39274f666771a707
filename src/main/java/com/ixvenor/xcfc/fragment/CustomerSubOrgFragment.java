/*
 * Shows a paged list of customers under the current user's sub-organisations, filtered by a date
 * range, a type picked from a drop-down, search text and a rank type. customType, set by the host,
 * picks one of three server lists (1, 2 or 3) and the matching total label. doLoadData fetches
 * page 1 through a doLoadData* method, which parses the reply and passes it through
 * goBackMainThread to doBindData. Scrolling to the bottom calls loadNewForMyMessage, which appends
 * the next page through addMessageItems. The shared isLoadDataIng flag keeps to one request at a
 * time.
 */
package com.ixvenor.xcfc.fragment;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.ixvenor.xcfc.MainApp;
import com.ixvenor.xcfc.R;
import com.ixvenor.xcfc.adapter.CustomerSubOrgAdapter;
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
import java.util.Calendar;
import java.util.Locale;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;
import org.json.JSONObject;

@EFragment(R.layout.fragment_sub_org_customer)
public class CustomerSubOrgFragment extends BaseFragment {
    /**
     * Supplies the logged-in user whose id becomes orgId for every request.
     */
    @App
    MainApp mApp;
    @ViewById(R.id.tv_commission)
    TextView tvCommission;
    @ViewById(R.id.tv_commission_count)
    TextView tvCommissionCount;
    @ViewById(R.id.rl_commission_count)
    RelativeLayout mCommissionCount;
    @ViewById(R.id.tv_search_type)
    TextView tvSearchType;
    @ViewById(R.id.et_start_date)
    TextView etStartDate;
    @ViewById(R.id.et_end_date)
    TextView etEndDate;
    @ViewById(R.id.iv_search)
    ImageView ivSearch;
    @ViewById(R.id.et_search)
    EditText etSearch;
    @ViewById(R.id.lv_customer)
    LoadDataListView lvCustomer;
    /**
     * Anchor under which the customer-type drop-down is shown.
     */
    @ViewById(R.id.rl_commission_search)
    View mSearchContent;
    @ViewById(R.id.iv_start_date)
    ImageView ivStartDate;
    @ViewById(R.id.iv_end_date)
    ImageView ivEndDate;
    /**
     * Its measured width sets the width of the type drop-down.
     */
    @ViewById(R.id.root)
    View mRootView;
    @ViewById(R.id.start_date_content)
    RelativeLayout mStartDateContent;
    @ViewById(R.id.end_date_content)
    RelativeLayout mEndDateContent;

    /**
     * Latest next-page reply; written by the paging callbacks and read by addMessageItems.
     */
    XcfcMySubOrgCustomerResult resultMessages;
    /**
     * Rows of the latest first-page reply, which doBindData puts into the adapter.
     */
    XcfcMySubOrgCustomer[] subOrgCustomers;

    SelectedDistrictDialog menuDialog = null;
    ProcessingDialog processingDialog = null;
    /**
     * Loading footer row added once to the list in initializeListView.
     */
    View myMessageLoadMore = null;
    CustomerSubOrgAdapter adapter;
    PopupWindow popupWindow = null;
    /**
     * Busy flag for every load path: set when a request starts, cleared in onFinish,
     * goBackMainThread or addMessageItems, and checked before any new request or reload.
     */
    boolean isLoadDataIng = false;
    /**
     * Sent unchanged as rankType in every request; the host can change it through setRankType.
     */
    String rankType = "1";
    /**
     * Page number sent as pageNo; doLoadData resets it to 1 and paging sets it to the list's
     * current page plus one.
     */
    int myCurrPage = 1;
    /**
     * startTime and endTime are copied from the date fields only in doLoadData, so paging keeps
     * the dates of the last full load even if the fields were edited.
     */
    String startTime = "";
    String endTime = "";
    /**
     * Empty until an item is picked in the drop-down, then the picked row index as a string.
     */
    String selectType = "";
    /**
     * URL-encoded search text, refreshed from etSearch before each request.
     */
    String searchStr = "";
    String orgId;
    /**
     * Shown once in initializeListView, so it must be set before the views are bound.
     */
    String totalnum = "0";
    /**
     * Chooses the server list and total label: 1, 2 or 3; other values send no first-page request.
     */
    int customType;
    /**
     * Created with the fragment, so both date pickers open on the day the fragment was built.
     */
    Calendar date = Calendar.getInstance(Locale.CHINA);


    @AfterViews
    void afterViews() {
        // orgId must be set before the first load because every URL carries it.
        orgId = mApp.getCurrUser().getId();
        // Uses the value given to setCommissionCountVisibility before binding; the default 0 is
        // View.VISIBLE.
        mCommissionCount.setVisibility(mCommissionCountVisibility);
        // The dialog is shown before the load so the request's onFinish has a dialog to dismiss.
        showProgressDialog();
        initializeListView();
        doLoadData();
    }

    public void showPopWindow() {
        // Inflated without a parent because the view becomes the popup's content.
        final View contentView = LayoutInflater.from(context).inflate(R.layout.layout_spinner_list, null);
        final ListView listView = (ListView) contentView.findViewById(R.id.lv_team_type);
        // The row position in this array doubles as the selectType sent to the server.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.item_spinner, getActivity().getResources().getStringArray(R.array.customer_type));
        listView.setAdapter(adapter);
        // Popup matches the root view's width and is focusable, so it takes touches and the back
        // key while open.
        popupWindow = new PopupWindow(contentView, mRootView.getWidth(), RelativeLayout.LayoutParams.MATCH_PARENT, true);
        popupWindow.setContentView(contentView);
        popupWindow.setOutsideTouchable(true);
        // A background drawable lets touches outside the popup dismiss it on older platform
        // versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAsDropDown(mSearchContent);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                // Row 2, for example, sets selectType to "2" and shows that row's label.
                selectType = position + "";
                tvSearchType.setText(getActivity().getResources().getStringArray(R.array.customer_type)[position]);
                popupWindow.dismiss();
                NBSEventTraceEngine.onItemClickExit();
            }
        });
        // A tap on the popup's own area outside the list also closes it.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                popupWindow.dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    /**
     * 初始化选择框及列表
     */
    private void initializeListView() {
        // The footer is made non-clickable so taps on the loading row do nothing.
        myMessageLoadMore = this.getActivity().getLayoutInflater().inflate(R.layout.item_loading, null);
        myMessageLoadMore.setClickable(false);
        lvCustomer.addFooterView(myMessageLoadMore);
        // Reaching the list's bottom edge requests the next page.
        lvCustomer.setOnScrollToEdgeCallBack(new LoadDataListView.OnScrollToEdgeCallBack() {
            @Override
            public void toBottom() {
                loadNewForMyMessage();
            }
        });
        // Shows the first label, but selectType stays empty until the user picks a row.
        tvSearchType.setText(getActivity().getResources().getStringArray(R.array.customer_type)[0]);
        tvSearchType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                showPopWindow();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        tvCommissionCount.setText(totalnum);
    }

    /**
     * 分页查询
     */
    @UiThread
    void loadNewForMyMessage() {
        // A scroll during any running load is ignored rather than queued.
        if (!isLoadDataIng) {
            isLoadDataIng = true;
            // Asks for the page after the list's current one; after page 2 has loaded this
            // requests page 3.
            myCurrPage = lvCustomer.getCurrentPage() + 1;
            try {
                // Search text is re-read for each page so the query matches what the field now
                // shows.
                searchStr = URLEncoder.encode(etSearch.getText().toString().trim(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            String url;
            switch (customType) {
                case 1:
                    // The visited list takes id, date1, date2 and selectType, and always 10 rows
                    // per page.
                    url = "https://broker-api.example:4433/broker/rest/org/getSubOrgVisitedClientList?id=" + orgId +
                            "&date1=" + startTime +
                            "&date2=" + endTime +
                            "&selectType=" + selectType +
                            "&searchStr=" + searchStr +
                            "&rankType=" + rankType +
                            "&pageNo=" + myCurrPage +
                            "&pageSize=" + 10;
                    HttpUtil.get(url, new BaseCallBack() {
                        @Override
                        public void onBaseSuccess(JSONObject response) {
                            ObjectMapper objectMapper = new ObjectMapper();
                            try {
                                // The JSON reply is turned back into a string and mapped by
                                // Jackson; a parse failure is caught and leaves resultMessages
                                // null.
                                resultMessages = objectMapper.readValue(response instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(response) : response.toString(), XcfcMySubOrgCustomerResult.class);
                            } catch (IOException e) {
                                resultMessages = null;
                                e.printStackTrace();
                            }
                            // Rows are appended only when the reply parsed and reports success;
                            // failures show no message on this path.
                            boolean isError = (resultMessages == null || !resultMessages.getResultSuccess());
                            if (!isError) {
                                addMessageItems();
                            }
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            // Clearing the flag here lets the next scroll to the bottom request
                            // again.
                            isLoadDataIng = false;
                            dismissProcessingDialog();
                        }
                    });
                    break;
                case 2:
                    // The sale list names its type filter selectOption instead of selectType.
                    url = "https://broker-api.example:4433/broker/rest/org/getSubOrgSaleClientList?id=" + orgId +
                            "&date1=" + startTime +
                            "&date2=" + endTime +
                            "&selectOption=" + selectType +
                            "&searchStr=" + searchStr +
                            "&rankType=" + rankType +
                            "&pageNo=" + myCurrPage +
                            "&pageSize=" + 10;
                    HttpUtil.get(url, new BaseCallBack() {
                        @Override
                        public void onBaseSuccess(JSONObject response) {
                            ObjectMapper objectMapper = new ObjectMapper();
                            try {
                                resultMessages = objectMapper.readValue(response instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(response) : response.toString(), XcfcMySubOrgCustomerResult.class);
                            } catch (IOException e) {
                                resultMessages = null;
                                e.printStackTrace();
                            }
                            boolean isError = (resultMessages == null || !resultMessages.getResultSuccess());
                            if (!isError) {
                                addMessageItems();
                            }
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            isLoadDataIng = false;
                            dismissProcessingDialog();
                        }
                    });
                    break;
                case 3:
                    // The recommend list takes orgId, startTime and endTime instead of id, date1
                    // and date2.
                    url = "https://broker-api.example:4433/broker/rest/org/getSubOrgRecommendClientList?orgId=" + orgId +
                            "&startTime=" + startTime +
                            "&endTime=" + endTime +
                            "&selectType=" + selectType +
                            "&searchStr=" + searchStr +
                            "&rankType=" + rankType +
                            "&pageNo=" + myCurrPage +
                            "&pageSize=" + 10;
                    HttpUtil.get(url, new BaseCallBack() {
                        @Override
                        public void onBaseSuccess(JSONObject response) {
                            ObjectMapper objectMapper = new ObjectMapper();
                            try {
                                resultMessages = objectMapper.readValue(response instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(response) : response.toString(), XcfcMySubOrgCustomerResult.class);
                            } catch (IOException e) {
                                resultMessages = null;
                                e.printStackTrace();
                            }
                            boolean isError = (resultMessages == null || !resultMessages.getResultSuccess());
                            if (!isError) {
                                addMessageItems();
                            }
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            isLoadDataIng = false;
                            dismissProcessingDialog();
                        }
                    });
                    break;
            }
        }
    }

    @UiThread
    void addMessageItems() {
        // Needs the adapter that doBindData creates on the first successful load.
        adapter.addItems(resultMessages.getSubOrgCustomer());
        lvCustomer.setCurrentPage(myCurrPage);
        // A short page marks the end: if page 3 returns 4 rows, the total page count becomes 3 and
        // the list stops asking for more.
        if (resultMessages.getSubOrgCustomer().length < 10) lvCustomer.setTotalPageCount(myCurrPage);
        isLoadDataIng = false;
    }

    /**
     * Setters here are meant to be called by the host before the views are bound, since afterViews
     * and initializeListView read their values once.
     */
    public void setCustomerType(int type) {
        customType = type;
    }

    public void setRankType(String rankType) {
        this.rankType = rankType;
    }

    /**
     * Has no visible effect after initializeListView has run.
     */
    public void setTotalnum(String totalnum) {
        this.totalnum = totalnum;
    }

    /**
     * 加载列表数据
     */
    public void doLoadData() {
        // A running request blocks a new first-page load.
        if (isLoadDataIng) return;
        // Dates are taken as typed in the fields, in the yyyy-MM-dd form the pickers write.
        startTime = etStartDate.getText().toString();
        endTime = etEndDate.getText().toString();
        // Cleared first so a failed encoding sends an empty search rather than old text.
        searchStr = "";
        try {
            searchStr = URLEncoder.encode(etSearch.getText().toString().trim(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Resets paging to page 1 so doBindData and the short-page check count from there.
        myCurrPage = 1;
        switch (customType){
            case 1:
                // Each branch passes page 1 and page size 10.
                doLoadDataVisited(orgId, startTime, endTime, selectType, searchStr, rankType, 1, ""+10);
                break;
            case 2:
                doLoadDataSale(orgId, startTime, endTime, selectType, searchStr, rankType, 1, ""+10);
                break;
            case 3:
                doLoadDataRecommend(orgId, startTime, endTime, selectType, searchStr, rankType, 1, ""+10);
                break;
        }
    }

    @UiThread
    void doLoadDataRecommend(String orgId, String startTime, String endTime, String selectType, String searchStr, String rankType, int pageNo, String pageSize) {
        if (!isLoadDataIng) {
            isLoadDataIng = true;
            String url = "https://broker-api.example:4433/broker/rest/org/getSubOrgRecommendClientList?orgId=" + orgId +
                    "&startTime=" + startTime +
                    "&endTime=" + endTime +
                    "&selectType=" + selectType +
                    "&searchStr=" + searchStr +
                    "&rankType=" + rankType +
                    "&pageNo=" + myCurrPage +
                    "&pageSize=" + 10;
            HttpUtil.get(url, new BaseCallBack() {
                @Override
                public void onBaseSuccess(JSONObject response) {
                    ObjectMapper objectMapper = new ObjectMapper();
                    XcfcMySubOrgCustomerResult result;
                    try {
                        result = objectMapper.readValue(response instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(response) : response.toString(), XcfcMySubOrgCustomerResult.class);
                    } catch (IOException e) {
                        result = null;
                        e.printStackTrace();
                    }
                    // An unparsable reply shows the generic server error; a reply that reports
                    // failure shows the server's own message.
                    if (result == null) {
                        goBackMainThread(context.getString(R.string.error_server_went_wrong), false);
                    } else {
                        if (!result.getResultSuccess()) {
                            goBackMainThread(result.getResultMsg(), false);
                        } else {
                            // Rows are stored before goBackMainThread so doBindData can read them.
                            subOrgCustomers = result.getSubOrgCustomer();
                            goBackMainThread(result.getResultMsg(), true);
                        }
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // Clears the flag and closes the progress dialog once the request ends.
                    isLoadDataIng = false;
                    dismissProcessingDialog();
                }
            });
        }
    }

    @UiThread
    void doLoadDataSale(String orgId, String startDate, String endDate, String selectOption, String searchStr, String rankType, int pageNo, String pageSize) {
        if (!isLoadDataIng) {
            isLoadDataIng = true;
            String url = "https://broker-api.example:4433/broker/rest/org/getSubOrgSaleClientList?id=" + orgId +
                    "&date1=" + startTime +
                    "&date2=" + endTime +
                    "&selectOption=" + selectType +
                    "&searchStr=" + searchStr +
                    "&rankType=" + rankType +
                    "&pageNo=" + myCurrPage +
                    "&pageSize=" + 10;
            HttpUtil.get(url, new BaseCallBack() {
                @Override
                public void onBaseSuccess(JSONObject response) {
                    ObjectMapper objectMapper = new ObjectMapper();
                    XcfcMySubOrgCustomerResult result = null;
                    try {
                        result = objectMapper.readValue(response instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(response) : response.toString(), XcfcMySubOrgCustomerResult.class);
                    } catch (IOException e) {
                        resultMessages = null;
                        e.printStackTrace();
                    }
                    if (result == null) {
                        goBackMainThread(context.getString(R.string.error_server_went_wrong), false);
                    } else {
                        if (!result.getResultSuccess()) {
                            goBackMainThread(result.getResultMsg(), false);
                        } else {
                            subOrgCustomers = result.getSubOrgCustomer();
                            goBackMainThread(result.getResultMsg(), true);
                        }
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    isLoadDataIng = false;
                    dismissProcessingDialog();
                }
            });
        }
    }

    @UiThread
    void doLoadDataVisited(String orgId, String startDate, String endDate, String selectType, String searchStr, String rankType, int pageNo, String pageSize) {
        if (!isLoadDataIng) {
            isLoadDataIng = true;
            String url = "https://broker-api.example:4433/broker/rest/org/getSubOrgVisitedClientList?id=" + orgId +
                    "&date1=" + startTime +
                    "&date2=" + endTime +
                    "&selectType=" + selectType +
                    "&searchStr=" + searchStr +
                    "&rankType=" + rankType +
                    "&pageNo=" + myCurrPage +
                    "&pageSize=" + 10;
            HttpUtil.get(url, new BaseCallBack() {
                @Override
                public void onBaseSuccess(JSONObject response) {
                    ObjectMapper objectMapper = new ObjectMapper();
                    // Starting from null makes a parse failure take the server error branch below.
                    XcfcMySubOrgCustomerResult result = null;
                    try {
                        result = objectMapper.readValue(response instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(response) : response.toString(), XcfcMySubOrgCustomerResult.class);
                    } catch (IOException e) {
                        resultMessages = null;
                        e.printStackTrace();
                    }
                    if (result == null) {
                        goBackMainThread(context.getString(R.string.error_server_went_wrong), false);
                    } else {
                        if (!result.getResultSuccess()) {
                            goBackMainThread(result.getResultMsg(), false);
                        } else {
                            subOrgCustomers = result.getSubOrgCustomer();
                            goBackMainThread(result.getResultMsg(), true);
                        }
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    isLoadDataIng = false;
                    dismissProcessingDialog();
                }
            });
        }
    }


    private void goBackMainThread(String msg, boolean bool) {
        Utils.toastMessage(getActivity(), msg);
        if (bool) {
            doBindData();
        }
        isLoadDataIng = false;
    }

    /**
     * 绑定数据
     */
    @UiThread
    void doBindData() {
        // getString needs an attached fragment, so a reply arriving after the fragment left its
        // activity is dropped.
        if (getActivity() == null || isDetached()) return;
        // The total label follows customType; values other than 1, 2 or 3 keep the current label.
        switch (customType) {
            case 1:
                tvCommission.setText(getString(R.string.txt_visited_successed_total));
                break;
            case 2:
                tvCommission.setText(getString(R.string.txt_sell_successed_total));
                break;
            case 3:
                tvCommission.setText(getString(R.string.txt_recommend_successed_total));
                break;
        }
        // The first bind creates the adapter in mode 0; later full loads replace its rows rather
        // than append, since they return page 1.
        if (adapter == null) {
            adapter = new CustomerSubOrgAdapter(getActivity(), subOrgCustomers);
            adapter.setType(0);
            lvCustomer.setAdapter(adapter);
        } else {
            adapter.setData(subOrgCustomers);
        }
        lvCustomer.setCurrentPage(myCurrPage);
        // Fewer than 10 rows on page 1 sets the total to 1 page, so scrolling asks for nothing
        // more.
        if (subOrgCustomers.length < 10) lvCustomer.setTotalPageCount(myCurrPage);
        dismissProcessingDialog();
    }

    @Click
    void startDateContent() {
        // The picker opens on the date held in the date field.
        new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                StringBuilder date = new StringBuilder();
                // Month is zero-based in the picker, so monthOfYear 2 and day 7 give "-03-07"
                // after the year.
                date.append(year).append("-").append(monthOfYear+1 < 10 ? ("0"+(monthOfYear+1)) : (monthOfYear+1)).append("-").append(dayOfMonth < 10 ? ("0"+dayOfMonth) : dayOfMonth);
                etStartDate.setText(date);
            }
        }, date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH)).show();
    }

    @Click
    void endDateContent() {
        new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                StringBuilder date = new StringBuilder();
                date.append(year).append("-").append(monthOfYear+1 < 10 ? ("0"+(monthOfYear+1)) : (monthOfYear+1)).append("-").append(dayOfMonth < 10 ? ("0"+dayOfMonth) : dayOfMonth);
                // Written in the same zero-padded yyyy-MM-dd form as the start date.
                etEndDate.setText(date);
            }
        }, date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH)).show();
    }

    @Click
    void ivSearch() {
        // Typing search text while the type is still the "all" label shows a prompt to pick a type
        // instead of searching.
        if (!etSearch.getText().toString().trim().equals("") && tvSearchType.getText().toString().trim().equals(context.getString(R.string.txt_all))) {
            Utils.toastMessageForce(getActivity(), context.getString(R.string.txt_select_type));
        } else {
            reLoadData();
        }
    }

    /**
     * 重新加载数据
     */
    public void reLoadData() {
        // Checked before the dialog is shown, so a rejected reload shows no dialog.
        if (isLoadDataIng) return;
        showProgressDialog();
        // The list's paging state, footer and scroll listener are reset before the fresh load so
        // paging starts again from page 1.
        lvCustomer.resetVar();
        lvCustomer.resetFootView();
        lvCustomer.addOnScrollListener();
        doLoadData();
    }

    /**
     * 展示progress加载框
     */
    public void showProgressDialog() {
        // A new dialog is built each time and the field is replaced, so dismissProcessingDialog
        // closes the latest one.
        processingDialog = new ProcessingDialog(context, true, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Cancelling the dialog cancels AndroidAnnotations background tasks tagged
                // "queryData" without interrupting ones already running.
                BackgroundExecutor.cancelAll("queryData", false);
            }
        });
        processingDialog.show();
    }

    /**
     * 关闭progress加载框
     */
    private void dismissProcessingDialog() {
        // The field is null until the first dialog is shown.
        if (processingDialog != null) {
            processingDialog.dismiss();
        }
    }

    /**
     * Read once in afterViews; the default 0 is View.VISIBLE.
     */
    int mCommissionCountVisibility;

    public void setCommissionCountVisibility(int visibility) {
        mCommissionCountVisibility = visibility;
    }
}
