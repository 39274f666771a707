/*
 * Drives the commission screens end to end under Robolectric, as a user would. Each test logs in
 * through the app's own recommend-tab and login screens and reaches a commission screen from the
 * mine tab. It then taps rows, tabs and buttons, and reads the stub server's brokerages records to
 * see what the app actually sent. The checks cover the totals on screen, the waiting, grant and
 * proposed tabs, applying for chosen rows, confirming a paid row, paging, and a server refusal.
 * Every wait goes through settleUntil with a condition, so each step runs as act, settle, then
 * assert.
 */
package com.ixvenor.xcfc;

import static com.ixvenor.xcfc.AppFlow.launch;
import static com.ixvenor.xcfc.AppFlow.logIn;
import static com.ixvenor.xcfc.AppFlow.next;
import static com.ixvenor.xcfc.AppFlow.settleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvenor.xcfc.activity.AppHelpDetialActivity_;
import com.ixvenor.xcfc.activity.CommissionNewActivity_;
import com.ixvenor.xcfc.activity.CommissionOrgActivity2_;
import com.ixvenor.xcfc.activity.CommissionOrgNewActivity_;
import com.ixvenor.xcfc.activity.LoginActivity_;
import com.ixvenor.xcfc.activity.MainActivity_;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.ixvenor.xcfc.fragment.CommissionGrantSubOrgFragment_;
import com.ixvenor.xcfc.fragment.CommissionOrgFragment_;
import com.ixvenor.xcfc.fragment.CommissionSuccessSubOrgFragment_;
import com.ixvenor.xcfc.fragment.CommissionWaitSubOrgFragment_;
import com.ixvenor.xcfc.model.XcfcUser;
import com.ixvenor.xcfc.sp.AppStateSP_;
import com.ixvenor.xcfc.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Commissions of brokers and organisations, reached from the mine tab as a user does. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApp_.class)
public class CommissionTest {

    @Test
    public void brokerAppliesForSelectedCommissionsAndConfirmsOnePaid() throws Exception {
        // Phone 13300013001 logs in as a broker, and "waitFor" picks the mine page link whose href
        // contains commission_waitFor.
        Activity screen = brokerCommissions("13300013001", "waitFor");
        ListView wait = screen.findViewById(R.id.lv_pre);
        // The total is the sum of the three tab figures checked below: 2500.50 + 1300.00 + 2000.00
        // = 5800.50.
        settleUntil(() -> wait.getChildCount() == 3 && text(screen, R.id.total_amount).equals("5800.50"));
        assertEquals("2500.50", text(screen, R.id.tv_pre));
        assertEquals("1300.00", text(screen, R.id.distribution_tv));
        assertEquals("2000.00", text(screen, R.id.proposed_tv));

        // Nothing is checked yet, so applying only shows the reminder toast.
        screen.findViewById(R.id.btn_click_apply).performClick();
        assertEquals(screen.getString(R.string.txt_my_commission_wait_apply_reminder), ShadowToast.getTextOfLatestToast());

        wait.getChildAt(0).findViewById(R.id.cb_check).performClick();
        wait.getChildAt(1).findViewById(R.id.cb_check).performClick();
        // The sum of the two chosen rows is shown without a trailing zero, unlike the two-decimal
        // totals above.
        assertEquals("2000.5", text(screen, R.id.tv_apply_count));
        screen.findViewById(R.id.btn_click_apply).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_ok).performClick();
        // After the dialog's OK, the two chosen rows (130001 and 130002) read 40 on the server and
        // leave the list, while the unchosen 130003 stays at 30.
        settleUntil(() -> status("130002").equals("40") && wait.getChildCount() == 1);
        assertEquals("40", status("130001"));
        assertEquals("30", status("130003"));
        // The selection is gone after a successful apply, so tapping apply again without choosing
        // gives the reminder once more.
        screen.findViewById(R.id.btn_click_apply).performClick();
        assertEquals(screen.getString(R.string.txt_my_commission_wait_apply_reminder), ShadowToast.getTextOfLatestToast());

