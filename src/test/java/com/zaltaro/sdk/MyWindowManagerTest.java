/*
 * Robolectric tests for the floating icon that MyWindowManager adds to a plain Activity's window:
 * where it is placed, how taps, drags and releases move it, and what its popup menu shows and
 * starts. The icon is static state reached through getIv_float, so setUp resets the static
 * isShowKefu flag and tearDown removes the icon between tests. Touches are built by hand and
 * dispatched straight to the icon view.
 */
package com.zaltaro.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyWindowManagerTest {

	private Activity game;
	private int size;

	@Before
	public void setUp() {
		game = Robolectric.buildActivity(Activity.class).setup().get();
		// The icon's size in pixels comes from the float_view_size dimension; it is used for the
		// expected width and hidden offset, e.g. a size of 100 gives x = -(int) 45.0 = -45.
		size = ResourceUtils.getDimensionPixelSize(game, "float_view_size");
		// One test sets this static flag to false, so it is restored here before every test.
		Constant.isShowKefu = true;
	}

	@After
	public void tearDown() {
		// Without this, the static icon from one test would still be attached when the next test
		// calls createFloat.
		MyWindowManager.removeFloat();
	}

	private List<View> windowViews() {
		// Robolectric's shadow window manager records the views added to it, which lets the tests
		// check that the icon is attached.
		return ((ShadowWindowManagerImpl) Shadow.extract(game.getWindowManager())).getViews();
	}

	private static WindowManager.LayoutParams params() {
		// The icon's layout params are WindowManager.LayoutParams, whose x and y are its position
		// in the window.
		return (WindowManager.LayoutParams) MyWindowManager.getIv_float().getLayoutParams();
	}

	/** A touch at (rawX, rawY) on the screen, (x, y) inside the icon. */
	private static void touch(int action, float rawX, float rawY, float x, float y) {
		MotionEvent event = MotionEvent.obtain(0, 0, action, rawX, rawY, 0);
		// obtain sets both the screen and the local coordinates to (rawX, rawY); this shift moves
		// only the local ones, e.g. y by 10 - 240 = -230, so getY reads 10 while the raw y stays
		// 240.
		event.offsetLocation(x - rawX, y - rawY);
		MyWindowManager.getIv_float().dispatchTouchEvent(event);
	}

	private static void tap() {
		touch(MotionEvent.ACTION_DOWN, 10, 240, 10, 10);
		touch(MotionEvent.ACTION_UP, 10, 240, 10, 10);
	}

	private View menuItem(String name) {
		// The latest popup window shown in the application is taken to be the icon's menu, and it
		// must be showing before an item is looked up by its id name.
		PopupWindow menu = shadowOf(game.getApplication()).getLatestPopupWindow();
		assertTrue(menu.isShowing());
		return menu.getContentView().findViewById(ResourceUtils.getId(game, name));
	}

	@Test
	public void createFloatShowsOneIconHalfOffTheLeftEdge() {
		MyWindowManager.createFloat(game);
		FloatImageView icon = MyWindowManager.getIv_float();
		assertTrue(windowViews().contains(icon));
		assertEquals(-(int) (size * 0.45), params().x);
		assertEquals(game.getResources().getDisplayMetrics().heightPixels / 2, params().y);
		assertEquals(size, params().width);

		// A second createFloat while the icon is shown keeps the same view and does not add
		// another.
		MyWindowManager.createFloat(game);
		assertSame(icon, MyWindowManager.getIv_float());
	}

	@Test
	public void tapDocksAndTogglesMenu() {
		MyWindowManager.createFloat(game);
		tap();
		assertEquals(0, params().x);
		assertTrue(MyWindowManager.isDetailOpen());
		assertEquals(View.VISIBLE, menuItem("tv_cs").getVisibility());
		tap();
		assertFalse(MyWindowManager.isDetailOpen());

		// The icon is removed before the flag changes, so the flag is in effect when the icon and
		// its menu are built again; the menu's tv_cs item is then expected to be gone.
		MyWindowManager.removeFloat();
		Constant.isShowKefu = false;
		MyWindowManager.createFloat(game);
		tap();
		assertEquals(View.GONE, menuItem("tv_cs").getVisibility());
	}

	@Test
	public void menuItemsOpenUserCenterAndCustomerService() {
		MyWindowManager.createFloat(game);
		tap();
		menuItem("tv_uc").performClick();
		assertFalse(MyWindowManager.isDetailOpen());
		// getNextStartedActivity takes the intent that the click recorded, and current_action_code
		// is a static field of GKInnerSdk.
		Intent intent = shadowOf(game).getNextStartedActivity();
		assertEquals(GKInnerSdk.class.getName(), intent.getComponent().getClassName());
		assertEquals(GKInnerSdk.CENTER_ACTION_CODE, GKInnerSdk.current_action_code);

		// Clicking tv_uc closed the menu, so it has to be tapped open again before tv_cs can be
		// clicked.
		tap();
		menuItem("tv_cs").performClick();
		assertEquals(GKInnerSdk.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
		assertEquals(GKInnerSdk.CUSTOMER_SERVICE_ACTION_CODE, GKInnerSdk.current_action_code);
	}

	@Test
	public void dragMovesAndReleaseDocksBelowStatusBar() {
		MyWindowManager.createFloat(game);
		touch(MotionEvent.ACTION_DOWN, 10, 240, 10, 10);
		touch(MotionEvent.ACTION_MOVE, 120, 200, 10, 10);
		// x follows the finger minus the touch point inside the icon: 120 - 10 = 110.
		assertEquals(110, params().x);
		assertEquals(180, params().y);

		// A release at raw y 20, near the top, docks the icon at the left edge and at the
		// status-bar height rather than at the finger's height.
		touch(MotionEvent.ACTION_MOVE, 120, 20, 10, 10);
		touch(MotionEvent.ACTION_UP, 120, 20, 10, 10);
		assertEquals(0, params().x);
		assertEquals(ResourceUtils.getStatuBarHeight(game), params().y);
		assertFalse(MyWindowManager.isDetailOpen());

		// Running five seconds of the main looper's delayed work returns the docked icon to its
		// half-hidden position.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(-(int) (size * 0.45), params().x);
	}

	@Test
	public void removeFloatTakesIconAway() {
		MyWindowManager.createFloat(game);
		FloatImageView icon = MyWindowManager.getIv_float();
		MyWindowManager.removeFloat();
		assertFalse(windowViews().contains(icon));

		MyWindowManager.createFloat(game);
		// After removeFloat, createFloat builds a new icon instead of reusing the old one.
		assertNotSame(icon, MyWindowManager.getIv_float());
		assertTrue(windowViews().contains(MyWindowManager.getIv_float()));
	}
}
