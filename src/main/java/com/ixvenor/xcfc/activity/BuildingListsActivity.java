/*
 * Lists the buildings of the app's current city. Rows cached in the local database are shown
 * first, then replaced and extended by pages fetched from the server. afterViews reads the city
 * from MainApp and wires the list listeners. It starts the first page load only when a city is
 * known. Scrolling to the bottom while the list is idle requests the next page. Every response
 * path ends in bindBuilding, which stores the rows, updates the adapter, clears isLoading and
 * dismisses the progress dialog. Picking another city through SelectCityActivity_ restarts loading
 * for that city and hands the city back to the caller as this activity's result.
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
import com.ixvenor.xcfc.database.DBOperation;
import com.ixvenor.xcfc.database.DBHandler;
import com.ixvenor.xcfc.database.IDBHandler;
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
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;
import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_building_lists)
public class BuildingListsActivity extends BaseActivity {

    @Bean(DBHandler.class)
    IDBHandler dbHandler;

    @App
    MainApp mApp;

    @ViewById(R.id.lv_buildings)
    ListView lvBuildings;
    @ViewById(R.id.tv_title)
    TextView tvTitle;
    @ViewById(R.id.txt_location)
    TextView txtLocation;
    @Bean(ImageUtils.class)
    IImageUtils imageUtils;

    @Extra
    boolean useForChoose;

    ProcessingDialog processingDialog = null;
    /**
     * Paging state for the server query: its offset plus one is the page number requested. It
     * stays null until initBuilding runs, so with no city the scroll listener never loads
     * anything.
     */
    DwPageLoader buildingPageData = null;
    BuildingListAdapter buildingListAdapter = null;

    XcfcCity currCity = null;
    /**
     * Set before each server request and cleared only in bindBuilding, so the scroll listener
     * cannot start a second page request while one is outstanding.
     */
    boolean isLoading = false;

    @AfterViews
    void afterViews() {
        // The city must be read first because initBuilding uses currCity's id for both the cache
        // lookup and the request URL.
        initCity();
        initViews();
        if (currCity != null) {
            initBuilding();
        }
    }

    void initCity() {
        if (mApp.getCurrCity() != null) {
            currCity = mApp.getCurrCity();
            txtLocation.setText(currCity.getName());
        }
    }

    private void initViews() {
        tvTitle.setText(R.string.txt_all_houses_list);
        lvBuildings.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Load the next page once the list comes to rest at its last item
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() == (view.getCount() - 1)) {
                    // Needs the loader to exist and to report another page; isLoading stops
                    // repeated idle events at the bottom from firing duplicate requests.
                    if (buildingPageData != null && buildingPageData.hasNextPage() && !BuildingListsActivity.this.isLoading) {
                        processingDialog = new ProcessingDialog(context, true, new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                // Cancels queued or running AndroidAnnotations background tasks
                                // tagged fetchData, without interrupting threads that are already
                                // running them.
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
                Intent intent = new Intent(BuildingListsActivity.this, BuildingDetailActivity_.class);
                // The clicked row's XcfcHouse id is the only data passed to the detail screen,
                // under the extra key id.
                intent.putExtra("id", ((XcfcHouse) buildingListAdapter.getItem(position)).getId());
                startActivity(intent);
            }
        });
    }

    void initBuilding() {
        // A new loader replaces any earlier one, so paging for a newly chosen city does not
        // continue from the previous city's offset.
        buildingPageData = new DwPageLoader();
        // Cached rows for this city are shown at once while the server request runs. They are read
        // under the same empty-string key that bindBuilding writes with.
        List<XcfcHouse> buildings = dbHandler.getHouseItems("", currCity.getId());
        bindBuildingOperation(buildings, true);

        processingDialog = new ProcessingDialog(context, true, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                BackgroundExecutor.cancelAll("fetchData", false);
            }
        });
        processingDialog.show();
        // Raised before the request so that a scroll to the bottom during this first load does not
        // start another page.
        isLoading = true;
        getBuildingFromServer();
    }

    /**
     * isFirst true builds a new adapter and drops whatever list was shown before. isFirst false
     * appends to the existing adapter, so that path needs an earlier first bind to have set
     * buildingListAdapter.
     */
    void bindBuildingOperation(List<XcfcHouse> buildings, boolean isFirst) {
        if (isFirst) {
            buildingListAdapter = new BuildingListAdapter(this, buildings, imageUtils);
            lvBuildings.setAdapter(buildingListAdapter);
        } else {
            buildingListAdapter.addBuildings(buildings);
        }
    }

    @UiThread
    void getBuildingFromServer() {
        // Requests page offset + 1 with ten rows per page for the current city, sending the guest
        // id and account type and leaving the other filters empty. For example, an offset of 2
        // asks for page 3.
        String url = "https://apps2.broker.example:4433/broker/rest/building/queryBuilding/" + (buildingPageData.getOffset() + 1) + "?pageSize=10&city=" + currCity.getId() + "&area=&name=&isRecommand=&isHot=&checkAccount=" + mApp.getGuestId() + "&checkAccountType=" + mApp.getCheckAccountType();
        HttpUtil.get(url, new BaseCallBack() {
            @Override
            public void onBaseSuccess(JSONObject response) {
                ObjectMapper objectMapper = new ObjectMapper();
                XcfcObjectResult<List<XcfcHouse>> rst = null;
                try {
                    // The envelope is read as a raw XcfcObjectResult only to check success and the
                    // message. An IOException leaves rst null, which shows the generic server
                    // error.
                    rst = objectMapper.readValue(response.toString(), XcfcObjectResult.class);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (rst == null) {
                    bindBuilding(getString(R.string.error_server_went_wrong), null);
                } else {
                    // A failure reported by the server shows the server's own message and binds no
                    // rows.
                    if (!rst.getResultSuccess())
                        bindBuilding(rst.getResultMsg(), null);
                    else {
                        Utils.debug("queryBuilding " + rst.toString());
                        List<XcfcHouse> buildings = null;
                        try {
                            // Builds the type ArrayList<XcfcHouse> so Jackson creates XcfcHouse
                            // objects from objValue; the raw envelope read above carries no
                            // element type.
                            JavaType javaType = objectMapper.getTypeFactory().constructParametricType(ArrayList.class, XcfcHouse.class);
                            buildings = objectMapper.readValue(response.getJSONArray("objValue").toString(), javaType);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (JsonParseException e) {
                            e.printStackTrace();
                        } catch (JsonMappingException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // If objValue cannot be read, buildings stays null and bindBuilding shows
                        // an error message instead of rows.
                        bindBuilding(buildings == null ? getString(R.string.error_server_went_wrong) : rst.getResultMsg(), buildings);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // A transport or HTTP failure also goes through bindBuilding, so the dialog is
                // dismissed and isLoading cleared just as on success.
                bindBuilding(getString(R.string.error_server_went_wrong),
                        null);
            }
        });
    }

    /**
     * Single completion point for every request: with rows it stores and shows them, and with null
     * it only toasts msg. For example, a page of 10 rows records size 10 and calls incOffset,
     * which sets the page number used in the next URL.
     */
    @UiThread
    void bindBuilding(String msg, List<XcfcHouse> buildings) {
        if (buildings != null) {
            buildingPageData.setCurrSize(buildings.size());
            buildingPageData.incOffset();
            if (buildingPageData.isFirstUsed()) {
                // On the loader's first use, the city's cache is written with OPER_FIRST_WRITE and
                // the adapter is rebuilt, replacing the cached rows shown by initBuilding. Later
                // pages are written with OPER_ADD and appended.
                dbHandler.putHouseItems(buildings, "", currCity.getId(), DBOperation.OPER_FIRST_WRITE);
                bindBuildingOperation(buildings, true);
            } else {
                dbHandler.putHouseItems(buildings, "", currCity.getId(), DBOperation.OPER_ADD);
                bindBuildingOperation(buildings, false);
            }
        } else
            Utils.toastMessageForce(this, msg);
        // Cleared on both success and error so that a later scroll to the bottom can retry.
        isLoading = false;
        dismissProcessingDialog();
    }

    void dismissProcessingDialog() {
        if (processingDialog != null) {
            processingDialog.dismiss();
        }
    }


    @Click
    void rlLocation() {
        // The city picker needs the city list held by MainApp; when that list is null the picker
        // is not opened.
        if (mApp.getCities() == null) {
            Utils.toastMessage(this, getString(R.string.str_city_list_cannot_be_reached));
        } else {
            Intent intent = new Intent(this, SelectCityActivity_.class);
            intent.putExtra("xcfcCityUseResult", false);
            intent.putExtra("currentCity", txtLocation.getText().toString());
            // 5202 is matched as both the request code and the result code in onActivityResult.
            startActivityForResult(intent, 5202);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 5202
                && resultCode == 5202) {
            if (data != null) {
                // Switches to the picked city and reloads from cache and server. It then returns
                // the city with result code 5202 so the caller sees the change; a null intent
                // changes nothing.
                currCity = (XcfcCity) data.getSerializableExtra("xcfcCity");
                txtLocation.setText(currCity.getName());
                initBuilding();
                Intent intent = new Intent();
                intent.putExtra("xcfcCity", currCity);
                setResult(5202, intent);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
