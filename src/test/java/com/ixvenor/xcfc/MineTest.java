/*
 * Tests the mine tab and the screens behind it by working the app as a user would. Page links are
 * handed to each WebView's client as a tap would hand them, and results of login, gallery pick and
 * crop are passed back to the caller by hand. Every effect is then read from the stub server's
 * tables (brokers, organisations, tokens, approveInfos, uploads) or from toasts, dialogs and
 * started intents. Each test starts with main() and a log-in. The helpers tap, submit and link
 * turn page links and form fields into the URLs the app's WebViewClient expects.
 */
package com.ixvenor.xcfc;

import static com.ixvenor.xcfc.AppFlow.fetch;
import static com.ixvenor.xcfc.AppFlow.main;
import static com.ixvenor.xcfc.AppFlow.next;
import static com.ixvenor.xcfc.AppFlow.settleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.ixvenor.xcfc.activity.CertificationActivity_;
import com.ixvenor.xcfc.activity.ChangeNickNameNewActivity_;
import com.ixvenor.xcfc.activity.ChangePasswordNewActivity_;
import com.ixvenor.xcfc.activity.CommissionNewActivity_;
import com.ixvenor.xcfc.activity.LoginActivity_;
import com.ixvenor.xcfc.activity.MainActivity_;
import com.ixvenor.xcfc.activity.MineNewSettingActivity_;
import com.ixvenor.xcfc.activity.MineSettingOrgActivity_;
import com.ixvenor.xcfc.activity.MyCollectionActivity_;
import com.ixvenor.xcfc.activity.MyMessageActivity_;
import com.ixvenor.xcfc.activity.MyNewCustomerActivity_;
import com.ixvenor.xcfc.activity.MyNewIntegralActivity_;
import com.ixvenor.xcfc.activity.ReNameActivity_;
import com.ixvenor.xcfc.activity.RePasswardActivity_;
import com.ixvenor.xcfc.stubserver.StubServer;
import com.ixvenor.xcfc.stubserver.StubState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

