/*
 * Searches news items whose title matches the search text passed in by the caller, for the app's
 * current city, and shows them in a paged list that grows as the user scrolls to the bottom.
 * afterViews reads the current city, wires the list listeners, then starts the first request.
 * Every request goes through getInfoFromServer, which builds the page URL from the loader's offset
 * and hands the parsed items to bindInfo. bindInfo advances the offset and either creates the
 * adapter or appends to it. The isLoading flag and the shared processingDialog field tie each
 * request's start to its end, so one page is fetched at a time.
 */
package com.ixvenor.xcfc.activity;

import android.content.DialogInterface;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.ixvenor.xcfc.MainApp;
import com.ixvenor.xcfc.R;
import com.ixvenor.xcfc.adapter.InfoNewListAdapter;
import com.ixvenor.xcfc.generic.DwPageLoader;
import com.ixvenor.xcfc.generic.ImageUtils;
import com.ixvenor.xcfc.generic.Utils;
import com.ixvenor.xcfc.generic.interfaces.IImageUtils;
import com.ixvenor.xcfc.model.XcfcCity;
import com.ixvenor.xcfc.model.XcfcNewInfo;
import com.ixvenor.xcfc.net.protocol.XcfcObjectResult;
import com.ixvenor.xcfc.utils.BaseCallBack;
import com.ixvenor.xcfc.utils.HttpUtil;
import com.ixvenor.xcfc.views.ProcessingDialog;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_search_info)
public class SearchInfoActivity extends BaseActivity {
    /**
     * Search text from the starting intent; it is percent-encoded into the title query parameter
     * of every page request.
     */
    @Extra
    String searchContant;
    @ViewById(R.id.tv_title)
    TextView tvTitle;
    @ViewById(R.id.lv_infoes)
    ListView lvInfoes;
    @Bean(ImageUtils.class)
    IImageUtils imageUtils;
    /**
     * Each new request replaces this dialog, and cancelling it cancels background tasks tagged
     * fetchData.
     */
    ProcessingDialog processingDialog = null;
    /**
     * Tracks the page offset and whether more pages exist; initInfo creates it, and afterViews
     * calls initInfo right after wiring the scroll listener that reads it.
     */
    DwPageLoader infoPageData = null;
    /**
     * Null until the first page arrives; later pages are appended to it, and item clicks read its
     * items.
     */
    InfoNewListAdapter infoListAdapter = null;
    @App
    MainApp mApp;
    boolean isLoading = false;
    /**
     * Stays null if the app has no current city when the screen opens; its id goes into every
     * request URL.
     */
    XcfcCity currCity = null;

    @AfterViews
    void afterViews() {
        // The city must be set before initInfo builds the first URL, and the listeners are
        // attached before any data arrives.
        initCity();
        initViews();
        initInfo();
    }

    void initCity() {
        if (mApp.getCurrCity() != null) {
            currCity = mApp.getCurrCity();
        }
    }

