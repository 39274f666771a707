/*
 * Checks the organisation screens under Robolectric against a stub server's StubState: the
 * recommend tab's web page and its URL hooks, the store and team lists, member and
 * sub-organisation customer screens, rankings and organisation settings. Most tests start with
 * loggedIn, which opens the recommend tab, follows the page's login link and hands the login
 * result back to the main screen. Server-side helpers (brokersOf, serverClients, serverRanks,
 * serverTeam, count) rebuild from the raw tables the order a list should show, reading them under
 * the STATE lock. Screen-side helpers (shownTexts, rankNames, teamNames) read what the lists hold,
 * so each assertion compares the two; rows and settleUntil wait for asynchronous loads before a
 * list is read.
 */
package com.ixvenor.xcfc;

import static com.ixvenor.xcfc.AppFlow.fetch;
import static com.ixvenor.xcfc.AppFlow.main;
import static com.ixvenor.xcfc.AppFlow.logIn;
import static com.ixvenor.xcfc.AppFlow.next;
import static com.ixvenor.xcfc.AppFlow.settleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.GridView;
import android.view.View;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.ixvenor.xcfc.activity.AddSubInstitutionActivity_;
import com.ixvenor.xcfc.activity.CustomerSubOrgActivity_;
import com.ixvenor.xcfc.activity.HouseKnockDownActivity_;
import com.ixvenor.xcfc.activity.LoginActivity_;
import com.ixvenor.xcfc.activity.MineSettingOrgActivity_;
import com.ixvenor.xcfc.activity.MyRankActivity_;
import com.ixvenor.xcfc.activity.RePasswardActivity_;
import com.ixvenor.xcfc.activity.SelectCityActivity_;
import com.ixvenor.xcfc.activity.TeamDetailActivity_;
import com.ixvenor.xcfc.constant.Constant;
import com.ixvenor.xcfc.fragment.CustomerSubOrgFragment;
import com.ixvenor.xcfc.fragment.MineOrgFragment_;
import com.ixvenor.xcfc.model.XcfcBuildingDetail;
import com.ixvenor.xcfc.model.XcfcCity;
import com.ixvenor.xcfc.model.XcfcOrgRankList;
import com.ixvenor.xcfc.activity.MainActivity_;
import com.ixvenor.xcfc.model.XcfcTeam;
import com.ixvenor.xcfc.net.H5Helper_;
import com.ixvenor.xcfc.stubserver.StubServer;
import com.ixvenor.xcfc.stubserver.StubState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Organisation screens: the recommend tab's store and team views and the screens they open. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApp_.class)
public class OrgTest {

    /**
     * One stub server for the class; tests read its tables for expected values, and the screens
     * under test change them.
     */
    static final StubState STATE = StubServer.start().state();

    /** The main screen after the start, logged in through the recommend page's login link. */
    static Activity loggedIn(boolean org, String name, String password) throws Exception {
        Activity main = main();
        main.findViewById(R.id.iv_recom).performClick();
        // The recommend page asks for login through a URL that the screen's WebViewClient handles,
        // and following it opens LoginActivity_.
        follow(main.findViewById(R.id.wv_recom), "shouldlogin:900950.com");
        Activity login = next(main, LoginActivity_.class);
        logIn(login, org, name, password);
        // Robolectric does not pass results between activities on its own, so the login result is
        // handed to main.
        shadowOf(main).receiveResult(login.getIntent(), shadowOf(login).getResultCode(), null);
        return main;
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static void confirmDialog() {
        // Presses OK on the latest dialog, after actions that ask for confirmation.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
    }

    /** The view of page i of a screen's fragment pager. */
    static View page(Activity a, int i) {
        // FragmentPagerAdapter tags each page "android:switcher:" + pager id + ":" + position, so
        // page i is found by that tag; the page must already be in the fragment manager.
        return ((FragmentActivity) a).getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.vp_fragment_commission + ":" + i).getView();
    }

    /** Client names shown by a customer list. */
    static List<String> shownClients(ListView list) {
        return shownTexts(list, R.id.tv_customer_name);
    }

