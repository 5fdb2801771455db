/*
 * Shows the logged-in driver's truck details, lets the driver edit them and submits them for
 * verification. onCreate sets the submit button's visibility, paints the verification state from
 * Constants.driver and starts an HTTP fetch whose result goes through mHandler (message 801) to
 * fill the text fields, the selected indices and the images. Row taps open picker popups or child
 * screens whose values come back through onActivityResult, and photo taps store local crop file
 * paths. Submit checks the displayed texts and those paths, then sends them through
 * updateOrAddCarInfo. A registered broadcast posts message 802, which repaints the state from
 * whatever Constants.driver holds at that moment.
 */
package com.sylero.logistics.driver.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvabex.lib.annotation.view.ViewInject;
import com.dorvabex.lib.utils.DimenUtils;
import com.dorvabex.lib.utils.RexUtils;
import com.dorvabex.lib.utils.ScreenUtils;
import com.dorvabex.lib.utils.StringUtils;
import com.dorvabex.lib.utils.ToastUtil;
import com.net.volley.exception.VolleyError;
import com.net.volley.toolbox.SimpleResponseLister;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.utils.ImageSizeUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.sylero.logistics.driver.R;
import com.sylero.logistics.driver.appwidget.LoadingDialog;
import com.sylero.logistics.driver.appwidget.SelectSingleCarInfo;
import com.sylero.logistics.driver.appwidget.TopView;
import com.sylero.logistics.driver.base.BaseActivity;
import com.sylero.logistics.driver.bean.BaseResponseDto;
import com.sylero.logistics.driver.bean.Driver;
import com.sylero.logistics.driver.bean.TruckInfoBean;
import com.sylero.logistics.driver.constant.Constants;
import com.sylero.logistics.driver.utils.FileUtils;
import com.sylero.logistics.driver.utils.GetImageUtils;
import com.sylero.logistics.driver.utils.HttpTask;
import com.sylero.logistics.driver.utils.ImageLoaderUtil;

import java.io.File;

/**
 * 
 * <pre>
 * 描述: 我的车辆信息界面
 * </pre>
 */
public class MyCarInfoActivity extends BaseActivity implements View.OnClickListener {
	@ViewInject(id = R.id.top_view_custom)
	private TopView topView;
	@ViewInject(id = R.id.car_auth_state_txt)
	private TextView car_auth_state_txt;// "认证状态（车辆）"
	@ViewInject(click = "carInsuranceRlyClickEvent", id = R.id.car_isurance_rly)
	private RelativeLayout carInsuranceRly;
	@ViewInject(id = R.id.car_insurance_txt)
	private TextView carInsuranceTxt;// "车辆投保金额"
	@ViewInject(click = "carNumberRlyClickEvent", id = R.id.car_number_rly)
	private RelativeLayout carNumberRly;
	@ViewInject(id = R.id.car_number_txt)
	private TextView carNumberTxt;// "车牌号"
	@ViewInject(click = "carTypeLlyClickEvent", id = R.id.car_type_lly)
	private RelativeLayout carTypeLly;
	@ViewInject(id = R.id.car_type_txt)
	private TextView carTypeTxt;// "车型"
	@ViewInject(click = "carLengthLlyClickEvent", id = R.id.car_length_lly)
	private RelativeLayout carLengthLly;
	@ViewInject(id = R.id.car_length_txt)
	private TextView carLengthTxt;// "车长"
	@ViewInject(click = "carWeightLlyClickEvent", id = R.id.car_weight_lly)
	private RelativeLayout carWeightLly;
	@ViewInject(id = R.id.car_weight_txt)
	private TextView carWeightTxt;// "车重"
	@ViewInject(click = "driverLicenseLlyClickEvent", id = R.id.driver_license_lly)
	private RelativeLayout driver_license_lly;
	@ViewInject(id = R.id.driver_license_txt)
	private TextView driver_license_txt;// "行驶证信息"
	@ViewInject(click = "drivingLicenseImgClickEvent", id = R.id.add_driving_license_img)
	private ImageView drivingLicenseImg;// "行驶证"
	@ViewInject(click = "addCarImgClickEvent", id = R.id.add_car_img)
	private ImageView addCarImg;// "车辆照片"
	@ViewInject(click = "submitClickEvent", id = R.id.submit_txt)
	private TextView submit;// 提交认证

