/*
 * Runs a keyword search for buildings and news in the app's current city and shows up to three
 * results of each, above a list of past searches. A tap on a history row or the keyboard's search
 * action calls doSearch, which shows a cancelable dialog, hides the history, stores the keyword in
 * the database and calls fetchSearchData. fetchSearchData starts two GET requests, one for
 * buildings and one for news. Each callback first checks that its captured sequence number still
 * equals searchSeq, parses the JSON with Jackson and shows or hides its own panel. A callback
 * shows the nothing-found mark only when the other panel is hidden. Item taps open detail screens,
 * and the "more" buttons open full search screens for the last searched keyword.
 */
package com.ixvenor.xcfc.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.ixvenor.xcfc.MainApp;
import com.ixvenor.xcfc.R;
import com.ixvenor.xcfc.adapter.BuildingListAdapter;
import com.ixvenor.xcfc.adapter.InfoNewListAdapter;
import com.ixvenor.xcfc.adapter.SearchHistroyAdapter;
import com.ixvenor.xcfc.database.DBHandler;
import com.ixvenor.xcfc.generic.ImageUtils;
import com.ixvenor.xcfc.generic.Utils;
import com.ixvenor.xcfc.generic.interfaces.IImageUtils;
import com.ixvenor.xcfc.model.SearchHistroy;
import com.ixvenor.xcfc.model.XcfcCity;
import com.ixvenor.xcfc.model.XcfcHouse;
import com.ixvenor.xcfc.model.XcfcNewInfo;
import com.ixvenor.xcfc.net.protocol.XcfcObjectResult;
import com.ixvenor.xcfc.utils.BaseCallBack;
import com.ixvenor.xcfc.utils.HttpUtil;
import com.ixvenor.xcfc.views.MyListView;
import com.ixvenor.xcfc.views.ProcessingDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_global_search)
public class GlobalSearchActivity extends BaseActivity {
    @ViewById(R.id.ll_histroy)
    LinearLayout llHistroy;
    @ViewById(R.id.sv)
    ScrollView sv;
    @ViewById(R.id.rl_building_panel)
    RelativeLayout rlBuildingPanel;
    @ViewById(R.id.rl_info_panel)
    RelativeLayout rlInfoPanel;
    @ViewById(R.id.ll_data)
    LinearLayout llData;
    @ViewById(R.id.ll_nothing_mark)
    LinearLayout llNothingMark;
    @App
    MainApp mApp;
    @ViewById(R.id.edt_search_content)
    EditText edtSearchContent;
    SearchHistroyAdapter searchHistroyAdapter;
    @ViewById(R.id.lv_histroy)
    ListView lv_histroy;
    /**
     * Taken from MainApp in initCity and left null if the app has no current city; fetchSearchData
     * reads its id, so a search needs it set.
     */
    XcfcCity currCity = null;
    @ViewById(R.id.lv_building)
    MyListView lvBuilding;
    @ViewById(R.id.lv_info)
    MyListView lvInfo;
    @ViewById(R.id.rl_contant)
    RelativeLayout rlContant;
    /**
     * Replaced on each doSearch and dismissed by whichever of bindList or the two onFinish
     * callbacks runs first.
     */
    ProcessingDialog processingDialog = null;
    /**
     * Generation counter for searches. Each fetchSearchData increments it and captures the new
     * value, and cancelling the dialog increments it again, so only responses from the latest
     * uncancelled search get through.
     */
    int searchSeq = 0;
    @ViewById(R.id.iv_back)
    ImageView iv_back;

    @Bean(ImageUtils.class)
    IImageUtils imageUtils;

    @Bean(DBHandler.class)
    DBHandler dbHandler;

    //关键字搜索的结果，页容量
    public static final int PAGE_SIZE_COUNT = 3;

    /**
     * Captured when the requests are built, so the "more" buttons reuse the searched keyword even
     * if the field is edited later; it is null until the first search.
     */
    String currSearchContant = null; //当前搜索的关键字

