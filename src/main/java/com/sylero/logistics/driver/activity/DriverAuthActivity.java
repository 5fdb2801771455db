/*
 * Shows and edits the driver's verification data (real name, ID card number with three photos,
 * driver's license number with one photo), taken from the shared Constants.driver, and sends it to
 * the server. onCreate fills the views from Constants.driver and sets the status label and submit
 * button from the verification flag. It also registers a receiver that refreshes that status on a
 * broadcast. Edits happen in three child screens, each started with request code 10001, and their
 * results come back through onActivityResult, which uses the result code to tell them apart.
 * submitEvent checks the collected values in a fixed order, then updateDriverInfo uploads them
 * and, on success, replaces Constants.driver and clears stale cached images.
 */
package com.sylero.logistics.driver.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.utils.ImageSizeUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.sylero.logistics.driver.R;
import com.sylero.logistics.driver.appwidget.LoadingDialog;
import com.sylero.logistics.driver.appwidget.TopView;
import com.sylero.logistics.driver.base.BaseActivity;
import com.sylero.logistics.driver.bean.BaseResponseDto;
import com.sylero.logistics.driver.bean.Driver;
import com.sylero.logistics.driver.constant.Constants;
import com.sylero.logistics.driver.utils.HttpTask;
import com.sylero.logistics.driver.utils.ImageLoaderUtil;
import com.sylero.logistics.driver.utils.SPUtils;

/**
 * 司机认证界面
 */
public class DriverAuthActivity extends BaseActivity {
    @ViewInject(id = R.id.top_view_custom)
    private TopView topView;

    /**
     * The click string names the handler method personalNickRlyClickEvent below, so renaming
     * either one means changing the other to match.
     */
    @ViewInject(click = "personalNickRlyClickEvent", id = R.id.driver_nickname_rly)
    private RelativeLayout driver_nickname_rly;
    @ViewInject(id = R.id.driver_nickname_tv)
    private TextView driverNameTv;

    /**
     * Taps on this row go to idCardClickEvent, the method named in the click string, not to
     * identityCardClickEvent.
     */
    @ViewInject(click = "idCardClickEvent", id = R.id.idCard_rly)
    private RelativeLayout idCard_rly;
    @ViewInject(id = R.id.idCard_txt)
    private TextView idCard_txt;

    /**
     * Each "empty" TextView pairs with the ImageView after it: it is made visible when no picture
     * path is held and hidden once a picture is displayed.
     */
    @ViewInject(id = R.id.idCard_img_1_empty)
    private TextView idCard_img_1_empty;
    @ViewInject(id = R.id.idCard_img_1)
    private ImageView idCard_img_1;
    @ViewInject(id = R.id.idCard_img_2_empty)
    private TextView idCard_img_2_empty;
    @ViewInject(id = R.id.idCard_img_2)
    private ImageView idCard_img_2;
    @ViewInject(id = R.id.idCard_img_3_empty)
    private TextView idCard_img_3_empty;
    @ViewInject(id = R.id.idCard_img_3)
    private ImageView idCard_img_3;

    @ViewInject(click = "driverLicenseClickEvent", id = R.id.driver_license_rly)
    private RelativeLayout driver_license_rly;
    @ViewInject(id = R.id.driver_license_txt)
    private TextView driver_license_txt;
    @ViewInject(id = R.id.driver_license_img_empty)
    private TextView driver_license_img_empty;
    @ViewInject(id = R.id.driver_license_img)
    private ImageView driver_license_img;

    @ViewInject(id = R.id.driver_auth_state_txt)
    private TextView driver_auth_state_txt;
    @ViewInject(click = "submitEvent", id = R.id.submit_txt)
    private TextView submitTxt;

    /**
     * Assigned in onCreate before initData runs, because initData and onActivityResult call
     * displayImage on it.
     */
    private ImageLoader imageLoader;