	/**
	 * Stays null until a fetch returns content with flag 1. While null, submit sends the truck id
	 * "add", and the two photo checks can only pass with freshly picked local files.
	 */
	private TruckInfoBean truckInfo = null;
	/**
	 * Built in the field initializer, so it uses whatever mContext holds when the activity object
	 * is constructed, before onCreate runs.
	 */
	private ImageLoader imageLoader = ImageLoaderUtil.getImageLoader(mContext);

	// 车辆参数
	private int iCarType = 0;// 车型
	private int iCarLength = 0;// 车长
	private int iCarWeight = 0;// 重量

	/**
	 * Absolute path of the cropped licence photo, set only when a pick succeeds. Non-empty means a
	 * new file will be uploaded and satisfies the submit check without a server URL.
	 */
	private String licensePicture;
	private String truckPictrue;
	/**
	 * Created and registered once in onCreate, and unregistered in onDestroy only when it was
	 * created.
	 */
	private MyCarInfoAuthReceiver msgReceiver;
	/**
	 * Built with the no-argument constructor during activity construction, so messages are handled
	 * on that thread's looper. Network callbacks and the broadcast receiver hand UI work to it by
	 * message code.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 801:
				// The response content may be null even when the flag is 1, so a null truck leaves
				// every field as it was.
				if (truckInfo != null) {
					carInsuranceTxt.setText(truckInfo.getInsurance());// "车辆投保金额"
					carNumberTxt.setText(truckInfo.getlicensePlate());// "车牌号"
					iCarType = truckInfo.getTruckType();
					// The server's integer is used directly as the array position, for example
					// truck type 3 shows CAR_TYPE_ARRAY_2[3]. Length and weight follow the same
					// pattern with their own arrays.
					String type = Constants.CAR_TYPE_ARRAY_2[iCarType];
					carTypeTxt.setText(type);// "车型"
					iCarLength = truckInfo.getTruckLengthType();
					String length = Constants.CAR_LENGTH_ARRAY_2[iCarLength];
					carLengthTxt.setText(length);// "车长"
					iCarWeight = truckInfo.getTruckWeightType();
					String weight = Constants.CAR_TONS_ARRAY_2[iCarWeight];
					carWeightTxt.setText(weight);// "车重"
					driver_license_txt.setText(truckInfo.getLicenseNumber());
					// "行驶证信息"

					if (StringUtils.isNotEmpty(truckInfo.getLicensePictureUrl())) {
						imageLoader.displayImage(truckInfo.getLicensePictureUrl(), drivingLicenseImg);
					}
					if (StringUtils.isNotEmpty(truckInfo.getPictureUrl())) {
						imageLoader.displayImage(truckInfo.getPictureUrl(), addCarImg);
					}
				}

				break;
			case 802:
				initCarState();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle onSavedInstanceState) {
		super.onCreate(onSavedInstanceState);
		setContentView(R.layout.activity_my_car_info);
		initTopView();
		// The submit button is shown only for a logged-in driver whose type is 2 and for whom
		// isSendHelpTruck() is false. The per-row click gates are checked separately in each
		// handler.
		if (Constants.driver != null && Constants.driver.getType() == 2 && !Constants.driver.isSendHelpTruck()) {
			submit.setVisibility(View.VISIBLE);
		} else {
			submit.setVisibility(View.GONE);
		}
		// The state is painted from the cached Constants.driver before the network fetch, so the
		// label is filled in right away.
		initCarState();
		getTruckInfo();
		// The receiver listens on mContext for the action string below, and each broadcast
		// triggers a repaint through message 802.
		if (msgReceiver == null) {
			msgReceiver = new MyCarInfoAuthReceiver();
			IntentFilter infoFilter = new IntentFilter("com.sylero.logistics.driver.mycar");
			mContext.registerReceiver(msgReceiver, infoFilter);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Guarded so that a receiver which was never created is not unregistered.
		if (msgReceiver != null) {
			mContext.unregisterReceiver(msgReceiver);
		}
	}

	private void initTopView() {
		// Only the left image gets behaviour: it closes the screen. The other three callbacks do
		// nothing.
		topView.setShowFlag(2);
		topView.setTextStr("我的车辆");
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
				finish();
			}
		});

	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Dispatch is by resultCode, not requestCode: the child screens report 10004, 10006 or
		// 10012 as their result code. Any other result, including camera and gallery results
		// started by GetImageUtils.getImageByPop, is passed on to GetImageUtils.
		if (resultCode == 10004) {// 车辆保险
			// The insurance text is written even when empty, while the plate and licence branches
			// ignore empty values.
			String insuranceStr = data.getStringExtra("insurance");
			carInsuranceTxt.setText(insuranceStr);
		} else if (resultCode == 10006) {// 车牌号
			String carNum = data.getStringExtra("carNum");
			if (StringUtils.isNotEmpty(carNum)) {
				carNumberTxt.setText(carNum);
			}
		} else if (resultCode == 10012) {// 行驶证
			String licenseNum = data.getStringExtra("DRIVER_LICENSE_NUM");
			if (StringUtils.isNotEmpty(licenseNum)) {
				driver_license_txt.setText(licenseNum);
			}
		} else {
			GetImageUtils.onActivityResult(requestCode, resultCode, data, mContext);
		}
	}

	/**
	 * 
	 * 功能描述:提交认证点击事件
	 * 
	 * @param view
	 */
	public void submitClickEvent(View view) {
		if (Constants.driver != null) {
			// When the driver's type is not 2 or the flag is 2 (in verification), the tap does
			// nothing and shows no message.
			if (Constants.driver.getType() == 2 && Constants.driver.getOwnerTruckVerificationFlag() != 2) {
				// "add" is sent as the truck id when no server record was loaded, and the loaded
				// record's id is sent otherwise.
				String truckId = "add";
				if (truckInfo != null) {
					truckId = truckInfo.getId();
				}
				String carInsurance = carInsuranceTxt.getText().toString();// "车辆投保金额"
				String carNumber = carNumberTxt.getText().toString();// "车牌号"
				String carType = carTypeTxt.getText().toString();// "车型"
				String carLength = carLengthTxt.getText().toString();// "车长"
				String carWeight = carWeightTxt.getText().toString();// "车重"

				// Checks run in order, and the first failure shows its toast and stops. For
				// example, an empty plate reports the plate, even if later fields are also empty.
				if (StringUtils.isEmpty(carInsurance)) {
					ToastUtil.showShort(mContext, "车辆投保金额必须填！");
				} else if (StringUtils.isEmpty(carNumber)) {
					ToastUtil.showShort(mContext, "车牌号必须填！");
				} else if (!RexUtils.isCarNumber(carNumber)) {
					ToastUtil.showShort(mContext, "车牌号格式不正确！");
				} else if (StringUtils.isEmpty(carType)) {
					ToastUtil.showShort(mContext, "车型必须填！");
				} else if (StringUtils.isEmpty(carLength)) {
					ToastUtil.showShort(mContext, "车长必须填！");
				} else if (StringUtils.isEmpty(carWeight)) {
					ToastUtil.showShort(mContext, "载重必须填！");
				} else if (StringUtils.isEmpty(licensePicture)
						&& (truckInfo == null || StringUtils.isEmpty(truckInfo.getLicensePictureUrl()))) {
					ToastUtil.showShort(mContext, "行驶证必须填！");
				} else if (StringUtils.isEmpty(truckPictrue)
						&& (truckInfo == null || StringUtils.isEmpty(truckInfo.getPictureUrl()))) {
					ToastUtil.showShort(mContext, "车辆照片必须填！");
				} else {
					updateOrAddCarInfo(truckId);
				}
			}
		} else {
			ToastUtil.showShort(mContext, "用户未登录，请先登录");
		}
	}

