/*
 * Wraps a PopupWindow built around a content view and remembers an anchor view, so callers can
 * show the popup at a spot in the anchor's window or as a dropdown below the anchor, then dismiss
 * it; outside touches are turned off here.
 */
package com.dorvabex.lib.utils;

import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

public class PopWindowHelper {
    private View dependView;
    private PopupWindow popupWindow;

    public PopWindowHelper(View dependView, View contentView, int width, int height) {
        this.dependView = dependView;
        this.popupWindow = new PopupWindow(contentView, width, height);
        // An empty bitmap drawable gives the popup a background with no visible image.
        this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
        this.popupWindow.setOutsideTouchable(false);
    }

    public void showAtLocation() {
        // Focus is set before every show because dismiss clears it; a focusable popup lets its
        // content take keys and text input.
        this.popupWindow.setFocusable(true);
        showAtLocation(this.dependView, Gravity.NO_GRAVITY, 0, 0);
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        this.popupWindow.setFocusable(true);
        this.popupWindow.showAtLocation(parent, gravity, x, y);
    }

    public void showAsDropDown() {
        this.popupWindow.setFocusable(true);
        // With no arguments the popup drops down from the stored anchor at offset 0,0.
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
        this.popupWindow.setFocusable(false);
        this.popupWindow.dismiss();
    }

    public boolean isShowing() {
        return this.popupWindow.isShowing();
    }
}
