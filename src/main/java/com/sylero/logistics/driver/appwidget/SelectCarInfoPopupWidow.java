/*
 * Offers three wheels for vehicle type, length and load, backed by arrays in Constants, inside a
 * full-screen transparent popup. The constructor inflates the layout, wraps it in a ViewFlipper,
 * sizes the inner panel from the display, registers this object as change listener, and fills the
 * wheels through setUpData. Each wheel change runs onChanged, which refreshes that wheel's display
 * name and records the chosen index. Tapping the ok text sends the three indices plus a text label
 * to the callback and dismisses. Tapping the backdrop dismisses without a callback.
 */
package com.sylero.logistics.driver.appwidget;

import android.app.Activity;
import android.content.Context;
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
import com.sylero.logistics.driver.appwidget.datewheel.ArrayWheelAdapter;
import com.sylero.logistics.driver.appwidget.datewheel.OnWheelChangedListener;
import com.sylero.logistics.driver.appwidget.datewheel.WheelView;
import com.sylero.logistics.driver.constant.Constants;

public class SelectCarInfoPopupWidow extends PopupWindow implements OnClickListener, OnWheelChangedListener {
    private WheelView mViewCarType, mViewCarLength, mViewCarTons;

    /**
     * Wheel labels come from these constant arrays. Each needs more than three entries, because
     * setUpData selects index 3 on every wheel.
     */
    protected String[] carTypeArr = Constants.CAR_TYPE_ARRAY;
    private String[] carLengthArr = Constants.CAR_LENGTH_ARRAY;
    private String[] carTonsArr = Constants.CAR_TONS_ARRAY;
    protected String mCarTypeName = "";
    protected String mCarLengthName = "";
    protected String mCarTonsName = "";
    /**
     * Starting wheel positions used by setUpData. They only seed the wheels and names and are not
     * reassigned afterwards.
     */
    private int curCarType = 3; //当前车型
    private int curCarLenth = 3; //当前车长
    private int curCarTons = 3; //当前载重
    /**
     * Indices passed to the callback. They are assigned only in onChanged, so each keeps its
     * default 0 until its wheel moves.
     */
    private int carType;
    private int carLength;
    private int carTons;
    private ViewFlipper viewfipper;
    private Activity mContext;
    private View mMenuView;
    private SelectCarInfoCallBack callback;
    private LinearLayout selectCarContentLly;

    public SelectCarInfoPopupWidow(Activity context) {
        super(context);
        this.mContext = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.custom_select_car, null);

        viewfipper = new ViewFlipper(context);
        viewfipper.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