/** The mine tab and the screens it opens: settings, avatar, nickname, passwords, certification, logout. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApp_.class)
public class MineTest {

    /**
     * JUnit makes a new instance for each test, so this runs before every test. text() reads the
     * same object under its lock.
     */
    private final StubState state = StubServer.start().state();

    @Test
    public void mineTabShowsTheGuestThenTheUserPageWhoseLinksOpenTheirScreens() throws Exception {
        MainActivity_ main = main();
        WebView web = (WebView) main.findViewById(R.id.wv_mine);
        main.findViewById(R.id.rl_mine).performClick();
        String guest = shadowOf(web).getLastLoadedUrl();
        // Before any login, the page URL carries the guest id, login=0 and an empty type.
        assertTrue(guest, guest.contains("mine/index.html?id=" + app().getGuestId() + "&login=0&type=&dtype=android"));
        assertTrue(fetch(guest).contains("游客"));

        logIn(main, false, "13810900001", "123456");
        settleUntil(() -> shadowOf(web).getLastLoadedUrl().contains("login=1"));
        String url = shadowOf(web).getLastLoadedUrl();
        // After a broker login, the URL holds broker id 10901, login=1, type=1 and the current
        // token at its end.
        assertTrue(url, url.endsWith("mine/index.html?id=10901&login=1&type=1&dtype=android&token=" + app().getToken()));
        String html = fetch(url);
        // The fetched page must include the name the server stores for broker 10901.
        assertTrue(html.contains(text("brokers", "10901", "name")));
        Map<String, Class<?>> screens = new LinkedHashMap<>();
        screens.put("realname", CertificationActivity_.class);
        screens.put("mymessage", MyMessageActivity_.class);
        screens.put("mycollect", MyCollectionActivity_.class);
        screens.put("myintegral", MyNewIntegralActivity_.class);
        screens.put("mycustomer", MyNewCustomerActivity_.class);
        screens.put("Commission_waitFor", CommissionNewActivity_.class);
        screens.put("Commission_already", CommissionNewActivity_.class);
        screens.put("mysetting", MineNewSettingActivity_.class);
        for (Map.Entry<String, Class<?>> screen : screens.entrySet()) {
            // tap resolves keys with an underscore, such as Commission_waitFor, against the page's
            // directory, while the other keys keep their own lower-case scheme.
            tap(web, url, screen.getKey() + ":bridge.example");
            // getNextStartedActivity consumes the intent, so each pass sees only the screen its
            // own link started.
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(screen.getKey(), screen.getValue().getName(), started.getComponent().getClassName());
        }
    }

    @Test
    public void organisationMineTabShowsItsFiguresFromTheServer() throws Exception {
        MainActivity_ main = main();
        logIn(main, true, "mingyuan", "my8888");
        main.findViewById(R.id.rl_mine).performClick();
        TextView name = (TextView) main.findViewById(R.id.txt_mine_name);
        // The organisation's name appears only after the server answers, so the other figures are
        // read after this wait.
        settleUntil(() -> "南京明远房产经纪有限公司".equals(name.getText().toString()));

        assertEquals(android.view.View.VISIBLE, main.findViewById(R.id.mine_org).getVisibility());
        assertEquals("南京明远房产经纪有限公司", name.getText().toString());
        // the deals of its own broker (4) and of its sub-organisation's (7); its rank as the server gives it
        assertEquals("11", ((TextView) main.findViewById(R.id.tv_commission_total_org)).getText().toString());
        // Takes orgRank out of the server's JSON answer. If the pattern finds nothing, the whole
        // body is kept and the assertion below fails.
        String rank = fetch("https://api.example:4433/broker/rest/org/getOrgNumDetail?id=10951").replaceAll(".*\"orgRank\":\"(\\d+)\".*", "$1");
        assertEquals(main.getString(R.string.txt_my_rank, rank), ((TextView) main.findViewById(R.id.txt_my_rank_org)).getText().toString());
        // its sub-organisation's commissions waiting (30), being settled (40, 60) and paid (100)
        assertEquals("300.00", ((TextView) main.findViewById(R.id.tvDty)).getText().toString());
        assertEquals("400.50", ((TextView) main.findViewById(R.id.tvFfz)).getText().toString());
        assertEquals("1000.00", ((TextView) main.findViewById(R.id.tvYty)).getText().toString());
    }

    @Test
    public void settingsUploadTheAvatarShareAnInvitationAndLogOut() throws Exception {
        MainActivity_ main = main();
        logIn(main, false, "13810900001", "123456");
        String token = app().getToken();
        Activity setting = openSetting(main);
        WebView web = (WebView) setting.findViewById(R.id.wv_content);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.contains("mine/setting.html?id=10901&login=1"));
        String html = fetch(url);

        // Mounted before the avatar flow; the head_pic directory checked below lives on this
        // storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        tap(web, url, "updateimage:900950.com");
        // The avatar link opens a popup window, whose pick-photo button starts the gallery pick
        // that pickPhoto answers.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.btn_pick_photo).performClick();
        pickPhoto(setting);
        settleUntil(() -> ShadowToast.showedToast("上传头像成功"));
        assertTrue(ShadowToast.showedToast("上传头像成功"));
        String photo = text("brokers", "10901", "photosrc");
        // The stored path ends in the broker id, a dash and digits, as in
        // .../broker/img/head/10901-<digits>.jpg.
        assertTrue(photo, photo.matches(".*/broker/img/head/10901-\\d+\\.jpg"));
        assertTrue(new java.io.File(Environment.getExternalStorageDirectory(), "head_pic").list().length > 0);

        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // The share below goes through the Wechat platform, so a package of that name is installed
        // in the shadow package manager first.
        shadowOf(setting.getPackageManager()).installPackage(wechat);
        tap(web, url, link(html, "shareinvitation:"));
        ((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gv_share)).performItemClick(null, 0, 0);
        // The first grid item is the one whose share parameters are then read back from the Wechat
        // platform.
        Platform.ShareParams shared = ShareSDK.getPlatform(setting, Wechat.NAME).getShareParams();
        assertEquals("邀请好友", shared.getTitle());
        // The invitation link carries the broker's own id as recommendId.
        assertEquals("https://apps.broker.example:4433/broker/h5/invite.html?recommendId=10901", shared.getUrl());

        tap(web, url, "logout:900950.com");
        // Logout asks for confirmation, and the setting screen finishes only after OK.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        settleUntil(setting::isFinishing);
        // Main learns of the logout only through this handed-back result, which is why the guest
        // page is checked after it.
        back(main, setting);
        assertEquals(null, app().getCurrUser());
        // The old token is gone from the server's tokens table.
        assertEquals(null, state.find("tokens", token));
        String guest = shadowOf((WebView) main.findViewById(R.id.wv_mine)).getLastLoadedUrl();
        assertTrue(guest, guest.contains("?id=" + app().getGuestId() + "&login=0"));
        // The new guest id is known to the server too.
        assertTrue(state.guests().containsKey(app().getGuestId()));
    }

    @Test
    public void nicknameAndPasswordPagesChangeWhatTheServerHolds() throws Exception {
        MainActivity_ main = main();
        logIn(main, false, "13810900002", "123456");
        Activity setting = openSetting(main);
        WebView web = (WebView) setting.findViewById(R.id.wv_content);
        String url = shadowOf(web).getLastLoadedUrl();

        tap(web, url, link(fetch(url), "updatenickname:"));
        Activity nick = next(setting, ChangeNickNameNewActivity_.class);
        // The nickname is URL-encoded because submit adds it to the query string.
        submit(nick, "&nickName=" + Uri.encode("吴经理"));
        assertTrue(nick.isFinishing());
        assertEquals("吴经理", text("brokers", "10902", "screenName"));

        tap(web, url, "updatepsw:900950.com");
        Activity pwd = next(setting, ChangePasswordNewActivity_.class);
        submit(pwd, "&oldPassword=123456&newPassword=abc123&newPasswordAgain=abc124");
        // Mismatched new passwords are refused and the screen stays open, then the matching pair
        // is sent.
        assertFalse(pwd.isFinishing());
        submit(pwd, "&oldPassword=123456&newPassword=abc123&newPasswordAgain=abc123");
        assertTrue(ShadowToast.showedToast("修改密码成功"));
        // The screen finishes only after the main looper has run three more seconds of queued
        // work, hence the wait before the check.
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(pwd.isFinishing());
        assertEquals("abc123", text("brokers", "10902", "password"));
    }

    @Test
    public void nativeNicknameAndOrganisationPasswordScreensRefuseBadEntries() throws Exception {
        MainActivity_ main = main();
        logIn(main, false, "13810900001", "123456");
        // Built directly with an empty toReNick extra, not reached through a link.
        ReNameActivity_ rename = Robolectric.buildActivity(ReNameActivity_.class,
                new Intent(main, ReNameActivity_.class).putExtra("toReNick", "")).setup().get();
        rename.findViewById(R.id.btn_nick_complete).performClick();
        assertEquals(rename.getString(R.string.toast_nick_name_is_null), ShadowToast.getTextOfLatestToast());
        ((EditText) rename.findViewById(R.id.edt_nick_name)).setText("吴总");
        rename.findViewById(R.id.btn_nick_complete).performClick();
        settleUntil(rename::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("吴总", text("brokers", "10901", "screenName"));

        // A fresh main screen for the organisation login.
        main = main();
        logIn(main, true, "anju", "aj8888");
        main.findViewById(R.id.rl_mine).performClick();
        main.findViewById(R.id.setting_btn).performClick();
        Activity orgSetting = next(main, MineSettingOrgActivity_.class);
        orgSetting.findViewById(R.id.rl_personal_photo).performClick();
        Activity repwd = next(orgSetting, RePasswardActivity_.class);
        // Each entry holds the old, new and repeated password and the expected toast. Order
        // matters: the successful change comes last, because it stores new888 and closes the
        // screen.
        String[][] entries = {{"aj8888", "new888", "new889", repwd.getString(R.string.hint_password_different)},
                {"wrong", "new888", "new888", "原密码错误"}, {"aj8888", "new888", "new888", "修改密码成功"}};
        for (String[] entry : entries) {
            ((EditText) repwd.findViewById(R.id.edt_repwd_now)).setText(entry[0]);
            ((EditText) repwd.findViewById(R.id.edt_repwd_new)).setText(entry[1]);
            ((EditText) repwd.findViewById(R.id.edt_repwd_new_again)).setText(entry[2]);
            repwd.findViewById(R.id.btn_repwd).performClick();
            // showedToast looks at every toast shown so far, so each expected text is waited for
            // in turn.
            settleUntil(() -> ShadowToast.showedToast(entry[3]));
            assertTrue(entry[3], ShadowToast.showedToast(entry[3]));
        }
        settleUntil(repwd::isFinishing);
        assertTrue(repwd.isFinishing());
        assertEquals("new888", text("organisations", "10953", "password"));
    }

    @Test
    public void certificationUploadsBothPhotosAndAwaitsApproval() throws Exception {
        Activity cert = openCertification("13810900003");
        // Front, then reverse, each through the popup's pick-photo button and pickPhoto.
        for (int side : new int[]{R.id.rl_card_front, R.id.rl_card_reverse}) {
            cert.findViewById(side).performClick();
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                    .findViewById(R.id.btn_pick_photo).performClick();
            pickPhoto(cert);
        }
        commit(cert);
        // The broker's approveState turns to 1 once the server has taken the commit.
        settleUntil(() -> "1".equals(text("brokers", "10903", "approveState")));
        settleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        // 5206 is the result code the screen sets on leaving.
        assertEquals(5206, shadowOf(cert).getResultCode());
        ObjectNode info = state.find("approveInfos", "10903");
        assertEquals("1", text("brokers", "10903", "approveState"));
        assertEquals("1", info.path("approveState").asText());
        assertEquals("陈静", info.path("name").asText());
        // Both image ids name stored uploads and differ, so each side was sent on its own.
        assertTrue(state.find("uploads", info.path("idcardImg").asText()) != null);
        assertTrue(state.find("uploads", info.path("idcardNegImg").asText()) != null);
        assertFalse(info.path("idcardImg").asText().equals(info.path("idcardNegImg").asText()));
    }

    @Test
    public void certificationWithoutPhotosIsRefused() throws Exception {
        Activity cert = openCertification("13810900004");
        // Commits without picking any photo.
        commit(cert);
        settleUntil(() -> ShadowToast.showedToast("上传失败"));
        assertTrue(ShadowToast.showedToast("上传失败"));
        assertFalse(cert.isFinishing());
        // The broker's approveState reads -1, not 1.
        assertEquals("-1", text("brokers", "10904", "approveState"));
    }

    // ---------------------------------------------------------------- helpers

    private static MainApp app() {
        return MainApp_.getInstance();
    }

    /**
     * Reads under the state's lock. find must return a record, or a NullPointerException ends the
     * test, while path turns a missing key into an empty text.
     */
    private String text(String table, String id, String key) {
        synchronized (state) {
            return state.find(table, id).path(key).asText();
        }
    }

    /** Logs in where the app asks for it (the recommend tab's ShouldLogin link) and returns there. */
    private static void logIn(MainActivity_ main, boolean org, String name, String password) throws Exception {
        // Leaves main on whatever tab it was showing; callers open the mine tab themselves.
        main.findViewById(R.id.iv_recom).performClick();
        WebView recom = (WebView) main.findViewById(R.id.wv_recom);
        shadowOf(recom).getWebViewClient().shouldOverrideUrlLoading(recom, "shouldlogin:900950.com");
        Activity login = next(main, LoginActivity_.class);
        AppFlow.logIn(login, org, name, password);
        back(main, login);
    }

    /** Hands the result of a finished screen to the one that started it. */
    private static void back(Activity caller, Activity done) {
        // Robolectric delivers no activity result on its own, so the finished screen's code and
        // intent are passed to the caller here.
        ShadowActivity shadow = shadowOf(done);
        shadowOf(caller).receiveResult(done.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
    }

    private static Activity openSetting(MainActivity_ main) throws Exception {
        main.findViewById(R.id.rl_mine).performClick();
        WebView mine = (WebView) main.findViewById(R.id.wv_mine);
        String url = shadowOf(mine).getLastLoadedUrl();
        // The setting link has a plain scheme, so tap hands it over unchanged.
        tap(mine, url, "mysetting:bridge.example");
        return next(main, MineNewSettingActivity_.class);
    }

    private Activity openCertification(String phone) throws Exception {
        // Mounted before the screen opens, as for the avatar.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainActivity_ main = main();
        logIn(main, false, phone, "123456");
        main.findViewById(R.id.rl_mine).performClick();
        WebView mine = (WebView) main.findViewById(R.id.wv_mine);
        tap(mine, shadowOf(mine).getLastLoadedUrl(), "realname:bridge.example");
        Activity cert = next(main, CertificationActivity_.class);
        EditText name = (EditText) cert.findViewById(R.id.edt_real_name);
        // Waits until the screen has put a name into the real-name field, which the certification
        // test later finds stored as the name.
        settleUntil(() -> name.getText().length() > 0);
        return cert;
    }

    private static void commit(Activity cert) {
        // The check box is ticked before every commit, including the one without photos.
        cert.findViewById(R.id.cb_check).performClick();
        cert.findViewById(R.id.certification_step_commit).performClick();
    }

    /** Answers the gallery pick and then the crop the screen asks for, as the phone's apps would. */
    private static void pickPhoto(Activity screen) {
        // The crop request only appears once the pick result is delivered, so the two answers must
        // come in this order. The crop answer carries a 150x90 bitmap under "data".
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        Intent crop = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(150, 90, Bitmap.Config.ARGB_8888)));
    }

    /**
     * Follows a link of the page as a tap does: the WebView hands a URL with a scheme over in lower
     * case, and resolves any other link (as "Commission_waitFor:...", whose "_" no scheme has) against the page.
     */
    private static void tap(WebView web, String page, String href) {
        // The href must contain a colon. "updatepsw:900950.com" keeps its scheme, lower-cased.
        // "Commission_waitFor:bridge.example" on page …/mine/index.html?id=1 becomes
        // …/mine/Commission_waitFor:bridge.example, because the query is cut off before the last
        // slash is found.
        int colon = href.indexOf(':');
        String url = href.substring(0, colon).matches("[A-Za-z][A-Za-z0-9+.-]*")
                ? href.substring(0, colon).toLowerCase() + href.substring(colon)
                : page.substring(0, page.split("\\?")[0].lastIndexOf('/') + 1) + href;
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
    }

    /** Sends the edit page's form with the given fields; the WebView loads the answer, whose UpdateSuccess link is followed. */
    private static void submit(Activity screen, String fields) throws Exception {
        WebView web = (WebView) screen.findViewById(R.id.wv_content);
        // Fields and the save flag left by an earlier submit are stripped first, so a second
        // submit on the same screen sends only its new values. For example,
        // …?id=10902&save=1&oldPassword=1 becomes …?id=10902 before the new fields are added.
        String url = shadowOf(web).getLastLoadedUrl()
                .replaceAll("&(nickName|oldPassword|newPassword|newPasswordAgain|save)=[^&]*", "") + "&save=1" + fields;
        // The URL serves as both page and href; its scheme passes the scheme test, so it reaches
        // the client unchanged.
        tap(web, url, url);
        // The answer is fetched from the server, and its success link is followed only when the
        // answer contains it.
        String answer = fetch(shadowOf(web).getLastLoadedUrl());
        if (answer.contains("updatesuccess:900950.com")) {
            tap(web, url, "updatesuccess:900950.com");
        }
    }

    private static String link(String html, String start) {
        // The start is quoted so that its colon and any other characters match literally.
        Matcher m = Pattern.compile("href=\"(" + Pattern.quote(start) + "[^\"]*)\"").matcher(html);
        assertTrue(start, m.find());
        // The &amp; escapes in the HTML attribute are undone so the link works as a URL.
        return m.group(1).replace("&amp;", "&");
    }
}
