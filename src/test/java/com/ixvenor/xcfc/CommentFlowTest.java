/*
 * Tests comment lists under Robolectric, opening them from a building detail and from a news item.
 * What each list shows is checked against the comments held in StubServer's state.
 * serverComments() filters the comments table by source id and type and sorts it newest first.
 * firstPage() cuts that to ten entries, so expected values follow the server data.
 */
package com.ixvenor.xcfc;

import static com.ixvenor.xcfc.AppFlow.next;
import static com.ixvenor.xcfc.BuildingDetailTest.detail;
import static com.ixvenor.xcfc.BuildingTabTest.main;
import static com.ixvenor.xcfc.BuildingTabTest.state;
import static com.ixvenor.xcfc.BuildingTabTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.ixvenor.xcfc.activity.CommentListActivity_;
import com.ixvenor.xcfc.activity.InfoDetailActivity_;
import com.ixvenor.xcfc.stubserver.StubState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** Comments on a building and on a news item, from the app's start. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApp_.class)
public class CommentFlowTest {

    /** The server's comments on a source, newest first. */
    static List<String> serverComments(String sourceId, String sourceType) {
        StubState state = state();
        List<ObjectNode> comments = new ArrayList<>();
        // Filters while holding the state's monitor, then sorts outside it. createTime is compared
        // as text and the order reversed, so later text comes first.
        synchronized (state) {
            for (ObjectNode comment : state.table("comments")) {
                if (sourceId.equals(comment.path("sourceId").asText()) && sourceType.equals(comment.path("sourceType").asText())) {
                    comments.add(comment);
                }
            }
        }
        comments.sort(Comparator.comparing((ObjectNode c) -> c.path("createTime").asText()).reversed());
        List<String> contents = new ArrayList<>();
        comments.forEach(c -> contents.add(c.path("content").asText()));
        return contents;
    }

    int count(String sourceId, String sourceType) {
        return serverComments(sourceId, sourceType).size();
    }

    /**
     * Builds each row from the adapter and reads its comment text, so off-screen rows count too. A
     * list with no adapter yields an empty list.
     */
    static List<String> shown(ListView list) {
        List<String> contents = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            contents.add(((TextView) adapter.getView(i, null, list).findViewById(R.id.tv_comment_info)).getText().toString());
        }
        return contents;
    }

    static List<String> firstPage(String sourceId, String sourceType) {
        List<String> all = serverComments(sourceId, sourceType);
        // For example, 14 comments give the newest 10, and 4 comments give all 4.
        return all.subList(0, Math.min(10, all.size()));
    }

    @Test
    public void buildingCommentsPageAndTakeANewOneButNoEmptyOne() throws Exception {
        Activity detail = detail();
        detail.findViewById(R.id.comment_more).performClick();
        Activity comments = next(detail, CommentListActivity_.class);
        ListView list = comments.findViewById(R.id.comment_list);
        waitFor(() -> shown(list).equals(firstPage("7101", "0")));
        assertEquals(firstPage("7101", "0"), shown(list));
        // Requiring exactly ten rows also means the server holds at least ten comments on the
        // building, so paging is exercised.
        assertEquals(10, shown(list).size());
        assertEquals("2016-06-12 15:30", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_comment_time)).getText().toString());

        int before = serverComments("7101", "0").size();
        EditText content = comments.findViewById(R.id.et_content);
        // Whitespace-only input must be refused with a toast.
        content.setText("   ");
        comments.findViewById(R.id.tv_commit).performClick();
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());

        content.setText("采光很好，楼间距大");
        comments.findViewById(R.id.tv_commit).performClick();
        // The new comment must appear at the top once the list reloads. The server count must then
        // rise by one, the input clear and commit be clickable again.
        waitFor(() -> shown(list).size() > 0 && shown(list).get(0).equals("采光很好，楼间距大"));
        assertEquals(firstPage("7101", "0"), shown(list));
        assertEquals(before + 1, serverComments("7101", "0").size());
        assertEquals("", content.getText().toString());
        assertTrue(comments.findViewById(R.id.tv_commit).isClickable());
    }

    @Test
    public void newsCommentsComeFromTheServer() throws Exception {
        Activity main = main("320100");
        main.findViewById(R.id.rl_info).performClick();
        ListView news = main.findViewById(R.id.lv_infoes);
        waitFor(() -> news.getAdapter() != null && !news.getAdapter().isEmpty());
        List<String> ids = new ArrayList<>();
        state().queryNews("320100", null).forEach(n -> ids.add(n.get("id").asText()));
        // The list position is the index of the item with id 501 in the server's news query for
        // the same city.
        news.performItemClick(null, ids.indexOf("501"), 0);
        Activity info = next(main, InfoDetailActivity_.class);
        info.findViewById(R.id.rl_comment).performClick();
        Activity comments = next(info, CommentListActivity_.class);
        ListView list = comments.findViewById(R.id.comment_list);
        // News comments are looked up with source type "1", where building comments use "0".
        waitFor(() -> shown(list).equals(firstPage("501", "1")));
        assertEquals(firstPage("501", "1"), shown(list));
        assertTrue(shown(list).contains("资讯评论1"));
    }
}
