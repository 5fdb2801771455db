/*
 * Lets a logged-in driver send a "help deliver" request to a vehicle owner identified by phone
 * number. On creation the loading view calls sendHelpCheck, which asks the server whether this
 * driver may send and enables or greys out the send button to match. A tap on the button checks
 * login, phone format, a one-hour per-phone block read from SPUtils and the driver's own number
 * before sendByCarRequest posts the request with the driver id, truck id and current province,
 * city and district. A successful send starts a 60-second TimeCount that keeps the button disabled
 * and shows the seconds left. onDestroy cancels pending Volley requests and the timer.
 */
package com.sylero.logistics.driver.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvabex.lib.annotation.view.ViewInject;
import com.dorvabex.lib.utils.RexUtils;
import com.dorvabex.lib.utils.StringUtils;
import com.dorvabex.lib.utils.ToastUtil;
import com.dorvabex.lib.widget.XLoadingView;
import com.net.volley.exception.VolleyError;
import com.net.volley.toolbox.SimpleResponseLister;
import com.net.volley.toolbox.VolleyHelper;
import com.sylero.logistics.driver.R;
import com.sylero.logistics.driver.appwidget.LoadingDialog;
import com.sylero.logistics.driver.appwidget.TopView;
import com.sylero.logistics.driver.base.BaseActivity;
import com.sylero.logistics.driver.bean.BaseResponseDto;
import com.sylero.logistics.driver.constant.Constants;
import com.sylero.logistics.driver.utils.HttpTask;
import com.sylero.logistics.driver.utils.SPUtils;

/**
 * 帮送车
 *
 */
public class ByCarSendActivity extends BaseActivity{
	
	@ViewInject(id = R.id.top_view_custom)
	private TopView topView;
	
	@ViewInject(click = "sendRequestLlyClickEvent", id = R.id.send_request_lly)
	private LinearLayout sendRequestLly;
	@ViewInject(id = R.id.send_request_info_tv)
	private TextView send_request_info_tv;
	@ViewInject(id = R.id.send_request_txt)
	private TextView sendRequestTxt;
	@ViewInject(id = R.id.owner_phone_edt)
	private EditText ownerPhoneEdt;
	
	@ViewInject(id = R.id.xloadingview)
	private XLoadingView mXLoadingView;
	
