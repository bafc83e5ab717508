/*
 * Acts as a floating button. A press released without movement toggles the detail panel through
 * MyWindowManager, while a drag moves the window and snaps it to the left edge on release. Each
 * docked position schedules a five-second task that shifts the view left by floatDiffSize, leaving
 * it partly hidden. isKeepSide and floatY are shared between the touch handler and these delayed
 * tasks.
 */
package com.zaltaro.sdk;

import android.content.Context;
import android.os.Handler;
import android.view.MotionEvent;
import android.widget.ImageView;

public class FloatImageView extends ImageView {
	private float startX;
	private float startY;
	private float floatY;
	private boolean isKeepSide;
	private float firstDownX;
	private float firstDownY;
	private float statubarHeight;
	/**
	 * float 控件的尺寸
	 */
	private int floatSize;
	/**
	 * float 浮出控件的尺寸
	 */
	private int floatDiffSize;
	private float downX;
	private float downY;
	private int screenHeight;
	private Handler mHandler;
	
	public FloatImageView(Context context) {		
		super(context);
		statubarHeight = ResourceUtils.getStatuBarHeight(context);
		floatSize = ResourceUtils.getDimensionPixelSize(context, "float_view_size");
		// 45 percent of the view size, so a 100 px view docks at x -45 once hidden.
		floatDiffSize = (int)(ResourceUtils.getDimensionPixelSize(context, "float_view_size")*0.45);
		screenHeight = context.getResources().getDisplayMetrics().heightPixels;
		mHandler = new Handler();
	}

	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 手指压下屏幕时被调用
			// 获取相对View的x坐标 ，getRawX是相对整个屏幕的x坐标
			startX = event.getX();
			startY = event.getY();
			// Latest and first-down positions start equal, so a press with no move events counts
			// as a tap on release.
			firstDownX=event.getRawX();
			firstDownY=event.getRawY();
			downX=event.getRawX();
			downY=event.getRawY();
			break;

		case MotionEvent.ACTION_MOVE:
			// 手指在屏幕上滑动时被调用
			// 更新浮动窗口位置
			downX=event.getRawX();
			downY=event.getRawY();
			if(!isDetailOpen() && (firstDownX!=downX || firstDownY!=downY)){
				isKeepSide = false;
				updataFloatLocation(downX-(startX), downY-(startY*2));
			}
			break;

		case MotionEvent.ACTION_UP: // 手指离开屏幕时被调用
			if (firstDownX==downX && firstDownY==downY) {
				isKeepSide = true;
				// Zero means no position has been set yet, so the first tap docks the view at
				// mid-screen, for example y 960 on a 1920 px screen.
				if(floatY==0){
					floatY = screenHeight/2;
				}
				updataFloatLocation(0, floatY);
				if (isDetailOpen()) {
					MyWindowManager.closeDetail();
				} else {
					// Cleared after the docking call, so the hide task that call just posted does
					// nothing while the panel is open.
					isKeepSide = false;
					MyWindowManager.openDetail();
				}
			}
			
			// Reached only after the finger moved, so this never runs together with the tap branch
			// above.
			if(Math.abs(downX - startX)>0 && firstDownX!=downX){
				if(!isDetailOpen()){
					isKeepSide = true;
					float spaceY = downY-startY;
					if(spaceY<statubarHeight){
						spaceY = statubarHeight;
					}
					// Example with height 1920, status bar 60 and size 100: y 1900 becomes 1760,
					// and y 20 becomes 60.
					if(spaceY>(screenHeight-statubarHeight)){
						spaceY = screenHeight-statubarHeight-floatSize;
					}
					updataFloatLocation(0, spaceY);
				}
			}
			break;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * 浮窗的位置随着手指移动得到更新
	 */
	private void updataFloatLocation(float x, float y) {
		MyWindowManager.updataFloatLocation(x, y);
		floatY = y;
		// Each docked update posts a new 5-second task; earlier ones are not cancelled, and each
		// rechecks isKeepSide and the current floatY when it runs.
		if(isKeepSide){
			// 5秒后贴边半隐藏
			mHandler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					if(isKeepSide && MyWindowManager.getIv_float()!=null){
						MyWindowManager.updataFloatLocation(-floatDiffSize, floatY);
					}
				}
			}, 5000);
		}
	}
	
	/**
	 * 是否展开详细内容
	 */
	private boolean isDetailOpen(){
		return MyWindowManager.isDetailOpen();
	}

}
