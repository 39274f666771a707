/*
 * Lists buildings in the app's current city whose name matches the searchContant extra, fetched
 * from the broker ten per page. afterViews takes the city, wires the list listeners and starts the
 * first page request under a cancelable progress dialog. When scrolling stops on the last row, the
 * next page is requested if the loader reports one and the isLoading flag shows no request
 * running. Each reply is parsed twice: first for the success flag, then for the objValue array as
 * XcfcHouse items. bindBuilding then advances the DwPageLoader and either creates the adapter or
 * appends to it, and tapping a row opens its detail screen by id.
 */
package com.ixvenor.xcfc.activity;

import android.content.DialogInterface;
import android.content.Intent;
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
import com.ixvenor.xcfc.adapter.BuildingListAdapter;
import com.ixvenor.xcfc.generic.DwPageLoader;
import com.ixvenor.xcfc.generic.ImageUtils;
import com.ixvenor.xcfc.generic.Utils;
import com.ixvenor.xcfc.generic.interfaces.IImageUtils;
import com.ixvenor.xcfc.model.XcfcCity;
import com.ixvenor.xcfc.model.XcfcHouse;
import com.ixvenor.xcfc.net.protocol.XcfcObjectResult;
import com.ixvenor.xcfc.utils.BaseCallBack;
import com.ixvenor.xcfc.utils.HttpUtil;
import com.ixvenor.xcfc.views.ProcessingDialog;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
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

@EActivity(R.layout.activity_search_building)
public class SearchBuildingActivity extends BaseActivity {
    @ViewById(R.id.tv_title)
    TextView tvTitle;

    /**
     * Copied from the app in initCity; stays null if the app has no current city.
     */
    XcfcCity currCity = null;
    @ViewById(R.id.lv_buildings)
    ListView lvBuildings;


    ProcessingDialog processingDialog = null;

    @App
    MainApp mApp;

    /**
     * Tracks the page offset and last page size; the request asks for offset + 1, so a fresh
     * loader fetches page 1.
     */
    DwPageLoader buildingPageData = null;
    BuildingListAdapter buildingListAdapter = null;

    @Extra
    String searchContant;

    @Bean(ImageUtils.class)
    IImageUtils imageUtils;
    /**
     * Set when a request starts and cleared by bindBuilding or onFinish; it blocks
     * scroll-triggered requests while one is running.
     */
    boolean isLoading = false;

    @AfterViews
    void afterViews(){
        // The city must be set before initBuilding builds the first request URL, and the listeners
        // are attached before any data arrives.
        initCity();
        initViews();
        initBuilding();
    }

    void initCity() {
        if (mApp.getCurrCity() != null) {
            currCity = mApp.getCurrCity();
        }
    }

