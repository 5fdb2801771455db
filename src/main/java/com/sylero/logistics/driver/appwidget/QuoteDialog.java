/*
 * Shows a modal, full-screen dialog where the driver enters a quote and picks an estimated date,
 * then hands both strings to an OnDialogClickListener. show() inflates the default layout unless
 * setLayout supplied one, sizes the window to the display, and runs findView on every show to bind
 * the controls by id. The date field is filled by a SelectDatePopupWidow callback. Confirm checks
 * the quote first, then the date, and forwards only when both are non-empty. Neither button
 * dismisses the dialog, so the listener must close it and must be set before the user taps.
 */
package com.sylero.logistics.driver.appwidget;

import android.app.Activity;
import android.app.Dialog;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvabex.lib.utils.StringUtils;
import com.sylero.logistics.driver.R;

/**
 * 功能：报价Dialog
 */
public class QuoteDialog extends Dialog {

    /**
     * Inflated content; it stays null until setLayout or the first show(). Any custom layout must
     * contain the four ids looked up in findView, or the casts and listener setup there fail.
     */
    private View view;
    /** 上下文Activity */
    private Activity mActivity;

    private EditText quoteEdt;
    private TextView estimated_time_tv;
    private LinearLayout confirmLly, cancelLly;
    private OnDialogClickListener onClickListener;

    public QuoteDialog(Activity context) {
        super(context, R.style.Dialog);
        mActivity = context;
        // The back key and outside touches both leave the dialog open, so closing depends on the
        // listener calling dismiss().
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Must be called before show() to take effect, because show() only falls back to the default
     * layout when view is still null.
     */
    public void setLayout(int layout) {
        view = LayoutInflater.from(mActivity).inflate(layout, null);
    }

    public void show() {
        if (view == null) {
            setDefalutLayout();
        }
        setContentView(view);
        Window window = getWindow();
        WindowManager.LayoutParams windowWM = window.getAttributes();
        window.setAttributes(windowWM);
        DisplayMetrics metric = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(metric);
        // The window takes the full display size in pixels, for example 1080 by 1920, and is
        // centered.
        int width = metric.widthPixels; // 屏幕宽度（像素）
        int height = metric.heightPixels; // 屏幕高度（像素）
        window.setLayout(width, height);
        window.setGravity(Gravity.CENTER);
        findView();
        super.show();
    }

    private void setDefalutLayout() {
        view = LayoutInflater.from(mActivity).inflate(R.layout.quote_dialog,
                null);
    }

    private void findView() {
        confirmLly = (LinearLayout) view.findViewById(R.id.dialog_confirm);
        cancelLly = (LinearLayout) view.findViewById(R.id.dialog_cancel);
        quoteEdt = (EditText) view.findViewById(R.id.quote_edt);
        estimated_time_tv = (TextView) view.findViewById(R.id.estimated_time_tv);
        // Opens the date wheel popup anchored on this field. Its callback writes the three
        // returned strings joined by hyphens, with no zero padding.
        estimated_time_tv.setOnClickListener(new View.OnClickListener() { //选择预估时间
            public void onClick(View view) {
                SelectDatePopupWidow datePopupWindow = new SelectDatePopupWidow(mActivity);
                datePopupWindow.setCallback(new SelectDatePopupWidow.SelectDateCallBack() {
                    public void returnDate(String year, String month, String day) { //选择时间后回调
                        estimated_time_tv.setText(year + "-" + month + "-" + day);
                    }
                });
                datePopupWindow.showAtLocation(estimated_time_tv, Gravity.CENTER, 0, 0);
            }
        });
        confirmLly.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String quote = quoteEdt.getText().toString();
                String estimatedTime = estimated_time_tv.getText().toString();
                // The quote is checked before the date, so when both are empty only the quote
                // toast appears.
                if (StringUtils.isEmpty(quote)) {
                    Toast.makeText(mActivity, "报价不能为空！", Toast.LENGTH_LONG).show();
                } else if (StringUtils.isEmpty(estimatedTime)) {
                    Toast.makeText(mActivity, "预估时间不能为空！", Toast.LENGTH_LONG).show();
                } else {
                    onClickListener.onClickConfirmListener(quote, estimatedTime);
                }

            }
        });

        cancelLly.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancel only notifies the listener; it does not close the dialog itself.
                onClickListener.onClickCancelListener();
            }
        });
    }

    public void setOnDialogClickListener(OnDialogClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public static interface OnDialogClickListener {
        void onClickConfirmListener(String quote, String estimatedTime);

        void onClickCancelListener();
    }
}
