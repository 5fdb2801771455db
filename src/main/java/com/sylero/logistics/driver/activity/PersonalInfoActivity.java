/*
 * Lets the logged-in driver edit nickname, birthday, address and avatar, starting from the values
 * in Constants.driver. Edits live only in the text views and in driverHeadPath until the driver
 * leaves. Nickname and address are edited in PersonalNickActivity under request 10001, and
 * birthday comes from a date popup. The avatar comes from GetImageUtils, which writes it to a
 * cache file. Leaving by the top-left arrow or the back key sends everything through
 * updateDriverInfo when something changed. On success, the driver object is replaced, result 10002
 * is set and the cached logo is evicted.
 */
package com.sylero.logistics.driver.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvabex.lib.annotation.view.ViewInject;
import com.dorvabex.lib.utils.BitmapUtils;
import com.dorvabex.lib.utils.ScreenUtils;
import com.dorvabex.lib.utils.StringUtils;
import com.dorvabex.lib.utils.ToastUtil;
import com.net.volley.exception.VolleyError;
import com.net.volley.toolbox.SimpleResponseLister;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.sylero.logistics.driver.R;
import com.sylero.logistics.driver.appwidget.LoadingDialog;
import com.sylero.logistics.driver.appwidget.SelectDatePopupWidow;
import com.sylero.logistics.driver.appwidget.TopView;
import com.sylero.logistics.driver.base.BaseActivity;
import com.sylero.logistics.driver.bean.BaseResponseDto;
import com.sylero.logistics.driver.bean.Driver;
import com.sylero.logistics.driver.constant.Constants;
import com.sylero.logistics.driver.utils.DimenUtils;
import com.sylero.logistics.driver.utils.FileUtils;
import com.sylero.logistics.driver.utils.GetImageUtils;
import com.sylero.logistics.driver.utils.HttpTask;
import com.sylero.logistics.driver.utils.ImageLoaderUtil;
import com.sylero.logistics.driver.utils.SPUtils;

import java.io.File;

/**
 * 个人信息界面 
 */
public class PersonalInfoActivity extends BaseActivity {

	@ViewInject(id = R.id.top_view_custom)
	private TopView topView;
	// 头像Img
	@ViewInject(click = "driverHeadClickEvent", id = R.id.select_head_pic)
	private ImageView select_head_pic;
	// unit头像Img
	@ViewInject(id = R.id.driver_head_pic_img)
	private ImageView driverHeadImg;
	// 头像path
	private String driverHeadPath;
	// 昵称txt
	@ViewInject(id = R.id.nickname_txt)
	private TextView driverNameTxt;
	// 昵称
	@ViewInject(click = "personalNickRlyClickEvent", id = R.id.personal_nick_rly)
	private RelativeLayout personal_nick_rly;
	// 生日
	@ViewInject(id = R.id.brithday_txt)
	private TextView brithday_txt;
	// 生日
	@ViewInject(click = "personalBrithdayRlyClickEvent", id = R.id.personal_brithday_rly)
	private RelativeLayout personal_brithday_rly;
	// 地址
	@ViewInject(id = R.id.adress_txt)
	private TextView adress_txt;
	// 地址
	@ViewInject(click = "personalAdressRlyClickEvent", id = R.id.personal_adress_rly)
	private RelativeLayout personal_adress_rly;
	
	@ViewInject(id = R.id.phone_num_txt)
	private TextView phone_num_txt;
	
	private DisplayImageOptions headImageOption;
	private ImageLoader imageLoader;

	@Override
	protected void onCreate(Bundle onSavedInstanceState) {
		super.onCreate(onSavedInstanceState);
		setContentView(R.layout.activity_personal_info);
		imageLoader = ImageLoaderUtil.getImageLoader(mContext);
		// These are the same options as the profile summary screen: default head picture on empty
		// URI or failure, with memory and disk caching.
		headImageOption = new DisplayImageOptions.Builder() 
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
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both nickname and address editing use request 10001, and the result code tells them
		// apart: 10008 is a nickname and 10009 is an address.
		if (requestCode == 10001) {
			if (resultCode == 10008) {
				 String nick = data.getStringExtra("PERSON_NICK");
				 // An empty nickname is ignored, keeping the previous one.
				 if(StringUtils.isNotEmpty(nick)){
					 driverNameTxt.setText(nick);
				 }
			}else if (resultCode == 10009) {
				String address = data.getStringExtra("PERSON_ADDRESS");
				// Unlike the nickname, the address is set even when it comes back empty.
				adress_txt.setText(address);
			}
		} else {
			// Every other request code is passed to GetImageUtils along with the data.
			GetImageUtils.onActivityResult(requestCode, resultCode, data, mContext);
		}
	}

