/*
 * Shows a paged list of a broker's customers, filtered by a date range, a search type and search
 * text, and fetched as JSON from a REST endpoint. Once views are bound, doLoadData(int) requests
 * page 1 and replaces the adapter's data. Scrolling to the list's bottom calls
 * loadNewForMyMessage, which requests the next page and appends it. Both paths share isLoadDataIng
 * to keep one request in flight, use myCurrPage for the page number, and close the progress dialog
 * when done. Any page with fewer than 10 items marks the last page; setBrokerId and setListType
 * supply the query values.
 */
package com.ixvenor.xcfc.fragment;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
public class TeamDetailFragment extends BaseFragment {

    @App
    MainApp mApp;
    @ViewById(R.id.iv_search)
    ImageView ivSearch;
    @ViewById(R.id.iv_start_date)
    ImageView ivStartDate;
    @ViewById(R.id.iv_end_date)
    ImageView ivEndDate;
    @ViewById(R.id.et_start_date)
    TextView etStartDate;
    @ViewById(R.id.et_end_date)
    TextView etEndDate;
    @ViewById(R.id.rl_commission_search)
    View mSearchContent;
    @ViewById(R.id.root)
    View mRootView;
    @ViewById(R.id.rl_commission_count)
    RelativeLayout rlCommissionCount;
    @ViewById(R.id.tv_commission_count)
    TextView tvCommissionCount;
    @ViewById(R.id.et_search)
    EditText etSearch;
    @ViewById(R.id.lv_customer)
    LoadDataListView lvCustomer;

    SelectedDistrictDialog menuDialog = null;
    ProcessingDialog processingDialog = null;

    /**
     * Holds the search-type popup most recently created; its item and background click listeners
     * dismiss it through this field.
     */
    PopupWindow popupWindow = null;
    @ViewById(R.id.tv_commission)
    TextView tvCommission;
    @ViewById(R.id.tv_search_type)
    TextView tvSearchType;

    CustomerSubOrgAdapter adapter;

    View myMessageLoadMore = null;
    /**
     * Busy flag shared by both load paths: set when a request is sent, and cleared in onFinish,
     * goBackMainThread, addMessageItems and ivSearch.
     */
    boolean isLoadDataIng = false;

    String brokerId = "";
    /**
     * Index into R.array.list_type, kept as a string for the query; "0" matches the label that
     * initializeListView shows first.
     */
    String selectOption = "0";
    /**
     * Sent as the listType query value, and given to the adapter's setType only when the adapter
     * is first created.
     */
    int listType;

    /**
     * Page being requested: 1 for a fresh load, otherwise the list view's current page plus one,
     * so after page 2 is shown a scroll requests page 3.
     */
    int myCurrPage = 1;
    /**
     * Last response of a paging request, kept so addMessageItems can read it on the UI thread.
     */
    XcfcMySubOrgCustomerResult result;
    /**
     * Items of the latest first-page response, handed from the request callback to doBindData.
     */
    XcfcMySubOrgCustomer[] subOrgCustomers;
    /**
     * Read only as the opening date of both pickers; picking a date does not update it.
     */
    Calendar date = Calendar.getInstance(Locale.CHINA);


    /**
     * Hides the count row, wires the list, then loads page 1 using whatever listType was set
     * before the views were bound (0 if none).
     */
    @AfterViews
    void afterViews() {
        rlCommissionCount.setVisibility(View.GONE);
        initializeListView();

        showProgressDialog();
        doLoadData(listType);
    }

