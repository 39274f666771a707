/*
 * Shows the current user's saved buildings and saved news items as two paged lists, with a radio
 * group switching which list is visible. At start both lists request page one at the same time
 * under one shared progress dialog. Each list pages through the same cycle: build a URL from its
 * DwPageLoader offset, fetch and parse the JSON reply, then bind the result, which advances the
 * offset and either creates or extends the adapter. Scrolling a list to its last row while idle
 * starts the next page, unless a load for that list is already in flight. Tapping a row opens the
 * matching detail screen.
 */
package com.ixvenor.xcfc.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.ixvenor.xcfc.MainApp;
import com.ixvenor.xcfc.R;
import com.ixvenor.xcfc.adapter.BuildingListAdapter;
import com.ixvenor.xcfc.adapter.InfoNewListAdapter;
import com.ixvenor.xcfc.generic.DwPageLoader;
import com.ixvenor.xcfc.generic.ImageUtils;
import com.ixvenor.xcfc.generic.Utils;
import com.ixvenor.xcfc.generic.interfaces.IImageUtils;
import com.ixvenor.xcfc.model.XcfcHouse;
import com.ixvenor.xcfc.model.XcfcNewInfo;
import com.ixvenor.xcfc.net.protocol.XcfcObjectResult;
import com.ixvenor.xcfc.utils.BaseCallBack;
import com.ixvenor.xcfc.utils.HttpUtil;
import com.ixvenor.xcfc.views.ProcessingDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的收藏
 */

@EActivity(R.layout.activity_my_collection)
public class MyCollectionActivity extends BaseActivity {
    @App
    MainApp mApp;

    @ViewById(R.id.rg_id_operation)
    RadioGroup rgIdOperation;
    @ViewById(R.id.rb_building)
    RadioButton rbBuilding;
    @ViewById(R.id.rb_info)
    RadioButton rbInfo;
    @ViewById(R.id.lv_buildings)
    ListView lvBuildings;
    @ViewById(R.id.lv_infoes)
    ListView lvInfoes;


    /**
     * A single dialog is shared by both lists. Each new load replaces this reference, and every
     * dismiss closes whichever dialog it points to at that moment.
     */
    ProcessingDialog processingDialog = null;

    @Bean(ImageUtils.class)
    IImageUtils imageUtils;

    /**
     * Page state for the building list. The offset feeds the next pageNo, and hasNextPage gates
     * scroll loading.
     */
    DwPageLoader buildingPageData = null;
    BuildingListAdapter buildingListAdapter = null;
    /**
     * True from the moment a building request starts until bindBuilding runs. It keeps repeated
     * scroll events from firing overlapping requests for the same list.
     */
    boolean isLoadingBuilding = false;

    /**
     * The info list's counterpart of the building paging state, loader and in-flight flag.
     */
    DwPageLoader infoPageData = null;
    InfoNewListAdapter infoListAdapter = null;
    boolean isLoadingInfo = false;

    @AfterViews
    void afterViews() {
        initViews();
        initBuildingAndInfo();
    }