	/**
	 * Length of the per-phone block in milliseconds: 60 × 60 × 1000 = 3,600,000.
	 */
	private long ONE_HOUR = 3600000;
	/** 60s倒计时 */
	private TimeCount timeCount = new TimeCount(60 * 1000, 1000);

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_by_car_send);
        initTopView();
        
        // The loading view owns the first request: startLoad below calls onLoad, and the view's
        // retry after loadFailed calls sendHelpCheck again.
        mXLoadingView.setOnLoadListener(new XLoadingView.OnLoadListener() {
			@Override
			public void onLoad() {
				sendHelpCheck();
			}
		});
        mXLoadingView.startLoad();
    }
	
    /**
     * 初始化标题栏
     */
    private void initTopView(){
		topView.setShowFlag(2);
		topView.setLeftImg(R.drawable.lg_return_arrive_style);
		topView.setTextStr("帮送");
		topView.setCallBack(new TopView.TopCallBack() {
			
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
				ByCarSendActivity.this.finish();
			}
		});
    }
    
    /**
     * 发送
     * @param v
     */
    public void sendRequestLlyClickEvent(View v){
    	// Constants.driver is shared login state; without it nothing is read from the form.
    	if (Constants.driver != null) {
			String phone = ownerPhoneEdt.getText().toString();
			if (StringUtils.isNotEmpty(phone)) {
				if (RexUtils.isPhoneNum(phone)) {
					// Both entries are keyed by the entered phone, so each owner number has its
					// own block; this class only reads them.
					String byCarPhone = (String) SPUtils.get(mContext, Constants.getByCarNameSpKey(phone), null);
					// The -1L default means no stored time, so now minus -1 is far above ONE_HOUR
					// and the send is allowed.
					long byCarTime = (Long) SPUtils.get(mContext, Constants.getByCarTimeSpKey(phone), -1L);
					long time = System.currentTimeMillis() - byCarTime;
					// Blocked only when the stored phone matches and under an hour has passed,
					// e.g. stored at t = 0 and now t = 1,800,000 ms gives 1,800,000 < 3,600,000,
					// so the refusal toast shows.
					if (!phone.equals(byCarPhone) || time >= ONE_HOUR) {
						
						// Compares against the driver's own phone number so a driver can't send to
						// themselves.
						if(!Constants.driver.getPhoneNumber().equals(phone)) {
							sendByCarRequest(phone);
						} else {
							Toast.makeText(mContext, "您不能给自己帮送！", Toast.LENGTH_LONG).show();
						}
					} else {
						Toast.makeText(mContext, "您已被" + phone + "车主拒绝了3次，请一小时后再试！", Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(mContext, "请输入正确的手机号！", Toast.LENGTH_LONG).show();
				}
			} else {
				ToastUtil.showShort(mContext, "请输入手机号！");
			}
		} else {
			ToastUtil.showShort(mContext, "用户未登录，请先登录");
		}
    }

	/**
	 * 发送帮送状态检查
	 */
	private void sendHelpCheck() {
		if (Constants.driver != null) {
			HttpTask.sendHelpCheck(mContext, Constants.driver.getId(), new SimpleResponseLister<BaseResponseDto<String>>() {
				
				@Override
				public void onSuccussResponse(BaseResponseDto<String> response) {
					// Flag 1 means the driver may send, so the button is enabled and blue; any
					// other flag disables it and greys it out.
					if (response.getFlag() == 1) {
						send_request_info_tv.setText("您的订单还未发货，赶快让司机来帮送吧！");
						sendRequestTxt.setText("发送请求");
						sendRequestLly.setEnabled(true);
						sendRequestLly.setBackgroundResource(R.drawable.blue_color_style);
					} else {
						sendRequestTxt.setText("发送请求");
						sendRequestLly.setEnabled(false);
						sendRequestLly.setBackgroundResource(R.drawable.gray_color_style);
						// Error code 10300 always gets the generic failure toast, even when
						// content is present.
						if ("10300".equals(response.getErroCode())) {
							ToastUtil.showShort(mContext, "发送失败");
						} else if(StringUtils.isNotEmpty(response.getContent())){
							send_request_info_tv.setText(response.getContent());
						} else {
							ToastUtil.showShort(mContext, "发送失败");
						}
					}
					// Reached on both flag branches, so the loading overlay clears whenever a
					// response arrives.
					mXLoadingView.loadSuccess();
				}

				@Override
				public void onErrorResponse(VolleyError error) {
					mXLoadingView.loadFailed();
				}
			});
		} else {
			// With no logged-in driver the check is never sent and the view goes straight to its
			// failed state.
			mXLoadingView.loadFailed();
		}
	}

	/**
	 * 网络请求
	 */
	private void sendByCarRequest(String phone) {
		// The dialog is created once and reused on later sends.
		if (loaddialog == null) {
			loaddialog = new LoadingDialog(mContext);
		}
		loaddialog.show();
		// Reads Constants.currentLocationInfo directly, so location data must already be set when
		// the button is tapped.
		HttpTask.sendHelpRequest(mContext, Constants.driver.getId(), phone, Constants.driver.getOwnerTruckId(), Constants.currentLocationInfo.getProvince(), Constants.currentLocationInfo.getCity(),Constants.currentLocationInfo.getDistrict(), new SimpleResponseLister<BaseResponseDto<String>>() {
			
			@Override
			public void onSuccussResponse(BaseResponseDto<String> response) {
				if (response.getFlag() == 1) {
					if (timeCount != null) {
						// The first tick arrives right after start, which disables the button for
						// the 60 s window.
						timeCount.start();
					}
					ToastUtil.showShort(mContext, "已发送帮送请求，请稍等");
				} else {
					if ("10300".equals(response.getErroCode())) {
						ToastUtil.showShort(mContext, "发送失败");
					} else {
						if (StringUtils.isNotEmpty(response.getContent())) {
							ToastUtil.showShort(mContext, response.getContent());
						} else {
							ToastUtil.showShort(mContext, "发送失败");
						}
					}
				}
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				ToastUtil.showShort(mContext, "发送失败");
			}

			@Override
			public void onFinishResponse() {
				// Closes the dialog shown before the request.
				loaddialog.dismiss();
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Cancels requests tagged with mContext so callbacks don't touch views after destruction.
		VolleyHelper.getInstance(mContext).cancelAll(mContext);
		timeCount.cancel();
		super.onDestroy();
	}
	
	/**
	 * Counts down 60,000 ms in 1,000 ms steps; the null checks guard the views used by each
	 * callback.
	 */
	class TimeCount extends CountDownTimer {

		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			if (sendRequestTxt != null && sendRequestLly != null) {
				sendRequestTxt.setText("发送请求");
				sendRequestLly.setEnabled(true);
				sendRequestLly.setBackgroundResource(R.drawable.blue_color_style);
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {
			if (sendRequestTxt != null && sendRequestLly != null) {
				sendRequestLly.setEnabled(false);
				sendRequestLly.setBackgroundResource(R.drawable.gray_color_style);
				// Integer division drops the fraction, e.g. 59,400 ms shows as 59 seconds.
				sendRequestTxt.setText("您已发送帮送请求，请" + millisUntilFinished / 1000 + "秒后重新发送");
			}
		}
	}
}