	/**
	 * 
	 * 功能描述:添加车辆图片点击事件
	 * 
	 * @param view
	 */
	public void addCarImgClickEvent(View view) {
		if (Constants.driver != null) {
			if (Constants.driver.getType() == 2 && Constants.driver.getOwnerTruckVerificationFlag() != 2) {
				// The same file name is reused on every pick, so each crop overwrites the previous
				// cached file.
				final File cropImageFile = new File(FileUtils.getDirImgCache(mContext), "car_pic_1.jpg");
				GetImageUtils.getImageByPop(mContext, new GetImageUtils.GettedImageListener() {

					@Override
					public void onGettedImageSuccess(Bitmap b) {
						// The path is recorded only on success, so a failed pick keeps any earlier
						// path and bitmap.
						truckPictrue = cropImageFile.getAbsolutePath();
						addCarImg.setImageBitmap(b);
						showToast("获取图片成功");
					}

					@Override
					public void onGettedImageFaild() {
						showToast("获取图片失败");
					}
				}, cropImageFile, 4, 3, 200, 200, topView);
			}
		} else {
			ToastUtil.showShort(mContext, "用户未登录，请先登录");
		}
	}

	/**
	 * 
	 * 功能描述:处理行驶证自定义控件点击事件
	 * 
	 * @param view
	 */
	public void drivingLicenseImgClickEvent(View view) {
		if (Constants.driver != null) {
			if (Constants.driver.getType() == 2 && Constants.driver.getOwnerTruckVerificationFlag() != 2) {
				final File cropImageFile = new File(FileUtils.getDirImgCache(mContext), "driving_license_pic_1.jpg");
				GetImageUtils.getImageByPop(mContext, new GetImageUtils.GettedImageListener() {

					@Override
					public void onGettedImageSuccess(Bitmap b) {
						// Same pattern as the truck photo, with its own fixed cache file name and
						// its own path field.
						licensePicture = cropImageFile.getAbsolutePath();
						drivingLicenseImg.setImageBitmap(b);
						showToast("获取图片成功");
					}

					@Override
					public void onGettedImageFaild() {
						showToast("获取图片失败");
					}
				}, cropImageFile, 4, 3, 200, 200, topView);
			}
		} else {
			ToastUtil.showShort(mContext, "用户未登录，请先登录");
		}
	}

