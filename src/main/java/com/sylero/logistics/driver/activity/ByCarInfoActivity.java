/*
 * Shows the current driver's help-send record and lets the driver call its phone number or unbind.
 * onCreate sets up the title bar, then requests the record from the server. When the request
 * succeeds, initData fills in the avatar, name, phone, company and role. The avatar is either
 * loaded on a worker thread and posted back through mHandler with message 101, or decoded from a
 * bundled default image. Unbinding replaces the global Constants.driver with the server's copy and
 * returns result code 110 to the caller.
 */
package com.sylero.logistics.driver.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvabex.lib.annotation.view.ViewInject;
import com.dorvabex.lib.utils.BitmapUtils;
import com.dorvabex.lib.utils.CallSysAppUtils;
import com.dorvabex.lib.utils.StringUtils;
import com.dorvabex.lib.utils.ToastUtil;
import com.net.volley.exception.VolleyError;
import com.net.volley.toolbox.SimpleResponseLister;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylero.logistics.driver.R;
import com.sylero.logistics.driver.appwidget.LoadingDialog;
import com.sylero.logistics.driver.appwidget.MyCommonDialog;
import com.sylero.logistics.driver.appwidget.MyCommonDialog.OnDialogClickListener;
import com.sylero.logistics.driver.appwidget.TopView;
import com.sylero.logistics.driver.appwidget.TopView.TopCallBack;
import com.sylero.logistics.driver.base.BaseActivity;
import com.sylero.logistics.driver.bean.BaseResponseDto;
import com.sylero.logistics.driver.bean.Driver;
import com.sylero.logistics.driver.bean.SendHelpRecord;
import com.sylero.logistics.driver.constant.Constants;
import com.sylero.logistics.driver.utils.DimenUtils;
import com.sylero.logistics.driver.utils.HttpTask;
import com.sylero.logistics.driver.utils.ImageLoaderUtil;

public class ByCarInfoActivity extends BaseActivity {
	@ViewInject(click = "callCusomerClickEvent", id = R.id.send_help_driver_phone_lly)
	private LinearLayout send_help_driver_phone_lly;
	@ViewInject(click = "unboundClickEvent", id = R.id.unbound_lly)
	private LinearLayout unbound_lly;
	@ViewInject(id = R.id.top_view_custom)
	private TopView top_view_custom;
	@ViewInject(id = R.id.send_help_driver_head_iv)
	private ImageView send_help_driver_head_iv;
	@ViewInject(id = R.id.send_help_driver_name_txt)
	private TextView send_help_driver_name_txt;
	@ViewInject(id = R.id.send_help_driver_phone_txt)
	private TextView send_help_driver_phone_txt;
	@ViewInject(id = R.id.send_help_driver_company_txt)
	private TextView send_help_driver_company_txt;
	@ViewInject(id = R.id.send_help_type_tv)
	private TextView send_help_type_tv;
	private Bitmap bitmap = null;
	private SendHelpRecord helpRecord;
	
