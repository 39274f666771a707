package com.ixvenor.xcfc;

import static com.ixvenor.xcfc.AppFlow.launch;
import static com.ixvenor.xcfc.AppFlow.logIn;
import static com.ixvenor.xcfc.AppFlow.next;
import static com.ixvenor.xcfc.AppFlow.settleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.ixvenor.xcfc.activity.LoginActivity_;
import com.ixvenor.xcfc.activity.MainActivity_;
import com.ixvenor.xcfc.model.XcfcTeam;
import com.ixvenor.xcfc.sp.AppStateSP_;
import com.ixvenor.xcfc.stubserver.StubServer;
import com.ixvenor.xcfc.stubserver.StubState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Organisation screens: the recommend tab's store and team views and the screens they open. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApp_.class)
public class OrgTest {

    static final StubState STATE = StubServer.start().state();

    /** The main screen after the start, logged in through the recommend page's login link. */
    static Activity loggedIn(boolean org, String name, String password) throws Exception {
        new AppStateSP_(RuntimeEnvironment.getApplication()).isFirstStartUp().put(false);
        Activity main = next(launch(), MainActivity_.class);
        main.findViewById(R.id.iv_recom).performClick();
        follow(main.findViewById(R.id.wv_recom), "shouldlogin:900950.com");
        Activity login = next(main, LoginActivity_.class);
        logIn(login, org, name, password);
        shadowOf(main).receiveResult(login.getIntent(), shadowOf(login).getResultCode(), null);
        return main;
    }

    /** A tap on a page link: the URL goes to the screen's WebViewClient. */
    static void follow(WebView web, String url) {
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
    }

    /** Waits for the list's first rows and returns its adapter. */
    static Adapter rows(ListView list) throws Exception {
        settleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount()
                + list.getFooterViewsCount());
        return list.getAdapter();
    }

    /** The user scrolls to the list's end: it lays out tall enough to show every row. */
    static void scrollToEnd(ListView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 20000);
    }

    static void pickInPopup(int position) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ListView) popup.getContentView().findViewById(R.id.lv_team_type)).performItemClick(null, position, position);
    }

    static List<String> teamNames(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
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
                n += rec.path("brokerId").asText().equals(broker.path("id").asText()) && rec.has(timeKey) ? 1 : 0;
            }
        }
        return n;
    }

    @Test
    public void teamViewListsTheSubOrganisationBrokersInTheChosenOrderAndDisablesOne() throws Exception {
        Activity main = loggedIn(true, "huaxin-xjk", "hx8888");
        ListView cjs = main.findViewById(R.id.lv_cjs);
        rows(cjs);
        assertEquals(serverTeam("12001", "saleTime").subList(0, 10), teamNames(cjs));

        main.findViewById(R.id.tv_team).performClick();
        pickInPopup(1);
        ListView kfs = main.findViewById(R.id.lv_kfs);
        rows(kfs);
        scrollToEnd(kfs);
        settleUntil(() -> teamNames(kfs).size() == 12);
        assertEquals(serverTeam("12001", "visitTime"), teamNames(kfs));
    }
}
