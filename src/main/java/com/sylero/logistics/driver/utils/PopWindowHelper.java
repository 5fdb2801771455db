package com.sylero.logistics.driver.utils;

import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

/**
 * 创建PopupWindow
 * 
 * 
 */
public class PopWindowHelper {
	private View dependView;
	private PopupWindow popupWindow;

	/**
	 * 
	 * @param dependView 依赖的父控件,也是默认弹出位置
	 * @param view 填充控件
	 * @param w 宽
	 * @param h 高
	 */
	public PopWindowHelper(View dependView, View view, int w, int h) {
		this.dependView = dependView;
		popupWindow = new PopupWindow(view, w, h);
		// An empty bitmap is set as background because older PopupWindow releases only dismiss on
		// the back key when a background is present.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(false);
	}

	/**
	 * 在父控件所在窗口的默认位置显示(无gravity,偏移为0)
	 */
	public void showAtLocation() {
		// Focus must be set before showing, since PopupWindow applies focusability only when it is
		// shown or updated.
		popupWindow.setFocusable(true);
		// Gravity 0 with zero offsets places the window at the top-left of the parent's window.
		this.showAtLocation(dependView, Gravity.NO_GRAVITY, 0, 0);
	}

	/**
	 * 在指定View的指定位置显示浮动层
	 * 
	 * @param parent
	 *            参照View
	 * @param gravity
	 *            参照View的位置如Gravity.CENTER
	 * @param xoff
	 * @param yoff
	 */
	public void showAtLocation(View parent, int gravity, int xoff,
                               int yoff) {
		popupWindow.setFocusable(true);
		popupWindow.showAtLocation(parent, gravity, xoff, yoff);
	}

	/**
	 * 显示在父控件的正下方
	 */
	public void showAsDropDown() {
		popupWindow.setFocusable(true);
		this.showAsDropDown(dependView, 0, 0);
	}

	/**
	 * 显示在指的控件的左下方
	 * 
	 * @param anchor
	 *            指定控件
	 * @param xoff
	 *            偏移量
	 * @param yoff
	 *            偏移量
	 */
	public void showAsDropDown(View anchor, int xoff, int yoff) {
		popupWindow.setFocusable(true);
		popupWindow.showAsDropDown(anchor, xoff, yoff);
	}

	/**
	 * 设置动画
	 * 
	 * @param animationStyle
	 */
	public void setAnimationStyle(int animationStyle) {
		popupWindow.setAnimationStyle(animationStyle);
	}

	/**
	 * 销毁
	 */
	public void dismiss() {
		// Focus is cleared on dismiss; every show method sets it again before showing.
		popupWindow.setFocusable(false);
		popupWindow.dismiss();
	}

	/**
	 * 是否正在显示
	 * 
	 * @return
	 */
	public boolean isShowing() {
		return popupWindow.isShowing();
	}

}
