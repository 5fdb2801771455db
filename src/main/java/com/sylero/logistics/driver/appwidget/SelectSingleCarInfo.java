/*
 * A popup with one wheel picker. It lists car types, car lengths or tonnages, chosen by the flag
 * passed to the constructor. The constructor picks the array, inflates the layout and wraps it in
 * a ViewFlipper, sizes the content to 7/25 of the screen height, then wires the wheel and loads
 * the data. As the wheel turns, onChanged keeps the selected index and label in fields. Tapping
 * the OK text hands those fields and the flag to CarCallBack and dismisses. setCallback needs to
 * be called before OK is tapped, because the click handler calls the callback without checking it.
 */
package com.sylero.logistics.driver.appwidget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

/**
 * 选择单独的车辆信息
 */
public class SelectSingleCarInfo extends PopupWindow implements
		OnWheelChangedListener {
	private CarCallBack callback;
	private Activity mContext;
	private View mMenuView;
	private LinearLayout selectCarContentLly;
	// 轮子
	private WheelView mViewCar;

	/**
	 * Default list. The constructor replaces it for flags 0 to 2; any other flag keeps this array.
	 */
	protected String[] carArr = Constants.CAR_TYPE_ARRAY;
	protected String mCarInfoName = "";// 车辆信息
	// 车辆信息
	private int iCarInfo;// 车辆图标 pos
	// 当前所在的车辆信息图标
	private int iCurCarInfo = 3;

	// 翻转
	private ViewFlipper viewfipper;

	// 车辆信息标志
	private int mCarFlag = 0;// 0.车辆信息 1.车辆长度 2.车辆吨位

	/**
	 * 选择车辆信息
	 */
	public SelectSingleCarInfo(Activity context, int carFlag) {
		super(context);
		mCarFlag = carFlag;
		mContext = context;
		// The flag is also stored in mCarFlag and passed back unchanged, so the receiver can tell
		// which list the index belongs to.
		switch (carFlag) {
		case 0:
			carArr = Constants.CAR_TYPE_ARRAY_2;
			break;
		case 1:
			carArr = Constants.CAR_LENGTH_ARRAY_2;
			break;
		case 2:
			carArr = Constants.CAR_TONS_ARRAY_2;
			break;

		default:
			break;
		}
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.custom_select_single_car, null);
		// popwindow 翻转
		viewfipper = new ViewFlipper(context);
		viewfipper.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		mViewCar = (WheelView) mMenuView.findViewById(R.id.car_wheel);
		mViewCar.setConfirmListener(new WheelView.ConfirmListener() {

			@Override
			public void onClickeConfirm() {
			}
		});
		// 回调
		TextView ok_txt = (TextView) mMenuView.findViewById(R.id.ok_txt);
		ok_txt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// iCarInfo changes only in onChanged and starts at 0, while mCarInfoName is first
				// set from iCurCarInfo by setUpData.
				callback.returnCarInfo(iCarInfo, mCarInfoName, mCarFlag);
				SelectSingleCarInfo.this.dismiss();
			}
		});
		viewfipper.addView(mMenuView);
		// The interval is in milliseconds, so 6000000 is 100 minutes per flip. The flipper holds a
		// single child, so startFlipping has no other view to switch to.
		viewfipper.setFlipInterval(6000000);
		setContentView(viewfipper);

		selectCarContentLly = (LinearLayout) mMenuView
				.findViewById(R.id.select_car_lly);
		WindowManager wm = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		// Integer arithmetic: a 1920 px tall display gives 1920*7/25 = 13440/25 = 537 px for the
		// wheel area.
		int height = (wm.getDefaultDisplay().getHeight()) * 7 / 25;
		selectCarContentLly.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, height));
		this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		this.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
		this.setFocusable(true);
		// A fully transparent background, so only the inflated layout shows over the screen-sized
		// popup.
		ColorDrawable dw = new ColorDrawable(0x00000000);
		this.setBackgroundDrawable(dw);
		this.update();
		setUpListener();
		setUpData();
	}

	public CarCallBack getCallback() {
		return callback;
	}

	public void setCallback(CarCallBack callback) {
		this.callback = callback;
	}

	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		super.showAtLocation(parent, gravity, x, y);
		viewfipper.startFlipping();
	}

	// 添加监听
	private void setUpListener() {

		// 事件联动
		mViewCar.addChangingListener(this);

		// The empty listener makes the root clickable, so taps on it are consumed and do nothing.
		mMenuView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
			}
		});
	}

	private void setUpData() {
		mViewCar.setVisibleItems(5);
		updateCar(iCurCarInfo);
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (wheel == mViewCar) {
			// Reads the wheel's current item instead of newValue, then rebuilds the adapter
			// through updateCar before recording the index.
			int pCurrent = mViewCar.getCurrentItem();
			updateCar(pCurrent);
			iCarInfo = pCurrent;
		}
	}

	// 车辆信息
	private void updateCar(int pCurrent) {
		// Each call creates a new adapter from carArr and re-sets the wheel position. pCurrent
		// must be a valid index into carArr.
		mCarInfoName = carArr[pCurrent];
		ArrayWheelAdapter<String> carAdpter = new ArrayWheelAdapter<String>(
				mContext, carArr);
		mViewCar.setViewAdapter(carAdpter);
		mViewCar.setCurrentItem(pCurrent);
	}

	/**
	 * 用于回调
	 */
	public interface CarCallBack {
		public void returnCarInfo(int carInfo, String carInfoName, int carFlag);
	}

}
