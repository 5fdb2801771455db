/*
 * Shows an incoming help-send request and sends the driver's answer to the server. onCreate reads
 * a MessageBean from the intent extra "msgBean", wires the views by hand, and shows the
 * requester's phone number and address. The accept and reject buttons both call responseByTruck,
 * with flag "1" or "0". On success, the server's driver object replaces Constants.driver and the
 * screen closes.
 */
package com.sylero.logistics.driver.activity;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvabex.lib.utils.StringUtils;
import com.dorvabex.lib.utils.ToastUtil;
import com.net.volley.exception.VolleyError;
import com.net.volley.toolbox.SimpleResponseLister;
import com.sylero.logistics.driver.R;
import com.sylero.logistics.driver.appwidget.LoadingDialog;
import com.sylero.logistics.driver.appwidget.TopView;
import com.sylero.logistics.driver.appwidget.TopView.TopCallBack;
import com.sylero.logistics.driver.base.BaseActivity;
import com.sylero.logistics.driver.bean.BaseResponseDto;
import com.sylero.logistics.driver.bean.Driver;
import com.sylero.logistics.driver.bean.MessageBean;
import com.sylero.logistics.driver.constant.Constants;
import com.sylero.logistics.driver.utils.HttpTask;

import java.util.List;

public class ByCarReceiveActivity extends BaseActivity implements
		OnClickListener {
	/**
	 * Comes from the launching intent and may be null. In that case the text fields stay empty.
	 */
	private MessageBean msgBean = null;
	private TextView sendUserIdTxt, sendUserAddressTxt;
	private LinearLayout allowRequestLly, rejectRequestLly;
	private TopView topView;

	@Override
	protected void onCreate(Bundle onSavedInstanceState) {
		super.onCreate(onSavedInstanceState);
		setContentView(R.layout.activity_by_car_receive);
		msgBean = (MessageBean) getIntent()
				.getSerializableExtra("msgBean");
		topView = (TopView) findViewById(R.id.top_view_custom);
		sendUserIdTxt = (TextView) findViewById(R.id.send_user_id);
		sendUserAddressTxt = (TextView) findViewById(R.id.send_user_address);
		allowRequestLly = (LinearLayout) findViewById(R.id.allow_request_lly);
		rejectRequestLly = (LinearLayout) findViewById(R.id.reject_request_lly);
		topView.setShowFlag(2);
		topView.setLeftImg(R.drawable.lg_return_arrive_style);
		topView.setTextStr("帮送");
		topView.setCallBack(new TopCallBack() {

			@Override
			public void onRightTxtClick() {
			}

			@Override
			public void onRightImgClick() {
			}

			@Override
			public void onLeftTxtClick() {
			}

			@Override
			public void onLeftImgClik() {
				finish();
			}
		});

		allowRequestLly.setOnClickListener(this);
		rejectRequestLly.setOnClickListener(this);
		if (msgBean != null) {
			sendUserIdTxt.setText(msgBean.getRequestPhoneNumber());
			// Province, city and area are joined with no separator, for example "A"+"B"+"C" gives
			// "ABC".
			String sendAddress = msgBean.getProvince() + msgBean.getCity() + msgBean.getArea();
			sendUserAddressTxt.setText(sendAddress);
		}
	}

	/**
	 * Only the two request buttons are registered with this listener, so other view ids are
	 * ignored.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.allow_request_lly:
			responseByTruck("1");
			break;
		case R.id.reject_request_lly:
			responseByTruck("0");
			break;
		}
	}

	/**
	 * Expects a logged-in Constants.driver and a non-null msgBean, because both are read here
	 * without a check. The flag is sent with the requester's phone number and truck id. It also
	 * picks the toast: "1" means agreed, "0" means refused.
	 */
	private void responseByTruck(final String flag) {
		if (loaddialog == null) {
			loaddialog = new LoadingDialog(mContext);
		}
		loaddialog.show();
		HttpTask.sendHelpResponse(mContext, Constants.driver.getId(),
				msgBean.getRequestPhoneNumber(), flag, msgBean.getTruckId(),
				new SimpleResponseLister<BaseResponseDto<Driver>>() {

					@Override
					public void onSuccussResponse(
							BaseResponseDto<Driver> response) {

						// Only flag 1 replaces the global driver and closes the screen. Any other
						// flag keeps the screen open for another try.
						if (response.getFlag() == 1) {
							Constants.driver = response.getContent();
							if ("1".equals(flag)) {
								ToastUtil.showShort(mContext, "您已同意帮送！");
							} else if ("0".equals(flag)) {
								ToastUtil.showShort(mContext, "您已拒绝帮送！");
							}
							finish();
						} else {
							ToastUtil.showShort(mContext, "发送失败！");
						}

					}

					@Override
					public void onErrorResponse(VolleyError error) {
						ToastUtil.showShort(mContext, "发送失败！");
					}

					@Override
					public void onFinishResponse() {
						loaddialog.dismiss();
					}
				});
	}

	/**
	 * 判断指定的Activity是否处于前台
	 */
	@SuppressWarnings("deprecation")
	private boolean isForeground(Context context, String className) {
		if (context == null || StringUtils.isEmpty(className)) {
			return false;
		}

		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningTaskInfo> list = am.getRunningTasks(1);
		if (list != null && list.size() > 0) {
			ComponentName cpn = list.get(0).topActivity;
			if (className.equals(cpn.getClassName())) {
				return true;
			}
		}

		return false;
	}
}
