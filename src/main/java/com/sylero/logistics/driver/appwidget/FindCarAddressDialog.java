/*
 * A dialog that collects a start region and an end region, each as province, city and area,
 * through two region pickers. Both are prefilled from the global current-location info. On confirm
 * it sends the listener a two-element list: the start address with type "1", followed by the end
 * address with type "2". show() sizes the window and calls findView, which does all the wiring.
 * The six region fields hold the picks between the picker callbacks and the confirm.
 */
package com.sylero.logistics.driver.appwidget;

import android.app.Activity;
import android.app.Dialog;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylero.logistics.driver.R;
import com.sylero.logistics.driver.appwidget.SelectCityPopupWidow.SelectCityCallBack;
import com.sylero.logistics.driver.bean.CommonUsesAddress;
import com.sylero.logistics.driver.constant.Constants;

import java.util.ArrayList;
import java.util.List;

//用户自定义对话框
public class FindCarAddressDialog extends Dialog {
	/**
	 * Held as an Activity because show() reads its WindowManager to get the display metrics.
	 */
	private Activity context;
	private View view;
	private OnDialogClickListener onCallBackClick;
	private LinearLayout confirmLly, selectStartCityLly, selectEndCityTLly;
	private TextView selectStartCityTxt, selectEndCityTxt;
	/**
	 * These six fields start as empty strings; confirm sends whatever they hold, which may still
	 * be empty.
	 */
	private String mStartCity = "";
	private String mType = "";
	private String mStartArea = "";
	private String mStartProvince = "";
	private String mEndCity = "";
	private String mEndArea = "";
	private String mEndProvince = "";
	/**
	 * One list is reused: it is cleared and refilled on each confirm, so a listener that keeps it
	 * will see its contents replaced on the next confirm.
	 */
	private List<CommonUsesAddress> addressList = new ArrayList<CommonUsesAddress>();

	public FindCarAddressDialog(Activity context) {
		super(context, R.style.dailog_base_style);
		this.context = context;
		setCancelable(true);
		setCanceledOnTouchOutside(true);
	}

	public void setLayout(int id) {

		view = LayoutInflater.from(context).inflate(id, null);

	}

	@Override
	public void show() {
		// The default layout is inflated lazily, only when setLayout was not called first.
		if (view == null) {
			setDefalutLayout();
		}
		setContentView(view);
		Window window = getWindow();
		android.view.WindowManager.LayoutParams windowWM = window
				.getAttributes();
		window.setAttributes(windowWM);

		DisplayMetrics metric = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(metric);
		// Takes 24/25 of the screen width and 3/10 of its height; for example, a 1080x1920 display
		// gives 1036x576 pixels.
		int width = metric.widthPixels * 24 / 25;
		int height = metric.heightPixels * 3 / 10;
		window.setLayout(width, height);
		window.setGravity(Gravity.CENTER);

		// Runs on every show. When a current location exists, this resets both regions to it and
		// drops the picks made during an earlier show.
		findView();
		super.show();
	}

	/**
	 * Shows any given view full screen with a 30,30 offset. It skips findView, so the pickers and
	 * the confirm button are not wired.
	 */
	public void showDialog(final View viewtag) {

		setContentView(viewtag);
		Window window = getWindow();
		android.view.WindowManager.LayoutParams windowWM = window
				.getAttributes();
		windowWM.x = 30;
		windowWM.y = 30;
		window.setAttributes(windowWM);
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		window.setGravity(Gravity.CENTER);
		super.show();
	}

	private void setDefalutLayout() {
		view = LayoutInflater.from(context).inflate(
				R.layout.find_car_address_dialog, null);

	}

	private void findView() {
		selectStartCityTxt = (TextView) view
				.findViewById(R.id.setting_start_city_txt);
		selectEndCityTxt = (TextView) view
				.findViewById(R.id.setting_end_city_txt);
		selectStartCityLly = (LinearLayout) view
				.findViewById(R.id.setting_start_city_lly);
		selectEndCityTLly = (LinearLayout) view
				.findViewById(R.id.setting_end_city_lly);
		// Start and end both take the current location, as their labels show, until a region is
		// picked.
		if (Constants.currentLocationInfo != null) {
			// The location's district fills the area slot. When no location is known, the six
			// fields keep their earlier values, which are empty on the first show.
			mStartCity = Constants.currentLocationInfo.getCity();
			mStartProvince = Constants.currentLocationInfo.getProvince();
			mStartArea = Constants.currentLocationInfo.getDistrict();
			mEndCity = mStartCity;
			mEndProvince = mStartProvince;
			mEndArea = mStartArea;
			String str = mStartProvince + "  " + mStartCity + "  " + mStartArea;
			selectStartCityTxt.setText(str);
			selectEndCityTxt.setText(str);
		}

		confirmLly = (LinearLayout) view.findViewById(R.id.dialog_confirm);
		confirmLly.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				CommonUsesAddress startAddress = new CommonUsesAddress();
				startAddress.setArea(mStartArea);
				startAddress.setCity(mStartCity);
				startAddress.setProvince(mStartProvince);
				// The type values "1" and "2" tell start from end, and the list order is start
				// first, then end.
				startAddress.setType("1");

				CommonUsesAddress endAddress = new CommonUsesAddress();
				endAddress.setArea(mEndArea);
				endAddress.setCity(mEndCity);
				endAddress.setProvince(mEndProvince);
				endAddress.setType("2");
				addressList.clear();
				addressList.add(startAddress);
				addressList.add(endAddress);
				// The listener is called directly, so it has to be set through setOnCallBackClick
				// before confirm. The dialog stays open afterwards.
				onCallBackClick.onClickConfirmListener(addressList);
			}
		});
		selectStartCityLly.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The picker is seeded with empty strings, so it does not start from the region
				// currently shown.
				SelectCityPopupWidow cityStartPopupWindow = new SelectCityPopupWidow(
						context, "", "", "");
				cityStartPopupWindow.setCallback(new SelectCityCallBack() {
					@Override
					public void returnDate(String province, String city,
							String area) {
						String str = province + "  " + city + "  " + area;
						selectStartCityTxt.setText(str);
						mStartCity = city;
						mStartProvince = province;
						mStartArea = area;
					}
				});
				cityStartPopupWindow
						.showAtLocation(view, Gravity.CENTER, 0, 0);

			}
		});

		selectEndCityTLly.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				SelectCityPopupWidow cityEndPopupWindow = new SelectCityPopupWidow(
						context, "", "", "");
				cityEndPopupWindow.setCallback(new SelectCityCallBack() {
					@Override
					public void returnDate(String province, String city,
							String area) {
						String str = province + "  " + city + "  " + area;
						selectEndCityTxt.setText(str);
						mEndCity = city;
						mEndProvince = province;
						mEndArea = area;
					}
				});
				cityEndPopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

			}
		});

	}

	public OnDialogClickListener getOnCallBackClick() {
		return onCallBackClick;
	}

	public void setOnCallBackClick(OnDialogClickListener onCallBackClick) {
		this.onCallBackClick = onCallBackClick;
	}

	public interface OnDialogClickListener {
		void onClickConfirmListener(List<CommonUsesAddress> addresses);

	}

}