    void initViews() {
        rgIdOperation.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only visibility changes here; both adapters keep their loaded rows, so switching
                // tabs triggers no reload.
                if (checkedId == R.id.rb_building) {
                    lvBuildings.setVisibility(View.VISIBLE);
                    lvInfoes.setVisibility(View.GONE);
                } else {
                    lvBuildings.setVisibility(View.GONE);
                    lvInfoes.setVisibility(View.VISIBLE);
                }
            }
        });
        lvBuildings.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The next page loads only when all four conditions hold. For example, with 10
                // rows the last visible position must be 9, the loader must report another page,
                // and no building request may be running.
                if (scrollState == SCROLL_STATE_IDLE
                        && (view.getLastVisiblePosition() == view.getCount() - 1)
                        && buildingPageData.hasNextPage()
                        && !isLoadingBuilding) {
                    // Cancelling this dialog also stops background tasks registered under
                    // fetchBuildingData and closes the whole screen.
                    processingDialog = new ProcessingDialog(context, true, new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            BackgroundExecutor.cancelAll("fetchBuildingData", false);
                            MyCollectionActivity.this.finish();
                        }
                    });
                    processingDialog.show();
                    // The flag is set before the request so that a second idle scroll event in the
                    // meantime fails the check above.
                    isLoadingBuilding = true;
                    getBuildingFromServer();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        lvInfoes.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE
                        && (view.getLastVisiblePosition() == view.getCount() - 1)
                        && infoPageData.hasNextPage()
                        && !isLoadingInfo) {
                    // Same pattern for news items. A cancel here stops fetchInfoData tasks and
                    // finishes the activity.
                    processingDialog = new ProcessingDialog(context, true, new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            BackgroundExecutor.cancelAll("fetchInfoData", false);
                            MyCollectionActivity.this.finish();
                        }
                    });
                    processingDialog.show();
                    isLoadingInfo = true;
                    getInfoFromServer();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        lvBuildings.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MyCollectionActivity.this, BuildingDetailActivity_.class);
                // The row position indexes straight into the adapter, and only the building id is
                // passed on to the detail screen.
                intent.putExtra("id", ((XcfcHouse) buildingListAdapter.getItem(position)).getId());
                MyCollectionActivity.this.startActivity(intent);
            }
        });

        lvInfoes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Passes the ids of every currently loaded news item plus the tapped position, not
                // just the one id.
                InfoDetailActivity_.intent(MyCollectionActivity.this)
                        .fakeInfoes(XcfcNewInfo.getIds(infoListAdapter.getInfoes()))
                        .currIndex(position)
                        .start();
            }
        });
    }

    void initBuildingAndInfo() {
        buildingPageData = new DwPageLoader();
        infoPageData = new DwPageLoader();
        // Unlike the scroll dialogs, cancelling this first dialog only cancels fetchBuildingData
        // tasks and leaves the screen open.
        processingDialog = new ProcessingDialog(context, true, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                BackgroundExecutor.cancelAll("fetchBuildingData", false);
            }
        });
        processingDialog.show();
        // Both flags are set because both lists load at once; this stops either list from starting
        // a scroll load until its first page is bound.
        isLoadingBuilding = true;
        isLoadingInfo = true;

        // Both requests share the one dialog, so whichever response is handled first dismisses it
        // for both.
        getBuildingFromServer();
        getInfoFromServer();
    }

    @UiThread
    void getBuildingFromServer() {
        // The page number is the loader offset plus one, with 10 rows per page. An offset of 0
        // asks for pageNo 1, and an offset of 2 asks for pageNo 3. The user id comes from
        // mApp.getCurrUser(), which has to be set by the time this runs.
        String url = "https://apps.example:4433/broker/rest/building/queryBuildingCollect?"
                + "brokerId=" + mApp.getCurrUser().getId()
                + "&pageNo=" + (buildingPageData.getOffset() + 1)
                + "&pageSize=10";
        HttpUtil.get(url, new BaseCallBack() {
            @Override
            public void onBaseSuccess(JSONObject response) {
                ObjectMapper objectMapper = new ObjectMapper();
                XcfcObjectResult<List<XcfcHouse>> rst = null;
                try {
                    // Reading into the raw XcfcObjectResult class gives Jackson no element type,
                    // so only the envelope fields (success flag and message) are used from rst.
                    // The list itself is parsed again below with a concrete type.
                    rst = objectMapper.readValue(response.toString(), XcfcObjectResult.class);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (rst == null) {
                    // An unparseable reply is reported with the generic server-error text instead
                    // of a server message.
                    bindBuilding(getString(R.string.error_server_went_wrong), null);
                } else {
                    Utils.debug("queryBuildingCollect " + rst.toString());
                    if (!rst.getResultSuccess()) {
                        bindBuilding(rst.getResultMsg(), null);
                    } else {
                        List<XcfcHouse> buildings = null;
                        try {
                            // This builds ArrayList<XcfcHouse> so the objValue array maps to real
                            // XcfcHouse objects. If any step throws, buildings stays null and
                            // bindBuilding toasts the server message instead of binding rows.
                            JavaType javaType = objectMapper.getTypeFactory().constructParametricType(ArrayList.class, XcfcHouse.class);
                            JSONArray objValue = response.getJSONArray("objValue");
                            String json = objValue.toString();
                            buildings = objectMapper.readValue(json, javaType);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (JsonParseException e) {
                            e.printStackTrace();
                        } catch (JsonMappingException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        bindBuilding(rst.getResultMsg(), buildings);
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // The shared dialog is also dismissed when the callback reports the request
                // finished, separately from the dismiss in bindBuilding.
                dismissProcessingDialog();
            }
        });
    }


    @UiThread
    void getInfoFromServer() {
        String url = "https://apps.example:4433/broker/rest/news/queryNewsCollect?"
                + "brokerId=" + mApp.getCurrUser().getId()
                + "&pageNo=" + (infoPageData.getOffset() + 1)
                + "&pageSize=10";
        HttpUtil.get(url, new BaseCallBack() {
            @Override
            public void onBaseSuccess(JSONObject response) {
                ObjectMapper objectMapper = new ObjectMapper();
                XcfcObjectResult<List<XcfcNewInfo>> rst = null;
                try {
                    // Same two-step parse as the building request: the envelope first, then
                    // objValue as ArrayList<XcfcNewInfo>.
                    rst = objectMapper.readValue(response.toString(), XcfcObjectResult.class);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (rst == null) {
                    // An unparseable reply shows the generic server-error text.
                    bindInfo(getString(R.string.error_server_went_wrong), null);
                } else {
                    Utils.debug("queryNewsCollect " + rst.toString());
                    if (!rst.getResultSuccess()) {
                        bindInfo(rst.getResultMsg(), null);
                    } else {
                        List<XcfcNewInfo> infoes = null;
                        try {
                            JavaType javaType = objectMapper.getTypeFactory().constructParametricType(ArrayList.class, XcfcNewInfo.class);
                            JSONArray objValue = response.getJSONArray("objValue");
                            String json = objValue.toString();
                            infoes = objectMapper.readValue(json, javaType);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (JsonParseException e) {
                            e.printStackTrace();
                        } catch (JsonMappingException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        bindInfo(rst.getResultMsg(), infoes);
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // The shared dialog is also dismissed when this request finishes.
                dismissProcessingDialog();
            }
        });
    }

    @UiThread
    void bindBuilding(String msg, List<XcfcHouse> buildings) {
        // A null list means failure and only shows msg. Otherwise the page size is recorded and
        // the offset advanced before isFirstUsed is asked whether to create the adapter or append
        // to it.
        if (buildings != null) {
            buildingPageData.setCurrSize(buildings.size());
            buildingPageData.incOffset();

            if (buildingPageData.isFirstUsed()) {
                bindBuildingOperation(buildings, true);
            } else {
                bindBuildingOperation(buildings, false);
            }
        } else {
            Utils.toastMessageForce(this, msg);
        }
        // The flag is cleared on both success and failure, so a later idle scroll can retry a
        // failed page.
        isLoadingBuilding = false;

        // The dialog is dismissed here as well, so it closes even when binding runs without the
        // request callback's finish step.
        dismissProcessingDialog();
    }

    @UiThread
    void bindInfo(String msg, List<XcfcNewInfo> infoes) {
        if (infoes != null) {
            infoPageData.setCurrSize(infoes.size());
            infoPageData.incOffset();

            if (infoPageData.isFirstUsed()) {
                bindInfoOperation(infoes, true);
            } else {
                bindInfoOperation(infoes, false);
            }
        } else {
            Utils.toastMessageForce(this, msg);
        }
        // Cleared on both outcomes so the info list can load again on a later scroll.
        isLoadingInfo = false;

        dismissProcessingDialog();
    }

    void dismissProcessingDialog() {
        // The check covers the field's initial null before any dialog has been created.
        if (processingDialog != null) {
            processingDialog.dismiss();
        }
    }

    void bindBuildingOperation(List<XcfcHouse> buildings, boolean isFirst) {
        if (isFirst) {
            // A new adapter replaces whatever the list showed before; later pages go through
            // addBuildings on this same instance.
            buildingListAdapter = new BuildingListAdapter(this, buildings, imageUtils);
            lvBuildings.setAdapter(buildingListAdapter);
        } else {
            buildingListAdapter.addBuildings(buildings);
        }
    }

    void bindInfoOperation(List<XcfcNewInfo> infoes, boolean isFirst) {
        if (isFirst) {
            infoListAdapter = new InfoNewListAdapter(this, infoes, imageUtils);
            lvInfoes.setAdapter(infoListAdapter);
        } else {
            // Later pages extend the existing adapter, so infoListAdapter must already have been
            // created by a first-page bind.
            infoListAdapter.addInfoes(infoes);
        }
    }
}
