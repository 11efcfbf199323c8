package com.lansanix.pie;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.lansanix.pie.api.NavConfigProcessor;
import com.zenlenix.account.AccountManager;
import com.zenlenix.account.PrefsUtil;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubserver.PieServer;
import stubserver.PieStub;
import stubserver.Sessions;
import stubserver.Users;

/** Test helper: the server stand-in on a free loopback port, and waiting while the loopers run. */
public final class TestServer {

    private static PieServer server;
    private static final AtomicInteger nextUser = new AtomicInteger(900000);

    private TestServer() {
    }

    /** Starts the stand-in once per JVM and points the app's one setting (pie.server) at it. */
    public static synchronized PieServer start() throws Exception {
        // the app's click throttle keeps its times statically, on a clock each test starts again
        java.lang.reflect.Field clicks = com.lansanix.pie.util.ClickUtils.class.getDeclaredField("LAST");
        clicks.setAccessible(true);
        ((Map<?, ?>) clicks.get(null)).clear();
        if (server == null) {
            server = PieStub.start(0);
            System.setProperty("pie.server", server.baseUrl());
        }
        return server;
    }

    /** A new user on the server, with a nickname (a completed profile). */
    public static String newUser(String nickName) {
        String userId = String.valueOf(nextUser.getAndIncrement());
        Map<String, Object> user = Users.create(userId);
        user.put("nickName", nickName);
        Users.put(userId, user);
        return userId;
    }

    /** Signs the app in as a new user the way a stored login is restored: the token, then user_self. */
    public static String signIn(String nickName) throws InterruptedException {
        // app statics outlive a test: end the IM session an earlier test's app left open
        com.lansanix.pie.business.ChatConnectionManager.getInstance().logout();
        boolean[] navReady = {false};
        new NavConfigProcessor().getConfig(() -> navReady[0] = true);
        waitFor("the nav config", 10000, () -> navReady[0]);
        String userId = newUser(nickName);
        String token = Sessions.open(userId);
        PrefsUtil.put(RuntimeEnvironment.getApplication(), "PieToken", token);
        AccountManager.getInstance().setToken(token);
        AccountManager.getInstance().refresh();
        waitFor("the login", 10000, () -> userId.equals(AccountManager.getInstance().getCurrentUserId())
                && PiE.Companion.getUser() != null && userId.equals(PiE.Companion.getUser().getUserId()));
        // the login then connects to IM, which room and group screens need to join their chats
        waitFor("the IM connection", 10000, () -> io.rong.imlib.RongIMClient.getInstance().getCurrentConnectionStatus()
                == io.rong.imlib.RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED);
        return userId;
    }

    /** A second client: posts key as the token's user with name/value pairs; answers the body. */
    public static String post(String key, String token, String... nameValues) throws Exception {
        StringBuilder form = new StringBuilder("token=" + URLEncoder.encode(token, "UTF-8"));
        for (int i = 0; i < nameValues.length; i += 2) {
            form.append('&').append(nameValues[i]).append('=').append(URLEncoder.encode(nameValues[i + 1], "UTF-8"));
        }
        HttpURLConnection http = (HttpURLConnection) new URL(server.baseUrl() + "/" + key).openConnection();
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = http.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = http.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Runs the main looper until the condition holds, or fails after the timeout. */
    public static void waitFor(String what, long timeoutMs, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    /** Lets the loopers and the app's background work run for a while. */
    public static void idle(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    /** Lays a window's views out at 1080x1920 as StartApp draws a screen; answers the root. */
    public static android.view.View layOut(android.view.View root) {
        root.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return root;
    }

    public static android.view.View layOut(android.app.Activity activity) {
        return layOut(activity.getWindow().getDecorView());
    }

    /** Whether the view shows whole on the laid-out 1080x1920 screen: visible, with a size, clipped by no parent. */
    public static boolean onScreen(android.view.View view) {
        if (view == null || view.getWidth() == 0 || view.getHeight() == 0 || view.getVisibility() != android.view.View.VISIBLE) return false;
        android.graphics.Rect shown = rect(view);
        for (android.view.ViewParent parent = view.getParent(); parent instanceof android.view.View; parent = parent.getParent()) {
            if (((android.view.View) parent).getVisibility() != android.view.View.VISIBLE || !shown.intersect(rect((android.view.View) parent))) return false;
        }
        return shown.equals(rect(view)) && new android.graphics.Rect(0, 0, 1080, 1920).contains(shown);
    }

    /** Where the view lies on the screen. */
    public static android.graphics.Rect rect(android.view.View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new android.graphics.Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    /** The next activity the app started, waiting for it while the loopers run. */
    public static Intent nextStartedActivity(long timeoutMs) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] next = new Intent[1];
        waitFor("an activity start", timeoutMs, () -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }
}
