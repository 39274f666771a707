/*
 * Robolectric tests that drive the app from its main screen through login, registration, service
 * terms, forgotten password and the disabled-account dialog. The tests run against a StubServer
 * started for each test instance. Its StubState is read for the captcha and SMS codes the screens
 * need, and checked afterwards for what the app stored. The helpers type into views by id and
 * click, with tap idling the main looper once. Each check that depends on a server reply is
 * preceded by settleUntil with the same condition.
 */
package com.ixvenor.xcfc;

import static com.ixvenor.xcfc.AppFlow.main;
import static com.ixvenor.xcfc.AppFlow.logIn;
import static com.ixvenor.xcfc.AppFlow.next;
import static com.ixvenor.xcfc.AppFlow.settleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.ixvenor.xcfc.activity.ForgetPasswordActivity_;
import com.ixvenor.xcfc.activity.LoginActivity_;
import com.ixvenor.xcfc.activity.RegActivity_;
import com.ixvenor.xcfc.activity.SelectCityActivity_;
import com.ixvenor.xcfc.activity.ServiceTermsActivity_;
import com.ixvenor.xcfc.sp.CurrentUserSp_;
import com.ixvenor.xcfc.sp.UserSP_;
import com.ixvenor.xcfc.stubserver.StubServer;
import com.ixvenor.xcfc.stubserver.StubState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Login, registration, terms, forgotten password and guest ids, from the app's start. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApp_.class)
public class AccountTest {

    /**
     * JUnit makes a new instance per test method, so this field initialiser starts a server for
     * every test.
     */
    private final StubState state = StubServer.start().state();

    @Test
    public void brokerLogsInAndTheFormIsFilledNextTime() throws Exception {
        Activity main = main();
        // Ticking remember-password before logging in is what makes the second login screen
        // prefilled.
        Activity login = openLogin(main);
        ((CheckBox) login.findViewById(R.id.cb_rem_pw)).setChecked(true);
        logIn(login, false, "13800000001", "123456");

        // One login is checked on the result code, the app's current user, the stored user id and
        // the broker push tag, and then by reopening login to see the saved credentials.
        assertEquals(5204, Shadows.shadowOf(login).getResultCode());
        assertEquals("13800000001", MainApp_.getInstance().getCurrUser().getMphone());
        assertEquals("10001", new CurrentUserSp_(login).id().get());
        assertTrue(JPushInterface.getTags().contains(MainApp.XG_TAG_BROKER));
        Activity again = openLogin(main);
        assertEquals("13800000001", text(again, R.id.edt_login_username));
        assertEquals("123456", text(again, R.id.edt_login_password));
    }