	/**
	 * 
	 * 功能描述:车重点击事件
	 * 
	 * @param view
	 */
	public void carWeightLlyClickEvent(View view) {
		if (Constants.driver != null) {
			if (Constants.driver.getType() == 2 && Constants.driver.getOwnerTruckVerificationFlag() != 2) {
				// Mode 2 is used for the weight picker, 1 for length and 0 for type. Each callback
				// stores the chosen text and index together, so the displayed value and the
				// submitted index stay in step.
				SelectSingleCarInfo carWeight = new SelectSingleCarInfo(mContext, 2);
				carWeight.setCallback(new SelectSingleCarInfo.CarCallBack() {

					@Override
					public void returnCarInfo(int carType, String carInfo, int carFlag) {
						carWeightTxt.setText(carInfo);
						// The callback's first argument is the selected index that is later sent
						// as the weight.
						iCarWeight = carType;
					}
				});
				carWeight.showAtLocation((View) mContext.findViewById(R.id.my_car_info_root), Gravity.BOTTOM, 0, 0);
			}
		} else {
			ToastUtil.showShort(mContext, "用户未登录，请先登录");
		}
	}

	/**
	 * 
	 * 功能描述:车长点击事件
	 * 
	 * @param view
	 */
	public void carLengthLlyClickEvent(View view) {
		if (Constants.driver != null) {
			if (Constants.driver.getType() == 2 && Constants.driver.getOwnerTruckVerificationFlag() != 2) {
				SelectSingleCarInfo carLength = new SelectSingleCarInfo(mContext, 1);
				carLength.setCallback(new SelectSingleCarInfo.CarCallBack() {

					@Override
					public void returnCarInfo(int carType, String carInfo, int carFlag) {
						carLengthTxt.setText(carInfo);
						// Stores the length index that updateOrAddCarInfo sends.
						iCarLength = carType;
					}
				});
				carLength.showAtLocation((View) mContext.findViewById(R.id.my_car_info_root), Gravity.BOTTOM, 0, 0);
			}
		} else {
			ToastUtil.showShort(mContext, "用户未登录，请先登录");
		}
	}