    /**
     * Builds a focusable dropdown as wide as the root view, anchored under the search bar.
     * Choosing an entry stores its position in selectOption and its label in tvSearchType but does
     * not reload; the user must press search.
     */
    public void showPopWindow() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_spinner_list, null);
        ListView listHint = (ListView) contentView.findViewById(R.id.lv_team_type);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(
                context,
                R.layout.item_spinner,
                getActivity().getResources().getStringArray(R.array.list_type)
        );
        listHint.setAdapter(adapter);

        popupWindow = new PopupWindow(contentView, mRootView.getWidth(), ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setContentView(contentView);
        popupWindow.setOutsideTouchable(true);
        // A non-null background is needed for setOutsideTouchable to dismiss the popup on older
        // platform versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAsDropDown(mSearchContent);

        listHint.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectOption = position + "";
                tvSearchType.setText(getActivity().getResources().getStringArray(R.array.list_type)[position]);
                popupWindow.dismiss();
            }
        });

        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    public void setListType(int listType) {
        this.listType = listType;
    }

    /**
     * Adds the loading footer and hooks the scroll-to-bottom callback to page loading. The first
     * list_type label is shown so the text agrees with selectOption "0".
     */
    private void initializeListView() {
        myMessageLoadMore = getActivity().getLayoutInflater().inflate(R.layout.item_loading, null);
        myMessageLoadMore.setClickable(false);
        lvCustomer.addFooterView(myMessageLoadMore);
        lvCustomer.setOnScrollToEdgeCallBack(new LoadDataListView.OnScrollToEdgeCallBack() {
            @Override
            public void toBottom() {
                loadNewForMyMessage();
            }
        });

        tvSearchType.setText(getActivity().getResources().getStringArray(R.array.list_type)[0]);

        tvSearchType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopWindow();
            }
        });
    }

    /**
     * Does nothing while another request is busy. The dates are sent as shown in the fields. If
     * UTF-8 encoding of the search text throws, searchStr stays empty, so the query is sent
     * without search text.
     */
    @UiThread
    void loadNewForMyMessage() {
        if (!isLoadDataIng) {
            isLoadDataIng = true;
            myCurrPage = lvCustomer.getCurrentPage() + 1;
            String startTime = etStartDate.getText().toString();
            String endTime = etEndDate.getText().toString();

            String searchStr = "";
            try {
                searchStr = URLEncoder.encode(etSearch.getText().toString().trim(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            String url = "https://apps2.broker-service.example:4433/broker/rest/org/getClientListOfBroker?brokerId=" + brokerId + "&date1=" + startTime +
                    "&date2=" + endTime + "&selectOption=" + selectOption + "&searchStr=" + searchStr +
                    "&listType=" + listType + "&pageNo=" + myCurrPage + "&pageSize=10";
            HttpUtil.get(url, new BaseCallBack() {
                @Override
                public void onBaseSuccess(JSONObject response) {

                    // Jackson maps the whole response. A parse failure leaves result null, which
                    // leads to the generic server error toast. A response with success false shows
                    // the server's own message, and any other response is appended.
                    ObjectMapper objectMapper = new ObjectMapper();
                    try {
                        result = objectMapper.readValue(response.toString(), XcfcMySubOrgCustomerResult.class);
                    } catch (IOException e) {
                        result = null;
                        e.printStackTrace();
                    }
                    boolean isEnsure = true;
                    if (result == null || !result.getResultSuccess()) {
                        isEnsure = false;
                    }
                    if (result != null) {
                        Utils.debug("getClientListOfBroker2 " + result.getResultSuccess() + " " + result.getResultMsg() + " " + result.toString());
                    }

                    if (isEnsure) {
                        addMessageItems();
                    } else if (result == null) {
                        Utils.toastMessage(getActivity(), context.getString(R.string.error_server_went_wrong));
                    } else {
                        Utils.toastMessage(getActivity(), result.getResultMsg());
                    }
                }

                // Runs when the request ends, clearing the busy flag and closing the progress
                // dialog.
                @Override
                public void onFinish() {
                    super.onFinish();
                    isLoadDataIng = false;
                    dismissProcessingDialog();
                }
            });
        }
    }

    /**
     * Appends the page and records it as current. A short page fixes the total page count at this
     * page: for example, page 3 returning 4 items sets the total to 3.
     */
    @UiThread
    void addMessageItems() {
        adapter.addItems(result.getSubOrgCustomer());
        lvCustomer.setCurrentPage(myCurrPage);
        if (result.getSubOrgCustomer().length < 10) {
            lvCustomer.setTotalPageCount(myCurrPage);
        }
        isLoadDataIng = false;
    }


    public void setBrokerId(String brokerId) {
        this.brokerId = brokerId;
    }

    /**
     * Does nothing until views are bound, because etStartDate is still null. It stores listType,
     * then reads the filters and resets myCurrPage to 1 before sending the first-page request.
     */
    public void doLoadData(int listType) {

        if (etStartDate != null) {

            this.listType = listType;

            String startTime = etStartDate.getText().toString();
            String endTime = etEndDate.getText().toString();
            String searchStr = "";
            try {
                searchStr = URLEncoder.encode(etSearch.getText().toString().trim(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            myCurrPage = 1;
            doLoadData(brokerId, startTime, endTime, selectOption, searchStr, listType + "", myCurrPage, "10");

        }
    }

    /**
     * Skipped while a request is busy. The URL uses the field values brokerId, listType and
     * myCurrPage together with the given dates, option and search text. The fixed pageSize of 10
     * is what the "fewer than 10" checks compare against.
     */
    @UiThread
    void doLoadData(final String orgId, String startDate, String endDate, String selectOption,
                    String searchStr, String rankType, int pageNo, String pageSize) {
        if (!isLoadDataIng) {
            isLoadDataIng = true;
            String url = "https://apps2.broker-service.example:4433/broker/rest/org/getClientListOfBroker?brokerId=" + brokerId + "&date1=" + startDate +
                    "&date2=" + endDate + "&selectOption=" + selectOption + "&searchStr=" + searchStr +
                    "&listType=" + listType + "&pageNo=" + myCurrPage + "&pageSize=10";
            HttpUtil.get(url, new BaseCallBack() {
                @Override
                public void onBaseSuccess(JSONObject response) {

                    // A parse failure gives a null result and the generic error. A result with
                    // success false passes on the server message. A successful result stores its
                    // items for doBindData.
                    ObjectMapper objectMapper = new ObjectMapper();
                    XcfcMySubOrgCustomerResult result;
                    try {
                        result = objectMapper.readValue(response.toString(), XcfcMySubOrgCustomerResult.class);
                    } catch (IOException e) {
                        result = null;
                        e.printStackTrace();
                    }
                    if (result == null) {
                        goBackMainThread(context.getString(R.string.error_server_went_wrong), false);
                    } else {
                        Utils.debug("getClientListOfBroker1 " + result.getResultSuccess() + " " + result.getResultMsg() + " " + result.toString());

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

    /**
     * Binds the data on success, otherwise forces a toast with msg; either way it clears the busy
     * flag.
     */
    private void goBackMainThread(String msg, boolean isEnsure) {
        if (isEnsure) {
            doBindData();
        } else {
            Utils.toastMessageForce(getActivity(), msg);
        }
        isLoadDataIng = false;
    }

    /**
     * Skipped once the fragment has no activity or is detached. The first bind creates the adapter
     * with listType; later binds replace its data. The current page is reset to 1, and fewer than
     * 10 items sets the total page count to myCurrPage, which is 1 here.
     */
    @UiThread
    void doBindData() {

        if (getActivity() != null && !isDetached()) {
            if (adapter == null) {
                adapter = new CustomerSubOrgAdapter(getActivity(), subOrgCustomers);
                adapter.setType(listType);
                lvCustomer.setAdapter(adapter);
            } else {
                adapter.setData(subOrgCustomers);
            }
            lvCustomer.setCurrentPage(1);
            if (subOrgCustomers.length < 10) {
                lvCustomer.setTotalPageCount(myCurrPage);
            }
            dismissProcessingDialog();
        }
    }


    /**
     * Writes the picked date as year-MM-dd. The picker's month is zero-based, so it is shifted by
     * one; month index 2 with day 5 becomes "-03-05".
     */
    @Click
    void startDateContent() {
        new DatePickerDialog(
                getActivity(),
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        StringBuilder sb = new StringBuilder();
                        sb.append(year).append("-")
                                .append(monthOfYear + 1 < 10 ? "0" + (monthOfYear + 1) : (monthOfYear + 1)).append("-")
                                .append(dayOfMonth < 10 ? "0" + dayOfMonth : dayOfMonth);
                        etStartDate.setText(sb);
                    }
                },
                date.get(Calendar.YEAR), date.get(Calendar.MONTH),
                date.get(Calendar.DATE)).show();
    }

    /**
     * Same formatting as the start date, written to the end-date field.
     */
    @Click
    void endDateContent() {
        new DatePickerDialog(
                getActivity(),
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        StringBuilder sb = new StringBuilder();
                        sb.append(year).append("-")
                                .append(monthOfYear + 1 < 10 ? "0" + (monthOfYear + 1) : (monthOfYear + 1)).append("-")
                                .append(dayOfMonth < 10 ? "0" + dayOfMonth : dayOfMonth);
                        etEndDate.setText(sb);
                    }
                },
                date.get(Calendar.YEAR), date.get(Calendar.MONTH),
                date.get(Calendar.DATE)).show();
    }

    /**
     * Search text typed while the type still reads the "all" label is refused with a prompt to
     * choose a type. Otherwise it resets the list view's paging state and footer and re-adds its
     * scroll listener. It clears the busy flag so a request still in flight cannot block the new
     * first-page load.
     */
    @Click
    void ivSearch() {
        if (!etSearch.getText().toString().trim().equals("") && tvSearchType.getText().toString().trim().equals(context.getString(R.string.txt_all))) {
            Utils.toastMessageForce(getActivity(), context.getString(R.string.txt_select_type));
        } else {
            showProgressDialog();
            lvCustomer.resetVar();
            lvCustomer.resetFootView();
            lvCustomer.addOnScrollListener();
            isLoadDataIng = false;
            doLoadData(listType);
        }
    }

    /**
     * Creates and shows a new cancellable dialog on every call, keeping only the latest in
     * processingDialog. Cancelling it cancels background tasks with the id "queryData".
     */
    public void showProgressDialog() {
        processingDialog = new ProcessingDialog(context, true, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                BackgroundExecutor.cancelAll("queryData", false);
            }
        });
        processingDialog.show();
    }

    /**
     * Null check covers the case where a load finishes before any dialog has been created.
     */
    private void dismissProcessingDialog() {
        if (processingDialog != null) {
            processingDialog.dismiss();
        }
    }
}
