/*
 * Shows the logged-in driver's profile summary from the shared Constants.driver: nickname, phone,
 * company name, verification badge and avatar. Taps on its rows open other screens. initData fills
 * the views, and the avatar always ends in message 101 on mHandler, whichever way it was obtained.
 * handleMessage then scales and rounds the shared bitmap field into the head image. When a
 * launched screen returns result code 10002, initData runs again to refresh the page; onResume
 * re-reads only the nickname.
 */
package com.sylero.logistics.driver.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvabex.lib.annotation.view.ViewInject;
import com.dorvabex.lib.utils.BitmapUtils;
import com.dorvabex.lib.utils.StringUtils;
import com.dorvabex.lib.utils.ToastUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.sylero.logistics.driver.R;
import com.sylero.logistics.driver.appwidget.TopView;
import com.sylero.logistics.driver.base.BaseActivity;
import com.sylero.logistics.driver.constant.Constants;
import com.sylero.logistics.driver.utils.DimenUtils;
import com.sylero.logistics.driver.utils.ImageLoaderUtil;

/**
 * 个人中心
 */
public class PersonalCenterActivity extends BaseActivity{
	
	/**
	 * Assigned in onCreate to the instance being created, so it holds the most recently created
	 * instance.
	 */
	public static PersonalCenterActivity personalCenter;
	
	@ViewInject(id=R.id.top_view_custom)
	private TopView topView; 
	//头像图片
	@ViewInject(id=R.id.driver_head_pic_img)
	private ImageView driverHeadImg;
	//司机nick模块
	@ViewInject(click="driverInfoClickEvent",id=R.id.driver_info_lly)
	private LinearLayout driver_info_lly;
	//司机nick
	@ViewInject(id=R.id.driver_nickname_txt)
	private TextView driverNickNameTxt;
	//司机公司Lly
	@ViewInject(id=R.id.driver_company_name_lly)
	private LinearLayout driverCompanyNameLly;
	//司机公司
	@ViewInject(id=R.id.driver_company_name_txt)
	private TextView driverCompanyNameTxt;
	//电话
	@ViewInject(id=R.id.driver_phone_txt)
	private TextView driverPhoneTxt;
	//司机认证点击
	@ViewInject(click="driverAuthClickEvent",id=R.id.driver_authentication_rly)
	private RelativeLayout driver_authentication_rly;
	//司机认证图标
	@ViewInject(id=R.id.driver_verification_img)
	private ImageView driverVerificationImg;
	//我的车辆
	@ViewInject(click="myCarClickEvent",id=R.id.my_car_rly)
	private RelativeLayout myCarRly;
	//我的评价
	@ViewInject(click="myEvaluateClickEvent",id=R.id.my_evaluate_rly)
	private RelativeLayout myEvaluateRly;
	//我的订单
	@ViewInject(click="myOrderClickEvent",id=R.id.my_order_rly)
	private RelativeLayout myOrderRly;
	//系统设置
	@ViewInject(click="mySettingClickEvent",id=R.id.my_setting_rly)
	private RelativeLayout settingRly;
	
	
	private DisplayImageOptions imageOption;
	private ImageLoader imageLoader;
	private Bitmap bitmap = null;
	/**
	 * Holds the avatar display step. Every avatar path in initData stores its picture in bitmap
	 * and then sends what = 101 here instead of touching the view itself.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 101:
				if(bitmap != null){
					int screenWidth = DimenUtils.getScreenWidth(mContext); 
					// Multiplying before dividing keeps integer precision: a 1080 px wide screen
					// gives 1080*100/480 = 225, so the head is a 225 x 225 square.
					int headWidth = screenWidth*100/480;
					int headHeight = screenWidth*100/480;
					// The bitmap is scaled to the square first, and toRoundCorner is then given
					// headWidth together with the scaled copy.
					Bitmap tempBitmap = BitmapUtils.zoomImage(bitmap, headWidth, headHeight);
					driverHeadImg.setImageBitmap(BitmapUtils.toRoundCorner(tempBitmap, headWidth));
				}
				break;
			default:
				break;
			}
		}
	};
	
	
	protected void onCreate(Bundle onSavedInstanceState) {
		super.onCreate(onSavedInstanceState);
		setContentView(R.layout.activity_personal_center);
		personalCenter = this;
		imageLoader = ImageLoaderUtil.getImageLoader(mContext);
		// The empty-URI and failure images are both the default head picture, and loaded logos are
		// cached in memory and on disk.
		imageOption = new DisplayImageOptions.Builder() 
		.showImageForEmptyUri(R.drawable.lg_default_head_pic) 
		.showImageOnFail(R.drawable.lg_default_head_pic) 
		.cacheInMemory(true) 
		.cacheOnDisk(true)
		.bitmapConfig(Bitmap.Config.RGB_565)//设置图片的解码类型。
		.build(); 
		initTopView();
		initData();
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// Only the nickname is refreshed here; phone, company, badge and avatar change only when
		// initData runs again.
		if(Constants.driver != null){
			driverNickNameTxt.setText(Constants.driver.getNickName());
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The switch is on resultCode, not requestCode, so any screen started for a result that
		// returns 10002 triggers a full refresh.
		switch (resultCode) {
		case 10002:
			//刷新个人信息
			initData();
			break;

		default:
			break;
		}
	};



	/**
	 * 司机个人信息点击事件
	 */
	public void driverInfoClickEvent(View view){
		Intent intent = new Intent(mContext,PersonalInfoActivity.class);
		// Request code 10001 is used; PersonalInfoActivity sets result 10002 after a successful
		// update, which onActivityResult answers with initData.
		this.startActivityForResult(intent, 10001);
	}
	/**
	 * 联系电话条目
	 */
	public void phoneNumClickEvent(View view){
	}

	
	/**
	 * 系统设置
	 */
	public void mySettingClickEvent(View view){
		Intent intent = new Intent(mContext,SettingActivity.class);
		startActivity(intent);
	}