	/**
	 * 
	 * 功能描述:车型点击事件
	 * 
	 * @param view
	 */
	public void carTypeLlyClickEvent(View view) {
		if (Constants.driver != null) {
			if (Constants.driver.getType() == 2 && Constants.driver.getOwnerTruckVerificationFlag() != 2) {
				SelectSingleCarInfo carInfo = new SelectSingleCarInfo(mContext, 0);
				carInfo.setCallback(new SelectSingleCarInfo.CarCallBack() {

					@Override
					public void returnCarInfo(int carType, String carInfo, int carFlag) {
						carTypeTxt.setText(carInfo);
						// Stores the type index that updateOrAddCarInfo sends.
						iCarType = carType;
					}
				});
				carInfo.showAtLocation((View) mContext.findViewById(R.id.my_car_info_root), Gravity.BOTTOM, 0, 0);
			}
		} else {
			ToastUtil.showShort(mContext, "用户未登录，请先登录");
		}
	}

	/**
	 * 
	 * 功能描述:车牌号点击事件
	 * 
	 * @param view
	 */
	public void carNumberRlyClickEvent(View view) {
		if (Constants.driver != null) {
			if (Constants.driver.getType() == 2 && Constants.driver.getOwnerTruckVerificationFlag() != 2) {
				// The current plate text is passed so the child screen starts from it. The result
				// is read back when the child reports result code 10006.
				Intent carNumIntent = new Intent(this, CarNumberActivity.class);
				carNumIntent.putExtra("carNum", carNumberTxt.getText().toString());
				this.startActivityForResult(carNumIntent, 10005);
			}
		} else {
			ToastUtil.showShort(mContext, "用户未登录，请先登录");
		}
	}

	/**
	 * 
	 * 功能描述:行驶证信息点击事件
	 * 
	 * @param view 
	 */
	public void driverLicenseLlyClickEvent(View view) {
		if (Constants.driver != null) {
			if (Constants.driver.getType() == 2 && Constants.driver.getOwnerTruckVerificationFlag() != 2) {
				// PersonalNickActivity is opened with NAME_TYPE 4 and the current licence number,
				// and its reply is read when the result code is 10012.
				Intent intent = new Intent(mContext, PersonalNickActivity.class);
				intent.putExtra("NAME_TYPE", 4);
				intent.putExtra("DRIVER_LICENSE_NUM", driver_license_txt.getText().toString());
				startActivityForResult(intent, 10001);
			}
		} else {
			ToastUtil.showShort(mContext, "用户未登录，请先登录");
		}
	}

	/**
	 * 
	 * 功能描述:车辆保险点击事件
	 * 
	 * @param view
	 */
	public void carInsuranceRlyClickEvent(View view) {
		if (Constants.driver != null) {
			if (Constants.driver.getType() == 2 && Constants.driver.getOwnerTruckVerificationFlag() != 2) {
				// The current insurance text is passed in, and the reply is read when the result
				// code is 10004.
				Intent carInsuranceIntent = new Intent(this, InsuranceActivity.class);
				carInsuranceIntent.putExtra("insurance", carInsuranceTxt.getText().toString());
				this.startActivityForResult(carInsuranceIntent, 10003);
			}
		} else {
			ToastUtil.showShort(mContext, "用户未登录，请先登录");
		}
	}

