/*
 * Lets a driver enter a driver-license number and photo during driver verification, then returns
 * both to the calling screen. onCreate reads any existing number and image path from intent extras
 * and shows them. Tapping the photo area opens GetImageUtils' picker, which crops into a cache
 * file, but only while Constants.driver is set and its verification flag is 0 or 3;
 * onActivityResult forwards every result back to GetImageUtils so that flow can complete.
 * Submitting asks the server through HttpTask.verifyNumber whether the number may be used and, on
 * flag 1, returns the number and path with result code 10010 and finishes.
 */
package com.sylero.logistics.driver.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvabex.lib.annotation.view.ViewInject;
import com.dorvabex.lib.utils.KeyBoardUtils;
import com.dorvabex.lib.utils.StringUtils;
import com.dorvabex.lib.utils.ToastUtil;
import com.dorvabex.lib.widget.ClearEditText;
import com.net.volley.toolbox.SimpleResponseLister;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylero.logistics.driver.R;
import com.sylero.logistics.driver.appwidget.LoadingDialog;
import com.sylero.logistics.driver.appwidget.TopView;
import com.sylero.logistics.driver.base.BaseActivity;
import com.sylero.logistics.driver.bean.BaseResponseDto;
import com.sylero.logistics.driver.constant.Constants;
import com.sylero.logistics.driver.utils.FileUtils;
import com.sylero.logistics.driver.utils.GetImageUtils;
import com.sylero.logistics.driver.utils.HttpTask;
import com.sylero.logistics.driver.utils.ImageLoaderUtil;

import java.io.File;

/**
 * 司机认证-驾驶证界面
 */
public class DriverLicenseActivity extends BaseActivity{
	/**
	 * The annotation binds this view by id and routes its clicks to driverLicenseImgClickEvent by
	 * method name, so renaming that method breaks the click.
	 */
	@ViewInject(click = "driverLicenseImgClickEvent",id = R.id.driver_license_img_rly)
	private RelativeLayout             driver_license_img_rly;

	@ViewInject(id = R.id.driver_license_img)
	private ImageView                  driver_license_img;

	@ViewInject(id = R.id.driver_license_cet)
	private ClearEditText              driver_license_cet;

	@ViewInject(click = "submitClickEvent",id = R.id.submit_txt)
	private TextView                   submit_txt;

	@ViewInject(id = R.id.top_view_custom)
	private TopView                    topView;

	@ViewInject(id = R.id.driver_license_img_empty)
	private TextView                   driver_license_img_empty;

	private ImageLoader                imageLoader;
	/**
	 * The number and image path start from the caller's extras and go back on submit; the path may
	 * be a remote URL or a local file, and a successful pick replaces it with the crop file's
	 * absolute path.
	 */
	private String                     driverLicenseCardNum;

	// 图片存储地址
	private String                     drivingLicensePath;
	/**
	 * Created on the first submit and reused; it is shown before the request and dismissed in
	 * onFinishResponse.
	 */
	private LoadingDialog mLoadingDialog;

	@Override
	protected void onCreate(Bundle onSavedInstanceState) {
		super.onCreate(onSavedInstanceState);
		setContentView(R.layout.activity_driver_license);

		imageLoader = ImageLoaderUtil.getImageLoader(mContext);

		//保存传递过来的数据
		driverLicenseCardNum = getIntent().getStringExtra("PERSON_DRIVER_LICENSE_CARD_NUM");
		drivingLicensePath = getIntent().getStringExtra("PERSON_DRIVER_LICENSE_CARD_PIC");

		initTopView();
		initViewData();
	}