	/**
	 * 我的评价
	 */
	public void myEvaluateClickEvent(View view){
		Intent intent = new Intent(mContext,MyCommentActivity.class);
		startActivity(intent);
	}
	
	/**
	 * 车辆信息
	 */
	public void myCarClickEvent(View view){
		Intent intent = new Intent(mContext,MyCarInfoActivity.class);
		startActivity(intent);
	}
	
	/**
	 * 订单 
	 */
	public void myOrderClickEvent(View view){
		if(Constants.driver!=null){
			// Type 1 drivers get OrderListLDActivity and every other type gets
			// OrderListPDActivity.
			if(Constants.driver.getType()==1){
				Intent intent = new Intent(mContext,OrderListLDActivity.class);
				startActivity(intent);
			}else{
				Intent intent = new Intent(mContext,OrderListPDActivity.class);
				startActivity(intent);
			}
		}else{
			ToastUtil.showShort(mContext,"用户未登录，请先登录");
		}
	}
	/**
	 * 认证
	 */
	public void driverAuthClickEvent(View view){
		Intent intent = new Intent(mContext,DriverAuthActivity.class);
		startActivity(intent);
	}
	
	private void initTopView() {
		topView.setShowFlag(2);
		topView.setTextStr("个人中心");
		topView.setLeftImg(R.drawable.lg_return_arrive_style);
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
				// The back arrow only closes this screen; there is no state here to save.
				PersonalCenterActivity.this.finish();
			}
		});
	}
	
	
	private void initData(){
		if(Constants.driver!=null){
			driverNickNameTxt.setText(Constants.driver.getNickName());
			driverPhoneTxt.setText(Constants.driver.getPhoneNumber());
		  //处理头像
	        if(StringUtils.isNotEmpty(Constants.driver.getLogoUrl())){
				// The URL is loaded without a target view, and both listener callbacks fall back
				// to the default head picture.
				imageLoader.loadImage(Constants.driver.getLogoUrl(), imageOption, new SimpleImageLoadingListener(){
					public void onLoadingComplete(String imageUri, android.view.View view, Bitmap loadedBitmap) {
						super.onLoadingComplete(imageUri, view, loadedBitmap);
						if (loadedBitmap != null) {
							bitmap = loadedBitmap;
						} else {
							bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.lg_default_head_pic);
						}
						Message msg = new Message();
						msg.what = 101;
						mHandler.sendMessage(msg);
					};
					
					public void onLoadingFailed(String imageUri, android.view.View view, FailReason failReason) {
						super.onLoadingFailed(imageUri, view, failReason);
						bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.lg_default_head_pic);
						Message msg = new Message();
						msg.what = 101;
						mHandler.sendMessage(msg);
					}
				});
	        }else{
	        	// With no logo URL, the default picture goes through the same message 101 path, so
	        	// it is scaled and rounded like a real avatar.
	        	bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.lg_default_head_pic);
				Message msg = new Message();
				msg.what = 101;
				mHandler.sendMessage(msg);
	        }
			
			// The company row is shown only for type 1 drivers.
			if(Constants.driver.getType()==1){
				driverCompanyNameLly.setVisibility(View.VISIBLE);
				// An empty company name leaves the text view unchanged rather than clearing it.
				if(StringUtils.isNotEmpty(Constants.driver.getCompanyName())){
					driverCompanyNameTxt.setText(Constants.driver.getCompanyName());
				}
			}else{
				driverCompanyNameLly.setVisibility(View.GONE);
			}
	        // The badge is visible only when the verification flag is exactly 1.
	        if(Constants.driver.getVerificationFlag()==1){
	        	driverVerificationImg.setVisibility(View.VISIBLE);
	        }else{
	        	driverVerificationImg.setVisibility(View.GONE);
	        }
			
		}else{
			ToastUtil.showShort(mContext,"用户未登录，请先登录");
		}
	}
	
	
}
