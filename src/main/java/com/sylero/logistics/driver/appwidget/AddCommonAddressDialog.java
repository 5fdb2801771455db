/*
 * A dialog for editing a common address: the user picks a province, city and area with a region
 * picker and types the street address, getting autocomplete suggestions from the AMap input-tips
 * service. On confirm, the typed text is geocoded within the chosen city, and when a match comes
 * back the dialog writes "longitude,latitude" into the address object and passes it to the
 * registered listener. show() inflates the default layout if none was set, sizes the window and
 * then wires the views in findView. The mCity, mProvince and mArea fields are shared by the picker
 * callback, the tip request and the confirm handler.
 */
package com.sylero.logistics.driver.appwidget;

import android.app.Activity;
import android.app.Dialog;
import android.text.Editable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.GeocodeSearch.OnGeocodeSearchListener;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.Inputtips.InputtipsListener;
import com.amap.api.services.help.Tip;
import com.dorvabex.lib.utils.StringUtils;
import com.sylero.logistics.driver.R;
import com.sylero.logistics.driver.appwidget.SelectCityPopupWidow.SelectCityCallBack;
import com.sylero.logistics.driver.bean.CommonUsesAddress;

import java.util.ArrayList;
import java.util.List;

//用户自定义对话框
public class AddCommonAddressDialog extends Dialog implements
		android.text.TextWatcher, OnClickListener, OnGeocodeSearchListener {
	/**
	 * Held as an Activity because show() reads its WindowManager to get the display metrics.
	 */
	private Activity context;
	private View view;
	private OnDialogClickListener onClickListener;
	private LinearLayout confirmLly, cancelLly;
	private TextView selectCityTxt;
	private TextView inputMsgTxt;
	/**
	 * The chosen region, empty until findView prefills it from the passed address or the picker
	 * returns a choice.
	 */
	private String mCity = "";
	private String mType = "";
	private String mArea = "";
	private String mProvince = "";
	private GeocodeSearch geocoderSearch;
	/**
	 * The constructor replaces this default with the caller's object, so confirm writes into the
	 * caller's instance rather than into a copy.
	 */
	private CommonUsesAddress mAddress = new CommonUsesAddress();
	private AutoCompleteTextView addressDetailTxt;

	/**
	 * The dialog is cancelable, so the back key or a touch outside closes it without calling the
	 * listener.
	 */
	public AddCommonAddressDialog(Activity context, CommonUsesAddress address) {
		super(context, R.style.dailog_base_style);
		this.context = context;
		this.mAddress = address;
		setCancelable(true);
		setCanceledOnTouchOutside(true);
	}

	/**
	 * Replaces the default layout and must be called before show(). Any layout used here needs
	 * every id that findView looks up.
	 */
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
		// gives 1036x576 pixels after integer division.
		int width = metric.widthPixels * 24 / 25;
		int height = metric.heightPixels * 3 / 10;
		window.setLayout(width, height);
		window.setGravity(Gravity.CENTER);

		// Runs on every show, so the listeners are rebound and the fields are prefilled again from
		// mAddress, which holds whatever an earlier confirm wrote.
		findView();
		super.show();
	}

	/**
	 * Shows any given view full screen with a 30,30 offset. It skips findView, so the confirm,
	 * cancel and autocomplete handlers are not wired.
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
				R.layout.add_common_address_dialog, null);

	}

	private void findView() {
		confirmLly = (LinearLayout) view.findViewById(R.id.dialog_confirm);
		inputMsgTxt = (TextView) view.findViewById(R.id.input_msg_txt);
		confirmLly.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// mAddress gets the text and region before the geocode result arrives, so these
				// fields change even when the lookup finds nothing.
				mAddress.setAddress(addressDetailTxt.getText().toString());
				mAddress.setArea(mArea);
				mAddress.setCity(mCity);
				mAddress.setProvince(mProvince);
				// The search runs asynchronously and answers in onGeocodeSearched. The dialog
				// stays open meanwhile.
				geocoderSearch = new GeocodeSearch(context);
				geocoderSearch.setOnGeocodeSearchListener(AddCommonAddressDialog.this);
				// The typed detail text is the query, and mCity is the city it is searched in;
				// mCity is empty if no region has been set.
				GeocodeQuery query = new GeocodeQuery(
						addressDetailTxt.getText().toString(), mCity);
				geocoderSearch.getFromLocationNameAsyn(query);
			}
		});
		cancelLly = (LinearLayout) view.findViewById(R.id.dialog_cancel);
		cancelLly.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dismiss();
			}
		});
		selectCityTxt = (TextView) view.findViewById(R.id.setting_city_txt);
		addressDetailTxt = (AutoCompleteTextView) view
				.findViewById(R.id.address_details_txt);
		// The region is prefilled only when province, city and area are all non-empty. If only
		// some are set, the label and the three fields stay as they were.
		if (mAddress != null) {
			if (StringUtils.isNotEmpty(mAddress.getProvince())
					&& StringUtils.isNotEmpty(mAddress.getCity())
					&& StringUtils.isNotEmpty(mAddress.getArea())) {
				String str = mAddress.getProvince() + "  "
						+ mAddress.getCity() + "  " + mAddress.getArea();
				mCity = mAddress.getCity();
				mProvince = mAddress.getProvince();
				mArea = mAddress.getArea();
				selectCityTxt.setText(str);
			}
			// The address is set before the text listener is added below, so prefilling does not
			// trigger an input-tip request.
			if (StringUtils.isNotEmpty(mAddress.getAddress())) {
				addressDetailTxt.setText(mAddress.getAddress());
			}
		}

		selectCityTxt.setOnClickListener(this);
		addressDetailTxt.addTextChangedListener(this);
		// The hint text is visible only while the detail field has focus.
		addressDetailTxt.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					inputMsgTxt.setVisibility(View.VISIBLE);
				} else {
					inputMsgTxt.setVisibility(View.GONE);
				}
			}
		});
	}

	public void setOnDialogClickListener(OnDialogClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}

	public interface OnDialogClickListener {
		void onClickConfirmListener(CommonUsesAddress addressUse);

	}

	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
			int arg3) {

	}

	@Override
	public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
		// 获取录入的地址,并根据录入的地址请求输入提示
		String newText = arg0.toString().trim();
		// Every text change sends a new tip request with the trimmed text, limited to the
		// currently chosen city.
		Inputtips inputTips = new Inputtips(context,
				new InputtipsListener() {
					@Override
					public void onGetInputtips(List<Tip> tipList,
							int rCode) {
						// rCode 0 means success. The tip names then replace the field's suggestion
						// adapter.
						if (rCode == 0) {// 正确返回
							List<String> listString = new ArrayList<String>();
							for (int i = 0; i < tipList.size(); i++) {
								listString.add(tipList.get(i).getName());
							}
							ArrayAdapter<String> aAdapter = new ArrayAdapter<String>(
									context, R.layout.item_route_inputs,
									listString);
							addressDetailTxt.setAdapter(aAdapter);
							aAdapter.notifyDataSetChanged();

						}
					}
				});
		// If the request throws an AMapException, the stack trace is printed and the field simply
		// gets no new suggestions.
		try {
			inputTips.requestInputtips(newText, this.mCity);// 第一个参数表示提示关键字，第二个参数为城市

		} catch (AMapException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void afterTextChanged(Editable arg0) {

	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.setting_city_txt:
			// The picker is seeded from the region stored on mAddress, which changes only on
			// confirm, so a pick that has not been confirmed is not shown as the starting point.
			SelectCityPopupWidow cityPopupWindow = new SelectCityPopupWidow(
					context, mAddress.getProvince(), mAddress.getCity(),
					mAddress.getArea());
			cityPopupWindow.setCallback(new SelectCityCallBack() {
				@Override
				public void returnDate(String province, String city,
						String area) {
					// Uses the same "province  city  area" label format with two spaces as the
					// prefill in findView.
					String str = province + "  " + city + "  " + area;
					selectCityTxt.setText(str);
					mCity = city;
					mProvince = province;
					mArea = area;
				}
			});
			cityPopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
			break;
		}
	}

	/**
	 * 逆地理编码回调
	 */
	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {

	}

	/**
	 * 地理编码查询回调
	 */
	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
		// On rCode 0 the first match is used, and its point is stored as longitude first, for
		// example "116.48,39.99".
		if (rCode == 0) {
			if (result != null && result.getGeocodeAddressList() != null
					&& result.getGeocodeAddressList().size() > 0) {
				GeocodeAddress address = result.getGeocodeAddressList().get(0);
				String addressPoint = address.getLatLonPoint().getLongitude()
						+ "," + address.getLatLonPoint().getLatitude();
				mAddress.setCoordinate(addressPoint);
				// The listener gets the same mAddress instance. This callback does not dismiss the
				// dialog.
				onClickListener.onClickConfirmListener(mAddress);
			} else {
				Toast.makeText(context, "对不起，系统不支持当前地址！", Toast.LENGTH_LONG)
						.show();

			}
		} else if (rCode == 27) {
			// Code 27 shows the message asking the user to check the network connection.
			Toast.makeText(context, "提交失败,请检查网络连接！", Toast.LENGTH_LONG)
					.show();
		} else if (rCode == 32) {
			// Code 32 shows the invalid-verification message.
			Toast.makeText(context, "验证无效！", Toast.LENGTH_LONG).show();
		} else {
			// Any other non-zero code is shown to the user inside the toast text.
			Toast.makeText(context, "未知错误，请稍后重试!错误码为：" + rCode, Toast.LENGTH_LONG)
					.show();
		}

	}

}
