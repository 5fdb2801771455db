/*
 * Shows year, month and day wheels in a full-screen transparent popup and reports the chosen date
 * as three decimal strings. Wheel items are zero-based offsets: the year index is the year minus
 * 1900, the month index matches Calendar.MONTH, and the day index is the day minus 1. The
 * constructor seeds all three wheels from today. Any wheel change runs updateDays, which rebuilds
 * the adapters and limits the day range to the selected month. Tapping the ok text converts the
 * indices back and calls the callback, which must already be set. Tapping the backdrop just
 * dismisses.
 */
package com.sylero.logistics.driver.appwidget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.sylero.logistics.driver.R;
import com.sylero.logistics.driver.appwidget.datewheel.NumericWheelAdapter;
import com.sylero.logistics.driver.appwidget.datewheel.OnWheelChangedListener;
import com.sylero.logistics.driver.appwidget.datewheel.WheelView;

import java.util.Calendar;

/**
 * 选择时间
 */
public class SelectDatePopupWidow extends PopupWindow implements OnClickListener {
    private WheelView year;
    private WheelView month;
    private WheelView day;

    /**
     * Adapters are replaced on every updateDays call, so these fields hold the latest instances.
     */
    private DateNumericAdapter dayAdapter;

    /**
     * Today's wheel indices, computed once in the constructor and used only to seed the wheels.
     */
    private int mCurYear = 0;
    private int mCurMonth = 0;
    private int mCurDay = 0;


    /**
     * Label strings from R.array.date. Entries 0, 1 and 2 go to the year, month and day adapters,
     * so the array needs at least three entries.
     */
    private String[] dateType;

    private DateNumericAdapter monthAdapter;
    private DateNumericAdapter yearAdapter;
    private ViewFlipper viewfipper;
    private Activity mContext;
    private View mMenuView;
    private SelectDateCallBack callback;
    private LinearLayout selectDateContentLly;

    public SelectDatePopupWidow(Activity context) {
        super(context);
        this.mContext = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.custom_select_date, null);

        viewfipper = new ViewFlipper(context);
        viewfipper.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

