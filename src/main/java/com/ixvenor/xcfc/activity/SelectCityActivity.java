/*
 * Lets the user pick a city from a grid and returns it to the caller as result code 5202, with the
 * city in the xcfcCity extra. On start it reads two intent extras and takes the app's city list.
 * It then fetches the list from the server, stores it through dbHandler and shows the stored copy,
 * highlighting the city named by the caller. The search box filters the full list by substring.
 * When the caller passes false for xcfcCityUseResult, the chosen city also becomes the app's
 * current city and its id is saved to preferences.
 */
package com.ixvenor.xcfc.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.ixvenor.xcfc.MainApp;
import com.ixvenor.xcfc.R;
import com.ixvenor.xcfc.adapter.CityGridAdapter;
import com.ixvenor.xcfc.database.DBHandler;
import com.ixvenor.xcfc.database.IDBHandler;
import com.ixvenor.xcfc.model.XcfcCity;
import com.ixvenor.xcfc.net.protocol.XcfcCitiesResult;
import com.ixvenor.xcfc.sp.CitySP_;
import com.ixvenor.xcfc.utils.BaseCallBack;
import com.ixvenor.xcfc.utils.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.json.JSONObject;

@EActivity(R.layout.activity_select_city)
public class SelectCityActivity extends BaseActivity {
    @ViewById(R.id.gv_cities)
    GridView gvCities;

    @ViewById(R.id.tv_cancel)
    TextView tv_cancel;

    @ViewById(R.id.edt_search_content)
    EditText edtSearchContent;

    /**
     * Defaults to true; only when the caller passes false does picking a city also change the
     * app's current city and saved city id.
     */
    private boolean onlyUseResult = true;
    /**
     * Name of the caller's current city, matched case-insensitively to highlight it once the list
     * loads; may be null.
     */
    private String currCityName = null;
    /**
     * The list currently shown; a search replaces it with the filtered subset, so grid positions
     * index into this list.
     */
    private List<XcfcCity> cities = null;

    @Bean(DBHandler.class)
    IDBHandler dbHandler;

    @Pref
    CitySP_ citySP;

    @App
    MainApp mApp;

    private CityGridAdapter adapter = null;

    @AfterViews
    void afterViews() {
        initExtra();
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                finish();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        cities = mApp.getCities();
        getCity();
        initEvent();
    }

    private void initEvent() {
        edtSearchContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Resetting to the full app list first makes each search filter all cities
                    // rather than narrowing the last results.
                    cities = mApp.getCities();
                    doSearch(edtSearchContent.getText().toString().trim());
                }
                return false;
            }
        });
    }

    private void doSearch(String txt) {
        List<XcfcCity> results = new ArrayList<>();
        // Pattern.quote makes the text a literal substring match, so characters such as '.' are
        // not treated as regex syntax. For example, 'an' matches any name containing 'an', and
        // empty text matches every city.
        Pattern pattern = Pattern.compile(Pattern.quote(txt));
        for (int i = 0; i < cities.size(); i++) {
            Matcher matcher = pattern.matcher(cities.get(i).getName());
            if (matcher.find()) {
                results.add(cities.get(i));
            }
        }
        cities = results;
        displayCities();
    }

    private void initExtra() {
        onlyUseResult = getIntent().getBooleanExtra("xcfcCityUseResult", true);
        currCityName = getIntent().getStringExtra("currentCity");
    }

    @UiThread
    void getCity() {
        String url = "https://api.example:4433/broker/sys/getCitys";
        HttpUtil.get(url, new BaseCallBack() {
            @Override
            public void onBaseSuccess(JSONObject response) {
                ObjectMapper objectMapper = new ObjectMapper();
                XcfcCitiesResult rst = null;
                try {
                    rst = objectMapper.readValue(response instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(response) : response.toString(), XcfcCitiesResult.class);
                } catch (IOException e) {
                    rst = null;
                    e.printStackTrace();
                }
                // On a parse failure the stored list is left as it was, so the screen falls back
                // to whatever dbHandler already holds.
                if (rst != null)
                    dbHandler.putCityList(rst.getCities());

                // With nothing stored there is no list to show, and the screen closes.
                if (dbHandler.getCityList() == null) {
                    finish();
                } else {
                    mApp.setCities(dbHandler.getCityList());
                    cities = mApp.getCities();
                    displayCities();
                    // Highlighting needs the adapter that displayCities creates.
                    initStatus();
                }
            }

            @Override
            public void onBaseFailure(JSONObject errorResponse) {
                ShowMsg(SelectCityActivity.this);
                finish();
            }
        });
    }

    private void initStatus() {
        if (!TextUtils.isEmpty(currCityName)) {
            int index = getIndexOfCity(currCityName);
            if (index >= 0) {
                clickACity(index);
            }
        }
    }

    /**
     * Compares against currCityName ignoring case, and returns the first matching position or -1
     * when none match.
     */
    private int getIndexOfCity(String cityName) {
        for (int i = 0; i < cities.size(); i++) {
            if (currCityName.equalsIgnoreCase(cities.get(i).getName())) return i;
        }
        return -1;
    }

    @UiThread
    void displayCities() {
        adapter = new CityGridAdapter(SelectCityActivity.this, cities, -1);
        gvCities.setAdapter(adapter);
        gvCities.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                // ignore clicks past the end of the city list
                if (position == cities.size()) {
                    NBSEventTraceEngine.onItemClickExit();
                    return;
                }
                clickACity(position);
                // Only when the caller passed false for xcfcCityUseResult is the choice applied
                // app-wide and persisted.
                if (!onlyUseResult) {
                    mApp.setCurrCity(cities.get(position));
                    citySP.cityId().put(cities.get(position).getId());
                }
                Intent data = new Intent();
                // The chosen city is returned to the caller whatever onlyUseResult is.
                data.putExtra("xcfcCity", (Serializable) cities.get(position));
                setResult(5202, data);
                finish();
                NBSEventTraceEngine.onItemClickExit();
            }
        });
    }

    @UiThread
    void clickACity(int index) {
        // Marks the given position as active in the adapter, then refreshes the grid so the change
        // is drawn.
        adapter.initActivedArray(index);
        adapter.notifyDataSetChanged();
    }
}
