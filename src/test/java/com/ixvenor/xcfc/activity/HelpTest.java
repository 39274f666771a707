/*
 * Tests for the help topic list and for the help and rule text screen, each built directly with
 * Robolectric after AppFlow.main() has started the app. The text screen fills its views when the
 * server reply arrives and toasts a message at the same time. textOnceLoaded therefore waits on
 * the toast count rather than on the views, then joins title and content with "|" so a single
 * comparison covers both.
 */
package com.ixvenor.xcfc.activity;

import static com.ixvenor.xcfc.AppFlow.main;
import static com.ixvenor.xcfc.AppFlow.next;
import static com.ixvenor.xcfc.AppFlow.settleUntil;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.ixvenor.xcfc.MainApp_;
import com.ixvenor.xcfc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Help topics (AppHelpActivity, reached by intent) and the help and rule texts (AppHelpDetialActivity). */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApp_.class)
public class HelpTest {

    /** The title and text shown once the reply came back (the screen toasts the server's message). */
    private static String textOnceLoaded(Activity detail) throws InterruptedException {
        // Taking the count before waiting means only a toast shown after this call ends the wait,
        // not one left over from an earlier screen.
        int toasts = ShadowToast.shownToastCount();
        settleUntil(() -> ShadowToast.shownToastCount() > toasts);
        return ((TextView) detail.findViewById(R.id.tv_service_title)).getText() + "|"
                + ((TextView) detail.findViewById(R.id.tv_service_content)).getText();
    }

    @Test
    public void helpTopicOpensItsText() throws Exception {
        // The app is brought to its main screen before the help screen is built on its own.
        main();
        Activity help = Robolectric.buildActivity(AppHelpActivity_.class).setup().get();
        ExpandableListView list = help.findViewById(R.id.elv_help_list);
        // The adapter is set only once the topics have arrived.
        settleUntil(() -> list.getExpandableListAdapter() != null);
        // a logged-out app (brokerType "") sees the topics for everyone: two groups, no organisation topic
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());
        assertEquals("佣金问题", ((TextView) list.getExpandableListAdapter().getGroupView(1, false, null, list)
                .findViewById(R.id.tv_title)).getText().toString());
        list.expandGroup(1);
        list.performItemClick(null, 2, 0); // flat positions: group 0, group 1, its first topic
        assertEquals("佣金何时发放|客户成交并完成结算后，佣金于次月发放到您的银行账户。",
                textOnceLoaded(next(help, AppHelpDetialActivity_.class)));
    }

    @Test
    public void ruleTextAndUnknownRule() throws Exception {
        main();
        // The ruleType extra selects which rule text the screen requests.
        Intent rule = new Intent().putExtra("ruleType", "4");
        assertEquals("经纪人佣金规则|经纪人推荐客户成交后可获得成交价千分之三的佣金。",
                textOnceLoaded(Robolectric.buildActivity(AppHelpDetialActivity_.class, rule).setup().get()));
        Activity unknown = Robolectric.buildActivity(AppHelpDetialActivity_.class,
                new Intent().putExtra("ruleType", "9")).setup().get();
        // An unknown rule type still ends the wait with a toast, which carries the server's error
        // message checked next.
        assertEquals("条款标题|条款内容", textOnceLoaded(unknown));
        assertEquals("规则不存在", ShadowToast.getTextOfLatestToast());
    }
}