    private void initViews() {
        tvTitle.setText("资讯");
        lvInfoes.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view,
                                             int scrollState) {
                // Only load when scrolling has stopped at the last row, more pages exist and no
                // request is in flight. isLoading blocks duplicate requests for the same page
                // until bindInfo or the end of the request clears it.
                if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1 && infoPageData.hasNextPage() && (!isLoading)) {
                    // A fresh dialog is created for each page request and stored in the shared
                    // field, so dismissProcessingDialog closes this one.
                    processingDialog = new ProcessingDialog(context, true, new DialogInterface.OnCancelListener() {
                        public void onCancel(DialogInterface dialog) {
                            BackgroundExecutor.cancelAll("fetchData", false);
                        }
                    });
                    processingDialog.show();
                    isLoading = true;
                    getInfoFromServer();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

            }
        });
        lvInfoes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                // Passes the ids of every loaded item plus the tapped position, so the detail
                // screen can page through the whole loaded list starting at the tapped item.
                InfoDetailActivity_.intent(SearchInfoActivity.this).fakeInfoes(XcfcNewInfo.getIds(infoListAdapter.getInfoes())).currIndex((int) position).start();
                NBSEventTraceEngine.onItemClickExit();
            }
        });
    }

    void initInfo() {
        // A new loader starts at offset zero, so the first request asks for page 1.
        infoPageData = new DwPageLoader();
        processingDialog = new ProcessingDialog(context, true, new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                BackgroundExecutor.cancelAll("fetchData", false);
            }
        });
        processingDialog.show();
        isLoading = true;
        getInfoFromServer();
    }

    @UiThread
    void getInfoFromServer() {
        // Pages are 1-based on the server: offset 0 requests page 1 and offset 1 requests page 2,
        // each of 10 items. Uri.encode makes the search text URL-safe, e.g. a space becomes %20.
        String urlInfo = "https://api.example:4433/broker/rest/news/queryNews/" +
                (infoPageData.getOffset() + 1) + "?pageSize=10&cityId=" + currCity.getId() + "&title=" + android.net.Uri.encode(searchContant);
        HttpUtil.get(urlInfo, new BaseCallBack() {
            @Override
            public void onBaseSuccess(JSONObject response) {
                ObjectMapper objectMapper = new ObjectMapper();
                XcfcObjectResult<List<XcfcNewInfo>> rst = null;
                try {
                    // This first read is used only for the success flag and the message; the
                    // JSONObject is turned back into text so Jackson can parse it.
                    rst = objectMapper.readValue(response instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(response) : response.toString(), XcfcObjectResult.class);
                } catch (IOException e) {
                    rst = null;
                    e.printStackTrace();
                }
                // A parse failure is reported to the user with the generic server-error string.
                if (rst == null) {
                    bindInfo(getString(R.string.error_server_went_wrong), null);
                } else {
                    Utils.debug("queryNews " + rst.toString());
                    if (!rst.getResultSuccess()) {
                        bindInfo(rst.getResultMsg(), null);
                    } else {
                        List<XcfcNewInfo> infoes = null;
                        try {
                            // The list is read again from objValue with an explicit ArrayList of
                            // XcfcNewInfo type, because reading into the raw result class gives
                            // Jackson no element type for the list.
                            JavaType javaType = objectMapper.getTypeFactory().constructParametricType(ArrayList.class, XcfcNewInfo.class);
                            JSONArray objValue = response.getJSONArray("objValue");

                            infoes = objectMapper.readValue(objValue instanceof JSONArray ? NBSJSONArrayInstrumentation.toString(objValue) : objValue.toString(),
                                    javaType);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (JsonParseException e) {
                            e.printStackTrace();
                        } catch (JsonMappingException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // If objValue is missing or fails to parse, infoes stays null and bindInfo
                        // shows the result message instead of binding rows.
                        bindInfo(rst.getResultMsg(), infoes);
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Clearing the flag and closing the dialog here as well as in bindInfo covers a
                // request that ends without reaching bindInfo, so scrolling is not left blocked.
                isLoading = false;
                dismissProcessingDialog();
            }
        });
    }

    @UiThread
    void bindInfo(String msg, List<XcfcNewInfo> infoes) {
        // A null list means an error: the message is toasted and the offset is left unchanged, so
        // the next load at the bottom asks for the same page again.
        if (infoes != null) {
            infoPageData.setCurrSize(infoes.size());
            infoPageData.incOffset();
            // The first page creates the adapter; later pages append, keeping earlier rows in
            // place.
            if (infoPageData.isFirstUsed()) {
                bindInfoOperation(infoes, true);
            } else {
                bindInfoOperation(infoes, false);
            }
        } else {
            Utils.toastMessageForce(this, msg);
        }
        isLoading = false;
        dismissProcessingDialog();
    }

    void dismissProcessingDialog(){
        if (processingDialog != null) {
            processingDialog.dismiss();
        }
    }

    /**
     * When isFirst is true, a new adapter over this page replaces the list's adapter. When it is
     * false, the rows are appended to the existing adapter, which a first page must already have
     * created.
     */
    void bindInfoOperation(List<XcfcNewInfo> infoes, boolean isFirst) {
        if (isFirst) {
            infoListAdapter = new InfoNewListAdapter(SearchInfoActivity.this, infoes, imageUtils);
            lvInfoes.setAdapter(infoListAdapter);
        } else {
            infoListAdapter.addInfoes(infoes);
        }
    }

}