	/**
	 * 
	 * 功能描述:获取车辆信息
	 * 
	 */
	private void getTruckInfo() {
		if (Constants.driver != null) {
			// loaddialog comes from BaseActivity, is created lazily and is shared with
			// updateOrAddCarInfo.
			if (loaddialog == null) {
				loaddialog = new LoadingDialog(mContext);
			}
			loaddialog.show();

			HttpTask.getTruckInfo(mContext, Constants.driver.getId(), new SimpleResponseLister<BaseResponseDto<TruckInfoBean>>() {

				@Override
				public void onSuccussResponse(BaseResponseDto<TruckInfoBean> response) {
					// Flag 1 is treated as success. Any other flag, or a transport error, only
					// shows a toast and leaves the fields untouched.
					if (response.getFlag() == 1) {
						truckInfo = response.getContent();
						// Field filling is posted to mHandler rather than done in the callback, so
						// all view updates go through the handler's thread.
						Message msg = new Message();
						msg.what = 801;
						mHandler.sendMessage(msg);
					} else {
						Toast.makeText(mContext, "获取车辆信息失败", Toast.LENGTH_SHORT).show();
					}
				}

				@Override
				public void onErrorResponse(VolleyError error) {
					Toast.makeText(mContext, "获取车辆信息失败", Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onFinishResponse() {
					// onFinishResponse dismisses the dialog after both the success and the error
					// path.
					loaddialog.dismiss();
				}
			});
		} else {
			ToastUtil.showShort(mContext, "用户未登录，请先登录");
		}

	}

	/**
	 * 
	 * 功能描述:添加或修改车辆信息
	 * 
	 */
	public void updateOrAddCarInfo(String truckId) {
		if (Constants.driver != null) {
			if (loaddialog == null) {
				loaddialog = new LoadingDialog(mContext);
			}
			loaddialog.show();
			// The type, length and weight are sent as index strings, for example "3" and not the
			// label. The two photo paths are null when no new photo was picked in this session.
			HttpTask.modifyTruckInfo(mContext, Constants.driver.getId(), truckId, carInsuranceTxt.getText().toString(),// 车辆投保金额
					carNumberTxt.getText().toString(),// 车牌号
					String.valueOf(iCarType),// 车型
					String.valueOf(iCarLength),// 车长
					String.valueOf(iCarWeight),// 载重
					driver_license_txt.getText().toString(),// 行驶证信息
					licensePicture, truckPictrue, new SimpleResponseLister<BaseResponseDto<Driver>>() {

						@Override
						public void onSuccussResponse(BaseResponseDto<Driver> response) {
							if (response.getFlag() == 1 && response.getContent() != null) {
								// The global driver is replaced with the server's copy, so
								// initCarState and every click gate then see the new verification
								// flag.
								Constants.driver = response.getContent();
								initCarState();
								// When a new licence photo was uploaded and the loaded record had
								// a URL, the old image is evicted from memory and disk so the next
								// load fetches it again. truckInfo itself is not refreshed here.
								if (StringUtils.isNotEmpty(licensePicture) && truckInfo != null
										&& StringUtils.isNotEmpty(truckInfo.getLicensePictureUrl())) {
									ImageAware imagewear = new ImageViewAware(drivingLicenseImg);
									// The memory-cache key joins the URL with a target size. That
									// size is computed for this view with the screen size as the
									// upper bound, matching the size used when the image was
									// displayed.
									ImageSize targetSize = ImageSizeUtils.defineTargetSizeForView(imagewear, new ImageSize(
											ScreenUtils.getScreenWidth(mContext), ScreenUtils.getScreenHeight(mContext)));
									String memoryCacheKey = MemoryCacheUtils.generateKey(truckInfo.getLicensePictureUrl(), targetSize);
									imageLoader.getMemoryCache().remove(memoryCacheKey);
									imageLoader.getDiskCache().remove(truckInfo.getLicensePictureUrl());
								}
								if (StringUtils.isNotEmpty(truckPictrue) && truckInfo != null
										&& StringUtils.isNotEmpty(truckInfo.getPictureUrl())) {
									// Same eviction for the truck photo, keyed by the loaded
									// record's picture URL.
									ImageAware imagewear = new ImageViewAware(addCarImg);
									ImageSize targetSize = ImageSizeUtils.defineTargetSizeForView(imagewear, new ImageSize(
											ScreenUtils.getScreenWidth(mContext), ScreenUtils.getScreenHeight(mContext)));
									String memoryCacheKey = MemoryCacheUtils.generateKey(truckInfo.getPictureUrl(), targetSize);
									imageLoader.getMemoryCache().remove(memoryCacheKey);
									imageLoader.getDiskCache().remove(truckInfo.getPictureUrl());
								}
								Toast.makeText(mContext, "添加或修改车辆信息成功", Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(mContext, "添加或修改车辆信息失败", Toast.LENGTH_SHORT).show();
							}
						}

						@Override
						public void onErrorResponse(VolleyError error) {
							Toast.makeText(mContext, "添加或修改车辆信息失败", Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onFinishResponse() {
							loaddialog.dismiss();
						}
					});
		} else {
			ToastUtil.showShort(mContext, "用户未登录，请先登录");
		}

	}

	/**
	 * 
	 * 功能描述:初始化车辆信息状态
	 * 0 未认证  1已认证 2认证中 3认证失败
	 */
	private void initCarState() {
		if (Constants.driver != null) {
			// Only flags 0 to 3 are handled, and any other value leaves the label and button as
			// they are. Flags 0, 1 and 3 keep the button enabled and blue.
			switch (Constants.driver.getOwnerTruckVerificationFlag()) {
			case 0:
				car_auth_state_txt.setText("未认证");
				submit.setText("提交认证");
				submit.setEnabled(true);
				submit.setBackgroundResource(R.drawable.lg_btn_blue_img_style);
				// Padding is reapplied after setBackgroundResource because setting a background
				// drawable can replace the view's padding with the drawable's own.
				submit.setPadding(DimenUtils.dip2px(mContext, 10), DimenUtils.dip2px(mContext, 10), DimenUtils.dip2px(mContext, 10),
						DimenUtils.dip2px(mContext, 10));
				break;
			case 1:
				car_auth_state_txt.setText("已认证");
				submit.setText("提交认证");
				submit.setEnabled(true);
				submit.setBackgroundResource(R.drawable.lg_btn_blue_img_style);
				submit.setPadding(DimenUtils.dip2px(mContext, 10), DimenUtils.dip2px(mContext, 10), DimenUtils.dip2px(mContext, 10),
						DimenUtils.dip2px(mContext, 10));
				break;
			case 2:
				car_auth_state_txt.setText("认证中");
				submit.setText("认证中");
				// Flag 2 disables the button and greys it, which matches the flag check that
				// blocks every edit handler.
				submit.setEnabled(false);
				submit.setBackgroundResource(R.drawable.lg_btn_gray_img_style);
				submit.setPadding(DimenUtils.dip2px(mContext, 10), DimenUtils.dip2px(mContext, 10), DimenUtils.dip2px(mContext, 10),
						DimenUtils.dip2px(mContext, 10));
				break;
			case 3:
				car_auth_state_txt.setText("认证失败");
				submit.setText("提交认证");
				submit.setEnabled(true);
				submit.setBackgroundResource(R.drawable.lg_btn_blue_img_style);
				submit.setPadding(DimenUtils.dip2px(mContext, 10), DimenUtils.dip2px(mContext, 10), DimenUtils.dip2px(mContext, 10),
						DimenUtils.dip2px(mContext, 10));
				break;
			}
		}
	}

	/**
	 * The intent's contents are ignored. Each broadcast only posts 802, so the repaint reflects
	 * Constants.driver as already updated elsewhere.
	 */
	private class MyCarInfoAuthReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			mHandler.sendEmptyMessage(802);
		}
	}
}