        year = (WheelView) mMenuView.findViewById(R.id.year);
        month = (WheelView) mMenuView.findViewById(R.id.month);
        day = (WheelView) mMenuView.findViewById(R.id.day);
        Calendar calendar = Calendar.getInstance();
        // One listener serves all three wheels, because a change to the year or month can change
        // the number of days.
        OnWheelChangedListener listener = new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateDays(year, month, day);
            }
        };

        WheelView.ConfirmListener confirmListener = new WheelView.ConfirmListener() {
            public void onClickeConfirm() {

            }
        };

        TextView ok_txt = (TextView) mMenuView.findViewById(R.id.ok_txt);
        ok_txt.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // Converts indices back to values. The int sum index plus 1900 is computed before
                // the empty string turns it into text. Month and day get plus 1, with no zero
                // padding, so month index 0 gives "1".
                callback.returnDate(year.getCurrentItem() + 1900 + "",
                        (month.getCurrentItem() + 1) + "", (day.getCurrentItem() + 1) + "");
                SelectDatePopupWidow.this.dismiss();
            }
        });

        int curYear = calendar.get(Calendar.YEAR);
        // Day-of-month is 1-based while Calendar.MONTH is already 0-based, so only the year and
        // the day are shifted here.
        mCurYear = curYear - 1900;
        mCurMonth = calendar.get(Calendar.MONTH);
        int curDat = calendar.get(Calendar.DAY_OF_MONTH);
        mCurDay = curDat - 1;
        int curMonth = calendar.get(Calendar.MONTH) + 0;

        // 初始化月数据
        monthAdapter = new DateNumericAdapter(context, 1, 12, curMonth);
        dateType = context.getResources().getStringArray(R.array.date);
        monthAdapter.setTextType(dateType[1]);
        month.setViewAdapter(monthAdapter);
        // The month wheel is positioned before the year adapter exists; updateDays later reselects
        // both.
        month.setCurrentItem(mCurMonth);
        month.addChangingListener(listener);
        month.setConfirmListener(confirmListener);

        // 初始化年数据
        yearAdapter = new DateNumericAdapter(context, 1900, 2100, curYear);
        yearAdapter.setTextType(dateType[0]);
        year.setViewAdapter(yearAdapter);
        year.setCurrentItem(mCurYear);
        year.addChangingListener(listener);
        year.setConfirmListener(confirmListener);

        // The first updateDays installs a day adapter for the current month so the day wheel has
        // items to select. The second call reapplies the clamp once today's day is selected.
        updateDays(year, month, day);
        day.setCurrentItem(mCurDay);
        updateDays(year, month, day);

        day.addChangingListener(listener);
        day.setConfirmListener(confirmListener);

        viewfipper.addView(mMenuView);
        viewfipper.setFlipInterval(6000000);// 设置内容界面自动轮播时间间隔
        selectDateContentLly = (LinearLayout) mMenuView.findViewById(R.id.select_date_content_lly);
        WindowManager wm = (WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE);
        // A 1080 by 1920 display gives a 1036 by 576 panel; multiplying first avoids losing the
        // fraction early.
        int width = wm.getDefaultDisplay().getWidth() * 24 / 25;
        int height = wm.getDefaultDisplay().getHeight() * 3 / 10;
        selectDateContentLly.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        setContentView(viewfipper);
        // 设置弹出窗体的宽
        this.setWidth(LayoutParams.FILL_PARENT);
        // 设置弹出窗体的高
        this.setHeight(LayoutParams.FILL_PARENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 实例化一个透明的ColorDrawable
        ColorDrawable dw = new ColorDrawable(0000000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        this.update();
        // Taps on the root view that no child consumes close the popup without a callback.
        mMenuView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                SelectDatePopupWidow.this.dismiss();
            }
        });

    }

    public SelectDateCallBack getCallback() {
        return callback;
    }

    public void setCallback(SelectDateCallBack callback) {
        this.callback = callback;
    }

    public void showAtLocation(View parent, int gravity, int x,
                               int y) {
        super.showAtLocation(parent, gravity, x, y);
        viewfipper.startFlipping();
    }

    private void updateDays(WheelView year, WheelView month, WheelView day) {
        // Builds a calendar on the first day of the selected year and month so getActualMaximum
        // returns that month's length, for example 29 for month index 1 in a leap year.
        Calendar calendar = Calendar.getInstance();
        // 先置为1号，避免设置月份时日期溢出到下个月
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.YEAR, 1900 + year.getCurrentItem());
        calendar.set(Calendar.MONTH, month.getCurrentItem());

        // The year and month adapters are rebuilt as well. Their item ranges stay 1900 to 2100 and
        // 1 to 12.
        int curYear = Calendar.getInstance().get(Calendar.YEAR);
        yearAdapter = new DateNumericAdapter(mContext, 1900, 2100, curYear);
        yearAdapter.setTextType(dateType[0]);
        year.setViewAdapter(yearAdapter);
        year.setCurrentItem(year.getCurrentItem());

        monthAdapter = new DateNumericAdapter(mContext, 1, 12, month.getCurrentItem());
        monthAdapter.setTextType(dateType[1]);
        month.setViewAdapter(monthAdapter);
        month.setCurrentItem(month.getCurrentItem());

        int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        dayAdapter = new DateNumericAdapter(mContext, 1, maxDays, calendar
                .get(Calendar.DAY_OF_MONTH) - 1);
        dayAdapter.setTextType(dateType[2]);
        day.setViewAdapter(dayAdapter);

        // Keeps the day in range. If day index 30 (the 31st) is selected and the month changes to
        // one of 30 days, min(30, 31) gives 30 and the wheel moves to index 29.
        int curDay = Math.min(maxDays, day.getCurrentItem() + 1);

        day.setCurrentItem(curDay - 1, true);
    }

    public void onClick(View v) {

        dismiss();
    }

    public void dismiss() {
        super.dismiss();
    }

    /**
     * Numeric wheel adapter that renders items at text size 20 in a sans-serif face; item text
     * comes unchanged from the superclass.
     */
    private class DateNumericAdapter extends NumericWheelAdapter {

        /**
         * Constructor
         */
        public DateNumericAdapter(Context context, int minValue, int maxValue,
                                  int current) {
            super(context, minValue, maxValue);
            setTextSize(20);
        }

        protected void configureTextView(int index, int currentItem,
                                         TextView view) {
            super.configureTextView(index, currentItem, view);
            view.setTypeface(Typeface.SANS_SERIF);
        }

        public CharSequence getItemText(int index) {
            return super.getItemText(index);
        }
    }

    /**
     * Receives year, month and day as decimal strings; month and day are 1-based.
     */
    public static interface SelectDateCallBack {
        public void returnDate(String year, String month, String day);
    }
}