    /** The text of view id in each row of a list. */
    static List<String> shownTexts(ListView list, int id) {
        List<String> texts = new ArrayList<>();
        // Header and footer rows are skipped by position, so only data rows are read; getView with
        // a null convertView builds a fresh row to read from.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            texts.add(((TextView) row.findViewById(id)).getText().toString());
        }
        return texts;
    }

    static Set<String> brokersOf(String orgId) {
        // A TreeSet keeps the ids sorted and unique.
        Set<String> ids = new TreeSet<>();
        synchronized (STATE) {
            for (ObjectNode b : STATE.table("brokers")) {
                if (orgId.equals(b.path("orgId").asText())) {
                    ids.add(b.path("id").asText());
                }
            }
        }
        return ids;
    }

    /** Client names of the brokers' customers with timeKey on or after from, newest first. */
    static List<String> serverClients(Set<String> brokers, String timeKey, String from, String building) {
        List<ObjectNode> recs = new ArrayList<>();
        synchronized (STATE) {
            for (ObjectNode rec : STATE.table("recommendations")) {
                // A record counts only if one of the brokers owns it, it has timeKey, its time
                // string sorts at or after from, and its building name contains building; an empty
                // from and building let every record with the key through.
                if (brokers.contains(rec.path("brokerId").asText()) && rec.has(timeKey)
                        && rec.path(timeKey).asText().compareTo(from) >= 0
                        && rec.path("buildingName").asText().contains(building)) {
                    recs.add(rec);
                }
            }
        }
        // Times are compared as strings, which orders them while they share one format such as
        // 2016-03-10; comparing b to a gives newest first.
        recs.sort((a, b) -> b.path(timeKey).asText().compareTo(a.path(timeKey).asText()));
        List<String> names = new ArrayList<>();
        for (ObjectNode rec : recs) {
            names.add(rec.path("clientName").asText());
        }
        return names;
    }

    /** Names of the sub-organisations of parentId, most sales first. */
    static List<String> serverRanks(String parentId) {
        List<ObjectNode> orgs = new ArrayList<>();
        synchronized (STATE) {
            for (ObjectNode org : STATE.table("organisations")) {
                if (parentId.equals(org.path("orgParentId").asText())) {
                    orgs.add(org);
                }
            }
        }
        // Sub-organisations sort by sales, counted as recommendations with a saleTime among their
        // brokers, descending, with ties by id ascending: sales 5, 5, 2 on ids 12003, 12002, 12004
        // give 12002, 12003, 12004.
        orgs.sort((a, b) -> {
            int d = serverClients(brokersOf(b.path("id").asText()), "saleTime", "", "").size()
                    - serverClients(brokersOf(a.path("id").asText()), "saleTime", "", "").size();
            return d != 0 ? d : a.path("id").asText().compareTo(b.path("id").asText());
        });
        List<String> names = new ArrayList<>();
        for (ObjectNode org : orgs) {
            names.add(org.path("orgFullName").asText());
        }
        return names;
    }

    static List<String> rankNames(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Only XcfcOrgRankList items are taken, so other kinds of adapter rows are left out.
            if (list.getAdapter().getItem(i) instanceof XcfcOrgRankList) {
                names.add(((XcfcOrgRankList) list.getAdapter().getItem(i)).getOrgFullName());
            }
        }
        return names;
    }

    /** The phone's contacts: one contact, 孙悟空 13912345678. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // A URI whose path contains phones gets the number column data1; any other, such as
            // the picked contact's, gets display_name and _id; each cursor has one row.
            boolean phones = uri.getPath().contains("phones");
            MatrixCursor cursor = new MatrixCursor(phones ? new String[]{"data1"} : new String[]{"display_name", "_id"});
            cursor.addRow(phones ? new Object[]{"13912345678"} : new Object[]{"孙悟空", "7"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // The other operations do nothing, since the tests only query.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** A tap on a page link: the URL goes to the screen's WebViewClient. */
    static void follow(WebView web, String url) {
        // The client is called directly, as a tap on the link would, and what it returns is
        // ignored.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
    }

    /** Waits for the list's first rows and returns its adapter. */
    static Adapter rows(ListView list) throws Exception {
        // A count beyond the header and footer views means data rows have arrived; a list with
        // only those views keeps waiting.
        settleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount()
                + list.getFooterViewsCount());
        return list.getAdapter();
    }

    /** The user scrolls to the list's end: it lays out tall enough to show every row. */
    static void scrollToEnd(ListView list) {
        // The list is measured and laid out 20000 pixels tall so every row, the last one included,
        // counts as visible.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 20000);
    }

    static void pickInPopup(int position) {
        // The latest popup the application shadow recorded gets a click on its lv_team_type list
        // at the position, with no row view and the position as id.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ListView) popup.getContentView().findViewById(R.id.lv_team_type)).performItemClick(null, position, position);
    }

    static List<String> teamNames(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // Rows that are not XcfcTeam items are skipped.
            if (item instanceof XcfcTeam) {
                names.add(((XcfcTeam) item).getName());
            }
        }
        return names;
    }

    /** Names of the brokers of an organisation as the server ranks them for queryType. */
    static List<String> serverTeam(String orgId, String figure) {
        List<ObjectNode> brokers = new ArrayList<>();
        synchronized (STATE) {
            for (ObjectNode b : STATE.table("brokers")) {
                if (orgId.equals(b.path("orgId").asText())) {
                    brokers.add(b);
                }
            }
        }
        List<String> names = new ArrayList<>();
        brokers.sort((a, b) -> {
            int d = count(b, figure) - count(a, figure);
            return d != 0 ? d : a.path("id").asText().compareTo(b.path("id").asText());
        });
        for (ObjectNode b : brokers) {
            names.add(b.path("name").asText());
        }
        return names;
    }

    /** How many of the broker's customers have the given time (recommendTime, visitTime, saleTime). */
    static int count(ObjectNode broker, String timeKey) {
        int n = 0;
        synchronized (STATE) {
            for (ObjectNode rec : STATE.table("recommendations")) {
                // Only the key's presence counts, not its value.
                n += rec.path("brokerId").asText().equals(broker.path("id").asText()) && rec.has(timeKey) ? 1 : 0;
            }
        }
        return n;
    }

    @Test
    public void teamViewListsTheSubOrganisationBrokersInTheChosenOrderAndDisablesOne() throws Exception {
        // The first view lists ten brokers in sales order.
        Activity main = loggedIn(true, "huaxin-xjk", "hx8888");
        ListView cjs = main.findViewById(R.id.lv_cjs);
        rows(cjs);
        assertEquals(serverTeam("12001", "saleTime").subList(0, 10), teamNames(cjs));

        main.findViewById(R.id.tv_team).performClick();
        // Popup item 1 switches the team view to lv_kfs, which is expected in visit order.
        pickInPopup(1);
        ListView kfs = main.findViewById(R.id.lv_kfs);
        rows(kfs);
        // Laying out the whole list asks for the next page; the test waits for all 12 brokers
        // before comparing.
        scrollToEnd(kfs);
        settleUntil(() -> teamNames(kfs).size() == 12);
        assertEquals(serverTeam("12001", "visitTime"), teamNames(kfs));
        XcfcTeam first = (XcfcTeam) kfs.getAdapter().getItem(0);
        // The delete button on row 0, once confirmed, disables that broker: the row stays first
        // with isDisabled "1", and the server record matches.
        kfs.getAdapter().getView(0, null, kfs).findViewById(R.id.bt_recom_del).performClick();
        confirmDialog();
        settleUntil(() -> "1".equals(((XcfcTeam) kfs.getAdapter().getItem(0)).getIsDisabled()));
        assertEquals("1", STATE.find("brokers", first.getBrokerId()).path("isDisabled").asText());
    }

    @Test
    public void recommendTabLogsInPicksContactAndCityAndRecommendsAgain() throws Exception {
        // Contacts must be registered before the picker's result is resolved.
        Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
        Activity main = main();
        main.findViewById(R.id.iv_recom).performClick();
        WebView web = main.findViewById(R.id.wv_recom);
        // The page URL is the H5 prefix, the page name, the helper's suffix and the session token.
        assertEquals(Constant.H5_PREFIX + "tuijian.html" + H5Helper_.getInstance_(main).getH5Suffix() + "&token="
                + MainApp_.getInstance().getToken(), shadowOf(web).getLastLoadedUrl());
        follow(web, "shouldlogin:900950.com");
        Activity login = next(main, LoginActivity_.class);
        logIn(login, false, "13812000001", "123456");
        shadowOf(main).receiveResult(login.getIntent(), shadowOf(login).getResultCode(), null);
        // fetch loads the page the WebView shows after login, so its content reflects the broker
        // who logged in.
        String form = fetch(shadowOf(web).getLastLoadedUrl());
        assertTrue(form, form.contains("推荐人：赵一"));

        // The address hook starts a picker for result; the returned URI points at contact 7, and
        // the screen sends its name and number into the page through a javascript: URL.
        follow(web, "xcfcaddress:900950.com");
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://com.android.contacts/contacts/7")));
        assertEquals("javascript:BrokerWeb.setFromContact('孙悟空', '13912345678')", shadowOf(web).getLastLoadedUrl());
        follow(web, "xcfccity:900950.com");
        Activity cities = next(main, SelectCityActivity_.class);
        GridView grid = cities.findViewById(R.id.gv_cities);
        settleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 1);
        grid.performItemClick(null, 1, 1);
        // The picked city comes back as a serializable XcfcCity extra, and the page gets its name
        // and id.
        XcfcCity city = (XcfcCity) shadowOf(cities).getResultIntent().getSerializableExtra("xcfcCity");
        shadowOf(main).receiveResult(cities.getIntent(), shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        assertEquals("javascript:BrokerWeb.setCity('" + city.getName() + "', '" + city.getId() + "')",
                shadowOf(web).getLastLoadedUrl());

        // the form sent as the page would send it
        StringBuilder submit = new StringBuilder(Constant.H5_PREFIX + "tuijian_submit.html?custName=");
        // The customer name is URL-encoded as UTF-8, and bid picks building 102.
        submit.append(URLEncoder.encode("孙悟空", "UTF-8")).append("&custPhone=13912345678&bid=102");
        // Each hidden input of the fetched form is appended as name=value, so the fields the page
        // carries go with the submit unchanged.
        Matcher hidden = Pattern.compile("name=\"(\\w+)\" value=\"([^\"]*)\"").matcher(form);
        while (hidden.find()) {
            submit.append('&').append(hidden.group(1)).append('=').append(hidden.group(2));
        }
        follow(web, submit.toString());
        String done = fetch(shadowOf(web).getLastLoadedUrl());
        assertTrue(done.contains("推荐成功"));
        // Set.copyOf drops order and duplicates, so the only client that broker 12101 has, with a
        // recommendTime sorting at or after "2017" and a building containing 河西, must be 孙悟空.
        assertEquals(Set.of("孙悟空"), Set.copyOf(serverClients(Set.of("12101"), "recommendTime", "2017", "河西")));
        Matcher again = Pattern.compile("href=\"(tuijian\\.html[^\"]*)\"").matcher(done);
        assertTrue(again.find());
        // The link in the success page is HTML-escaped, so &amp; is turned back into & before it
        // is followed.
        follow(web, Constant.H5_PREFIX + again.group(1).replace("&amp;", "&"));
        assertTrue(fetch(shadowOf(web).getLastLoadedUrl()).contains("推荐人：赵一"));
    }

    @Test
    public void recommendFromABuildingLoadsThePageForThatBuilding() throws Exception {
        // After the login, a fresh MainActivity_ is built with the building as its
        // houseDetailFromRecomm extra.
        loggedIn(false, "13812000002", "123456");
        XcfcBuildingDetail building = new XcfcBuildingDetail();
        building.setId("103");
        building.setName("江宁翠屏湾");
        Intent fromDetail = new Intent(RuntimeEnvironment.getApplication(), MainActivity_.class)
                .putExtra("houseDetailFromRecomm", building);
        Activity main = Robolectric.buildActivity(MainActivity_.class, fromDetail).setup().get();
        WebView web = main.findViewById(R.id.wv_recom);
        // The recommend page loads asynchronously, so the test waits for a URL carrying bid=.
        settleUntil(() -> shadowOf(web).getLastLoadedUrl() != null && shadowOf(web).getLastLoadedUrl().contains("bid="));
        String url = shadowOf(web).getLastLoadedUrl();
        // The building's id and encoded name go into the URL, and the served page preselects that
        // building.
        assertTrue(url, url.contains("&bid=103&bname=" + Uri.encode("江宁翠屏湾")));
        String page = fetch(url);
        assertTrue(page, page.contains("<option value=\"103\" selected>江宁翠屏湾</option>"));
    }

    @Test
    public void storeViewListsSubOrganisationsDisablesOneAndShowsItsDetails() throws Exception {
        Activity main = loggedIn(true, "huaxin", "hx8888");
        ListView store = main.findViewById(R.id.lv_store);
        rows(store);
        List<String> shown = rankNames(store);
        // The store list shows the sub-organisations of 20001 in the server's sales order.
        assertEquals(serverRanks("20001"), shown);
        // Adapter positions count the headers, so the row is the name's index plus the header
        // count.
        int row = shown.indexOf("南京华信房地产经纪有限公司鼓楼店") + store.getHeaderViewsCount();
        store.getAdapter().getView(row, null, store).findViewById(R.id.bt_sub_org_open_or_close).performClick();
        confirmDialog();
        settleUntil(() -> "1".equals(STATE.find("organisations", "12002").path("isDisabled").asText()));
        assertEquals("1", STATE.find("organisations", "12002").path("isDisabled").asText());

        // Clicking the same row opens that sub-organisation's details, where the log-out button is
        // hidden.
        store.performItemClick(null, row, 0);
        Activity details = next(main, MineSettingOrgActivity_.class);
        TextView bank = details.findViewById(R.id.txt_mine_message_item3);
        settleUntil(() -> "建设银行".equals(bank.getText().toString()));
        assertEquals("建设银行", bank.getText().toString());
        assertEquals("HX001-03", ((TextView) details.findViewById(R.id.txt_mine_message_item1)).getText().toString());
        assertEquals(View.GONE, details.findViewById(R.id.btn_login_exit).getVisibility());
    }

    @Test
    public void addedTeamMemberJoinsTheTeamAndOpensReadOnly() throws Exception {
        Activity main = loggedIn(true, "huaxin-xl", "hx8888");
        ListView cjs = main.findViewById(R.id.lv_cjs);
        rows(cjs);
        main.findViewById(R.id.iv_add_client).performClick();
        Activity add = next(main, AddSubInstitutionActivity_.class);
        // A phone number the server already has is refused with a toast and the screen stays open;
        // a new number then succeeds and finishes it.
        type(add, R.id.edt_reg_phone, "13812000001");
        type(add, R.id.edt_user_name, "新成员");
        type(add, R.id.edt_reg_password, "abc123");
        type(add, R.id.edt_reg_password_again, "abc123");
        type(add, R.id.edt_sub_mechanism_wechat, "wx-new");
        add.findViewById(R.id.btn_reg_immediate).performClick();
        settleUntil(() -> ShadowToast.showedToast("该手机号已注册"));
        assertFalse(add.isFinishing());
        type(add, R.id.edt_reg_phone, "13812099003");
        add.findViewById(R.id.btn_reg_immediate).performClick();
        settleUntil(add::isFinishing);
        // Once the result is delivered, the team list reloads and shows the new member.
        shadowOf(main).receiveResult(add.getIntent(), shadowOf(add).getResultCode(), null);
        settleUntil(() -> teamNames(cjs).contains("新成员"));

        int row = teamNames(cjs).indexOf("新成员");
        // The row's image opens the member in the same add screen, filled in and read-only: phone
        // disabled, register button gone.
        cjs.getAdapter().getView(row, null, cjs).findViewById(R.id.iv_team).performClick();
        Activity member = next(main, AddSubInstitutionActivity_.class);
        EditText phone = member.findViewById(R.id.edt_reg_phone);
        assertEquals("13812099003", phone.getText().toString());
        assertEquals("wx-new", ((EditText) member.findViewById(R.id.edt_sub_mechanism_wechat)).getText().toString());
        assertFalse(phone.isEnabled());
        assertEquals(View.GONE, member.findViewById(R.id.btn_reg_immediate).getVisibility());
    }

    @Test
    public void teamMemberShowsSoldCustomersAndSearchesCommissions() throws Exception {
        Activity main = loggedIn(true, "huaxin-xjk", "hx8888");
        ListView cjs = main.findViewById(R.id.lv_cjs);
        rows(cjs);
        // Row 0 of the sold list is the top seller, and the first page of its detail lists its
        // sales, newest first.
        XcfcTeam top = (XcfcTeam) cjs.getAdapter().getItem(0);
        cjs.performItemClick(cjs.getAdapter().getView(0, null, cjs), 0, 0);
        Activity detail = next(main, TeamDetailActivity_.class);
        ListView sold = page(detail, 0).findViewById(R.id.lv_customer);
        rows(sold);
        List<String> sales = serverClients(Set.of(top.getBrokerId()), "saleTime", "", "");
        assertEquals(sales, shownClients(sold));

        // The commission tab is page 3 of the detail's pager.
        detail.findViewById(R.id.txt_team_commission).performClick();
        View commission = page(detail, 3);
        ListView list = commission.findViewById(R.id.lv_customer);
        rows(list);
        assertEquals(sales, shownClients(list));
        ((EditText) commission.findViewById(R.id.et_search)).setText(sales.get(1));
        commission.findViewById(R.id.iv_search).performClick();
        assertTrue(ShadowToast.showedToast(detail.getString(R.string.txt_select_type)));
        commission.findViewById(R.id.tv_search_type).performClick();
        pickInPopup(1);
        commission.findViewById(R.id.iv_search).performClick();
        settleUntil(() -> shownClients(list).size() == 1);
        assertEquals(List.of(sales.get(1)), shownClients(list));
    }

    @Test
    public void subOrganisationCustomersByDateTypeAndSearchAfterARefusedPage() throws Exception {
        Activity main = loggedIn(true, "huaxin-xjk", "hx8888");
        main.findViewById(R.id.rl_mine).performClick();
        // The mine tab's recommended total counts every recommendation by the brokers of 12001.
        Set<String> team = brokersOf("12001");
        List<String> all = serverClients(team, "recommendTime", "", "");
        TextView count = main.findViewById(R.id.tv_count_recommend_successed);
        settleUntil(() -> String.valueOf(all.size()).equals(count.getText().toString()));
        main.findViewById(R.id.ll_recommend_successed_sub_org).performClick();
        Activity customers = next(main, CustomerSubOrgActivity_.class);
        View byTime = page(customers, 0);
        ListView list = byTime.findViewById(R.id.lv_customer);
        rows(list);
        // The first page shows ten clients, newest recommendation first.
        assertEquals(all.subList(0, 10), shownClients(list));

        // the next page asked with a search text but no type is refused by the server
        ((EditText) byTime.findViewById(R.id.et_search)).setText("河西");
        // Scrolling to the end asks for the next page while the search text is set and no type is
        // chosen.
        scrollToEnd(list);
        CustomerSubOrgFragment fragment = (CustomerSubOrgFragment) ((FragmentActivity) customers)
                .getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_fragment_commission + ":0");
        // The fragment's private isLoadDataIng flag is read by reflection to wait until that page
        // request has ended before searching.
        Field busy = CustomerSubOrgFragment.class.getDeclaredField("isLoadDataIng");
        busy.setAccessible(true);
        settleUntil(() -> {
            try {
                return !busy.getBoolean(fragment);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        });
        byTime.findViewById(R.id.tv_search_type).performClick();
        // Popup item 2 and a start date narrow the search; updateDate counts months from 0, so
        // month 2 shows as 03 in the field.
        pickInPopup(2);
        byTime.findViewById(R.id.start_date_content).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(2016, 2, 10);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TextView from = byTime.findViewById(R.id.et_start_date);
        settleUntil(() -> "2016-03-10".equals(from.getText().toString()));
        byTime.findViewById(R.id.iv_search).performClick();
        // The expected list applies the same filters to the tables: recommendTime at or after the
        // chosen day and a building name containing 河西.
        List<String> found = serverClients(team, "recommendTime", "2016-03-10", "河西");
        settleUntil(() -> shownClients(list).equals(found));
        // A non-empty result keeps the check from passing on two empty lists.
        assertFalse(found.isEmpty());
        assertEquals(found, shownClients(list));
    }

    @Test
    public void rankingsFollowTheServerOrder() throws Exception {
        Activity main = loggedIn(true, "huaxin-xjk", "hx8888");
        main.findViewById(R.id.rl_mine).performClick();
        TextView name = main.findViewById(R.id.tv_sub_org_name);
        // The test waits for the sub-organisation's name so the mine tab has loaded before the
        // rank screen opens.
        settleUntil(() -> "南京华信房地产经纪有限公司新街口店".equals(name.getText().toString()));
        main.findViewById(R.id.rl_my_rank_sub_org).performClick();
        Activity ranks = next(main, MyRankActivity_.class);
        ListView list = ranks.findViewById(R.id.lv_rank);
        rows(list);
        assertEquals(serverRanks("20001"), rankNames(list));
    }

    @Test
    public void housesSoldRankTheStoresBySales() throws Exception {
        Activity main = loggedIn(true, "anjia", "aj8888");
        main.findViewById(R.id.rl_mine).performClick();
        TextView name = main.findViewById(R.id.txt_mine_name);
        settleUntil(() -> "南京安家房产经纪有限公司".equals(name.getText().toString()));
        main.findViewById(R.id.ll_knock_down_total).performClick();
        Activity sold = next(main, HouseKnockDownActivity_.class);
        ListView list = sold.findViewById(R.id.lv_rank);
        rows(list);
        // The stores of 12010 are expected in sales order, read from each row's store-name text.
        assertEquals(serverRanks("12010"), shownTexts(list, R.id.tv_org_commision_store_name));
    }

    @Test
    public void organisationSettingsShowItsDetailsChangeThePasswordAndLogOut() throws Exception {
        Activity main = loggedIn(true, "anjia-jn", "aj8888");
        main.findViewById(R.id.rl_mine).performClick();
        main.findViewById(R.id.setting_btn_sub).performClick();
        Activity settings = next(main, MineSettingOrgActivity_.class);
        assertEquals("AJ001-01", ((TextView) settings.findViewById(R.id.txt_mine_message_item1)).getText().toString());
        assertEquals("郑涛", ((TextView) settings.findViewById(R.id.txt_mine_message_item6)).getText().toString());

        // The photo row opens the change-password screen.
        settings.findViewById(R.id.rl_personal_photo).performClick();
        Activity password = next(settings, RePasswardActivity_.class);
        type(password, R.id.edt_repwd_now, "aj8888");
        type(password, R.id.edt_repwd_new, "aj9999");
        type(password, R.id.edt_repwd_new_again, "aj9999");
        password.findViewById(R.id.btn_repwd).performClick();
        settleUntil(password::isFinishing);
        // The server stores the new password in the organisation's record.
        assertEquals("aj9999", STATE.find("organisations", "12011").path("password").asText());

        // Log-out finishes settings with result code 5207 and a guest id the server knows; passing
        // that code back to main clears the current user and shows the recommend tab again.
        settings.findViewById(R.id.btn_login_exit).performClick();
        confirmDialog();
        settleUntil(settings::isFinishing);
        assertEquals(5207, shadowOf(settings).getResultCode());
        assertTrue(STATE.guests().containsKey(MainApp_.getInstance().getGuestId()));
        shadowOf(main).receiveResult(settings.getIntent(), 5207, null);
        assertEquals(null, MainApp_.getInstance().getCurrUser());
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_recom).getVisibility());
    }

    @Test
    public void olderOrganisationPanelGetsItsFiguresFromTheServer() throws Exception {
        Activity main = loggedIn(true, "huaxin", "hx8888");
        // The panel fragment is added over the main screen's content, and its store total must
        // equal the number of sub-organisations under 20001.
        android.support.v4.app.Fragment panel = MineOrgFragment_.builder().build();
        ((FragmentActivity) main).getSupportFragmentManager().beginTransaction().add(android.R.id.content, panel)
                .commit();
        String subOrgs = String.valueOf(serverRanks("20001").size());
        settleUntil(() -> panel.getView() != null
                && subOrgs.equals(((TextView) panel.getView().findViewById(R.id.tv_srote_total)).getText().toString()));
        assertEquals(subOrgs, ((TextView) panel.getView().findViewById(R.id.tv_srote_total)).getText().toString());
    }
}