    // 驾驶证照片
    private String drivingLicensePath;
    /**
     * The three ID card paths, like drivingLicensePath, hold either a server URL copied from
     * Constants.driver in initData or a local file path returned by a child screen; a "http"
     * substring test tells the two apart, and submission sends whichever is held.
     */
    private String addIdentityCardPath1;
    private String addIdentityCardPath2;
    private String addIdentityCardPath3;

    @Override
    protected void onCreate(Bundle onSavedInstanceState) {
        super.onCreate(onSavedInstanceState);
        setContentView(R.layout.activity_driver_auth);

        // The order matters: the loader must exist before initData displays pictures, and
        // initDriverState comes after initData so the status button settles on its final look.
        imageLoader = ImageLoaderUtil.getImageLoader(mContext);
        initTopView();
        initData();
        initDriverState();

        // The receiver is registered once per activity instance and unregistered in onDestroy,
        // which keeps registration and removal paired.
        if (msgReceiver == null) {
            msgReceiver = new MyInfoAuthReceiver();
            IntentFilter infoFilter = new IntentFilter("com.sylero.logistics.driver.myInfo");
            mContext.registerReceiver(msgReceiver, infoFilter);
        }
    }

    /**
     * Kept as a field so onDestroy can unregister the same receiver object that onCreate
     * registered.
     */
    private MyInfoAuthReceiver msgReceiver;

