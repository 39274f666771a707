package com.ixvenor.xcfc;

import static com.ixvenor.xcfc.AppFlow.launch;
import static com.ixvenor.xcfc.AppFlow.next;
import static com.ixvenor.xcfc.AppFlow.settleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.ixvenor.xcfc.activity.InfoDetailActivity_;
import com.ixvenor.xcfc.activity.LoginActivity_;
import com.ixvenor.xcfc.activity.MainActivity_;
import com.ixvenor.xcfc.adapter.InfoNewListAdapter;
import com.ixvenor.xcfc.model.XcfcNewInfo;
import com.ixvenor.xcfc.sp.AppStateSP_;
import com.ixvenor.xcfc.sp.CitySP_;
import com.ixvenor.xcfc.stubserver.StubServer;
import com.ixvenor.xcfc.stubserver.StubState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** News tab, news detail, global search and the search results, from the app's start. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApp_.class)
public class NewsTest {

    private static final StubState STATE = StubServer.start().state();

    /** Starts the app in the given city and opens the news tab once its list is filled. */
    private static Activity newsTab(String cityId) throws Exception {
        new AppStateSP_(RuntimeEnvironment.getApplication()).isFirstStartUp().put(false);
        new CitySP_(RuntimeEnvironment.getApplication()).cityId().put(cityId);
        Activity main = next(launch(), MainActivity_.class);
        main.findViewById(R.id.rl_info).performClick();
        settleUntil(() -> shown(main).size() > 0 && !shown(main).get(0).getId().startsWith("5"));
        return main;
    }

    private static List<XcfcNewInfo> shown(Activity screen) {
        AdapterView<?> list = screen.findViewById(R.id.lv_infoes);
        return list.getAdapter() == null ? new ArrayList<>() : ((InfoNewListAdapter) list.getAdapter()).getInfoes();
    }

    private static void clickItem(AdapterView<?> list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static int count(String table, String key, String value, String key2, String value2) {
        int n = 0;
        synchronized (STATE) {
            for (ObjectNode record : STATE.table(table)) {
                n += value.equals(record.path(key).asText()) && value2.equals(record.path(key2).asText()) ? 1 : 0;
            }
        }
        return n;
    }

    @Test
    public void loggedOutCollectGoesOnAfterLoginThenLikeAndShareOnce() throws Exception {
        Activity main = newsTab("320500");
        clickItem(main.findViewById(R.id.lv_infoes), 1);
        Activity detail = next(main, InfoDetailActivity_.class);
        String id = shown(main).get(1).getId();
        String title = STATE.find("news", id).get("title").asText();
        settleUntil(() -> title.equals(text(detail, R.id.txt_info_title)));
        assertEquals(title, text(detail, R.id.txt_info_title));

        detail.findViewById(R.id.iv_favourite).performClick();
        Activity login = next(detail, LoginActivity_.class);
        AppFlow.logIn(login, false, "13800000001", "123456");
        shadowOf(detail).receiveResult(login.getIntent(), shadowOf(login).getResultCode(), null);
        settleUntil(() -> count("collects", "brokerId", "10001", "sourceId", id) == 1);
        assertEquals(1, count("collects", "brokerId", "10001", "sourceId", id));
        assertEquals("1", text(detail, R.id.tv_favourite));
        settleUntil(() -> detail.findViewById(R.id.iv_favourite).isEnabled());
        detail.findViewById(R.id.iv_favourite).performClick();
        settleUntil(() -> count("collects", "brokerId", "10001", "sourceId", id) == 0);
        assertEquals(0, count("collects", "brokerId", "10001", "sourceId", id));


        String likes = "(" + count("likes", "sourceId", id, "sourceId", id) + ")";
        assertEquals(likes, text(detail, R.id.like_count_text));
        detail.findViewById(R.id.iv_like).performClick();
        settleUntil(() -> count("likes", "sourceId", id, "userId", "10001") == 1 && !likes.equals(text(detail, R.id.like_count_text)));
        assertEquals("(" + count("likes", "sourceId", id, "sourceId", id) + ")", text(detail, R.id.like_count_text));
        detail.findViewById(R.id.iv_like).performClick();
        settleUntil(() -> likes.equals(text(detail, R.id.like_count_text)));
        assertEquals(0, count("likes", "sourceId", id, "userId", "10001"));

        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(detail.getPackageManager()).installPackage(weChat);
        int points = STATE.find("brokers", "10001").get("integral").asInt();
        for (int i = 0; i < 2; i++) {
            detail.findViewById(R.id.iv_share).performClick();
            clickItem((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gv_share), 0);
            settleUntil(() -> count("pointJournal", "brokerId", "10001", "sourceId", id) == 1);
        }
        assertEquals(1, count("pointJournal", "brokerId", "10001", "sourceId", id));
        assertEquals(points + 5, STATE.find("brokers", "10001").get("integral").asInt());
    }
}