    @Test
    public void loginRefusesWrongPasswordAndMalformedPhone() throws Exception {
        Activity login = openLogin(main());
        // Push tags are cleared first, so the later empty check shows that a failed login adds no
        // tag.
        JPushInterface.setTags(login, 0, java.util.Collections.<String>emptySet());
        tap(login, R.id.edt_login_username, "13800000001", R.id.edt_login_password, "654321", R.id.rl_login_btn);
        settleUntil(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(JPushInterface.getTags().isEmpty());

        // The malformed phone is checked right after the tap with no settleUntil. The toast count
        // must rise by exactly one, and the screen must stay open.
        int toasts = ShadowToast.shownToastCount();
        tap(login, R.id.edt_login_username, "1380000", R.id.rl_login_btn);
        assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertFalse(login.isFinishing());
    }

    @Test
    public void brokerDisabledByOrganisationSwitchesAccount() throws Exception {
        Activity login = openLogin(main());
        // The dialog's title and content must match the statement record kept by the server.
        Dialog dialog = disabledDialog(login, "13700000091");
        assertEquals(statement().get("title").asText(), text(dialog, R.id.dialog_title));
        assertEquals(statement().get("content").asText(), text(dialog, R.id.dialog_content));
        // The captcha read from server state unlocks sending the SMS code, and that code then
        // confirms the switch.
        tap(dialog, R.id.edt_reg_image_auth_code, captcha(dialog), R.id.bt_send_auth_code);
        tap(dialog, R.id.verification_box, smsCode("13700000091"), R.id.dialog_ok);
        settleUntil(() -> !dialog.isShowing());

        // Confirming clears the broker's organisation, after which the same phone logs in
        // normally.
        assertEquals("", state.find("brokers", "90001").get("orgId").asText());
        logIn(login, false, "13700000091", "123456");
    }

    @Test
    public void brokerAgreesToTheRulesAtTheFirstLogin() throws Exception {
        Activity login = openLogin(main());
        tap(login, R.id.edt_login_username, "13700000094", R.id.edt_login_password, "123456", R.id.rl_login_btn);
        // A broker who has not agreed yet gets a dialog with an OK button before login completes.
        settleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok) != null);
        tap(ShadowDialog.getLatestDialog(), R.id.dialog_ok);
        settleUntil(login::isFinishing);
        // Accepting both finishes the login screen and records the agreement on the server.
        assertEquals("1", state.find("brokers", "90004").get("isAgreed").asText());
    }

    @Test
    public void refusingTheSwitchGetsAGuestId() throws Exception {
        Activity login = openLogin(main());
        Dialog dialog = disabledDialog(login, "13700000093");
        UserSP_ userSP = new UserSP_(login);
        // Cancelling the switch makes the app obtain a guest id, which is stored in UserSP.
        tap(dialog, R.id.dialog_cancle);
        settleUntil(() -> !userSP.currUserId().get().isEmpty());

        String deviceId = MainApp_.getInstance().getDeviceId_2();
        // The server ties that guest id to this device's id, and the dialog is gone.
        assertEquals(deviceId, state.guests().get(userSP.currUserId().get()));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void organisationLogsIn() throws Exception {
        // Passing true selects the organisation login, which sets the org flag, user id and org
        // push tag.
        logIn(openLogin(main()), true, "huaxin", "hx8888");
        assertTrue(MainApp_.getInstance().isOrg());
        assertEquals("20001", MainApp_.getInstance().getCurrUser().getId());
        assertTrue(JPushInterface.getTags().contains(MainApp.XG_TAG_ORG));
    }

    @Test
    public void registeredBrokerLogsIn() throws Exception {
        Activity login = openLogin(main());
        // Registration: phone and captcha send a code, then passwords, city, user type and terms,
        // then a wrong code and the right one.
        Activity reg = openReg(login);
        String phone = "13790000001";
        tap(reg, R.id.edt_reg_phone, phone, R.id.edt_reg_image_auth_code, captcha(reg), R.id.bt_send_auth_code);
        String code = smsCode(phone);
        tap(reg, R.id.edt_reg_password, "abc123", R.id.edt_reg_password_again, "abc123", R.id.tv_select_city);
        Activity city = next(reg, SelectCityActivity_.class);
        GridView cities = city.findViewById(R.id.gv_cities);
        settleUntil(() -> cities.getAdapter() != null);
        cities.performItemClick(null, 0, 0);
        // The city screen's result is handed to the registration screen by hand with
        // receiveResult.
        Shadows.shadowOf(reg).receiveResult(city.getIntent(), 5202, Shadows.shadowOf(city).getResultIntent());
        assertEquals(View.GONE, reg.findViewById(R.id.rel_build).getVisibility());
        // User type 1 shows the building row, so a building can be picked before switching type
        // back.
        pick(reg, R.id.tv_select_type, 1);
        assertEquals(View.VISIBLE, reg.findViewById(R.id.rel_build).getVisibility());
        pick(reg, R.id.tv_build, 0);
        assertEquals("金陵滨江花园", text(reg, R.id.tv_build));
        pick(reg, R.id.tv_select_type, 0); // 普通用户 after all: no building is sent
        ((CheckBox) reg.findViewById(R.id.cb_check)).setChecked(true);

        // Dropping the first character gives a wrong code; the error toast appears and the screen
        // stays open.
        tap(reg, R.id.edt_reg_auth_code, code.substring(1), R.id.btn_reg_immediate);
        settleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(reg.isFinishing());
        tap(reg, R.id.edt_reg_auth_code, code, R.id.btn_reg_immediate);
        settleUntil(() -> MainApp_.getInstance().getToken() != null);

        // The token record gives the userId, which leads to the broker record created by
        // registration.
        ObjectNode broker = state.find("tokens", MainApp_.getInstance().getToken());
        broker = state.find("brokers", broker.get("userId").asText());
        assertEquals(phone, broker.get("mphone").asText());
        assertEquals("320100", broker.get("cityId").asText());
        assertEquals("1", broker.get("userType").asText());
        assertEquals("", broker.get("buildingId").asText());
        // Registration also registers the app's guest id with the server.
        assertTrue(state.guests().containsKey(MainApp_.getInstance().getGuestId()));
        logIn(login, false, phone, "abc123");
    }

    @Test
    public void serviceTermsShowTheServerText() throws Exception {
        Activity reg = openReg(openLogin(main()));
        // The terms link opens a screen that shows the server's statement content once it arrives.
        tap(reg, R.id.tv_agreen);
        Activity terms = next(reg, ServiceTermsActivity_.class);
        String content = statement().get("content").asText();
        settleUntil(() -> content.equals(text(terms, R.id.tv_service_content)));
        assertEquals(content, text(terms, R.id.tv_service_content));
    }

    @Test
    public void forgottenPasswordIsReplaced() throws Exception {
        Activity login = openLogin(main());
        // The forgot-password screen shows its first step until the SMS code is accepted, and only
        // then the new-password panel.
        tap(login, R.id.rb_login_password_forget);
        Activity forget = next(login, ForgetPasswordActivity_.class);
        String phone = "13700000092";
        tap(forget, R.id.edt_forget_phone, phone, R.id.edt_reg_image_auth_code, captcha(forget), R.id.bt_send_auth_code);
        assertEquals(View.GONE, forget.findViewById(R.id.rl_complete).getVisibility());
        tap(forget, R.id.edt_forget_code, smsCode(phone), R.id.btn_next_step);
        settleUntil(() -> forget.findViewById(R.id.rl_complete).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, forget.findViewById(R.id.rl_first_step).getVisibility());
        tap(forget, R.id.edt_forget_new_password, "new789", R.id.edt_new_password_again, "new789",
                R.id.btn_password_complete);
        settleUntil(forget::isFinishing);
        assertTrue(forget.isFinishing());

        // The old password is refused after the reset, and the new one is accepted.
        tap(login, R.id.edt_login_username, phone, R.id.edt_login_password, "123456", R.id.rl_login_btn);
        settleUntil(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        logIn(login, false, phone, "new789");
    }

    // ---------------------------------------------------------------- helpers

    /** The recommend tab asks a guest to log in: its page's login link opens the login screen. */
    private static Activity openLogin(Activity main) {
        // Opens the recommend tab, then calls the WebView client's shouldOverrideUrlLoading with a
        // login URL, as if the page's link were followed.
        main.findViewById(R.id.iv_recom).performClick();
        WebView web = main.findViewById(R.id.wv_recom);
        Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "shouldlogin:900950.com");
        return next(main, LoginActivity_.class);
    }

    private static Activity openReg(Activity login) {
        tap(login, R.id.rb_login_register);
        return next(login, RegActivity_.class);
    }

    /** Logs in as a broker disabled by its organisation and waits for the account-switch dialog. */
    private static Dialog disabledDialog(Activity login, String phone) throws Exception {
        // Logging in with this phone is expected to show the switch dialog, which is recognised by
        // its verification_box.
        tap(login, R.id.edt_login_username, phone, R.id.edt_login_password, "123456", R.id.rl_login_btn);
        settleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.verification_box) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** Types each (id, text) pair and taps the last id; view ids are looked up in an Activity or Dialog. */
    private static void tap(Object screen, Object... steps) {
        // Steps are read in (id, text) pairs, and a trailing odd id is clicked. For example (a,
        // "x", b) sets a to "x" and clicks b. An even-length list types only and clicks nothing.
        // Every id given text must be an EditText.
        for (int i = 0; i < steps.length; i += 2) {
            View view = view(screen, (Integer) steps[i]);
            if (i + 1 < steps.length) {
                ((EditText) view).setText((String) steps[i + 1]);
            } else {
                view.performClick();
            }
        }
        // Idling once after all steps runs the work those clicks posted to the main thread.
        ShadowLooper.idleMainLooper();
    }

    /** Opens a picker (the OptionPicker stand-in) and picks the item at index. */
    private static void pick(Activity screen, int id, int index) throws Exception {
        // Resetting stops getLatestAlertDialog from returning a dialog left over from an earlier
        // pick.
        ShadowAlertDialog.reset();
        tap(screen, id);
        settleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
    }

    /** The code of the captcha the screen shows (the stand-in keeps the last one it drew, by device). */
    private String captcha(Object screen) throws Exception {
        // The captcha record is keyed by device id and is read only once the image is drawn and
        // the record exists.
        String key = MainApp_.getInstance().getDeviceId_2();
        ImageView image = (ImageView) view(screen, R.id.iv_image_auth_code);
        settleUntil(() -> image.getDrawable() != null && state.find("captchas", key) != null);
        return state.find("captchas", key).get("code").asText();
    }

    /** The SMS code the stand-in sent to the phone. */
    private String smsCode(String phone) throws Exception {
        // The server keeps the last SMS code sent to each phone.
        settleUntil(() -> state.find("smsCodes", phone) != null);
        return state.find("smsCodes", phone).get("code").asText();
    }

    private ObjectNode statement() {
        // The statement record whose title and content the dialogs and the terms screen show.
        return state.find("statements", "9001");
    }

    private static String text(Object screen, int id) {
        return ((TextView) view(screen, id)).getText().toString();
    }

    private static View view(Object screen, int id) {
        // Anything that is not a Dialog is cast to Activity, so only these two kinds of screen
        // work.
        return screen instanceof Dialog ? ((Dialog) screen).findViewById(id) : ((Activity) screen).findViewById(id);
    }
}