	private void initViewData() {
		if(StringUtils.isNotEmpty(driverLicenseCardNum)){
			driver_license_cet.setText(driverLicenseCardNum);
		}
		if(StringUtils.isNotEmpty(drivingLicensePath)){
			if(!drivingLicensePath.contains("http")){
				imageLoader.displayImage("file://"+drivingLicensePath,driver_license_img);
			}else{
				imageLoader.displayImage(drivingLicensePath,driver_license_img);
			}
			// The empty-photo hint hides as soon as any path is present, before the image has
			// finished loading.
			driver_license_img_empty.setVisibility(View.GONE);
		}else{
			driver_license_img_empty.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result goes to GetImageUtils, so the capture and crop steps started by
		// getImageByPop can finish and reach the listener.
		GetImageUtils.onActivityResult(requestCode, resultCode, data,
				mContext);
	}

	/**
	 * 初始化标题
	 */
	private void initTopView() {
		topView.setShowFlag(2);
		topView.setTextStr("司机认证");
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
				// The back arrow finishes without calling setResult, so the caller gets no 10010
				// result.
				DriverLicenseActivity.this.finish();
			}
		});
	}

	/**
	 * 点击了证件照片的区域
	 * @param view
	 */
	public void driverLicenseImgClickEvent(View view){
		// Constants.driver holds the driver stored by a successful login; when it is null only a
		// login toast appears.
		if(Constants.driver!=null){
			// Only verification flags 0 and 3 allow choosing a new photo; any other flag shows a
			// toast that verified information cannot be changed.
			if(Constants.driver.getVerificationFlag()==0||Constants.driver.getVerificationFlag()==3){
				KeyBoardUtils.closeKeyboard(mContext,view);
				// The crop always lands in driver_license.jpg in the image cache directory, so
				// each new pick overwrites the previous file.
				final File cropImageFile = new File(FileUtils.getDirImgCache(mContext),
						"driver_license.jpg");
				GetImageUtils.getImageByPop(mContext,
						new GetImageUtils.GettedImageListener() {
							@Override
							public void onGettedImageSuccess(Bitmap bitmap) {

								//保存剪切后的图片路径
								drivingLicensePath = cropImageFile.getAbsolutePath();

								// The path was set to the crop file just above, which is what
								// submit sends back, while the bitmap is only shown.
								driver_license_img.setImageBitmap(bitmap);
								// INVISIBLE keeps the hint's layout space, unlike the GONE used in
								// initViewData.
								driver_license_img_empty.setVisibility(View.INVISIBLE);
								showToast("获取图片成功");

							}

							@Override
							public void onGettedImageFaild() {
								showToast("获取图片失败");
							}

						}, cropImageFile, 4,
						3,
						400,
						300, topView);
			}else{
				showToast("信息已认证，不能修改");
			}
		}else{
			ToastUtil.showShort(mContext,"用户未登录，请先登录");
		}

	}

	/**
	 * 提交信息
	 * @param view
	 */
	public void submitClickEvent(View view){
		if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(mContext);
		}
        mLoadingDialog.show();
		// The typed number goes out with type "3"; the field is read again in the success
		// callback, so the returned number is whatever the field holds when the reply arrives.
		HttpTask.verifyNumber(mContext,"3",driver_license_cet.getText().toString(),new SimpleResponseLister<BaseResponseDto<String>>(){
			@Override
			public void onSuccussResponse(BaseResponseDto<String> response) {
				super.onSuccussResponse(response);
				// Flag 1 accepts the number; any other flag shows a toast that the license already
				// exists and keeps the screen open.
				if(response.getFlag()==1){
					Intent intent = new Intent();
					intent.putExtra("PERSON_DRIVER_LICENSE_CARD_NUM",driver_license_cet.getText().toString());
					intent.putExtra("PERSON_DRIVER_LICENSE_CARD_PIC",drivingLicensePath);
					// The caller reads the same two extra keys that onCreate reads, under result
					// code 10010.
					setResult(10010,intent);
					finish();
				}else{
					ToastUtil.showLong(mContext, "驾驶证已存在");
				}
			}
			@Override
			public void onFinishResponse() {
				super.onFinishResponse();
				mLoadingDialog.dismiss();
			}
		});
	}
}
