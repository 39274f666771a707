/*
 * Tests for notices, my messages and the message detail screen, run as a logged-in broker on the
 * main screen. The package-level helpers are shared with other tests in the package. loggedInMain
 * logs in through the earn-points entry, and mineLink follows a link of the mine tab's page.
 * loaded waits for rows, ids reads message ids from the adapter, and detailText steps to the
 * detail screen. Deletion is tried by long-press menu and by swipe menu, each time checking that
 * the server keeps the system messages and removes the broker's own.
 */
package com.ixvenor.xcfc.activity;

import static com.ixvenor.xcfc.AppFlow.logIn;
import static com.ixvenor.xcfc.AppFlow.next;
import static com.ixvenor.xcfc.AppFlow.settleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvenor.xcfc.AppFlow;
import com.ixvenor.xcfc.MainApp_;
import com.ixvenor.xcfc.R;
import com.ixvenor.xcfc.adapter.MessagesListAdapter;
import com.ixvenor.xcfc.model.XcfcMyMessage;
import com.ixvenor.xcfc.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** System notices, my messages and the message detail, as the logged-in broker 10001. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApp_.class)
public class MessageTest {

    /**
     * The home tab, logged in: the earn-points entry of the home tab sends a guest to the login,
     * whose result comes back to the main screen (which then opens the earn-points page).
     */
    static MainActivity loggedInMain(String phone) throws Exception {
        MainActivity main = (MainActivity) AppFlow.main();
        // For a guest this entry starts the login screen, not the earn-points page.
        main.findViewById(R.id.rl_earn_integral).performClick();
        // Peeking leaves the intent queued so next() can still take it, while this copy is needed
        // to match the result to its request.
        Intent toLogin = Shadows.shadowOf(main).peekNextStartedActivity();
        logIn(next(main, LoginActivity_.class), false, phone, "123456");
        // Delivers result code 5204 with no data for the login request, after which the main
        // screen starts the earn-points page checked below.
        Shadows.shadowOf(main).receiveResult(toLogin, 5204, null);
        assertEquals(ScoreNewEarnActivity_.class.getName(),
                Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        return main;
    }

    /** Follows a link of the mine tab's page. */
    static void mineLink(MainActivity main, String url) {
        WebView web = (WebView) main.findViewById(R.id.wv_mine);
        // Calls the page's WebViewClient directly, so no page has to load; the link's scheme alone
        // decides which screen starts, as mycollect: and mymessage: show.
        Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
    }

    static List<String> ids(ListView list) {
        List<String> ids = new ArrayList<>();
        List<XcfcMyMessage> messages = ((MessagesListAdapter) list.getAdapter()).getMessages();
        // A null message list counts as empty, so ids returns an empty list rather than throwing.
        for (XcfcMyMessage message : messages == null ? new ArrayList<XcfcMyMessage>() : messages) {
            ids.add(message.getId());
        }
        return ids;
    }

    static ListView loaded(Activity screen) throws InterruptedException {
        ListView list = (ListView) screen.findViewById(R.id.lv_messages);
        // Waits for row views, not just the adapter, because the tests click and swipe rows by
        // child index.
        settleUntil(() -> list.getChildCount() > 0);
        return list;
    }

    static String detailText(Activity from) {
        // Takes the detail screen started by the click just made.
        Activity detail = next(from, InfoMyMessageDetailActivity_.class);
        return ((TextView) detail.findViewById(R.id.txt_info_title)).getText() + "|"
                + ((TextView) detail.findViewById(R.id.txt_info_message)).getText();
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, so every event is sent as a fresh gesture step.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** Swipes a row left to open its menu, then taps the menu's delete item. */
    private static void swipeDelete(ListView list, int position) {
        View row = list.getChildAt(position);
        // Aiming at the row's vertical middle keeps each touch inside that row.
        float y = row.getTop() + row.getHeight() / 2f;
        // Pressing 10 px from the right edge and dragging 300 px left in two moves opens the row's
        // menu; the tap 20 px from the right edge then lands on the delete item shown there.
        touch(list, MotionEvent.ACTION_DOWN, row.getRight() - 10, y);
        touch(list, MotionEvent.ACTION_MOVE, row.getRight() - 150, y);
        touch(list, MotionEvent.ACTION_MOVE, row.getRight() - 300, y);
        touch(list, MotionEvent.ACTION_UP, row.getRight() - 300, y);
        touch(list, MotionEvent.ACTION_DOWN, row.getRight() - 20, y);
        touch(list, MotionEvent.ACTION_UP, row.getRight() - 20, y);
    }

    @Test
    public void noticesOpenTheirTextAndTheOwnNoticeIsDeleted() throws Exception {
        MainActivity main = loggedInMain("13800000001");
        main.findViewById(R.id.tv_adv).performClick();
        Activity notices = next(main, NoticeMessageActivity_.class);
        ListView list = loaded(notices);
        // The broker's own notice 11201 is listed first, ahead of system notices 901 and 902.
        assertEquals(List.of("11201", "901", "902"), ids(list));

        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals("您的推荐客户已到访|您推荐的客户王先生已到访金陵滨江花园。", detailText(notices));

        list.getChildAt(1).performLongClick(); // the system notice is refused
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        assertEquals("系统消息无法删除", ShadowToast.getTextOfLatestToast());
        // Row 0 holds the broker's own notice, and the first dialog item deletes it.
        list.getChildAt(0).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        // The deletion reaches the server asynchronously, so wait until the list has shrunk to
        // two.
        settleUntil(() -> ids(list).size() == 2);
        assertEquals(List.of("901", "902"), ids(list));
        assertNull(StubServer.start().state().find("notices", "11201"));
        assertNotNull(StubServer.start().state().find("notices", "901"));
    }

    @Test
    public void myMessagesSwipeDeleteKeepsSystemMessages() throws Exception {
        MainActivity main = loggedInMain("13800000001");
        mineLink(main, "mymessage:bridge.example");
        Activity messages = next(main, MyMessageActivity_.class);
        ListView list = loaded(messages);
        // Row 2 holds the system message 11303, so swiping it must be refused with a toast.
        assertEquals(List.of("11301", "11302", "11303"), ids(list));

        swipeDelete(list, 2);
        assertEquals("系统消息无法删除", ShadowToast.getTextOfLatestToast());
        swipeDelete(list, 0);
        settleUntil(() -> ids(list).size() == 2);
        // Runs the pending main-looper work so the rows are redrawn after the deletion, before row
        // 1 is clicked by its view.
        ShadowLooper.idleMainLooper();
        assertNull(StubServer.start().state().find("messages", "11301"));
        assertNotNull(StubServer.start().state().find("messages", "11303"));

        // the row that showed 11302 now shows 11303 and opens it
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals("欢迎加入|欢迎使用经纪人平台，推荐客户即可赚取佣金。", detailText(messages));
    }
}
