/*
 * Shows a grid of region short names from R.array.region_for_short in a full-screen transparent
 * popup and reports a position. The starting selection comes from the constructor and is handed to
 * the adapter. Tapping a grid item stores its position and dismisses. Every call to dismiss()
 * first passes pos to the callback, so closing by a backdrop tap or by the toggle in
 * showPopupWindow reports the previous selection. The callback must be set before the popup is
 * dismissed.
 */
package com.sylero.logistics.driver.appwidget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;

import com.sylero.logistics.driver.R;
import com.sylero.logistics.driver.adpter.SourceTypeAdpter;

/**
 * 功能：地区选择popupWindow
 */
public class SelectRegionPopWindow extends PopupWindow {
    private Activity mContext;
    private View mMenuView;
    private CarNumCallBack callback;
    private GridView regionGridView;
    private SourceTypeAdpter adpter;
    /**
     * Position reported on dismiss. It starts as selectIndex and changes only when an item is
     * tapped.
     */
    private int pos = 0;
    private LinearLayout regionContentLly;

    public SelectRegionPopWindow(Activity context, int selectIndex) {
        this.mContext = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.custom_region, null);
        // 设置弹出窗体的View
        this.setContentView(mMenuView);
        regionContentLly = (LinearLayout) mMenuView
                .findViewById(R.id.region_lly);
        regionContentLly.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        // 设置弹出窗体的宽
        this.setWidth(LayoutParams.FILL_PARENT);
        // 设置弹出窗体的高
        this.setHeight(LayoutParams.FILL_PARENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        this.setOutsideTouchable(false);
        this.update();
        ColorDrawable dw = new ColorDrawable(0000000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        regionGridView = (GridView) mMenuView.findViewById(R.id.region_gridview);
        String[] carNumArr = context.getResources().getStringArray(R.array.region_for_short);
        adpter = new SourceTypeAdpter(mContext, carNumArr);
        pos = selectIndex;
        adpter.setIndex(pos);
        regionGridView.setAdapter(adpter);
        regionGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                pos = position;
                SelectRegionPopWindow.this.dismiss();
            }
        });
        mMenuView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                SelectRegionPopWindow.this.dismiss();
            }
        });
    }

    public void showPopupWindow(View parent) {
        if (!this.isShowing()) {
            // Acts as a toggle. The x offset is half the anchor's layout-params width minus 10, so
            // a 200 px width gives 90, and a special width of -1 gives -10.
            showAsDropDown(parent, parent.getLayoutParams().width / 2 - 10, 5);
        } else {
            this.dismiss();
        }
    }

    public void dismiss() {
        // The callback runs before the window closes, so it receives pos even when no item was
        // tapped.
        callback.returnType(pos);
        super.dismiss();

    }


    public CarNumCallBack getCallback() {
        return callback;
    }

    public void setCallback(CarNumCallBack callback) {
        this.callback = callback;
    }

    public static interface CarNumCallBack {
        public void returnType(int pos);
    }
}