    private void initViews() {
        tvTitle.setText("楼盘");
        lvBuildings.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Fires only when scrolling stops with the last row visible, e.g. with 10 rows the
                // last visible position must be 9.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && view.getLastVisiblePosition() == view.getCount() - 1) {
                    if (buildingPageData.hasNextPage() && !isLoading) {
                        // Each page load assigns a fresh dialog to processingDialog, so
                        // dismissProcessingDialog closes the most recent one.
                        processingDialog = new ProcessingDialog(context, true, new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                // Cancelling the dialog cancels background tasks registered under
                                // the "fetchData" id.
                                BackgroundExecutor.cancelAll("fetchData", false);
                            }
                        });
                        processingDialog.show();
                        isLoading = true;
                        getBuildingFromServer();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        lvBuildings.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SearchBuildingActivity.this, BuildingDetailActivity_.class);
                // The adapter item at the tapped position is cast to XcfcHouse, and only its id is
                // passed as the "id" extra.
                intent.putExtra("id", ((XcfcHouse)buildingListAdapter.getItem(position)).getId());
                startActivity(intent);
            }
        });
    }

    void initBuilding() {
        // A new loader starts from the first page.
        buildingPageData = new DwPageLoader();
        processingDialog = new ProcessingDialog(context, true, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                BackgroundExecutor.cancelAll("fetchData", false);
            }
        });
        processingDialog.show();
        isLoading = true;
        getBuildingFromServer();
    }

    @UiThread
    void getBuildingFromServer() {
        // The page number goes in the path and the page size is fixed at 10; only the name filter
        // is encoded, while area and the flag filters are left blank. For example, offset 2
        // requests page 3.
        String urlHouse = "https://broker.example:4433/broker/rest/building/queryBuilding/" + (buildingPageData.getOffset() + 1)
                + "?pageSize=10&city=" + currCity.getId() + "&area=&name=" + encodeParam(searchContant) + "&isRecommand=&isHot=";
        HttpUtil.get(urlHouse, new BaseCallBack() {
            @Override
            public void onBaseSuccess(JSONObject response) {

                ObjectMapper objectMapper = new ObjectMapper();
                XcfcObjectResult<List<XcfcHouse>> rst = null;
                try {
                    // This first pass maps the envelope with the raw XcfcObjectResult class, so
                    // only its success flag and message are used; the list is mapped separately
                    // because the raw class gives Jackson no element type.
                    rst = objectMapper.readValue(response.toString(), XcfcObjectResult.class);
                } catch (IOException e) {
                    e.printStackTrace();
                    rst = null;
                }
                if (rst == null) {
                    bindBuilding(getString(R.string.error_server_went_wrong), null);
                } else if (!rst.getResultSuccess()) {
                    bindBuilding(rst.getResultMsg(), null);
                } else {
                    List<XcfcHouse> xcfcHouses = null;
                    try {
                        // Builds an ArrayList<XcfcHouse> type and maps the objValue array with it.
                        // Any error leaves xcfcHouses null, and bindBuilding then toasts the
                        // server's message instead of adding rows.
                        JavaType javaType = objectMapper.getTypeFactory().constructParametricType(ArrayList.class, XcfcHouse.class);
                        JSONArray objValue = response.getJSONArray("objValue");
                        xcfcHouses = objectMapper.readValue(objValue.toString(), javaType);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (JsonParseException e) {
                        e.printStackTrace();
                    } catch (JsonMappingException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    bindBuilding(rst.getResultMsg(), xcfcHouses);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Clears the loading flag and the dialog after every completed request, even when
                // bindBuilding is not reached; bindBuilding clears them as well.
                isLoading = false;
                dismissProcessingDialog();
            }
        });
    }

    @UiThread
    void bindBuilding(String msg, List<XcfcHouse> buildings) {
        if (buildings != null) {
            // Records this page's row count and moves the offset on by one, so the next scroll
            // request asks for the following page.
            buildingPageData.setCurrSize(buildings.size());
            buildingPageData.incOffset();
            // isFirstUsed decides whether the adapter is created or appended to.
            if (buildingPageData.isFirstUsed()) {
                bindBuildingOperation(buildings, true);
            } else {
                bindBuildingOperation(buildings, false);
            }
        } else {
            Utils.toastMessageForce(this, msg);
        }
        isLoading = false;
        dismissProcessingDialog();
    }

    void dismissProcessingDialog() {
        if (processingDialog != null) {
            processingDialog.dismiss();
        }
    }

    private static String encodeParam(String value) {
        if (value == null) {
            return null;
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /**
     * The first page installs a new adapter on the list. Later pages append through addBuildings,
     * which relies on that adapter already existing.
     */
    void bindBuildingOperation(List<XcfcHouse> buildings, boolean isFirst) {
        if (isFirst) {
            buildingListAdapter = new BuildingListAdapter(this, buildings, imageUtils);
            lvBuildings.setAdapter(buildingListAdapter);
        } else {
            buildingListAdapter.addBuildings(buildings);
        }
    }
}
