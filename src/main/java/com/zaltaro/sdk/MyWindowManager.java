/*
 * Keeps one floating icon and its popup menu as static state shared by every call, attached
 * through an Activity's window manager. createFloat must run first: it adds the icon half hidden
 * at the left edge and builds the menu. updataFloatLocation moves the icon, openDetail shows the
 * menu level with it, and removeFloat detaches both so a later createFloat can rebuild them.
 */
package com.zaltaro.sdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

public class MyWindowManager {

	private static PopupWindow mDetailWindow;
	private static WindowManager wManager;
	private static FloatImageView iv_float;
	private static Context mContext;
	private static WindowManager.LayoutParams floatParams;// 记录大小的参数
	private static int screenWidth;
	private static int screenHeight;
	private static float statuBarHeight;

	public static void createFloat(Context context) {

		// A repeat call while the icon exists returns at once, so at most one icon is attached.
		if (iv_float != null) {
			return;
		}
		if (context == null) return;
		// The context must be an Activity; any other Context fails this cast.
		if (((Activity)context).isFinishing()){
			return;
		}
		mContext = context;

		statuBarHeight = ResourceUtils.getStatuBarHeight(context);
		iv_float = new FloatImageView(context);
		iv_float.setImageResource(ResourceUtils.getDrawableId(context, "public_sdk_float_icon"));
		screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		screenHeight = context.getResources().getDisplayMetrics().heightPixels;
		wManager=((Activity)context).getWindowManager();
		floatParams = new WindowManager.LayoutParams();
		floatParams.format = PixelFormat.RGBA_8888;
		// FLAG_NOT_FOCUSABLE
		floatParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE|WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL|WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
		floatParams.gravity = Gravity.LEFT | Gravity.TOP;
		floatParams.width = ResourceUtils.getDimensionPixelSize(context, "float_view_size");
		floatParams.height = ResourceUtils.getDimensionPixelSize(context, "float_view_size");
		// A negative x pushes 45% of the icon past the left edge; a width of 100 px gives x = -45,
		// leaving 55 px visible.
		floatParams.x = (int) (-floatParams.width * 0.45);
		// With TOP gravity, y places the icon's top edge at mid-screen.
		floatParams.y = screenHeight / 2;
		wManager.addView(iv_float, floatParams);
		// 初始化详情界面
		initDetail(context);
	}

	/**
	 * 初始化详情界面
	 */
	private static void initDetail(Context context) {
		// The menu is built once; removeFloat nulls it so the next createFloat builds a new one.
		if (mDetailWindow == null) {
			// The menu takes the icon's height so the two line up in one row.
			mDetailWindow = new PopupWindow(WindowManager.LayoutParams.WRAP_CONTENT, floatParams.height);
			int layoutId = ResourceUtils.getLayoutId(context,"public_sdk_float_menu");
			View popView = View.inflate(context, layoutId, null);
			TextView tv_userCenter = popView.findViewById(ResourceUtils.getId(context,"tv_uc"));
			TextView tv_customerService = popView.findViewById(ResourceUtils.getId(context,"tv_cs"));

			if (Constant.isShowKefu){
				tv_customerService.setVisibility(View.VISIBLE);
			}else{
				tv_customerService.setVisibility(View.GONE);
			}

			tv_userCenter.setOnClickListener((View v) -> {
				mDetailWindow.dismiss();
				GKSdkManager.openUserCenter((Activity) mContext);
			});

			tv_customerService.setOnClickListener((View v) -> {
				mDetailWindow.dismiss();
				GKSdkManager.openCustomerService((Activity) mContext);
			});
			// 设置界面
			mDetailWindow.setContentView(popView);
		}
	}

	public static void removeFloat() {
		// Nulling both fields lets a later createFloat attach a fresh icon.
		if (iv_float != null && wManager != null) {
			wManager.removeViewImmediate(iv_float);
			iv_float = null;
			wManager = null;
		}
		if (mDetailWindow != null) {
			mDetailWindow.dismiss();
			mDetailWindow = null;
		}
	}

	/**
	 * Needs createFloat first, since floatParams, wManager and iv_float are used unchecked;
	 * coordinates are truncated to whole pixels.
	 */
	public static void updataFloatLocation(float x, float y) {
		floatParams.x = (int) x;
		floatParams.y = (int) y;
		wManager.updateViewLayout(iv_float, floatParams);
	}

	/**
	 * Needs the menu built by createFloat, as does isDetailOpen.
	 */
	public static void closeDetail() {
		mDetailWindow.dismiss();
	}

	public static void openDetail() {

		int[] location = new int[2];
		int y ;
		iv_float.getLocationOnScreen(location);
		y= location[1];
		View view = ((Activity) MyWindowManager.mContext).getWindow().getDecorView();
		Rect outRect = new Rect();
		view.getWindowVisibleDisplayFrame(outRect);
		// The status bar height is measured now, not taken from statuBarHeight; an icon at screen
		// y 600 with a 60 px bar gives a y offset of 540.
		int statubarheight = outRect.top;
		Log.i("gkinnersdk","动态的statubarheight="+statubarheight);
		mDetailWindow.showAtLocation(view, Gravity.NO_GRAVITY, 0, y-statubarheight);
	}

	public static FloatImageView getIv_float() {
		return iv_float;
	}

	public static boolean isDetailOpen() {
		return mDetailWindow.isShowing();
	}
}
