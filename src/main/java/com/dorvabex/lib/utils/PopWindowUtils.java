/*
 * Same wrapper as PopWindowHelper around a PopupWindow and an anchor view, except outside touches
 * are turned on and the show and hide animation defaults to the library's Pop_Anim style, which
 * setAnimationStyle can replace before the next show.
 */
package com.dorvabex.lib.utils;

import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.dorvabex.lib.R;

public class PopWindowUtils {
    private View dependView;
    private PopupWindow popupWindow;

    public PopWindowUtils(View dependView, View contentView, int width, int height) {
        this.dependView = dependView;
        this.popupWindow = new PopupWindow(contentView, width, height);
        this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
        this.popupWindow.setOutsideTouchable(true);
        this.popupWindow.setAnimationStyle(R.style.Pop_Anim);
    }

    public void showAtLocation() {
        this.popupWindow.setFocusable(true);
        // With no arguments the popup is placed in the stored anchor's window with no gravity at
        // offset 0,0.
        showAtLocation(this.dependView, Gravity.NO_GRAVITY, 0, 0);
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        this.popupWindow.setFocusable(true);
        this.popupWindow.showAtLocation(parent, gravity, x, y);
    }

    public void showAsDropDown() {
        this.popupWindow.setFocusable(true);
        showAsDropDown(this.dependView, 0, 0);
    }

    public void showAsDropDown(View anchor, int xoff, int yoff) {
        this.popupWindow.setFocusable(true);
        this.popupWindow.showAsDropDown(anchor, xoff, yoff);
    }

    public void setAnimationStyle(int animationStyle) {
        this.popupWindow.setAnimationStyle(animationStyle);
    }

    public void dismiss() {
        // Focus is cleared before dismissing, so each show method has to set it again.
        this.popupWindow.setFocusable(false);
        this.popupWindow.dismiss();
    }

    public boolean isShowing() {
        return this.popupWindow.isShowing();
    }
}