	/**
	 * Runs on the thread that created the activity, so the avatar view is only touched there.
	 * Message 101 means the worker thread in initData has finished writing the bitmap field.
	 * Worked size: on a 1080-pixel-wide screen, 1080*100/480 = 225, so the image is scaled to
	 * 225x225 and rounded with radius 225.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 101:
				// The bitmap stays null if the synchronous load failed, and then the avatar view
				// keeps its current image.
				if (bitmap != null) {
					int screenW = DimenUtils.getScreenWidth(mContext);
					int radius = screenW*100/480;
					int imgW = screenW*100/480;
					send_help_driver_head_iv.setImageBitmap(BitmapUtils.toRoundCorner(BitmapUtils.zoomImage(bitmap, imgW, imgW), radius));
					}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle onSavedInstanceState) {
		super.onCreate(onSavedInstanceState);
		setContentView(R.layout.activity_by_car_info);
		initTopView();
		getSendHelpRecord();
		
	}

	/**
	 * Does nothing when no record has been received. Text fields are set right away, while a
	 * remote avatar arrives later through mHandler.
	 */
	private void initData() {
		if (helpRecord != null) {
			if (StringUtils.isNotEmpty(helpRecord.getLogoUrl())) {
				// loadImageSync blocks, so it runs off the UI thread. The result goes through the
				// shared bitmap field, and only the message id is sent to the handler.
				new Thread(new Runnable() {
					@Override
					public void run() {
							ImageLoader imgLoader = ImageLoaderUtil.getImageLoader(mContext);
							bitmap = imgLoader.loadImageSync(helpRecord.getLogoUrl());
							Message msg = new Message();
							msg.what = 101;
							mHandler.sendMessage(msg);
					}
				}).start();
			}else {
				// This local bitmap hides the field, so the default image never goes through
				// mHandler.
				Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.lg_default_head_pic);
				int screenW = DimenUtils.getScreenWidth(mContext);
				int radius = screenW*100/480;
				int imgW = screenW*100/480;
				send_help_driver_head_iv.setImageBitmap(BitmapUtils.toRoundCorner(BitmapUtils.zoomImage(bitmap, imgW, imgW), radius));
			}
			
			send_help_driver_name_txt.setText(helpRecord.getName());
			send_help_driver_phone_txt.setText(helpRecord.getPhoneNumber());
			// An empty company name is shown as "个人" (individual).
			if (StringUtils.isNotEmpty(helpRecord.getCompanyName())) {
				send_help_driver_company_txt.setText(helpRecord.getCompanyName());	
			}else {
				send_help_driver_company_txt.setText("个人");
			}
			
			// Only type "1" maps to driver; any other value, including null, shows owner.
			if ("1".equals(helpRecord.getType())) {
				send_help_type_tv.setText("司机");
			}else {
				send_help_type_tv.setText("车主");
			}
		}
		
	}

	/**
	 * Only the left arrow reacts; it closes the screen. The other three callbacks are left empty.
	 */
	private void initTopView() {
		top_view_custom.setShowFlag(2);
		top_view_custom.setLeftImg(R.drawable.lg_return_arrive_style);
		top_view_custom.setTextStr("帮送");
		top_view_custom.setCallBack(new TopCallBack() {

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
	}
	
	/**
	 * 获取帮送记录
	 */
	private void getSendHelpRecord(){
		// Without a logged-in driver no request is sent, and only a login prompt is shown.
		if (Constants.driver != null) {
			// The loading dialog is inherited, created on first use and reused on later calls.
			if (loaddialog == null) {
				loaddialog = new LoadingDialog(mContext);
			}
			loaddialog.show();
			HttpTask.getSendHelpRecord(mContext, Constants.driver.getId(), new SimpleResponseLister<BaseResponseDto<SendHelpRecord>>() {
				
				@Override
				public void onSuccussResponse(BaseResponseDto<SendHelpRecord> response) {
					// Only flag 1 counts as success. On success, initData runs with whatever
					// content the server returned, which may be null.
					if (response.getFlag() == 1) {
						helpRecord = response.getContent();
						initData();
					}else {
						ToastUtil.showShort(mContext, "获取数据失败！");
					}
				}
				
				@Override
				public void onErrorResponse(VolleyError error) {
					ToastUtil.showShort(mContext, "获取数据失败！");
				}
				
				@Override
				public void onFinishResponse() {
					loaddialog.dismiss();
				}
			});
		}else {
			ToastUtil.showShort(mContext, "用户未登录，请先登录");
		}
	}

	public void unboundClickEvent(View view) {
		if (Constants.driver == null) {
			ToastUtil.showShort(mContext, "用户未登录，请先登录");
			return;
		}
		// Type "2" is sent when the driver is currently helping to send a truck, and "1"
		// otherwise.
		String type = "1";
		if (Constants.driver.isSendHelpTruck()) {//如果当前为帮送状态
			type = "2";
		}
		HttpTask.getSendHelpRelieve(mContext, Constants.driver.getId(), type, new SimpleResponseLister<BaseResponseDto<Driver>>() {
			
			@Override
			public void onSuccussResponse(BaseResponseDto<Driver> response) {
				// A success also needs a non-null driver in the response, because it replaces the
				// global logged-in driver. Result code 110 tells the list screen to close itself
				// too.
				if (response.getFlag() == 1 && response.getContent() != null) {
					Constants.driver = response.getContent();
					setResult(110);
					finish();
					Toast.makeText(mContext, "解除绑定成功", Toast.LENGTH_SHORT).show();
				}else if ("11200".equals(response.getErroCode())) {
					Toast.makeText(mContext, "当前车辆不能归还", Toast.LENGTH_SHORT).show();
				}else {
					Toast.makeText(mContext, "解除绑定失败", Toast.LENGTH_SHORT).show();	
				}
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				Toast.makeText(mContext, "解除绑定失败", Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	/**
	 * Does nothing until a record with a non-empty phone number has loaded. The number is dialled
	 * only after the user confirms in the dialog.
	 */
	public void callCusomerClickEvent(View view) {
		if (helpRecord != null && StringUtils.isNotEmpty(helpRecord.getPhoneNumber())) {
			final MyCommonDialog dialog = new MyCommonDialog(mContext, "联系客服："+helpRecord.getPhoneNumber());
			dialog.setOnDialogClickListener(new OnDialogClickListener() {
				
				@Override
				public void onClickConfirmListener() {
					dialog.dismiss();
					CallSysAppUtils.callPhone(mContext, helpRecord.getPhoneNumber());
					
				}
				@Override
				public void onClickCancelListener() {
					dialog.dismiss();
				}
			});
			dialog.show();
		}
	}
}