    /**
     * On the "myInfo" broadcast this only re-runs initDriverState, so the status label and submit
     * button change, but the name, numbers and pictures on screen do not.
     */
    private class MyInfoAuthReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            initDriverState();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering in onDestroy balances the registration in onCreate.
        if (msgReceiver != null) {
            mContext.unregisterReceiver(msgReceiver);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // All three child screens are started with request code 10001, so the result code picks
        // the case: 10007 returns a name, 10010 the driver's license data, 10011 the ID card data.
        // Any other result code leaves the screen unchanged.
        if (requestCode == 10001) {
            if (resultCode == 10007) {
                String name = data.getStringExtra("PERSON_NAME");
                // An empty returned name keeps the current text rather than blanking it.
                if (StringUtils.isNotEmpty(name)) {
                    driverNameTv.setText(name);
                }
            } else if (resultCode == 10010) {
                String num = data.getStringExtra("PERSON_DRIVER_LICENSE_CARD_NUM");
                // The returned path replaces the field even when it is empty or null, and
                // submitEvent later reads this field.
                drivingLicensePath = data.getStringExtra("PERSON_DRIVER_LICENSE_CARD_PIC");
                driver_license_txt.setText(num);
                if (StringUtils.isNotEmpty(drivingLicensePath)) {
                    if (!drivingLicensePath.contains("http")) {
                        if (StringUtils.isNotEmpty(drivingLicensePath)) {
                            // The target size is the view's size bounded by the screen size, and
                            // the memory cache key combines the URI with that width and height, so
                            // removing this key and the disk entry makes the loader decode the
                            // file again instead of showing a cached copy for the same URI.
                            ImageSize targetSize = ImageSizeUtils.defineTargetSizeForView(new ImageViewAware(driver_license_img), new ImageSize(ScreenUtils.getScreenWidth(mContext), ScreenUtils.getScreenHeight(mContext)));
                            String memoryCacheKey = MemoryCacheUtils.generateKey("file://" + drivingLicensePath, targetSize);
                            imageLoader.getMemoryCache().remove(memoryCacheKey);
                            imageLoader.getDiskCache().remove("file://" + drivingLicensePath);
                        }
                        imageLoader.displayImage("file://" + drivingLicensePath, driver_license_img);
                    } else {
                        imageLoader.displayImage(drivingLicensePath, driver_license_img);
                    }
                    // The placeholder hides only when a picture path exists; an empty path shows
                    // the placeholder and leaves the ImageView's current content as it is.
                    driver_license_img_empty.setVisibility(View.GONE);
                } else {
                    driver_license_img_empty.setVisibility(View.VISIBLE);
                }
            } else if (resultCode == 10011) {
                // The ID card result carries the number and three pictures (front, back, and the
                // card held in hand); each picture gets the same local-or-URL handling as the
                // license photo, with its own placeholder.
                String num = data.getStringExtra("PERSON_DRIVER_ID_CARD_NUM");
                addIdentityCardPath1 = data.getStringExtra("PERSON_DRIVER_ID_CARD_PIC_1");
                addIdentityCardPath2 = data.getStringExtra("PERSON_DRIVER_ID_CARD_PIC_2");
                addIdentityCardPath3 = data.getStringExtra("PERSON_DRIVER_ID_CARD_PIC_3");
                idCard_txt.setText(num);
                if (StringUtils.isNotEmpty(addIdentityCardPath1)) {
                    if (!addIdentityCardPath1.contains("http")) {
                        if (StringUtils.isNotEmpty(addIdentityCardPath1)) {
                            ImageSize targetSize = ImageSizeUtils.defineTargetSizeForView(new ImageViewAware(idCard_img_1), new ImageSize(ScreenUtils.getScreenWidth(mContext), ScreenUtils.getScreenHeight(mContext)));
                            String memoryCacheKey = MemoryCacheUtils.generateKey("file://" + addIdentityCardPath1, targetSize);
                            imageLoader.getMemoryCache().remove(memoryCacheKey);
                            imageLoader.getDiskCache().remove("file://" + addIdentityCardPath1);
                        }
                        imageLoader.displayImage("file://" + addIdentityCardPath1, idCard_img_1);
                    } else {
                        imageLoader.displayImage(addIdentityCardPath1, idCard_img_1);
                    }
                    idCard_img_1_empty.setVisibility(View.GONE);
                } else {
                    idCard_img_1_empty.setVisibility(View.VISIBLE);
                }

                // Second picture, handled like the first but with idCard_img_2 and its
                // placeholder.
                if (StringUtils.isNotEmpty(addIdentityCardPath2)) {
                    if (!addIdentityCardPath2.contains("http")) {
                        if (StringUtils.isNotEmpty(addIdentityCardPath2)) {
                            ImageSize targetSize = ImageSizeUtils.defineTargetSizeForView(new ImageViewAware(idCard_img_2), new ImageSize(ScreenUtils.getScreenWidth(mContext), ScreenUtils.getScreenHeight(mContext)));
                            String memoryCacheKey = MemoryCacheUtils.generateKey("file://" + addIdentityCardPath2, targetSize);
                            imageLoader.getMemoryCache().remove(memoryCacheKey);
                            imageLoader.getDiskCache().remove("file://" + addIdentityCardPath2);
                        }
                        imageLoader.displayImage("file://" + addIdentityCardPath2, idCard_img_2);
                    } else {
                        imageLoader.displayImage(addIdentityCardPath2, idCard_img_2);
                    }
                    idCard_img_2_empty.setVisibility(View.GONE);
                } else {
                    idCard_img_2_empty.setVisibility(View.VISIBLE);
                }

                // Third picture, handled like the first but with idCard_img_3 and its placeholder.
                if (StringUtils.isNotEmpty(addIdentityCardPath3)) {
                    if (!addIdentityCardPath3.contains("http")) {
                        if (StringUtils.isNotEmpty(addIdentityCardPath3)) {
                            ImageSize targetSize = ImageSizeUtils.defineTargetSizeForView(new ImageViewAware(idCard_img_3), new ImageSize(ScreenUtils.getScreenWidth(mContext), ScreenUtils.getScreenHeight(mContext)));
                            String memoryCacheKey = MemoryCacheUtils.generateKey("file://" + addIdentityCardPath3, targetSize);
                            imageLoader.getMemoryCache().remove(memoryCacheKey);
                            imageLoader.getDiskCache().remove("file://" + addIdentityCardPath3);
                        }
                        imageLoader.displayImage("file://" + addIdentityCardPath3, idCard_img_3);
                    } else {
                        imageLoader.displayImage(addIdentityCardPath3, idCard_img_3);
                    }
                    idCard_img_3_empty.setVisibility(View.GONE);
                } else {
                    idCard_img_3_empty.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    public void personalNickRlyClickEvent(View view) {
        // With no logged-in driver a toast is shown. With flag 1 or 2 (verified or in progress)
        // the tap does nothing, so only flags 0 and 3 allow editing.
        if (Constants.driver != null) {
            if (Constants.driver.getVerificationFlag() == 0 || Constants.driver.getVerificationFlag() == 3) {
                Intent intent = new Intent(mContext, PersonalNickActivity.class);
                // The current on-screen name is passed so the editor opens with it, and its result
                // arrives in onActivityResult under result code 10007.
                intent.putExtra("NAME_TYPE", 2);
                intent.putExtra("PERSON_NAME", driverNameTv.getText().toString());
                startActivityForResult(intent, 10001);
            }
        } else {
            ToastUtil.showShort(mContext, "用户未登录，请先登录");
        }
    }

    private void initTopView() {
        // The left image is the only callback with an action: it finishes the activity. The other
        // three callbacks do nothing.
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
                finish();
            }
        });
    }

    private void initData() {
        if (Constants.driver != null) {
            driverNameTv.setText(Constants.driver.getRealName());
            idCard_txt.setText(Constants.driver.getIdCardNumber());
            driver_license_txt.setText(Constants.driver.getDriverLicenseNumber());
            drivingLicensePath = Constants.driver.getDriverLicensePictureUrl();
            addIdentityCardPath1 = Constants.driver.getIdCardPictureUrl1();
            addIdentityCardPath2 = Constants.driver.getIdCardPictureUrl2();
            addIdentityCardPath3 = Constants.driver.getIdCardPictureUrl3();

            // 已认证
            if (Constants.driver.getVerificationFlag() == 1) {
                // For flag 1 the three edit rows are disabled and the submit button is hidden;
                // initDriverState does not disable these rows.
                driver_nickname_rly.setEnabled(false);
                driver_license_rly.setEnabled(false);
                idCard_rly.setEnabled(false);
                submitTxt.setVisibility(View.GONE);
            }

            // Each picture follows the same rule: display the URL and hide its placeholder when
            // the path is non-empty, otherwise show the placeholder.
            if (StringUtils.isNotEmpty(drivingLicensePath)) {
                imageLoader.displayImage(drivingLicensePath, driver_license_img);
                driver_license_img_empty.setVisibility(View.GONE);
            } else {
                driver_license_img_empty.setVisibility(View.VISIBLE);
            }
            if (StringUtils.isNotEmpty(addIdentityCardPath1)) {
                imageLoader.displayImage(addIdentityCardPath1, idCard_img_1);
                idCard_img_1_empty.setVisibility(View.GONE);
            } else {
                idCard_img_1_empty.setVisibility(View.VISIBLE);
            }
            if (StringUtils.isNotEmpty(addIdentityCardPath2)) {
                imageLoader.displayImage(addIdentityCardPath2, idCard_img_2);
                idCard_img_2_empty.setVisibility(View.GONE);
            } else {
                idCard_img_2_empty.setVisibility(View.VISIBLE);
            }
            if (StringUtils.isNotEmpty(addIdentityCardPath3)) {
                imageLoader.displayImage(addIdentityCardPath3, idCard_img_3);
                idCard_img_3_empty.setVisibility(View.GONE);
            } else {
                idCard_img_3_empty.setVisibility(View.VISIBLE);
            }
        } else {
            // Without a driver none of the views are filled, so they keep their layout defaults.
            ToastUtil.showShort(mContext, "用户未登录，请先登录");
        }
    }

    public void identityCardClickEvent(View view) {
    }

    public void driverLicenseClickEvent(View view) {
        // The current license number and path are passed so the editor starts from them; an
        // unchanged path comes back as it went out.
        if (Constants.driver != null) {
            if (Constants.driver.getVerificationFlag() == 0 || Constants.driver.getVerificationFlag() == 3) {
                Intent intent = new Intent(mContext, DriverLicenseActivity.class);
                intent.putExtra("PERSON_DRIVER_LICENSE_CARD_NUM", driver_license_txt.getText().toString());
                intent.putExtra("PERSON_DRIVER_LICENSE_CARD_PIC", drivingLicensePath);
                startActivityForResult(intent, 10001);
            }
        } else {
            ToastUtil.showShort(mContext, "用户未登录，请先登录");
        }
    }

    //  add idcard
    public void idCardClickEvent(View view) {
        // Same gate as the name row: only flags 0 and 3 open the editor, and its result arrives
        // under result code 10011 with the number and all three picture paths.
        if (Constants.driver != null) {
            if (Constants.driver.getVerificationFlag() == 0 || Constants.driver.getVerificationFlag() == 3) {
                Intent intent = new Intent(mContext, DriverIdcardActivity.class);
                intent.putExtra("PERSON_DRIVER_ID_CARD_NUM", idCard_txt.getText().toString());
                intent.putExtra("PERSON_DRIVER_ID_CARD_PIC_1", addIdentityCardPath1);
                intent.putExtra("PERSON_DRIVER_ID_CARD_PIC_2", addIdentityCardPath2);
                intent.putExtra("PERSON_DRIVER_ID_CARD_PIC_3", addIdentityCardPath3);
                startActivityForResult(intent, 10001);
            }
        } else {
            ToastUtil.showShort(mContext, "用户未登录，请先登录");
        }
    }

    public void submitEvent(View view) {
        // The text is read from the views, so values restored from a child screen are validated as
        // they are displayed.
        String name = driverNameTv.getText().toString();
        String idCard = idCard_txt.getText().toString();
        String driverLicense = driver_license_txt.getText().toString();
        // Checks run in a fixed order and only the first failure is shown; for example, with both
        // the name and the license number empty, only the name message appears.
        if (StringUtils.isEmpty(name)) {
            ToastUtil.showShort(mContext, "姓名不能为空");
        } else if (StringUtils.isEmpty(driverLicense)) {
            ToastUtil.showShort(mContext, "驾驶证号码不能为空");
        } else if (drivingLicensePath == null && StringUtils.isEmpty(Constants.driver.getDriverLicensePictureUrl())) {
            ToastUtil.showShort(mContext, "驾驶证图片不能为空");
        } else if (StringUtils.isEmpty(idCard)) {
            ToastUtil.showShort(mContext, "身份证号码不能为空");
        } else if (!RexUtils.isIdCard(idCard)) {
            ToastUtil.showShort(mContext, "身份证号码输入有误");
        } else if (addIdentityCardPath1 == null && StringUtils.isEmpty(Constants.driver.getIdCardPictureUrl1())) {
            ToastUtil.showShort(mContext, "身份证正面图片不能为空");
        } else if (addIdentityCardPath2 == null && StringUtils.isEmpty(Constants.driver.getIdCardPictureUrl2())) {
            ToastUtil.showShort(mContext, "身份证反面图片不能为空");
        } else if (addIdentityCardPath3 == null && StringUtils.isEmpty(Constants.driver.getIdCardPictureUrl3())) {
            ToastUtil.showShort(mContext, "手持身份证图片不能为空");
        } else {
            // Reached only when every check passes.
            updateDriverInfo();
        }
    }

    private void updateDriverInfo() {
        if (Constants.driver != null) {
            // The loading dialog is created once and reused on later submissions, then dismissed
            // in onFinishResponse.
            if (loaddialog == null) {
                loaddialog = new LoadingDialog(mContext);
            }
            loaddialog.show();
            // The nickname, birthday and address are resent from the current Constants.driver,
            // while the real name and both numbers come from the views. The picture arguments are
            // the held path fields, which may be local paths or earlier URLs.
            HttpTask.modifyUser(mContext, Constants.driver.getId(), Constants.driver.getNickName(),
                    driverNameTv.getText().toString(), Constants.driver.getBirthday(), Constants.driver.getAddress(),
                    idCard_txt.getText().toString(), driver_license_txt.getText().toString(), "1",
                    null, drivingLicensePath, addIdentityCardPath1, addIdentityCardPath2, addIdentityCardPath3,
                    new SimpleResponseLister<BaseResponseDto<Driver>>() {
                        @Override
                        public void onSuccussResponse(BaseResponseDto<Driver> response) {
                            // Flag 1 means success. Even then, the driver is only replaced when
                            // the returned content is non-null and has a phone number; otherwise
                            // nothing further happens and no toast is shown.
                            if (response.getFlag() == 1) {
                                Driver driver = response.getContent();
                                if (driver != null && StringUtils.isNotEmpty(driver.getPhoneNumber())) {
                                    // Replacing the shared driver before initDriverState makes the
                                    // button reflect the returned verification flag.
                                    Constants.driver = driver;
                                    initDriverState();
                                    // The protocol flag and phone number are saved to preferences,
                                    // and result code 10002 is set for the activity that opened
                                    // this screen.
                                    SPUtils.put(mContext, "sp_key_protocol", true);
                                    SPUtils.put(mContext, "sp_key_phone_num", driver.getPhoneNumber());
                                    setResult(10002);
                                    showToast("认证会在1-7个工作日内完成！");

                                    // 驾驶证
                                    if (StringUtils.isNotEmpty(drivingLicensePath) && StringUtils.isNotEmpty(Constants.driver.getDriverLicensePictureUrl())) {
                                        ImageSize targetSize = ImageSizeUtils.defineTargetSizeForView(new ImageViewAware(driver_license_img), new ImageSize(ScreenUtils.getScreenWidth(mContext), ScreenUtils.getScreenHeight(mContext)));
                                        String memoryCacheKey = MemoryCacheUtils.generateKey(Constants.driver.getDriverLicensePictureUrl(), targetSize);
                                        imageLoader.getMemoryCache().remove(memoryCacheKey);
                                        imageLoader.getDiskCache().remove(Constants.driver.getDriverLicensePictureUrl());
                                    }

                                    // 身份证正面
                                    if (StringUtils.isNotEmpty(addIdentityCardPath1) && StringUtils.isNotEmpty(Constants.driver.getIdCardPictureUrl1())) {
                                        ImageSize targetSize = ImageSizeUtils.defineTargetSizeForView(new ImageViewAware(idCard_img_1), new ImageSize(ScreenUtils.getScreenWidth(mContext), ScreenUtils.getScreenHeight(mContext)));
                                        String memoryCacheKey = MemoryCacheUtils.generateKey(Constants.driver.getIdCardPictureUrl1(), targetSize);
                                        imageLoader.getMemoryCache().remove(memoryCacheKey);
                                        imageLoader.getDiskCache().remove(Constants.driver.getIdCardPictureUrl1());
                                    }

                                    // 身份证反面
                                    if (StringUtils.isNotEmpty(addIdentityCardPath2) && StringUtils.isNotEmpty(Constants.driver.getIdCardPictureUrl2())) {
                                        ImageSize targetSize = ImageSizeUtils.defineTargetSizeForView(new ImageViewAware(idCard_img_2), new ImageSize(ScreenUtils.getScreenWidth(mContext), ScreenUtils.getScreenHeight(mContext)));
                                        String memoryCacheKey = MemoryCacheUtils.generateKey(Constants.driver.getIdCardPictureUrl2(), targetSize);
                                        imageLoader.getMemoryCache().remove(memoryCacheKey);
                                        imageLoader.getDiskCache().remove(Constants.driver.getIdCardPictureUrl2());
                                    }

                                    // 手持身份证
                                    if (StringUtils.isNotEmpty(addIdentityCardPath3) && StringUtils.isNotEmpty(Constants.driver.getIdCardPictureUrl3())) {
                                        ImageSize targetSize = ImageSizeUtils.defineTargetSizeForView(new ImageViewAware(idCard_img_3), new ImageSize(ScreenUtils.getScreenWidth(mContext), ScreenUtils.getScreenHeight(mContext)));
                                        String memoryCacheKey = MemoryCacheUtils.generateKey(Constants.driver.getIdCardPictureUrl3(), targetSize);
                                        imageLoader.getMemoryCache().remove(memoryCacheKey);
                                        imageLoader.getDiskCache().remove(Constants.driver.getIdCardPictureUrl3());
                                    }
                                }
                            } else {
                                // A server flag other than 1 shows the same failure message as a
                                // network error.
                                showToast("修改失败");
                            }
                        }

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            showToast("修改失败");
                        }

                        @Override
                        public void onFinishResponse() {
                            // Dismisses the dialog opened before the request; the dialog is
                            // created before every request, so it is not null here.
                            loaddialog.dismiss();
                        }
                    });
        } else {
            ToastUtil.showShort(mContext, "用户未登录，请先登录");
        }
    }

