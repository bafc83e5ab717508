package com.zaltaro.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.zaltaro.sdk.SdkPages.loadedUrl;
import static com.zaltaro.sdk.SdkPages.page;
import static com.zaltaro.sdk.SdkPages.webView;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.zaltaro.kefu.CSRequestParams;
import com.zaltaro.server.SdkServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class GKSdkManagerTest {

	/**
	 * Created once and static, so its counters carry across tests; tests compare against a value
	 * read before they act.
	 */
	private static SdkServer server;
	private Activity game;
	/**
	 * codes and intents are parallel lists: entry i of each comes from the same callback.
	 */
	private final List<Integer> codes = new ArrayList<>();
	private final List<Intent> intents = new ArrayList<>();
	private final GKSDKListener listener = (actionCode, eventIntent) -> {
		codes.add(actionCode);
		intents.add(eventIntent);
	};

	@Before
	public void setUp() throws Exception {
		game = Robolectric.buildActivity(Activity.class).setup().get();
		if (server == null) {
			server = new SdkServer(Uri.parse(Constant.getServerUrl(game)).getPort());
		}
		// the values of poolsdk.properties: GKInnerSdk keeps the first ones it reads for the process
		GKSdkManager.init(game, "10001", "demo_client_key", "default", "20001", listener);
	}

	@After
	public void tearDown() {
		// isOpenPay is static. Resetting it stops a pay left open in one test from making the next
		// test's onResume or login start polling.
		GKSdkManager.isOpenPay = false;
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
		server = null;
	}

	private GKInnerSdk startedSdk() {
		return SdkPages.startedSdk(game);
	}

	private int lastCode() {
		// Throws if nothing has been dispatched yet.
		return codes.get(codes.size() - 1);
	}

	private Intent lastIntent() {
		return intents.get(intents.size() - 1);
	}

	private void login(String openId, String loginKey) {
		// The exit URL's open_id and login_key are stored by the SDK and then read by pay, the
		// user center and pay polling.
		GKSdkManager.login(game, listener);
		page(startedSdk(), "sdk://exit?action=login&open_id=" + openId + "&login_key=" + loginKey);
	}

	/** Opens a pay and leaves it for Alipay, as the page does. */
	private void openPay(String callback) {
		// Amount 60 is the same value the pay tests pass to markPaid.
		GKSdkManager.pay(game, "s1", "server1", "role1", 60, callback, listener);
		// Loading the Alipay URL is what marks the pay open, so a later onResume or login polls
		// for it.
		page(startedSdk(), "alipays://platformapi/startapp?appId=1");
	}

	@Test
	public void initStoresParamsAndCallsBack() {
		SharedPreferences sp = game.getSharedPreferences("params_info", Activity.MODE_PRIVATE);
		assertEquals("10001", sp.getString("appId", null));
		assertEquals("demo_client_key", sp.getString("appKey", null));
		assertEquals("default", sp.getString("styleName", null));
		assertEquals("20001", sp.getString("appId_kefu", null));
		assertEquals(GKInnerSdk.INIT_SUCCESS_CODE, lastCode());
	}

	@Test
	public void loginLoadsPageAndDispatchesItsResult() {
		GKSdkManager.login(game, listener);
		GKInnerSdk sdk = startedSdk();
		String url = loadedUrl(sdk);
		// The login page is client.html under the "default" style, with action, app_id and app_key
		// first and uuid next.
		assertTrue(url, url.startsWith(Constant.getServerUrl(game) + "/static/default/client.html?action=login&app_id=10001&app_key=demo_client_key&uuid="));
		Uri uri = Uri.parse(url);
		// uuid is the per-install id kept in preferences, so it equals a later getUUID call.
		assertEquals(CommonUtils.getUUID(game), uri.getQueryParameter("uuid"));
		assertEquals(CommonUtils.getIDFV(), uri.getQueryParameter("idfv"));
		assertEquals(CommonUtils.getDeviceInfo(), uri.getQueryParameter("device_info"));
		assertEquals("20200316", uri.getQueryParameter("ver"));
		// The timestamp is in milliseconds, so it has 13 digits.
		assertTrue(uri.getQueryParameter("timestamp").matches("\\d{13}"));

		// The exit URL's query becomes the login Intent's extras, percent-decoded, and kefu=0
		// clears Constant.isShowKefu.
		assertTrue(page(sdk, "sdk://exit?action=login&open_id=u1&login_key=k1&kefu=0&nick=%E5%BC%A0%20san"));
		assertEquals(GKInnerSdk.LOGIN_ACTION_CODE, lastCode());
		assertEquals("u1", lastIntent().getStringExtra("open_id"));
		assertEquals("张 san", lastIntent().getStringExtra("nick"));
		SharedPreferences sp = game.getSharedPreferences("params_info", Activity.MODE_PRIVATE);
		// Stored under different names than in the URL: open_id becomes openId and login_key
		// becomes loginKey.
		assertEquals("u1", sp.getString("openId", null));
		assertEquals("k1", sp.getString("loginKey", null));
		assertFalse(Constant.isShowKefu);
		assertTrue(sdk.isFinishing());
	}

	@Test
	public void payLoadsPayPageAndOpensAlipay() {
		login("u1", "k1");
		GKSdkManager.pay(game, "s1", "server1", "role1", 60, "order1", listener);
		GKInnerSdk sdk = startedSdk();
		// After login, the pay URL also carries openId and loginKey.
		assertTrue(loadedUrl(sdk), loadedUrl(sdk).startsWith(Constant.getServerUrl(game) + "/static/default/client.html?action=pay&app_id=10001&app_key=demo_client_key"
				+ "&server_id=s1&role_name=role1&server_name=server1&amount=60&callback=order1&openId=u1&loginKey=k1&uuid="));

		assertTrue(page(sdk, "alipays://platformapi/startapp?appId=1"));
		Intent alipay = shadowOf(sdk).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, alipay.getAction());
		assertEquals("alipays://platformapi/startapp?appId=1", alipay.getDataString());
		assertTrue(GKSdkManager.isOpenPay);
		assertTrue(sdk.isFinishing());

		// Role and server names with '&', '=' and a space must come back unchanged from the URL.
		GKSdkManager.pay(game, "s1", "server 1", "A&B=1", 60, "order1", listener);
		Uri uri = Uri.parse(loadedUrl(startedSdk()));
		assertEquals("A&B=1", uri.getQueryParameter("role_name"));
		assertEquals("server 1", uri.getQueryParameter("server_name"));
	}

	@Test
	public void alipayWithoutAppShowsInstallDialog() {
		GKSdkManager.pay(game, "s1", "server1", "role1", 60, "order1", listener);
		GKInnerSdk sdk = startedSdk();
		// checkActivities(true) makes Robolectric throw when no app resolves the Intent, as on a
		// device without Alipay. The SDK then shows a dialog and leaves no pay open.
		shadowOf(sdk.getApplication()).checkActivities(true);
		page(sdk, "alipays://platformapi/startapp?appId=1");
		assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
		assertFalse(GKSdkManager.isOpenPay);
	}

	@Test
	public void weixinPayNeedsWeChat() {
		GKSdkManager.pay(game, "s1", "server1", "role1", 60, "order1", listener);
		GKInnerSdk sdk = startedSdk();
		// Without the com.tencent.mm package installed, the SDK only shows a toast and starts
		// nothing.
		assertTrue(page(sdk, "weixin://wap/pay?prepayid=1"));
		assertEquals("请先安装微信再操作", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(sdk).getNextStartedActivity());
		assertFalse(GKSdkManager.isOpenPay);

		PackageInfo weChat = new PackageInfo();
		weChat.packageName = "com.tencent.mm";
		// Installing a bare package with that name is enough, since the check goes by package
		// name.
		shadowOf(game.getPackageManager()).installPackage(weChat);
		GKSdkManager.pay(game, "s1", "server1", "role1", 60, "order1", listener);
		sdk = startedSdk();
		page(sdk, "weixin://wap/pay?prepayid=1");
		assertEquals("weixin://wap/pay?prepayid=1", shadowOf(sdk).getNextStartedActivity().getDataString());
		assertTrue(GKSdkManager.isOpenPay);
	}

	@Test
	public void confirmedPayReachesPayListener() throws Exception {
		login("u-paid", "k-paid");
		openPay("order2");
		// The record is marked paid before onResume, so the first poll already finds it.
		server.markPaid("u-paid", "k-paid", "60");
		CountDownLatch paid = new CountDownLatch(1);
		String[] answer = new String[1];
		// The latch lets the test thread wait for the callback that comes from the polling thread.
		GKSdkManager.setPayListener(response -> {
			answer[0] = response;
			paid.countDown();
		});
		GKSdkManager.onResume(game);
		assertTrue(paid.await(10, TimeUnit.SECONDS));
		// The listener gets the server's answer unchanged.
		assertEquals("{\"model_list\":[{\"game_amount\":\"60\"}]}", answer[0]);
		assertFalse(GKSdkManager.isOpenPay);
	}

	@Test
	public void unpaidPollingStopsWithoutSuccess() throws Exception {
		CountDownLatch paid = new CountDownLatch(1);
		GKSdkManager.setPayListener(response -> paid.countDown());
		// The count is taken first, so a request from the onResume below, made while no pay is
		// open, would show up in the exact check at the end.
		int before = server.getPayConfirmRequests();
		// no pay open: nothing to confirm
		GKSdkManager.onResume(game);
		openPay("order3");
		// a login while a pay is open polls too
		login("u-unpaid", "k-unpaid");
		// Waits for all POLLING_TIMES requests, then one more interval plus a margin, to show that
		// no further request and no success arrive.
		SdkPages.waitFor(() -> server.getPayConfirmRequests() >= before + PayConfirmPolling.POLLING_TIMES);
		assertFalse(paid.await(PayConfirmPolling.POLLING_INTERVAL + 500, TimeUnit.MILLISECONDS));
		assertEquals(before + PayConfirmPolling.POLLING_TIMES, server.getPayConfirmRequests());
		// Polling that runs out without success leaves the pay open.
		assertTrue(GKSdkManager.isOpenPay);
	}

	@Test
	public void userCenterChangesAccount() {
		login("u1", "k1");
		GKSdkManager.openUserCenter(game);
		GKInnerSdk sdk = startedSdk();
		// The user center URL carries the logged-in open_id and login_key.
		assertTrue(loadedUrl(sdk).contains("?action=user&app_id=10001&app_key=demo_client_key&open_id=u1&login_key=k1&"));
		page(sdk, "sdk://exit?action=user&type=changeAccount");
		assertEquals(GKInnerSdk.CHANGE_ACCOUNT_ACTION_CODE, lastCode());
		assertTrue(sdk.isFinishing());
	}

	@Test
	public void customerServiceFollowsRoleAndKeyboard() {
		CSRequestParams role = new CSRequestParams();
		role.setApp_id("20001");
		role.setPlayer_id("r1");
		role.setServer_name("server1");
		GKSdkManager.updateRoleInfo(role);
		GKSdkManager.openCustomerService(game);
		GKInnerSdk sdk = startedSdk();
		// The customer-service URL is the configured base plus the role's query, as built by
		// CSRequestParams.toUrl.
		assertEquals(Constant.getConstomerServiceUrl(game) + CSRequestParams.toUrl(role), loadedUrl(sdk));

		int width = sdk.getWindowManager().getDefaultDisplay().getWidth();
		int height = sdk.getWindowManager().getDefaultDisplay().getHeight();
		WebView webView = webView(sdk);
		// The WebView takes 85% of each screen side, truncated to int.
		assertEquals((int) (width * 0.85f), webView.getLayoutParams().width);
		assertEquals((int) (height * 0.85f), webView.getLayoutParams().height);

		ViewGroup root = (ViewGroup) webView.getParent();
		// Halving the root's height acts like a keyboard opening, so the WebView drops to 60% of
		// the screen height; restoring the full height brings back 85%.
		root.getLayoutParams().height = height / 2;
		root.requestLayout();
		// Runs main-looper work for 200 ms of fake time, so the layout pass and the resize it
		// causes both finish.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals((int) (height * 0.6f), webView.getLayoutParams().height);

		root.getLayoutParams().height = height;
		root.requestLayout();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals((int) (height * 0.85f), webView.getLayoutParams().height);
	}

	@Test
	public void pageFileChooserPicksImages() {
		GKSdkManager.openCustomerService(game);
		GKInnerSdk sdk = startedSdk();
		WebChromeClient chrome = shadowOf(webView(sdk)).getWebChromeClient();
		List<Uri[]> chosen = new ArrayList<>();
		Uri a = Uri.parse("content://images/1");
		Uri b = Uri.parse("content://images/2");

		// Each chooser call hands its callback to the activity, and the result for the pick Intent
		// is routed back to that callback.
		chrome.onShowFileChooser(webView(sdk), chosen::add, null);
		ShadowActivity.IntentForResult request = shadowOf(sdk).getNextStartedActivityForResult();
		assertEquals(7777, request.requestCode);
		Intent pick = request.intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		assertEquals("image/*", pick.getType());
		Intent two = new Intent();
		// Multiple picks arrive as ClipData, and every item is passed on in order.
		two.setClipData(new ClipData("images", new String[]{"image/*"}, new ClipData.Item(a)));
		two.getClipData().addItem(new ClipData.Item(b));
		shadowOf(sdk).receiveResult(pick, Activity.RESULT_OK, two);
		assertArrayEquals(new Uri[]{a, b}, chosen.get(0));

		chrome.onShowFileChooser(webView(sdk), chosen::add, null);
		// A single pick arrives as the Intent data and is passed as a one-element array.
		shadowOf(sdk).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(a));
		assertArrayEquals(new Uri[]{a}, chosen.get(1));

		chrome.onShowFileChooser(webView(sdk), chosen::add, null);
		// A cancel still calls back, with null.
		shadowOf(sdk).receiveResult(pick, Activity.RESULT_CANCELED, null);
		assertNull(chosen.get(2));
	}

	@Test
	public void backAndMenuKeys() {
		GKSdkManager.login(game, listener);
		GKInnerSdk sdk = startedSdk();
		sdk.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		// MENU is forwarded to the page as a call to its Core.menu function.
		assertEquals("javascript:Core.menu()", loadedUrl(sdk));

		shadowOf(webView(sdk)).setCanGoBack(true);
		// While the WebView has history, BACK goes back in it without finishing the activity.
		sdk.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(1, shadowOf(webView(sdk)).getGoBackInvocations());
		assertFalse(sdk.isFinishing());

		shadowOf(webView(sdk)).setCanGoBack(false);
		// With no history, BACK exits: EXIT_ACTION_CODE is dispatched, with the page's own action
		// code, login, in action_code.
		sdk.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(GKInnerSdk.EXIT_ACTION_CODE, lastCode());
		assertEquals(GKInnerSdk.LOGIN_ACTION_CODE, lastIntent().getIntExtra("action_code", 0));
		assertTrue(sdk.isFinishing());
	}

	@Test
	public void pageErrorsAreReported() throws Exception {
		GKSdkManager.login(game, listener);
		GKInnerSdk sdk = startedSdk();
		WebView webView = webView(sdk);
		int before = server.getErrorReports().size();
		// An HTTP error on a sub-resource is ignored; of the three errors, only the two on the
		// main frame are reported.
		shadowOf(webView).getWebViewClient().onReceivedHttpError(webView, request("http://x/favicon.ico", false),
				new WebResourceResponse("image/x-icon", "utf-8", 404, "Not Found", null, null));
		shadowOf(webView).getWebViewClient().onReceivedError(webView, request(loadedUrl(sdk), true), new WebResourceError() {
			@Override
			public int getErrorCode() {
				return -2;
			}

			@Override
			public CharSequence getDescription() {
				return "net::ERR_NAME_NOT_RESOLVED";
			}
		});
		shadowOf(webView).getWebViewClient().onReceivedHttpError(webView, request(loadedUrl(sdk), true),
				new WebResourceResponse("text/html", "utf-8", 500, "Server Error", null, null));

		// Reports are sent from background threads, so the test waits for two, then sleeps briefly
		// to catch an unexpected third.
		SdkPages.waitFor(() -> server.getErrorReports().size() >= before + 2);
		Thread.sleep(300);
		List<String> reports = server.getErrorReports().subList(before, server.getErrorReports().size());
		assertEquals(2, reports.size());
		// Backslashes are removed so that JSON escaping in the reports cannot break the plain
		// substring checks, such as the one on the URL.
		String joined = String.join("\n", reports).replace("\\", "");
		assertTrue(joined, joined.contains("\"ErrorCode\":\"-2\""));
		assertTrue(joined, joined.contains("\"ErrorDescrption\":\"net::ERR_NAME_NOT_RESOLVED\""));
		assertTrue(joined, joined.contains("\"ErrorCode\":\"500\""));
		assertTrue(joined, joined.contains("\"url\":\"" + loadedUrl(sdk) + "\""));
	}

	/**
	 * Builds a WebResourceRequest whose URL and main-frame flag come from the arguments; every
	 * other member returns a fixed value.
	 */
	private static WebResourceRequest request(String url, boolean mainFrame) {
		return new WebResourceRequest() {
			@Override
			public Uri getUrl() {
				return Uri.parse(url);
			}

			@Override
			public boolean isForMainFrame() {
				return mainFrame;
			}

			@Override
			public boolean isRedirect() {
				return false;
			}

			@Override
			public boolean hasGesture() {
				return false;
			}

			@Override
			public String getMethod() {
				return "GET";
			}

			@Override
			public Map<String, String> getRequestHeaders() {
				return null;
			}
		};
	}

	@Test
	public void wrongActionCodeEndsInError() {
		// The activity is built directly, not through a manager call, so it starts with action
		// code 0 as set through initCommon.
		GKInnerSdk.initCommon(game, 0, listener);
		GKInnerSdk sdk = Robolectric.buildActivity(GKInnerSdk.class).setup().get();
		assertEquals(GKInnerSdk.ERROR_ACTION_CODE, lastCode());
		assertEquals("error action_code", lastIntent().getStringExtra("err_msg"));
		assertTrue(sdk.isFinishing());
	}
}
