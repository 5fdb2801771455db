/*
 * Shows or hides the soft keyboard for a given view through the system input method service.
 */
package com.dorvabex.lib.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyBoardUtils {
    public static void openKeyboard(Context context, View focusView) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The view is given focus first so that showSoftInput has a focused view to target.
        focusView.requestFocus();
        imm.showSoftInput(focusView, InputMethodManager.SHOW_FORCED);
    }

    public static void closeKeyboard(Context context, View focusView) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding goes by the view's window token, so the view must be attached to a window.
        imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
    }
}