        // Switches to the grant tab, whose list fills on its own, hence the wait for four rows.
        screen.findViewById(R.id.distribution_layout).performClick();
        ListView grant = screen.findViewById(R.id.lv_mid);
        settleUntil(() -> grant.getCount() == 4);
        confirmTheRowWaitingForIt(grant);
        // Only the row with a visible confirm button moves to 100 and drops out of the list, while
        // 130004 keeps 40.
        settleUntil(() -> status("130005").equals("100") && grant.getCount() == 3);
        assertEquals("40", status("130004"));
    }

    @Test
    public void applyingACommissionMovedMeanwhileShowsTheRefusal() throws Exception {
        Activity screen = brokerCommissions("13300013003", "waitFor");
        ListView wait = screen.findViewById(R.id.lv_pre);
        settleUntil(() -> wait.getChildCount() == 1);
        wait.getChildAt(0).findViewById(R.id.cb_check).performClick();
        // The server's copy leaves the waiting state after the row was chosen on screen, so the
        // apply request that follows is stale.
        StubServer.start().state().find("brokerages", "130023").put("status", "40"); // applied on another device
        screen.findViewById(R.id.btn_click_apply).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_ok).performClick();
        // The refusal reaches the user as a toast naming the commission, and the row stays in the
        // list.
        settleUntil(() -> "佣金状态不符：130023".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("佣金状态不符：130023", ShadowToast.getTextOfLatestToast());
        assertEquals(1, wait.getChildCount());
    }

    @Test
    public void brokerGrantTabPagesOnWithoutSkipping() throws Exception {
        Activity screen = brokerCommissions("13300013002", "ing");
        ListView grant = screen.findViewById(R.id.lv_mid);
        // Ten rows make the first page, and row 9 is its last.
        settleUntil(() -> grant.getCount() == 10);
        grant.setSelection(9);
        settleUntil(() -> grant.getLastVisiblePosition() == 9);
        // The listener the screen set is read from AbsListView's private field and called
        // directly, because Robolectric does not fire scroll-state changes by itself. Going idle
        // with row 9 as the last visible row is what brings the list from 10 to 12 rows.
        AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(grant, "mOnScrollListener");
        scroll.onScrollStateChanged(grant, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        settleUntil(() -> grant.getCount() == 12);
        assertEquals(12, grant.getCount());
    }

    @Test
    public void rowsChosenBeforeTheNextPageAreApplied() throws Exception {
        Activity screen = brokerCommissions("13300013002", "waitFor");
        ListView wait = screen.findViewById(R.id.lv_pre);
        // Broker 13002 has eleven waiting rows, ten of them on the first page.
        settleUntil(() -> wait.getCount() == 10);
        // Row 0 is chosen before the next page loads, so the check proves the choice survives the
        // list growing to 11 rows.
        wait.getChildAt(0).findViewById(R.id.cb_check).performClick();
        wait.setSelection(9);
        settleUntil(() -> wait.getLastVisiblePosition() == 9);
        AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(wait, "mOnScrollListener");
        scroll.onScrollStateChanged(wait, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        settleUntil(() -> wait.getCount() == 11);
        screen.findViewById(R.id.btn_click_apply).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_ok).performClick();
        // Exactly one record of the eleven is applied for, the one chosen on the first page.
        settleUntil(() -> applied() == 1);
        assertEquals(1, applied());
    }

    /** How many of broker 13002's waiting rows (130080-130090) were applied for. */
    private static int applied() {
        // Counts, over the eleven ids 130080 to 130090 inclusive, the records whose server status
        // reads 40. It looks at server state, not at the list.
        int n = 0;
        for (int id = 130080; id <= 130090; id++) {
            n += status(String.valueOf(id)).equals("40") ? 1 : 0;
        }
        return n;
    }

    @Test
    public void subOrganisationAppliesAndConfirmsItsCommissions() throws Exception {
        // Logs in as an organisation account, whose mine tab shows the sub-organisation entries.
        Activity main = loggedIn(true, "hx13-a", "hx8888");
        main.findViewById(R.id.ll_wait_commission_sub_org).performClick();
        Activity screen = next(main, CommissionOrgNewActivity_.class);
        ListView wait = screen.findViewById(R.id.lv_pre);
        // The figures below add up to the total: 1000.00 + 1600.00 + 1500.00 = 4100.00.
        settleUntil(() -> wait.getCount() == 2 && text(screen, R.id.total_amount).equals("4100.00"));
        assertEquals("1000.00", text(screen, R.id.tv_pre));
        assertEquals("1600.00", text(screen, R.id.distribution_tv));
        assertEquals("1500.00", text(screen, R.id.proposed_tv));

        wait.getChildAt(0).findViewById(R.id.cb_check).performClick();
        // The first row alone counts 600, shown as a whole number.
        assertEquals("600", text(screen, R.id.tv_apply_count));
        screen.findViewById(R.id.btn_click_apply).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_ok).performClick();
        settleUntil(() -> status("130031").equals("40") && wait.getCount() == 1);
        // The unchosen row is still waiting.
        assertEquals("30", status("130032"));

        screen.findViewById(R.id.distribution_layout).performClick();
        ListView grant = screen.findViewById(R.id.lv_mid);
        settleUntil(() -> grant.getCount() == 3);
        confirmTheRowWaitingForIt(grant);
        settleUntil(() -> status("130034").equals("100") && grant.getCount() == 2);
        // 130033 is in the grant list but has no confirm button, so it keeps status 50.
        assertEquals("50", status("130033"));
    }

    @Test
    public void organisationSeesItsSubOrganisationsCommissionsByState() throws Exception {
        Activity main = loggedIn(true, "hx13", "hx8888");
        main.findViewById(R.id.ll_wait).performClick();
        Activity screen = next(main, CommissionOrgActivity2_.class);
        // 1500.00 + 1000.00 + 4200.00 = 6700.00. Each tab figure is also the sum of its two store
        // rows, for instance 1000.00 + 500.00 on the waiting tab.
        settleUntil(() -> text(screen, R.id.total_amount).equals("6700.00"));
        assertEquals("1500.00", text(screen, R.id.tv_pre));
        assertEquals("1000.00", text(screen, R.id.distribution_tv));
        assertEquals("4200.00", text(screen, R.id.proposed_tv));
        assertRows(screen, R.id.lv_pre, "江宁店 1000.00", "仙林店 500.00");
        // Tapping a tab's layout shows that tab's list, and assertRows waits for it to fill.
        screen.findViewById(R.id.distribution_layout).performClick();
        assertRows(screen, R.id.lv_mid, "江宁店 200.00", "仙林店 800.00");
        screen.findViewById(R.id.proposed_layout).performClick();
        assertRows(screen, R.id.lv_sur, "江宁店 3000.00", "仙林店 1200.00");
    }

    @Test
    public void commissionRuleOpensFromTheBrokerScreen() throws Exception {
        Activity screen = brokerCommissions("13300013001", "already");
        screen.findViewById(R.id.tv_commission_rule).performClick();
        Activity rule = next(screen, AppHelpDetialActivity_.class);
        StringBuilder expected = new StringBuilder();
        // The expected text joins, in table order, the content of every rules record with ruleType
        // 4, so the screen must show all of them in that order.
        for (ObjectNode record : StubServer.start().state().table("rules")) {
            if (record.get("ruleType").asText().equals("4")) {
                expected.append(record.get("content").asText());
            }
        }
        settleUntil(() -> text(rule, R.id.tv_service_content).contentEquals(expected));
        assertEquals(expected.toString(), text(rule, R.id.tv_service_content));
    }

    /** The older fragments nothing opens, hosted in a plain activity for a signed-in (sub-)organisation. */
    @Test
    public void olderCommissionFragmentsWorkOnTheServersCommissions() throws Exception {
        // Started first, because this test goes straight to the fragments without the login flow.
        StubServer.start();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The organisation fragment is shown as user 13101 and the three sub-organisation
        // fragments as 13105, because show sets the user before each one is attached.
        Fragment org = show(host, CommissionOrgFragment_.builder().build(), "13101");
        ListView orgList = org.getView().findViewById(R.id.lv_commission);
        settleUntil(() -> rowCount(orgList) == 2);

        Fragment wait = show(host, CommissionWaitSubOrgFragment_.builder().build(), "13105");
        Fragment grant = show(host, CommissionGrantSubOrgFragment_.builder().build(), "13105");
        Fragment success = show(host, CommissionSuccessSubOrgFragment_.builder().build(), "13105");
        ListView waitList = wait.getView().findViewById(R.id.lv_commission);
        ListView grantList = grant.getView().findViewById(R.id.lv_commission);
        // rowCount leaves footers out, so 10 means a full first page of data rows.
        settleUntil(() -> rowCount(waitList) == 10 && rowCount(grantList) == 1);
        settleUntil(() -> rowCount((ListView) success.getView().findViewById(R.id.lv_commission)) == 1);

        // a row chosen, then the next page: applying still sends the chosen row
        waitList.getAdapter().getView(0, null, waitList).findViewById(R.id.cb_check).performClick();
        // Here, moving the selection to row 9 is enough for the list to reach an eleventh row; no
        // scroll listener is called.
        waitList.setSelection(9);
        settleUntil(() -> rowCount(waitList) == 11);
        wait.getView().findViewById(R.id.btn_click_apply).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_ok).performClick();
        // The row chosen before paging is applied, while its neighbour 130062 stays waiting.
        settleUntil(() -> status("130061").equals("40"));
        assertEquals("30", status("130062"));

        confirmTheRowWaitingForIt(grantList);
        settleUntil(() -> status("130072").equals("100"));
    }

    /**
     * Sets a bare XcfcUser carrying only the id as current user, then adds the fragment over the
     * host's content view. executePendingTransactions runs the commit at once, so the fragment has
     * its view when returned, and the next call's user change only comes after this fragment was
     * created.
     */
    private static Fragment show(FragmentActivity host, Fragment fragment, String userId) {
        XcfcUser user = new XcfcUser();
        user.setId(userId);
        MainApp_.getInstance().setCurrUser(user);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        host.getSupportFragmentManager().executePendingTransactions();
        return fragment;
    }

    private static int rowCount(ListView list) {
        // Returns -1 while no adapter is set, so a wait for a count never passes before the list
        // is filled. Footers are subtracted: 10 data rows plus one footer give getCount 11 and a
        // result of 10.
        return list.getAdapter() == null ? -1 : list.getCount() - list.getFooterViewsCount();
    }

    /** Waits for an organisation list and checks its rows (the end of the store name, then the amount). */
    private static void assertRows(Activity screen, int listId, String... expected) throws Exception {
        // Rows are built fresh from the adapter rather than taken from on-screen children. Each
        // store name needs at least three characters, so that a name ending in 江宁店 with count
        // 1000.00 gives "江宁店 1000.00".
        ListView list = screen.findViewById(listId);
        settleUntil(() -> list.getAdapter() != null && list.getCount() == expected.length);
        for (int i = 0; i < expected.length; i++) {
            View row = list.getAdapter().getView(i, null, list);
            String name = ((TextView) row.findViewById(R.id.tv_org_commision_store_name)).getText().toString();
            assertEquals(expected[i], name.substring(name.length() - 3) + " "
                    + ((TextView) row.findViewById(R.id.tv_org_commision_count)).getText());
        }
    }

    /** Taps the confirm button of the row that has one, then OK in the dialog. */
    private static void confirmTheRowWaitingForIt(ListView grant) {
        // Row views are built fresh from the adapter, so rows off screen are looked at too. Every
        // row with a visible confirm button is tapped, but OK goes only to the latest dialog, so
        // the tests rely on there being one such row.
        for (int i = 0; i < grant.getCount(); i++) {
            View confirm = grant.getAdapter().getView(i, null, grant).findViewById(R.id.btn_confirm_apply);
            if (confirm.getVisibility() == View.VISIBLE) {
                confirm.performClick();
            }
        }
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
    }

    /** Launches the app, logs in from the recommend tab and opens the mine tab. */
    private static Activity loggedIn(boolean organisation, String name, String password) throws Exception {
        // Set before launch so the app starts as if this were not its first start-up.
        new AppStateSP_(RuntimeEnvironment.getApplication()).isFirstStartUp().put(false);
        Activity main = next(launch(), MainActivity_.class);
        main.findViewById(R.id.iv_recom).performClick();
        WebView recom = main.findViewById(R.id.wv_recom);
        // The recommend page's login link is handed straight to the WebView's client, as a tap on
        // it would be, which opens the login screen.
        Shadows.shadowOf(recom).getWebViewClient().shouldOverrideUrlLoading(recom, "shouldlogin:900950.com");
        Activity login = next(main, LoginActivity_.class);
        logIn(login, organisation, name, password);
        // Robolectric does not deliver activity results by itself, so the login screen's result
        // code and intent are handed to main by hand.
        Shadows.shadowOf(main).receiveResult(login.getIntent(), Shadows.shadowOf(login).getResultCode(),
                Shadows.shadowOf(login).getResultIntent());
        // Opening the mine tab after login makes it load the logged-in page whose links are
        // searched next.
        main.findViewById(R.id.rl_mine).performClick();
        return main;
    }

    /** A broker's commission screen, through the mine page's Commission_{item} link. */
    private static Activity brokerCommissions(String phone, String item) throws Exception {
        Activity main = loggedIn(false, phone, "123456");
        WebView mine = main.findViewById(R.id.wv_mine);
        String page;
        // The page is read again from its URL, served by the stub server, because Robolectric's
        // WebView loads no HTML to search.
        try (InputStream in = new URL(Shadows.shadowOf(mine).getLastLoadedUrl()).openStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // The match ignores case, so commission_ also finds links written Commission_; the whole
        // href up to its closing quote is captured.
        Matcher link = Pattern.compile("href=\"([^\"]*commission_" + item + "[^\"]*)\"", Pattern.CASE_INSENSITIVE).matcher(page);
        // On failure the page itself is the message, showing which links it has.
        assertTrue(page, link.find());
        Shadows.shadowOf(mine).getWebViewClient().shouldOverrideUrlLoading(mine, link.group(1));
        return next(main, CommissionNewActivity_.class);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String status(String id) {
        // Reads the status of that brokerages record as the stub server holds it now, so
        // assertions see server-side effects rather than the screen.
        return StubServer.start().state().find("brokerages", id).get("status").asText();
    }
}