        mViewCarType = (WheelView) mMenuView.findViewById(R.id.car_type_wheel);
        mViewCarLength = (WheelView) mMenuView.findViewById(R.id.car_length_wheel);
        mViewCarTons = (WheelView) mMenuView.findViewById(R.id.car_tons_wheel);
        mViewCarType.setConfirmListener(new WheelView.ConfirmListener() {

            @Override
            public void onClickeConfirm() {
            }
        });
        mViewCarLength.setConfirmListener(new WheelView.ConfirmListener() {

            @Override
            public void onClickeConfirm() {
            }
        });
        mViewCarTons.setConfirmListener(new WheelView.ConfirmListener() {

            @Override
            public void onClickeConfirm() {

            }
        });
        TextView ok_txt = (TextView) mMenuView.findViewById(R.id.ok_txt);
        ok_txt.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // The label is the three current names joined by two spaces, e.g. "A  B  C" for
                // names A, B and C. The callback must be set before this tap.
                String carInfo = mCarTypeName + "  " + mCarLengthName + "  " + mCarTonsName;
                callback.returnCarInfo(carType, carLength, carTons, carInfo);
                SelectCarInfoPopupWidow.this.dismiss();
            }
        });
        viewfipper.addView(mMenuView);
        // 6000000 ms is 100 minutes between flips. The flipper holds only mMenuView.
        viewfipper.setFlipInterval(6000000);// 设置内容界面自动轮播时间间隔
        setContentView(viewfipper);
        selectCarContentLly = (LinearLayout) mMenuView.findViewById(R.id.select_car_lly);
        WindowManager wm = (WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE);
        // Multiplying before dividing keeps integer precision: a 1080 by 1920 display gives a 1044
        // by 614 panel.
        int width = wm.getDefaultDisplay().getWidth() * 29 / 30;
        int height = wm.getDefaultDisplay().getHeight() * 8 / 25;
        selectCarContentLly.setLayoutParams(new LinearLayout.LayoutParams(width, height));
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
        setUpListener();
        setUpData();
    }

    public SelectCarInfoCallBack getCallback() {
        return callback;
    }

    public void setCallback(SelectCarInfoCallBack callback) {
        this.callback = callback;
    }

    public void showAtLocation(View parent, int gravity, int x,
                               int y) {
        super.showAtLocation(parent, gravity, x, y);
        // Flipping starts only when the popup is shown through this overload.
        viewfipper.startFlipping();
    }

    private void setUpListener() {
        // 添加选择监听
        mViewCarType.addChangingListener(this);

        mViewCarLength.addChangingListener(this);

        mViewCarTons.addChangingListener(this);

        // Taps on the root view that no child consumes close the popup without calling the
        // callback.
        mMenuView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                SelectCarInfoPopupWidow.this.dismiss();
            }
        });
    }

    /**
     * 设置数据
     */
    private void setUpData() {
        // Five rows are visible per wheel. The three update calls then install adapters and select
        // the starting indices.
        mViewCarType.setVisibleItems(5);
        mViewCarLength.setVisibleItems(5);
        mViewCarTons.setVisibleItems(5);
        updateCarType(curCarType);
        updateCarLength(curCarLenth);
        updateCarTons(curCarTons);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Wheels are told apart by identity, since this one method serves all three.
        if (wheel == mViewCarType) {
            int pCurrent = mViewCarType.getCurrentItem();
            updateCarType(pCurrent);
            carType = pCurrent;
        } else if (wheel == mViewCarLength) {
            int pCurrent = wheel.getCurrentItem();
            updateCarLength(pCurrent);
            carLength = pCurrent;
        } else if (wheel == mViewCarTons) {
            int pCurrent = wheel.getCurrentItem();
            updateCarTons(pCurrent);
            carTons = pCurrent;
        }

    }

    /**
     * 跟新车型
     */
    private void updateCarType(int pCurrent) {
        // Reads the name first, so a pCurrent outside the array throws
        // ArrayIndexOutOfBoundsException before the wheel is touched. The adapter is rebuilt on
        // every call, and pCurrent is then reselected.
        mCarTypeName = carTypeArr[pCurrent];
        ArrayWheelAdapter<String> carTypeAdpter =
                new ArrayWheelAdapter<String>(mContext, carTypeArr);
        mViewCarType.setViewAdapter(carTypeAdpter);
        mViewCarType.setCurrentItem(pCurrent);
    }

    /**
     * 跟新车长
     */
    private void updateCarLength(int pCurrent) {
        mCarLengthName = carLengthArr[pCurrent];
        ArrayWheelAdapter<String> carLengthAdpter =
                new ArrayWheelAdapter<String>(mContext, carLengthArr);
        mViewCarLength.setViewAdapter(carLengthAdpter);
        mViewCarLength.setCurrentItem(pCurrent);
    }

    /**
     * 跟新载重
     */
    private void updateCarTons(int pCurrent) {
        mCarTonsName = carTonsArr[pCurrent];
        ArrayWheelAdapter<String> catTonsAdpter =
                new ArrayWheelAdapter<String>(mContext, carTonsArr);
        mViewCarTons.setViewAdapter(catTonsAdpter);
        mViewCarTons.setCurrentItem(pCurrent);
    }

    /**
     * Receives the indices into the three constant arrays and the joined label.
     */
    public interface SelectCarInfoCallBack {
        public void returnCarInfo(int type, int length, int tons, String carInfo);
    }

}