    /**
     * Maps the verification flag to the status text and submit button: 0 (not verified) and 3
     * (failed) give an enabled blue "submit" button, 1 (verified) hides it, and 2 (in progress)
     * shows a disabled gray button. Any other value leaves both views as they were.
     */
    private void initDriverState() {
        if (Constants.driver != null) {
            switch (Constants.driver.getVerificationFlag()) {
                case 0:
                    driver_auth_state_txt.setText("未认证");
                    submitTxt.setText("提交认证");
                    submitTxt.setEnabled(true);
                    submitTxt.setBackgroundResource(R.drawable.lg_btn_blue_img_style);
                    // Padding is set again after each background change because setting a
                    // background drawable can replace the view's padding with the drawable's own;
                    // here it is 10dp on every side.
                    submitTxt.setPadding(DimenUtils.dip2px(mContext, 10), DimenUtils.dip2px(mContext, 10), DimenUtils.dip2px(mContext, 10), DimenUtils.dip2px(mContext, 10));
                    break;
                case 1:
                    driver_auth_state_txt.setText("已认证");
                    // The button is hidden but still reset to its enabled blue look.
                    submitTxt.setVisibility(View.GONE);
                    submitTxt.setText("提交认证");
                    submitTxt.setEnabled(true);
                    submitTxt.setBackgroundResource(R.drawable.lg_btn_blue_img_style);
                    submitTxt.setPadding(DimenUtils.dip2px(mContext, 10), DimenUtils.dip2px(mContext, 10), DimenUtils.dip2px(mContext, 10), DimenUtils.dip2px(mContext, 10));
                    break;
                case 2:
                    driver_auth_state_txt.setText("认证中");
                    submitTxt.setText("认证中");
                    // The button is disabled as well as greyed, so submitEvent cannot run while
                    // verification is in progress.
                    submitTxt.setEnabled(false);
                    submitTxt.setBackgroundResource(R.drawable.lg_btn_gray_img_style);
                    submitTxt.setPadding(DimenUtils.dip2px(mContext, 10), DimenUtils.dip2px(mContext, 10), DimenUtils.dip2px(mContext, 10), DimenUtils.dip2px(mContext, 10));
                    break;
                case 3:
                    driver_auth_state_txt.setText("认证失败");
                    submitTxt.setText("提交认证");
                    submitTxt.setEnabled(true);
                    submitTxt.setBackgroundResource(R.drawable.lg_btn_blue_img_style);
                    submitTxt.setPadding(DimenUtils.dip2px(mContext, 10), DimenUtils.dip2px(mContext, 10), DimenUtils.dip2px(mContext, 10), DimenUtils.dip2px(mContext, 10));
                    break;
                default:
                    break;
            }
        }
    }
}
