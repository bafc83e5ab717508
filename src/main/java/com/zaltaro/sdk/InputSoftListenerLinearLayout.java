/*
 * Turns height changes of this layout into show or hidden calls on the single listener set through
 * seInputSoftListener; width changes and unchanged heights call nothing.
 */
package com.zaltaro.sdk;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * 根布局: 软键盘弹出时高度变小回调 show, 收起时高度变大回调 hidden
 */
public class InputSoftListenerLinearLayout extends LinearLayout {

	public interface InputWindowListener {
		void show();

		void hidden();
	}

	private InputWindowListener listener;

	public InputSoftListenerLinearLayout(Context context) {
		super(context);
	}

	public void seInputSoftListener(InputWindowListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// oldh is 0 on the first layout, which is not a keyboard change.
		if (listener == null || oldh == 0) {
			return;
		}
		if (h < oldh) {
			listener.show();
		} else if (h > oldh) {
			listener.hidden();
		}
	}
}
