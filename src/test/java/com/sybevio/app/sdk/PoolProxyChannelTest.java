/*
 * Robolectric tests of PoolProxyChannel, whose login, pay and customer-service calls open GK SDK
 * pages, run against a local SdkServer. Each test builds a fresh activity and re-initialises
 * Sentry so events land in sentryEvents. It wires every channel listener to append to calls or
 * store loginInfo, then runs getChannelParams and onCreate. Assertions check those recordings, the
 * AppLog lines under the PoolSdk tag, shared preferences and the floating window.
 */
package com.sybevio.app.sdk;

import static com.zaltaro.sdk.SdkPages.loadedUrl;
import static com.zaltaro.sdk.SdkPages.page;
import static com.zaltaro.sdk.SdkPages.startedSdk;
import static com.zaltaro.sdk.SdkPages.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;

import com.sybevio.app.sdk.framework.PoolLoginInfo;
import com.sybevio.app.sdk.framework.PoolLoginListener;
import com.sybevio.app.sdk.framework.PoolPayInfo;
import com.sybevio.app.sdk.framework.PoolPayListener;
import com.sybevio.app.sdk.framework.PoolRoleInfo;
import com.sybevio.app.sdk.framework.PoolUtils;
import com.zaltaro.sdk.Constant;
import com.zaltaro.sdk.GKInnerSdk;
import com.zaltaro.sdk.GKSdkManager;
import com.zaltaro.sdk.MyWindowManager;
import com.zaltaro.server.SdkServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import io.sentry.Sentry;
import io.sentry.SentryEvent;

@RunWith(RobolectricTestRunner.class)
public class PoolProxyChannelTest {