	private void initTopView() {
		topView.setShowFlag(2);
		topView.setTextStr("个人信息");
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
				// Without a logged-in driver, the screen just closes.
				if(Constants.driver!=null){
					// A non-empty driverHeadPath means a new avatar was picked, so an upload is
					// needed even if no text changed.
					if(StringUtils.isNotEmpty(driverHeadPath)){
						updateDriverInfo();
					}else{
						// Each shown text is compared with the stored driver value; any difference
						// triggers an update. updateDriverInfo closes the screen itself in
						// onFinishResponse.
						if(!StringUtils.isEqual(driverNameTxt.getText().toString(), Constants.driver.getNickName())||
							!StringUtils.isEqual(brithday_txt.getText().toString(), Constants.driver.getBirthday())||
							!StringUtils.isEqual(adress_txt.getText().toString(), Constants.driver.getAddress())	){
							
							updateDriverInfo();
							
						}else{
							finish();
						}
					}
				}else{
					finish();
				}
			}
		});
	}
	
	private void initData(){
		if(Constants.driver!=null){
			phone_num_txt.setText(Constants.driver.getPhoneNumber());
			driverNameTxt.setText(Constants.driver.getNickName());
			brithday_txt.setText(Constants.driver.getBirthday());
			adress_txt.setText(Constants.driver.getAddress());
			
	        // Both callbacks and the no-URL branch pass a picture to bitmapToRoundCorner, with the
	        // default head picture as the fallback.
	        if(StringUtils.isNotEmpty(Constants.driver.getLogoUrl())){
	        	imageLoader.loadImage(Constants.driver.getLogoUrl(), headImageOption, new SimpleImageLoadingListener(){
					public void onLoadingComplete(String imageUri, android.view.View view, Bitmap loadedBitmap) {
						super.onLoadingComplete(imageUri, view, loadedBitmap);
						Bitmap bitmap = null;
						if (loadedBitmap != null) {
							bitmap = loadedBitmap;
						} else {
							bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.lg_default_head_pic);
						}
						bitmapToRoundCorner(driverHeadImg, bitmap);
					};
					
					public void onLoadingFailed(String imageUri, android.view.View view, FailReason failReason) {
						super.onLoadingFailed(imageUri, view, failReason);
						Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.lg_default_head_pic);
						bitmapToRoundCorner(driverHeadImg, bitmap);
					}
				});
	        }else{
	        	Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.lg_default_head_pic);
				bitmapToRoundCorner(driverHeadImg, bitmap);
	        }
			 
		}else{
			ToastUtil.showShort(mContext,"用户未登录，请先登录");
		}
	}
	
	
	public void bitmapToRoundCorner(ImageView headImg,Bitmap bitmap){
		// A null bitmap is skipped, leaving the image view as it was.
		if(bitmap!=null){
			int screenWidth = DimenUtils.getScreenWidth(mContext); 
			// This is the same sizing as the summary screen: a 480 px wide screen gives
			// 480*100/480 = 100, a 100 x 100 square.
			int headWidth = screenWidth*100/480;
			int headHeight = screenWidth*100/480;
			Bitmap tempBitmap = BitmapUtils.zoomImage(bitmap, headWidth, headHeight);
			headImg.setImageBitmap(BitmapUtils.toRoundCorner(tempBitmap, headWidth));
		}
	}

	/**
	 * 司机头像
	 * 
	 * @param view
	 */
	public void driverHeadClickEvent(View view) {
		// Every pick targets the same file, driver_head.jpg, in the image cache directory, so a
		// new pick overwrites the last one.
		final File cropImageFile = new File(FileUtils.getDirImgCache(mContext), "driver_head.jpg");
		GetImageUtils.getImageByPop(mContext, new GetImageUtils.GettedImageListener() {
			@Override
			public void onGettedImageSuccess(Bitmap bitmap) {
				// The path is recorded only on success; from then on the leave checks treat the
				// avatar as changed and upload this file.
				driverHeadPath = cropImageFile.getAbsolutePath();
				bitmapToRoundCorner(driverHeadImg, bitmap);
				showToast("获取图片成功");
			}

			@Override
			public void onGettedImageFaild() {
				showToast("获取图片失败");
			}
		}, cropImageFile, 1, 1,200,200,topView);
	}

	/**
	 * 昵称修改点击事件
	 * 
	 * @param view
	 */
	public void personalNickRlyClickEvent(View view) {
		Intent intent = new Intent(mContext, PersonalNickActivity.class);
		// NAME_TYPE 1 selects nickname editing, and the current text is passed in as the starting
		// value.
		intent.putExtra("NAME_TYPE", 1);
		intent.putExtra("PERSON_NICK",driverNameTxt.getText().toString());
		startActivityForResult(intent, 10001);
	}

	/**
	 * 生日设置点击事件
	 */
	public void personalBrithdayRlyClickEvent(View view) {
		 // 实例化日期选择弹窗
		SelectDatePopupWidow brithdayPopupWindow = new SelectDatePopupWidow(mContext);
		brithdayPopupWindow.setCallback(new SelectDatePopupWidow.SelectDateCallBack() {
			@Override
			public void returnDate(String year, String month, String day) {
				// The birthday is built as year-month-day from the strings the popup returns, and
				// is saved only when the screen is left.
				brithday_txt.setText(year + "-" + month + "-" + day);
			}
		});
		// The popup is anchored to the bottom, using topView only as its parent view.
		brithdayPopupWindow.showAtLocation(topView, Gravity.BOTTOM, 0, 0);
		brithdayPopupWindow.setOutsideTouchable(false);
	}

	/**
	 * 地址设置点击事件
	 * 
	 * @param view
	 */
	public void personalAdressRlyClickEvent(View view) {
		Intent intent = new Intent(mContext, PersonalNickActivity.class);
		// This opens the same editor as the nickname, with NAME_TYPE 3 for the address; its answer
		// is recognised by result code 10009.
		intent.putExtra("NAME_TYPE", 3);
		intent.putExtra("PERSON_ADDRESS",adress_txt.getText().toString());
		startActivityForResult(intent, 10001);
	}
	
	
	private void updateDriverInfo(){
		if(Constants.driver!=null){
			// The loading dialog is created on first use and reused afterwards.
			if(loaddialog == null){
				loaddialog = new LoadingDialog(mContext);
			}
			loaddialog.show();
			// Edited nickname, birthday and address come from the text views. Real name, ID card
			// and licence numbers are resent from Constants.driver. driverHeadPath is null or
			// empty when only text changed.
			HttpTask.modifyUser(mContext, 
					 Constants.driver.getId(),
					driverNameTxt.getText().toString(),
					Constants.driver.getRealName(),
					brithday_txt.getText().toString(),
					adress_txt.getText().toString(), 
					Constants.driver.getIdCardNumber(), 
					Constants.driver.getDriverLicenseNumber(),
					"0",
					driverHeadPath,
					null,
					null,
					null,
					null,
					new SimpleResponseLister<BaseResponseDto<Driver>>() {
						
						@Override
						public void onSuccussResponse(BaseResponseDto<Driver> response) {
							// A flag of 1 counts as success; any other value only shows a failure
							// toast.
							if(response.getFlag()==1){
								Driver driver = response.getContent();
								// The server's returned driver replaces the shared one, so both
								// screens read the updated values.
								Constants.driver = driver;
								// Both preference keys are written from the returned driver.
								SPUtils.put(mContext, "sp_key_protocol", true);
								SPUtils.put(mContext, "sp_key_phone_num", driver.getPhoneNumber());
								// Result 10002 makes PersonalCenterActivity rerun initData when it
								// gets this result.
								setResult(10002);
								// After a new avatar upload, cached copies under the logo URL are
								// evicted so the new picture is fetched. The memory key is the URL
								// plus a target size, so the size computed here must match the one
								// used when the entry was cached, or the stale entry stays: the logo
								// is loaded without a view, at the loader's maximum, the screen size.
								if(StringUtils.isNotEmpty(driverHeadPath)&&StringUtils.isNotEmpty(Constants.driver.getLogoUrl())){
									ImageSize targetSize = new ImageSize(ScreenUtils.getScreenWidth(mContext), ScreenUtils.getScreenHeight(mContext));
								    String memoryCacheKey = MemoryCacheUtils.generateKey(Constants.driver.getLogoUrl(), targetSize);
								    imageLoader.getMemoryCache().remove(memoryCacheKey);
									// The disk cache is keyed by the URL alone, so no size is
									// needed here.
									imageLoader.getDiskCache().remove(Constants.driver.getLogoUrl());
								}
								showToast("修改成功");
							}else{
								showToast("修改失败");
							}
						}
						
						@Override
						public void onFinishResponse() {
							// Runs after a response is handled: it dismisses the dialog and
							// finishes the activity, whatever the flag was.
							loaddialog.dismiss();
							PersonalInfoActivity.this.finish();
						}
						@Override
						public void onErrorResponse(VolleyError error) {
							showToast("修改失败");
						}
					});
			
		}else{
			ToastUtil.showShort(mContext,"用户未登录，请先登录");
		}
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key is intercepted; other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (Constants.driver == null) {
				return super.onKeyDown(keyCode, event);
			}
			// These are the same change tests as the top-left arrow.
			if (StringUtils.isNotEmpty(driverHeadPath) || !StringUtils.isEqual(
					driverNameTxt.getText().toString(), Constants.driver.getNickName()) || !StringUtils.isEqual(
							brithday_txt.getText().toString(), Constants.driver.getBirthday()) || !StringUtils
									.isEqual(adress_txt.getText().toString(), Constants.driver.getAddress())) {

				updateDriverInfo();
				// Returning true keeps the default back handling from closing the screen; it
				// closes later in onFinishResponse.
				return true;
			} else {
				return super.onKeyDown(keyCode, event);
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
