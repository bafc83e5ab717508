/*
 * Resizes the content of a full-screen activity around the soft keyboard. A global-layout listener
 * sits on the first child of the activity's content frame. On each layout pass it measures the
 * visible window frame and sets that child's height to either the visible height or the full root
 * height.
 */
package com.zaltaro.sdk;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 全屏 activity 弹出软键盘时内容不会自动调整大小: 把内容的根 view 高度设为可见区域高度, 键盘收起后恢复
 */
public class AndroidBug5497Workaround {

	private final View mChildOfContent;
	private int usableHeightPrevious;

	public static void assistActivity(Activity activity) {
		// The new instance is not stored anywhere; the listener registered in the constructor
		// keeps it alive, so each call adds one more listener.
		new AndroidBug5497Workaround(activity);
	}

	private AndroidBug5497Workaround(Activity activity) {
		FrameLayout content = activity.findViewById(android.R.id.content);
		mChildOfContent = content.getChildAt(0);
		mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(this::possiblyResizeChildOfContent);
	}

	private void possiblyResizeChildOfContent() {
		Rect r = new Rect();
		mChildOfContent.getWindowVisibleDisplayFrame(r);
		int usableHeightNow = r.bottom - r.top;
		int heightSansKeyboard = mChildOfContent.getRootView().getHeight();
		// Returning on an unchanged height keeps the requestLayout below from starting yet another
		// layout pass, and with it another call here.
		if (usableHeightNow <= 0 || usableHeightNow == usableHeightPrevious || heightSansKeyboard <= 0) {
			return;
		}
		ViewGroup.LayoutParams params = mChildOfContent.getLayoutParams();
		// 可见区域比整个窗口少四分之一以上, 认为是软键盘弹出
		if (heightSansKeyboard - usableHeightNow > heightSansKeyboard / 4) {
			// Example: root 1920 and visible 1100 give 820 > 480, so the child shrinks to 1100.
			// Visible 1880 gives 40, which is not above 480, so the child is set to 1920.
			params.height = usableHeightNow;
		} else {
			params.height = heightSansKeyboard;
		}
		mChildOfContent.requestLayout();
		usableHeightPrevious = usableHeightNow;
	}
}