    /**
     * Static, so one server serves every test in the class. It is created lazily in setUp because
     * its port needs an activity context, and it is stopped once in stopServer.
     */
    private static SdkServer server;
    private Activity game;
    private PoolProxyChannel channel;
    private PoolLoginInfo loginInfo;
    /**
     * CopyOnWriteArrayList because pay confirmation calls back from the background polling thread
     * while the test thread reads the list in waitFor.
     */
    private final List<String> calls = new CopyOnWriteArrayList<>();
    private final List<SentryEvent> sentryEvents = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        game = Robolectric.buildActivity(Activity.class).setup().get();
        if (server == null) {
            // Listening on the port of the configured server URL makes the SDK's requests reach
            // this server.
            server = new SdkServer(Uri.parse(Constant.getServerUrl(game)).getPort());
        }
        // the game initialises Sentry; events stay here
        Sentry.init(options -> {
            // The DSN only has to be well-formed: beforeSend records each event and returns null,
            // so the event is dropped and nothing is sent.
            options.setDsn("http://key@localhost/1");
            options.setSendClientReports(false);
            options.setBeforeSend((event, hint) -> {
                sentryEvents.add(event);
                return null;
            });
        });
        channel = new PoolProxyChannel();
        channel.setCallBackListener((code, msg) -> calls.add("callback " + code + " " + msg));
        channel.setLoginListener(new PoolLoginListener() {
            @Override
            public void onLoginSuccess(PoolLoginInfo info) {
                loginInfo = info;
            }

            @Override
            public void onLoginFailed(String msg) {
                calls.add("loginFailed");
            }
        });
        channel.setLogoutListener(() -> calls.add("logout"));
        channel.setPayListener(new PoolPayListener() {
            @Override
            public void onPaySuccess(String msg) {
                calls.add("paid " + msg);
            }

            @Override
            public void onPayFailed(String custom, String msg) {
                calls.add("payFailed " + custom);
            }
        });
        channel.getChannelParams();
        channel.onCreate(game);
    }

    @After
    public void tearDown() {
        // The float lives in MyWindowManager's static state. Removing it stops one test's float
        // from satisfying another test's attached or null checks.
        MyWindowManager.removeFloat();
        // Closing Sentry lets the next test's init install its own beforeSend hook.
        Sentry.close();
    }

    @AfterClass
    public static void stopServer() {
        // Nulled so a later run of this class creates a new server in setUp.
        server.stop();
        server = null;
    }

    /** What AppLog sent, through the channel's logger. */
    private static List<String> appLog() {
        // Only messages starting "toutiao=" count. Other PoolSdk lines, such as the pay success
        // notice, are ignored.
        return ShadowLog.getLogsForTag("PoolSdk").stream().map(item -> item.msg)
                .filter(msg -> msg.startsWith("toutiao=")).collect(Collectors.toList());
    }

    private static long appLogCount(String text) {
        // Matches the text anywhere in a line, so "event " counts every AppLog event line.
        return appLog().stream().filter(msg -> msg.contains(text)).count();
    }

    private void login(String result) {
        channel.login(game, "custom1");
        page(startedSdk(game), "sdk://exit?action=login&" + result);
    }

    private void assertSentry(String step) {
        // Only the latest event is checked, so earlier reports in the same test do not matter.
        SentryEvent event = sentryEvents.get(sentryEvents.size() - 1);
        assertEquals("toutiao", event.getTag("tag"));
        assertEquals(step, event.getTag("step"));
        assertEquals("demo_game", event.getTag("game"));
    }

    @Test
    public void onCreateStartsAppLogAndGkSdk() {
        // Init success reaches the channel callback as code 11 with this message.
        assertTrue(calls.contains("callback 11 初始化成功"));
        SharedPreferences sp = game.getSharedPreferences("params_info", Activity.MODE_PRIVATE);
        assertEquals("10001", sp.getString("appId", null));
        assertEquals("demo_client_key", sp.getString("appKey", null));
        assertEquals("default", sp.getString("styleName", null));
        assertEquals("20001", sp.getString("appId_kefu", null));
        // The AppLog init line carries aid 30001 and the channel name, and is logged exactly once.
        assertEquals(1, appLogCount("init aid=30001 channel=channel"));
    }

    @Test
    public void loginReachesGame() {
        // login_count=1 is the case that logs register. The login_count=2 logins in
        // loginWithoutBirthdayOrRefused log none.
        login("open_id=u1&login_key=k1&token=t1&timestamp=1700000000&login_count=1&birthday=19900101&kefu=1");
        assertEquals("t1", loginInfo.getToken());
        assertEquals("1700000000", loginInfo.getTimestamp());
        assertEquals("u1", loginInfo.getOpenId());
        assertEquals("custom1", loginInfo.getCustom());
        // Runs pending main-looper work so the floating view is attached before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(MyWindowManager.getIv_float().isAttachedToWindow());
        assertEquals(1, appLogCount("event register"));
        assertEquals("19900101", channel.verifyRealName(game));
        assertTrue(Constant.isShowKefu);
    }

    @Test
    public void loginWithoutBirthdayOrRefused() {
        login("open_id=u1&login_key=k1&token=t1&timestamp=1700000000&login_count=2");
        // Without a birthday, the real-name answer is "0".
        assertEquals("0", channel.verifyRealName(game));
        assertEquals(0, appLogCount("event register"));

        // A login with no login_count at all still reaches the game.
        login("open_id=u2&login_key=k2&token=t2&timestamp=1700000000");
        assertEquals("u2", loginInfo.getOpenId());

        // An empty token is refused: the game gets onLoginFailed, and Sentry gets a Login_Check
        // event tagged toutiao.
        login("open_id=u1&login_key=k1&token=&timestamp=1700000000&login_count=2");
        assertTrue(calls.contains("loginFailed"));
        assertSentry("Login_Check");
    }

    @Test
    public void payCreatesOrderAndConfirmsOnce() throws Exception {
        // A distinct open_id and login_key keep this test's paid records on the shared server
        // apart from other tests' records.
        login("open_id=u-pay&login_key=k-pay&token=t1&timestamp=1700000000&login_count=2");
        PoolPayInfo payInfo = new PoolPayInfo();
        payInfo.setServerID("s1");
        payInfo.setServerName("server1");
        payInfo.setRoleName("role1");
        payInfo.setAmount("6");
        payInfo.setExchange("10");
        channel.pay(game, payInfo);
        GKInnerSdk sdk = startedSdk(game);
        Uri url = Uri.parse(loadedUrl(sdk));
        assertEquals("pay", url.getQueryParameter("action"));
        // Amount 6 and exchange 10 reach the pay page as amount 60. The order id the channel made
        // is passed as the page's callback parameter.
        assertEquals("60", url.getQueryParameter("amount"));
        String orderId = url.getQueryParameter("callback");
        // AppLog's submit_payment carries the game's amount 6, not 60, along with that same order
        // id.
        assertEquals(1, appLogCount("event submit_payment {\"amount\":6,\"orderId\":\"" + orderId + "\"}"));

        // Leaving for Alipay marks the pay as open, which the onResume below then confirms.
        page(sdk, "alipays://platformapi/startapp?appId=1");
        // Two paid records for one user mean one confirmation answer lists two items, and both are
        // expected as AppLog purchases with currency_amount 6.
        server.markPaid("u-pay", "k-pay", "60");
        server.markPaid("u-pay", "k-pay", "65");
        channel.onResume(game);
        // waitFor is needed because confirmation polls on a background thread.
        waitFor(() -> calls.contains("paid 支付成功"));
        assertEquals(2, appLogCount("\"currency_amount\":6"));

        // the same pay confirmed again neither reports the purchases again nor reaches the game
        GKSdkManager.pay(game, "s1", "server1", "role1", 60, orderId, null);
        // The pay opened again with the same order id and no listener goes out to Alipay, so this
        // onResume confirms it a second time.
        page(startedSdk(game), "alipays://platformapi/startapp?appId=1");
        channel.onResume(game);
        // The second PoolSdk success notice shows the second confirmation has finished before the
        // counts are checked.
        waitFor(() -> ShadowLog.getLogsForTag("PoolSdk").stream().filter(item -> item.msg.startsWith("收到支付成功回调")).count() == 2);
        assertEquals(2, appLogCount("event purchase"));
        assertEquals(1, calls.stream().filter(call -> call.startsWith("paid")).count());
    }

    @Test
    public void payWithoutLoginFails() {
        PoolPayInfo payInfo = new PoolPayInfo();
        payInfo.setCustom("custom2");
        // With no login, the channel fails the pay back with the game's custom value and reports a
        // Create_Order step to Sentry.
        channel.pay(game, payInfo);
        assertTrue(calls.contains("payFailed custom2"));
        assertSentry("Create_Order");
    }

    /**
     * Builds the same role each time apart from callType, which picks the AppLog event. "1" logs
     * enterGame, "3" logs roleUpgrade, and "2" logs none, as the count of two below shows.
     */
    private PoolRoleInfo role(String callType) {
        PoolRoleInfo role = new PoolRoleInfo();
        role.setCallType(callType);
        role.setRoleID("r1");
        role.setRoleName("hero");
        role.setRoleLevel("3");
        role.setVipLevel("2");
        role.setDiamond("100");
        role.setServerID("7");
        role.setServerName("server7");
        return role;
    }

    @Test
    public void submitRoleDataFeedsCustomerServiceAndAppLog() {
        channel.submitRoleData(game, role("1"));
        GKSdkManager.openCustomerService(game);
        String url = loadedUrl(startedSdk(game));
        // The customer-service URL takes vip, player id and name, and the server fields from the
        // last submitted role.
        assertTrue(url, url.contains("?app_id=20001&vip=2&player_id=r1&player_name=hero&"));
        assertTrue(url, url.endsWith("&server_name=server7&server_id=7&channel_name=" + PoolUtils.getAppName(game)));
        assertEquals(1, appLogCount("event enterGame"));

        channel.submitRoleData(game, role("3"));
        assertEquals(1, appLogCount("event roleUpgrade"));
        PoolRoleInfo named = role("2");
        // A name with '&', '=' and a space checks that the customer-service URL encodes it, since
        // the name parses back unchanged.
        named.setRoleName("A&B=1 x");
        channel.submitRoleData(game, named);
        assertEquals(2, appLogCount("event "));
        GKSdkManager.openCustomerService(game);
        assertEquals("A&B=1 x", Uri.parse(loadedUrl(startedSdk(game))).getQueryParameter("player_name"));
    }

    @Test
    public void changeAccountLogsOut() {
        login("open_id=u1&login_key=k1&token=t1&timestamp=1700000000&login_count=2");
        GKSdkManager.openUserCenter(game);
        // The user center asks to change account, which removes the float and calls the logout
        // listener.
        page(startedSdk(game), "sdk://exit?action=user&type=changeAccount");
        assertNull(MyWindowManager.getIv_float());
        assertTrue(calls.contains("logout"));
    }

    @Test
    public void lifecyclePassesOn() {
        login("open_id=u1&login_key=k1&token=t1&timestamp=1700000000&login_count=2");
        // Resume and pause each log once to AppLog; onDestroy then removes the floating window.
        channel.onResume(game);
        channel.onPause(game);
        assertEquals(1, appLogCount("onResume"));
        assertEquals(1, appLogCount("onPause"));
        channel.onDestroy(game);
        assertNull(MyWindowManager.getIv_float());
    }
}
