package com.ixvenor.xcfc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.widget.EditText;
import android.widget.RadioButton;

import com.ixvenor.xcfc.activity.MainActivity_;
import com.ixvenor.xcfc.activity.SplashActivity_;
import com.ixvenor.xcfc.net.H5Helper_;
import com.ixvenor.xcfc.sp.AppStateSP_;
import com.ixvenor.xcfc.stubserver.StubServer;
import com.ixvenor.xcfc.utils.HttpUtil;
import com.loopj.android.http.AsyncHttpClient;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

/** Drives the app the way a user reaches its screens: from the launcher, against the stand-in server. */
public final class AppFlow {

    private AppFlow() {
    }

    /**
     * Starts the launcher the way the manifest does and lets its requests come back. Each start is
     * a new process: the H5 helper singleton, which keeps the MainApp_ it was made with, is made anew.
     */
    public static Activity launch() throws Exception {
        dropEarlierTestsReplies();
        Field helper = H5Helper_.class.getDeclaredField("instance_");
        helper.setAccessible(true);
        helper.set(null, null);
        StubServer.start();
        Activity splash = Robolectric.buildActivity(SplashActivity_.class).setup().get();
        settleUntil(() -> Shadows.shadowOf(splash).peekNextStartedActivity() != null);
        return splash;
    }

    private static Object testApplication;

    /**
     * A test that ends while a request is out gets the reply in the next test, where it would run
     * against the earlier test's screens. At a test's first launch, waits for such replies and drops them.
     */
    private static void dropEarlierTestsReplies() throws Exception {
        if (RuntimeEnvironment.getApplication() == testApplication) {
            return;
        }
        testApplication = RuntimeEnvironment.getApplication();
        Field client = HttpUtil.class.getDeclaredField("client");
        client.setAccessible(true);
        ThreadPoolExecutor pool = (ThreadPoolExecutor) ((AsyncHttpClient) client.get(null)).getThreadPool();
        for (int i = 0; i < 400 && pool.getActiveCount() > 0; i++) {
            Thread.sleep(25);
        }
        Field head = MessageQueue.class.getDeclaredField("mMessages");
        Field next = Message.class.getDeclaredField("next");
        head.setAccessible(true);
        next.setAccessible(true);
        Set<Handler> stale = new HashSet<>();
        for (Message m = (Message) head.get(Looper.getMainLooper().getQueue()); m != null; m = (Message) next.get(m)) {
            if (m.getTarget() != null && m.getTarget().getClass().getName().startsWith("com.loopj.")) {
                stale.add(m.getTarget());
            }
        }
        for (Handler handler : stale) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /** Starts the app past its first-start guide, on the main screen. */
    public static MainActivity_ main() throws Exception {
        new AppStateSP_(RuntimeEnvironment.getApplication()).isFirstStartUp().put(false);
        return next(launch(), MainActivity_.class);
    }

    /** The page the stand-in server serves for a URL, as a WebView would get it. */
    public static String fetch(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Opens the screen the given one started, checking which one it is. */
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        assertTrue("nothing started from " + from, intent != null);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /**
     * Logs in on the login screen as a user does: picks the account kind (broker or organisation),
     * types the name and password, taps the login button and waits for the screen to close.
     */
    public static void logIn(Activity login, boolean organisation, String name, String password)
            throws InterruptedException {
        ((RadioButton) login.findViewById(organisation ? R.id.rb_agency : R.id.rb_personal)).setChecked(true);
        ((EditText) login.findViewById(R.id.edt_login_username)).setText(name);
        ((EditText) login.findViewById(R.id.edt_login_password)).setText(password);
        login.findViewById(R.id.rl_login_btn).performClick();
        settleUntil(login::isFinishing);
        assertTrue("login as " + name + " did not finish", login.isFinishing());
    }

    /** Idles the main looper while the app's requests come back from the stand-in server, until done. */
    public static void settleUntil(BooleanSupplier done) throws InterruptedException {
        ShadowLooper.idleMainLooper();
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }
}