    /**
     * initCity must run before any search can read currCity; makeHasData(false) starts the screen
     * with the nothing-found mark showing.
     */
    @AfterViews
    void afterViews() {
        initCity();
        initEvent();
        initSearchHistroy();
        makeHasData(false);
    }


    void initCity() {
        if (mApp.getCurrCity() != null) {
            currCity = mApp.getCurrCity();
        }
    }

    /**
     * Exactly one of the data container and the nothing-found mark is visible after each call.
     */
    void makeHasData(boolean has) {
        if (has) {
            llData.setVisibility(View.VISIBLE);
            llNothingMark.setVisibility(View.GONE);
        } else {
            llData.setVisibility(View.GONE);
            llNothingMark.setVisibility(View.VISIBLE);
        }
    }


    private void initEvent() {
        edtSearchContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Only the IME search action starts a search; returning false leaves the action
                // unconsumed, so the editor's default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    doSearch();
                }
                return false;
            }
        });
    }

    void initSearchHistroy() {
        List<SearchHistroy> searchHistroys = dbHandler.getSearchHistroy();
        // The list shows the entries in the reverse of the order getSearchHistroy returns them.
        Collections.reverse(searchHistroys);
        searchHistroyAdapter = new SearchHistroyAdapter(searchHistroys, this);
        lv_histroy.setAdapter(searchHistroyAdapter);
        lv_histroy.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A history tap runs the normal search path, so that keyword is stored in history
                // again.
                String key = searchHistroyAdapter.getItem(position).getName();
                edtSearchContent.setText(key);
                doSearch();
            }
        });
    }

    //开始搜索
    void doSearch() {
        processingDialog = new ProcessingDialog(context, true, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                // Cancelling the dialog cancels background tasks with the id "fetchSearchData"
                // and makes the responses of the current search be ignored.
                BackgroundExecutor.cancelAll("fetchSearchData", false);
                // Makes the captured seq of every pending callback stale, so their responses are
                // dropped when they arrive.
                searchSeq++;

            }
        });

        processingDialog.show();
        llHistroy.setVisibility(View.GONE);
        //搜索历史存储
        SearchHistroy searchHistroy = new SearchHistroy();
        searchHistroy.setName(edtSearchContent.getText().toString());
        // The keyword is saved before any request is sent, whatever its content, even if the
        // search is later cancelled.
        dbHandler.putSearchHistroy(searchHistroy);
        fetchSearchData();
    }


    /**
     * AndroidAnnotations runs this body on the main thread, so searchSeq is read and written on
     * the same thread as the callbacks and the dialog's cancel listener.
     */
    @UiThread
    void fetchSearchData() {
        currSearchContant = edtSearchContent.getText().toString();
        // Pre-increment: with searchSeq at 0 this search gets seq 1; a cancel then raises
        // searchSeq to 2, and a response carrying seq 1 is ignored.
        final int seq = ++searchSeq;
        //获取楼盘数据
        String urlHouse = "https://apps.broker.example:4433/broker/rest/building/queryBuilding/" + 1 +
                "?pageSize=" + PAGE_SIZE_COUNT +
                "&city=" + currCity.getId() +
                "&area=" + "" +
                "&name=" + android.net.Uri.encode(currSearchContant) +
                "&isRecommand=" + "" +
                "&isHot=" + "";
        // The query asks for page 1 with PAGE_SIZE_COUNT (3) rows, passes empty area, isRecommand
        // and isHot filters, and URL-encodes the keyword with Uri.encode.
        HttpUtil.get(urlHouse, new BaseCallBack() {
            @Override
            public void onBaseSuccess(JSONObject response) {
                // Drops responses from a search that was cancelled or superseded.
                if (seq != searchSeq) {
                    return;
                }
                ObjectMapper objectMapper = new ObjectMapper();
                XcfcObjectResult<List<XcfcHouse>> rst = null;
                try {
                    // The raw XcfcObjectResult class carries no element type, so this pass is used
                    // only for the success flag; objValue is parsed again below with an explicit
                    // ArrayList<XcfcHouse> type.
                    rst = (XcfcObjectResult<List<XcfcHouse>>) objectMapper.readValue(response.toString(), XcfcObjectResult.class);
                } catch (IOException e1) {
                    e1.printStackTrace();
                }

                List<XcfcHouse> houses = null;

                // A null result means the response body did not map to the result type; bindList
                // then dismisses the dialog, shows the empty mark and toasts a generic error.
                if (rst == null) {
                    bindList(getString(R.string.error_server_went_wrong), null, null);
                } else {
                    Utils.debug("queryBuilding " + rst.toString());
                    // Unlike the news callback, a failed building query always shows the generic
                    // error rather than the server's message.
                    if (!rst.getResultSuccess()) {
                        bindList(getString(R.string.error_server_went_wrong), null, null);
                    } else {
                        try {
                            JavaType javaType = objectMapper.getTypeFactory().constructParametricType(ArrayList.class,
                                    XcfcHouse.class);

                            // Any exception while reading objValue leaves houses null, which is
                            // handled the same as an empty list.
                            JSONArray objValue = response.getJSONArray("objValue");
                            houses = (List<XcfcHouse>) objectMapper.readValue(objValue.toString(), javaType);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (JsonParseException e) {
                            e.printStackTrace();
                        } catch (JsonMappingException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        if (houses != null && houses.size() > 0) {
                            makeHasData(true);
                        }
                        if (houses != null && houses.size() > 0) {
                            sv.setVisibility(View.VISIBLE);
                            rlBuildingPanel.setVisibility(View.VISIBLE);
                            bindBuildings(houses);
                        } else {
                            rlBuildingPanel.setVisibility(View.GONE);
                            bindBuildings(null);
                            // The two responses can arrive in either order, so the empty mark is
                            // shown only if the news panel is not already showing results.
                            if (rlInfoPanel.getVisibility() != View.VISIBLE) {
                                makeHasData(false);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissProcessingDialog();

            }
        });

        String urlInfo = "https://apps.broker.example:4433/broker/rest/news/queryNews/" + 1 +
                "?pageSize=" + PAGE_SIZE_COUNT +
                "&cityId=" + currCity.getId() +
                "&title=" + android.net.Uri.encode(currSearchContant);
        // The news query uses the cityId and title parameters, again page 1 with 3 rows.
        HttpUtil.get(urlInfo, new BaseCallBack() {
            @Override
            public void onBaseSuccess(JSONObject response) {
                // Same staleness check as the building callback.
                if (seq != searchSeq) {
                    return;
                }
                ObjectMapper objectMapper = new ObjectMapper();
                XcfcObjectResult<List<XcfcNewInfo>> rst = null;
                try {
                    rst = (XcfcObjectResult<List<XcfcNewInfo>>) objectMapper.readValue(response.toString(), XcfcObjectResult.class);
                } catch (IOException e1) {
                    e1.printStackTrace();
                }

                List<XcfcNewInfo> infoes = null;

                if (rst == null) {
                    bindList(getString(R.string.error_server_went_wrong), null, null);
                } else {
                    Utils.debug("queryNews " + rst.toString());
                    if (!rst.getResultSuccess()) {
                        // A failed news query toasts the server's own message.
                        bindList(rst.getResultMsg(), null, null);
                    } else {
                        try {
                            JavaType javaType = objectMapper.getTypeFactory().constructParametricType(ArrayList.class,
                                    XcfcNewInfo.class);

                            JSONArray objValue = response.getJSONArray("objValue");
                            infoes = (List<XcfcNewInfo>) objectMapper.readValue(objValue.toString(), javaType);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (JsonParseException e) {
                            e.printStackTrace();
                        } catch (JsonMappingException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        if (infoes != null && infoes.size() > 0) {
                            makeHasData(true);
                        }
                        if (infoes != null && infoes.size() > 0) {
                            sv.setVisibility(View.VISIBLE);
                            rlInfoPanel.setVisibility(View.VISIBLE);
                            bindInfoes(infoes);
                        } else {
                            rlInfoPanel.setVisibility(View.GONE);
                            bindInfoes(null);
                            // Mirrors the building callback: the empty mark appears only when the
                            // building panel is also hidden.
                            if (rlBuildingPanel.getVisibility() != View.VISIBLE) {
                                makeHasData(false);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissProcessingDialog();
            }
        });
    }

    @UiThread
    void bindList(String msg, List<XcfcHouse> buildings, List<XcfcNewInfo> infoes) {
        dismissProcessingDialog();
        sv.setVisibility(View.VISIBLE);
        if (buildings == null && infoes == null) { //数据错误
            makeHasData(false);
            Utils.toastMessageForce(this, msg);
        } else {
            if ((buildings != null && buildings.size() < 1) && (infoes != null && infoes.size() < 1)) { //没有数据
                makeHasData(false);
            } else {
                makeHasData(true);
                if (buildings != null && buildings.size() > 0) {
                    rlBuildingPanel.setVisibility(View.VISIBLE);
                    bindBuildings(buildings);
                } else {
                    rlBuildingPanel.setVisibility(View.GONE);
                    bindBuildings(null);
                }
                if (infoes != null && infoes.size() > 0) {
                    rlInfoPanel.setVisibility(View.VISIBLE);
                    bindInfoes(infoes);
                } else {
                    rlInfoPanel.setVisibility(View.GONE);
                    bindInfoes(null);
                }
            }
        }
    }

    void bindBuildings(List<XcfcHouse> buildings) {
        // A new adapter and click listener are made on each call; the listener reads the tapped
        // item from this adapter and passes its id as the "id" extra.
        final BuildingListAdapter adapter = new BuildingListAdapter(this, buildings, imageUtils);
        lvBuilding.setAdapter(adapter);
        lvBuilding.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(GlobalSearchActivity.this, BuildingDetailActivity_.class);
                intent.putExtra("id", ((XcfcHouse) adapter.getItem(position)).getId());
                startActivity(intent);
            }
        });

    }

    void bindInfoes(List<XcfcNewInfo> infoes) {
        final InfoNewListAdapter infoNewListAdapter = new InfoNewListAdapter(this, infoes, imageUtils);
        lvInfo.setAdapter(infoNewListAdapter);
        lvInfo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Passes the ids of all listed news items together with the tapped position, so
                // the detail screen knows the whole list and where to start.
                InfoDetailActivity_.intent(GlobalSearchActivity.this)
                        .fakeInfoes(XcfcNewInfo.getIds(infoNewListAdapter.getInfoes()))
                        .currIndex(position)
                        .start();

            }
        });
    }

    private void dismissProcessingDialog() {
        // processingDialog is null until the first doSearch.
        if (processingDialog != null) {
            processingDialog.dismiss();
        }
    }

    @Click
    void iv_back() {
        finish();
    }

    @Click
    void tvCancel() {
        finish();
    }

    @Click
    void tvMoreBuilding() {
        // currSearchContant is null if no search has run yet.
        SearchBuildingActivity_.intent(this).searchContant(currSearchContant).start();
    }


    @Click
    void tvMoreInfo() {
        //资讯搜索页面
        SearchInfoActivity_.intent(this).searchContant(currSearchContant).start();
    }

    @Click
    void btClearHistroy() {
        dbHandler.clearSearchHistroy();
        // The list is cleared by setting a new adapter built on a null list.
        searchHistroyAdapter = new SearchHistroyAdapter(null, this);
        lv_histroy.setAdapter(searchHistroyAdapter);
    }

}
