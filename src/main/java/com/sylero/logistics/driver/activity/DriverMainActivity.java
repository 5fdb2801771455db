/*
 * Runs the driver app's home screen. On creation it picks a boss or ordinary-driver layout from
 * the logged-in driver held in the shared Constants.driver, refreshes that driver through
 * auto-login with saved preferences, loads the banner carousel and starts LocationService. Tap
 * handlers either open other screens, sending logged-out users to LoginActivity, or change the
 * truck status. A status change is written to the map data first, then to the server, and only
 * then are the label and the saved driver updated. A banner load that gets no network response
 * registers a connectivity receiver that retries once a network connects; onDestroy cancels
 * requests, removes that receiver, stops the service and clears Constants.driver.
 */
package com.sylero.logistics.driver.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvabex.lib.annotation.view.ViewInject;
import com.dorvabex.lib.utils.CallSysAppUtils;
import com.dorvabex.lib.utils.EncryptionUtils;
import com.dorvabex.lib.utils.ObjectSave;
import com.dorvabex.lib.utils.StringUtils;
import com.dorvabex.lib.utils.ToastUtil;
import com.net.volley.exception.VolleyError;
import com.net.volley.toolbox.SimpleResponseLister;
import com.net.volley.toolbox.VolleyHelper;
import com.sylero.logistics.driver.R;
import com.sylero.logistics.driver.appwidget.LoadingDialog;
import com.sylero.logistics.driver.appwidget.MyCommonDialog;
import com.sylero.logistics.driver.appwidget.TopView;
import com.sylero.logistics.driver.appwidget.banner.CycleViewPager;
import com.sylero.logistics.driver.appwidget.banner.ViewFactory;
import com.sylero.logistics.driver.base.BaseActivity;
import com.sylero.logistics.driver.bean.Banner;
import com.sylero.logistics.driver.bean.BaseResponseDto;
import com.sylero.logistics.driver.bean.Driver;
import com.sylero.logistics.driver.bean.MapDataOperationBackBean;
import com.sylero.logistics.driver.constant.Constants;
import com.sylero.logistics.driver.qrcode.CaptureActivity;
import com.sylero.logistics.driver.service.LocationService;
import com.sylero.logistics.driver.utils.HttpTask;
import com.sylero.logistics.driver.utils.MapDataOperationUtil;
import com.sylero.logistics.driver.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 司机相关  首页
 */
public class DriverMainActivity extends BaseActivity {

    @ViewInject(id = R.id.top_view_custom)
    private TopView topView;

    /**
     * Not view-injected; onCreate looks it up as a fragment after setContentView, so it is null
     * until then and initializeBanner must not run earlier.
     */
    private CycleViewPager cycleViewPager;
    @ViewInject(click = "goodsClickEvent", id = R.id.supply_of_goods_lly)
    private LinearLayout supplyOfGoodsLly;

    //退出程序时 跳转所定义变量
    private long waitTime = 2000;
    /**
     * Time of the last back press that showed the exit hint; 0 makes the first press always show
     * the hint, because the elapsed time is far above waitTime.
     */
    private long lastTouchTime = 0;

    /**
     * Kept so onDestroy can stop the same LocationService that onCreate started.
     */
    private Intent mLocatioinService;

    /**
     * The four boss status circles map to statuses by colour: cyan 0, green 1, blue 2, red 3,
     * shown only while the boss picker is expanded.
     */
    @ViewInject(click = "cyanTxtClickEvent", id = R.id.main_circle_cyan_txt)
    private TextView leftTwoCircleTxt;
    @ViewInject(click = "greenTxtClickEvent", id = R.id.main_circle_green_txt)
    private TextView leftOneCircleTxt;
    @ViewInject(click = "blueTxtClickEvent", id = R.id.main_circle_blue_txt)
    private TextView rightOneCircleTxt;
    @ViewInject(click = "redTxtClickEvent", id = R.id.main_circle_red_txt)
    private TextView rightTwoCircleTxt;

    /**
     * Location icons shown in place of the circles while the boss picker is collapsed; the zoom
     * methods swap the two sets.
     */
    @ViewInject(id = R.id.main_location_cyan_img)
    private ImageView leftTwoLocationImg;
    @ViewInject(id = R.id.main_location_green_img)
    private ImageView leftOneLocationImg;
    @ViewInject(id = R.id.main_location_red_img)
    private ImageView rightTwoLocationImg;
    @ViewInject(id = R.id.main_location_blue_img)
    private ImageView rightOneLocationImg;


    /**
     * Both current-status labels toggle their own picker, but each is wired to the handler for its
     * own layout: Pd for the ordinary driver, Ld for the boss.
     */
    @ViewInject(id = R.id.current_car_status_txt, click = "currentTxtClickEventPd")
    private TextView currentCarStatusTxt;
    @ViewInject(id = R.id.current_state_circle_txt, click = "currentTxtClickEventLd")
    private TextView currentStateCircleTxt;

    /**
     * Ordinary-driver choices: this circle sets status 0 and the transport circle sets status 1,
     * reusing the cyan and green handlers of the boss picker.
     */
    @ViewInject(id = R.id.car_null_status_circle, click = "cyanTxtClickEvent")
    private TextView carNullStatusLoactionTxt;
    @ViewInject(id = R.id.car_transport_status_circle, click = "greenTxtClickEvent")
    private TextView carTransportStatusLoactionTxt;
    @ViewInject(id = R.id.car_null_status_loaction)
    private ImageView carNullStatusLoactionImg;
    @ViewInject(id = R.id.car_transport_status_loaction)
    private ImageView carTransportStatusLoactionImg;

    /**
     * Only one of these two status rows is visible at a time; initLDLayout and initPDLayout set
     * them in opposite ways.
     */
    @ViewInject(id = R.id.main_ld_state_lly)
    private LinearLayout ldStateLly;
    @ViewInject(id = R.id.main_pd_state_lly)
    private LinearLayout pdStateLly;

    @Override
    protected void onCreate(Bundle onSavedInstanceState) {
        super.onCreate(onSavedInstanceState);
        setContentView(R.layout.activity_driver_main);
        // Must follow setContentView, because the fragment only exists once the layout is
        // inflated.
        cycleViewPager = (CycleViewPager) getSupportFragmentManager()
                .findFragmentById(R.id.fragment_cycle_viewpager_content);
        // initData runs before autoLogin so a driver already in Constants.driver is shown at once;
        // autoLogin calls initData again once the server returns a fresh driver.
        initData();  //初始化数据
        autoLogin();
        loadBanner();


        mLocatioinService = new Intent(this, LocationService.class);
        // Started here with no condition, even when no driver is logged in.
        startService(mLocatioinService);
    }

    /**
     * Copies the truck status, id and plate from the shared driver into fields, then lays out the
     * screen and sets the status label. Without a driver nothing changes; this guard is what lets
     * updateCurrentStatusUI assume a non-null driver.
     */
    private void initData() {
        if (Constants.driver != null) {
            currentTruckStatus = Constants.driver.getOwnerTruckStatus();
            truckId = Constants.driver.getOwnerTruckId(); //地图显示
            licensePlate = Constants.driver.getOwnerlicensePlate();
            initLayout();
            updateCurrentStatusUI(currentTruckStatus);
        }
  }

    @Override
    protected void onResume() {
        super.onResume();
        // The layout is worked out again each time the screen returns to the foreground, so a
        // change to Constants.driver made while another screen was on top takes effect here.
        initLayout();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the pending requests tagged with this context, so their callbacks do not touch
        // this finished screen.
        VolleyHelper.getInstance(mContext).cancelAll(mContext);//清除请求
        unregisterNetReceiver();
        stopService(mLocatioinService);
        // Clearing the shared driver makes every other screen that reads Constants.driver treat
        // the user as logged out.
        Constants.driver = null;// 销毁后置空
    }

    /**
     * 根据司机身份选择老板或普通司机布局
     */
    private void initLayout() {
        // The role rule: with a helper driver the owner belong type decides, otherwise the driver
        // type does; a value of 1 selects the boss layout, and anything else or no driver selects
        // the ordinary one.
        if (Constants.driver != null) {
            if (Constants.driver.hasHelpDriver()) { //有司机的情况
                if (Constants.driver.getOwnerBelongType() == 1) { // 1为老板   新建 老板 布局
                    initLDLayout();
                } else { //否则为  普通司机           该老板有  新加  布局
                    initPDLayout();
                }
            } else {  //没有或拥有挂靠司机的情况
                if (Constants.driver.getType() == 1) { //1为老板 新建老板布局
                    initLDLayout();
                } else { //否则为 普通司机
                    initPDLayout();
                }
            }
        } else {// 未登录情况下的
            initPDLayout();
        }
    }

    /**
     * 自身车辆为普通司机样式
     * 该样式显示 我要找货
     */
    private void initPDLayout() {
        initPDTopView();
        // mainHelpLly is declared further down but injected with the other fields, so it is set by
        // the time this runs.
        mainHelpLly.setVisibility(View.GONE);
        supplyOfGoodsLly.setVisibility(View.VISIBLE);

        ldStateLly.setVisibility(View.GONE);
        pdStateLly.setVisibility(View.VISIBLE);
    }

    /**
     * 自身车辆为老板样式
     */
    private void initLDLayout() {
        initLDTopView();
        mainHelpLly.setVisibility(View.VISIBLE);
        supplyOfGoodsLly.setVisibility(View.GONE);

        ldStateLly.setVisibility(View.VISIBLE);
        pdStateLly.setVisibility(View.GONE);
    }


    @Override
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                (KeyEvent.KEYCODE_BACK == keyCode)) {

            long currentTime = System.currentTimeMillis();
            // Example: a press at 10000 ms with lastTouchTime 0 differs by 10000, which is at
            // least 2000, so it shows the hint and records 10000; a second press at 11500 differs
            // by 1500 and finishes the activity.
            if ((currentTime - lastTouchTime) >= waitTime) {
                Toast.makeText(this, "再按一次 退出程序", Toast.LENGTH_SHORT).show();
                lastTouchTime = currentTime;
            } else {
                finish();
            }
            // Returning true consumes the back key, so the default handling that would close the
            // screen never runs for it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    //我要找货点击事件
    public void goodsClickEvent(View view) {
        if (Constants.driver != null) {
            Intent intent = new Intent(mContext, SupplyOfGoodsActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(mContext, LoginActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Each colour handler only passes its fixed status code into the two-step update in
     * updateTruckStatus(int).
     */
    public void cyanTxtClickEvent(View view) {
        updateTruckStatus(0);
    }

    public void greenTxtClickEvent(View view) {
        updateTruckStatus(1);
    }

    public void blueTxtClickEvent(View view) {
        updateTruckStatus(2);
    }

    public void redTxtClickEvent(View view) {
        updateTruckStatus(3);
    }

    /**
     * Tracks whether the boss picker circles are showing; only zoomInAnimLd and zoomOutAnimLd
     * change it.
     */
    private boolean isVisibleLd = false;
    public void currentTxtClickEventLd(View view) {
        if (Constants.driver == null) {
            Intent intent = new Intent(mContext, LoginActivity.class);
            startActivity(intent);
        } else {
            // Only a flag value of exactly 1 allows the picker to open; any other value shows the
            // not-verified toast.
            if (Constants.driver.getOwnerTruckVerificationFlag() == 1) {
                if (isVisibleLd) { //可见
                    zoomOutAnimLd();
                } else { //不可见
                    zoomInAnimLd();
                }
            } else {
                ToastUtil.showLong(mContext, "车辆未认证");
            }
        }
    }

    private boolean isVisiblePd = false;
    /**
     * Same flow as the boss handler, but it toggles the two-choice ordinary-driver picker and its
     * own visibility flag.
     */
    public void currentTxtClickEventPd(View view) {
        if (Constants.driver == null) {
            Intent intent = new Intent(mContext, LoginActivity.class);
            startActivity(intent);
        } else {
            if (Constants.driver.getOwnerTruckVerificationFlag() == 1) {
                if (isVisiblePd) { //可见
                    zoomOutAnimPd();
                } else { //不可见
                    zoomInAnimPd();
                }
            } else {
                ToastUtil.showLong(mContext, "车辆未认证");
            }
        }
    }

    /**
     * 老板背挂靠司机 切换
     */
    @ViewInject(click = "deliveryClickEvent", id = R.id.main_delivery_lly)
    private LinearLayout mainDeliveryLly;

    public void deliveryClickEvent(View view) {
        if (Constants.driver != null) {
            // With a helper driver this opens ByCarInfoActivity, otherwise ByCarSendActivity.
            if (Constants.driver.hasHelpDriver()) { //有司机则为代表是老板
                Intent intent = new Intent(mContext, ByCarInfoActivity.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent(mContext, ByCarSendActivity.class);
                startActivity(intent);
            }
        } else {
            Intent intent = new Intent(mContext, LoginActivity.class);
            startActivity(intent);
        }
    }

    @ViewInject(click = "insuranceClickEvent", id = R.id.main_driver_insurance_lly)
    private LinearLayout mainInsuranceLly;

    //点击货险
    public void insuranceClickEvent(View view) {
        // Opens without checking for a logged-in driver, unlike the order and help handlers.
        Intent intent = new Intent(mContext, CargoInsuranceActivity.class);
        startActivity(intent);
    }

    @ViewInject(click = "orderClickEvent", id = R.id.main_driver_order_lly)
    private LinearLayout mainOrderLly;

    //点击 配货单
    public void orderClickEvent(View view) {

        if (Constants.driver == null) {
            Intent intent = new Intent(mContext, LoginActivity.class);
            startActivity(intent);
        } else {
            // Chooses the order list by getType alone, without the helper-driver rule that
            // initLayout uses.
            if (Constants.driver.getType() == 1) { //是老板的情况跳转配货单详情
                Intent intent = new Intent(mContext, OrderListLDActivity.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent(mContext, OrderListPDActivity.class);
                startActivity(intent);
            }
        }
    }

    @ViewInject(click = "helpClickEvent", id = R.id.main_help_lly)
    private LinearLayout mainHelpLly;

    /**
     * 求助事件，只有老板才能点击求助事件，需车辆已认证
     *
     * @param view
     */
    public void helpClickEvent(View view) {

        if (Constants.driver != null) {
            // Uses isTruckVerification here, where the status pickers check
            // getOwnerTruckVerificationFlag.
            if (Constants.driver.isTruckVerification()) {
                Intent intent = new Intent(mContext, ContactHQActivity.class);
                startActivity(intent);
            } else {
                ToastUtil.showShort(mContext, "您还没有车或者车辆还未通过认证，不能使用求助功能！");
            }
        } else {
            Intent intent = new Intent(mContext, LoginActivity.class);
            startActivity(intent);
        }


    }

    @ViewInject(click = "callCusomerClickEvent", id = R.id.main_one_key_customer_lly)
    private LinearLayout mainCustomerLly;

    /**
     * 一键客服 事件
     *
     * @param view
     */
    public void callCusomerClickEvent(View view) {
        // The dialog message shows the same number that the confirm button later dials.
        final MyCommonDialog dialog = new MyCommonDialog(mContext, "联系客服：000-00000000");
        dialog.setOnDialogClickListener(new MyCommonDialog.OnDialogClickListener() {
            @Override
            public void onClickConfirmListener() {
                // The dialog is dismissed before the dialer starts, so it is gone when the user
                // comes back.
                dialog.dismiss();
                CallSysAppUtils.callPhone(mContext, "000-00000000");
            }

            @Override
            public void onClickCancelListener() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @ViewInject(click = "storageClick", id = R.id.main_driver_storage_lly)
    private LinearLayout mainStorageLly;

    public void storageClick(View v) {
        Intent intent = new Intent(mContext, WareHouseActivity.class);
        startActivity(intent);
    }


    /**
     * views and bannerList are cleared and refilled together on every banner load, because
     * initializeBanner only appends.
     */
    private List<ImageView> views = new ArrayList<ImageView>();
    private List<Banner> bannerList = new ArrayList<>();

    //专题循环播放
    private CycleViewPager.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager.ImageCycleViewListener() {

        @Override
        public void onImageClick(Banner info, int position, View imageView) {
            // Clicks only act when cycling is on, which initializeBanner always sets.
            if (cycleViewPager.isCycle()) {
                // views holds an extra copy of the last banner at index 0, so position 1 maps to
                // bannerList[0] after subtracting one.
                Banner banner = bannerList.get(position - 1);
                String linkUrl = banner.getLinkUrl();
                // Banners without a link URL are not clickable.
                if (StringUtils.isNotEmpty(linkUrl)) {

                    Intent intent = new Intent(mContext, MyBrowserActivity.class);
                    intent.putExtra("htmlurl", linkUrl);
                    intent.putExtra("htmltitle", banner.getName());
                    intent.putExtra("linktype", banner.getType());
                    mContext.startActivity(intent);

                }
            }
        }

    };

    /***
     * 初始化老板样式的topview
     * 个人中心 + 扫码
     */
    private void initLDTopView() {
        // Flag 0 shows the right-hand image; the ordinary layout uses flag 2 and sets no right
        // image.
        topView.setShowFlag(0); //用右侧图标
        topView.setTextStr("");

        topView.setLeftImg(R.drawable.lg_personal_style);
        topView.setRightImg(R.drawable.lg_scan_style);// 带图片 配置

        // Each layout switch replaces the callback, so the scan action exists only in the boss
        // layout.
        topView.setCallBack(new TopView.TopCallBack() {
            @Override
            public void onRightTxtClick() {
            }

            @Override
            public void onRightImgClick() {
                Intent intent = new Intent(mContext, CaptureActivity.class);
                startActivity(intent);
            }

            @Override
            public void onLeftTxtClick() {
                Toast.makeText(mContext, "onLeftTxtClick", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onLeftImgClik() {
                if (Constants.driver != null) {
                    Intent intent = new Intent(mContext, PersonalCenterActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    startActivity(intent);
                    // In the boss layout a logged-out tap also finishes this screen, which leads
                    // to onDestroy stopping the location service; the ordinary-layout version
                    // keeps the screen open.
                    finish();
                }
            }
        });
    }

    /***
     * 初始化普通司机样式的topview
     * 个人中心
     */
    private void initPDTopView() {
        topView.setShowFlag(2);
        topView.setTextStr("");

        topView.setLeftImg(R.drawable.lg_personal_style);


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
                if (Constants.driver != null) {
                    Intent intent = new Intent(mContext, PersonalCenterActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    startActivity(intent);
                }
            }
        });

    }

    /**
     * 如果已经登录，获取最新登录信息
     */
    private void autoLogin() {
        // The stored flag is read through toString and Boolean.valueOf, so a stored value that is
        // not "true" counts as logged out.
        boolean loginFlag = Boolean.valueOf(SPUtils.get(mContext, "sp_key_login_flag", false).toString());
        if (loginFlag) {
            final String phoneNum = SPUtils.get(mContext, "sp_key_phone_num", "").toString();
            // The auto-login request needs the push client ID. While it is empty, the check
            // repeats every 3 seconds for as long as the screen is open.
            if (StringUtils.isNotEmpty(Constants.PUSH_CLIENT_ID)) {
                // Logs in again with the saved phone number and the push client id; error
                // responses are ignored and the cached state stays as it was.
                HttpTask.autoLogin(mContext, phoneNum, Constants.PUSH_CLIENT_ID, new SimpleResponseLister<BaseResponseDto<Driver>>() {
                    @Override
                    public void onSuccussResponse(BaseResponseDto<Driver> response) {
                        // Only flag 1 with a non-null driver replaces the global driver; any other
                        // response is ignored.
                        if (response.getFlag() == 1) {
                            Driver driver = response.getContent();
                            if (driver != null) {
                                Constants.driver = driver;//全局
                                // The preferences are updated before initData so the saved phone
                                // number matches the driver now shown.
                                SPUtils.put(mContext, "sp_key_protocol", true);
                                SPUtils.put(mContext, "sp_key_phone_num", driver.getPhoneNumber());
                                // Rebuilds the layout and status label from the fresh driver,
                                // which may now have a different role.
                                initData();
                                //保存对象
                                ObjectSave.saveObject(mContext, driver, EncryptionUtils.getMD5(phoneNum));
                            }
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                });
            } else {
                // 推送ID尚未获取，3秒后重试
                final Timer timer = new Timer();
                // Each retry creates a new Timer, whose thread ends after calling autoLogin again;
                // a closed screen retries no more.
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // Cancelling at the start of the task ends this Timer's thread after this
                        // single run, so each retry uses exactly one timer.
                        timer.cancel();
                        // Once the activity is finishing, the retry chain stops here.
                        if (!isFinishing()) {
                            autoLogin();
                        }
                    }
                }, 3000);
            }
        }
    }

    /**
     * 获取轮播图列表信息
     */
    private void loadBanner() {
        HttpTask.getBannerList(mContext, new SimpleResponseLister<BaseResponseDto<List<Banner>>>() {
            @Override
            public void onSuccussResponse(BaseResponseDto<List<Banner>> response) {
                // Both lists are cleared before rebuilding; otherwise a reload after a
                // connectivity change would append to the previous carousel.
                views.clear();
                bannerList.clear();
                // A success callback with flag other than 1 or null content falls back to
                // placeholder images, like a network error does.
                if (response.getFlag() == 1 && response.getContent() != null) {
                    bannerList.addAll(response.getContent());
                    initializeBanner(true);
                } else {
                    initializeBanner(false);
                    Toast.makeText(mContext, "获取列表失败", Toast.LENGTH_SHORT).show();
                }
                // Any response that reaches the success path removes the connectivity receiver,
                // ending the retry-on-reconnect cycle.
                unregisterNetReceiver();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // A null networkResponse means no HTTP response arrived, so loading is retried
                // when a network connects; an error with a server response is not retried.
                if (error.networkResponse == null) {
                    registerNetReceiver();
                }
                views.clear();
                bannerList.clear();
                initializeBanner(false);
                Toast.makeText(mContext, "获取列表失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    //地图相关》。。。。。。。。。。。。。。。。。。。。。。。。。。。。。。。。

    private String truckId;
    private String licensePlate;

    /**
     * Starts at 0, is set from the driver in initData, and changes only after the server accepts a
     * new status.
     */
    private int currentTruckStatus = 0; // 这个变量用来记录当前司机的“车辆状态”

    /**
     * 地图显示，添加/地图车辆状态
     *
     * @param status
     */
    private void updateTruckStatus(final int status) {
        if (Constants.driver != null) {
            // Id and plate are read again from the driver on every call, so changes made by
            // auto-login are used.
            truckId = Constants.driver.getOwnerTruckId(); //地图显示
            licensePlate = Constants.driver.getOwnerlicensePlate();
            // Without a truck id no map entry or server request is made.
            if (StringUtils.isNotEmpty(truckId)) {
                // The loading dialog is created once and reused. It is dismissed when the map
                // entry fails, or in onFinishResponse of the second request.
                if (loaddialog == null) {
                    loaddialog = new LoadingDialog(mContext);
                }
                loaddialog.show();
                // The map entry is written first; only when it succeeds is the server status
                // changed, so a map failure leaves the server and UI unchanged.
                MapDataOperationUtil.addOrUpdateMapTruckInfo(mContext, licensePlate, status, truckId, new MapDataOperationUtil.IMapDataOperationListener() {
                    @Override
                    public void success(MapDataOperationBackBean backBean) {
                        // Calls the public two-argument overload, not this method again; the
                        // server request itself sends the status.
                        updateTruckStatus(status, truckId);
                    }

                    @Override
                    public void faild() {
                        loaddialog.dismiss();
                        Toast.makeText(mContext, "修改车辆状态失败", Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                Toast.makeText(mContext, "无车辆不能修改车辆状态！", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(mContext, "请先登录！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 修改车辆开启关闭状态
     *
     * @param status
     */
    public void updateTruckStatus(final int status, final String truckId) {
        // The status goes as a decimal string, for example 2 becomes "2".
        HttpTask.updateTruckStatus(mContext, truckId, status + "", new SimpleResponseLister<BaseResponseDto<String>>() {
            @Override
            public void onSuccussResponse(BaseResponseDto<String> response) {
                if (response.getFlag() == 1) {
                    // The cached driver and currentTruckStatus change only after the server
                    // returns flag 1.
                    if (Constants.driver != null) {
                        Constants.driver.setOwnerTruckStatus(status);
                        currentTruckStatus = status; // 当前司机的车辆状态
                    }
                    updateCurrentStatusUI(status);
                    ToastUtil.showShort(mContext, "修改车辆状态成功");
                    // The updated driver is saved under the MD5 of its phone number, the same key
                    // that autoLogin uses through the saved phone number.
                    ObjectSave.saveObject(mContext, Constants.driver, EncryptionUtils.getMD5(Constants.driver.getPhoneNumber()));
                } else {
                    // A failure with a message in the content shows that message; an empty one
                    // falls back to the default text.
                    if (StringUtils.isEmpty(response.getContent())) {
                        ToastUtil.showShort(mContext, "修改车辆状态失败");
                    } else {
                        ToastUtil.showShort(mContext, response.getContent());
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(mContext, "修改车辆状态失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinishResponse() {
                // Runs after either success or error, which makes it the single point where the
                // loading dialog shown by the first step is closed.
                loaddialog.dismiss();
            }
        });
    }

    /**
     * Called from initData with the stored status and after a server update with the new one, so
     * the label always follows currentTruckStatus.
     */
    private void updateCurrentStatusUI(int status) {
        // Requires Constants.driver to be non-null. The boss case follows the helper-driver rule
        // of initLayout, so the label changed is the one shown. The ordinary driver handles only 0
        // and 1, and any unlisted value leaves the text as it was.
        if ((Constants.driver.hasHelpDriver() ? Constants.driver.getOwnerBelongType() : Constants.driver.getType()) == 1) { // 老板的情况
            switch (status) {
                // 车辆状态：空车 0，运送 1，返程 2，修整 3
                case 0:
                    currentStateCircleTxt.setText("空车");
                    break;
                case 1:
                    currentStateCircleTxt.setText("运送");
                    break;
                case 2:
                    currentStateCircleTxt.setText("返程");
                    break;
                case 3:
                    currentStateCircleTxt.setText("修整");
                    break;
            }
            // Collapsing here sets isVisibleLd to false, so the next tap on the current-state
            // label opens the picker again.
            zoomOutAnimLd();
        } else {
            switch (status) {
                // 车辆状态：空车 0，运送 1
                case 0:
                    currentCarStatusTxt.setText("空车");
                    break;
                case 1:
                    currentCarStatusTxt.setText("运送");
                    break;
            }
            zoomOutAnimPd();
        }
    }


    /**
     * 初始化轮播图
     */
    private void initializeBanner(boolean isSuccess) {
        // Builds the carousel as last, all, first; for three banners b0, b1 and b2 the views are
        // b2, b0, b1, b2, b0, five in all.
        if (isSuccess && bannerList.size() > 0) {
            // 将最后一个ImageView添加进来
            views.add(ViewFactory.getImageView(this, bannerList.get(bannerList.size() - 1).getPictureUrl()));
            for (int i = 0; i < bannerList.size(); i++) {
                views.add(ViewFactory.getImageView(this, bannerList.get(i).getPictureUrl()));
            }
            // 将第一个ImageView添加进来
            views.add(ViewFactory.getImageView(this, bannerList.get(0).getPictureUrl()));
        } else {// 解析失败使用系统默认图
            // On failure three empty banners and three placeholder images are added, so both lists
            // have three entries.
            Banner startbanner = new Banner();
            bannerList.add(startbanner);
            Banner mbanner = new Banner();
            bannerList.add(mbanner);
            Banner endbanner = new Banner();
            bannerList.add(endbanner);
            // The empty picture URL is passed to ViewFactory for each placeholder image.
            views.add(0, ViewFactory.getImageView(this, ""));
            views.add(1, ViewFactory.getImageView(this, ""));
            views.add(2, ViewFactory.getImageView(this, ""));
        }
        // 设置循环，在调用setData方法前调用
        cycleViewPager.setCycle(true);
        // 设置数据
        cycleViewPager.setData(views, bannerList, mAdCycleViewListener);
        // 设置自动轮播
        cycleViewPager.setWheel(true);

        // 设置轮播时间
        cycleViewPager.setTime(2000);
        // 设置圆点指示图标组居中显示
        cycleViewPager.setIndicatorCenter();
    }

    /**
     * 地图展开动画效果
     */
    private void zoomInAnimLd() {
        // 加载动画
        Animation anim = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.zoom_in_animation);
        // Expanding hides the four location icons and shows the four status circles with the
        // zoom-in animation.
        leftOneLocationImg.setVisibility(View.GONE);
        leftTwoLocationImg.setVisibility(View.GONE);
        rightOneLocationImg.setVisibility(View.GONE);
        rightTwoLocationImg.setVisibility(View.GONE);

        leftOneCircleTxt.setVisibility(View.VISIBLE);
        leftTwoCircleTxt.setVisibility(View.VISIBLE);
        rightOneCircleTxt.setVisibility(View.VISIBLE);
        rightTwoCircleTxt.setVisibility(View.VISIBLE);

        leftOneCircleTxt.setAnimation(anim);
        leftTwoCircleTxt.setAnimation(anim);
        rightOneCircleTxt.setAnimation(anim);
        rightTwoCircleTxt.setAnimation(anim);

        // Lets currentTxtClickEventLd know to collapse on the next tap.
        isVisibleLd = true;
    }

    /**
     * 地图收缩动画效果
     */
    private void zoomOutAnimLd() {

        // 加载动画
        Animation anim = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.zoom_out_animation);
        // Collapsing attaches the zoom-out animation to the circles before hiding them, then shows
        // the location icons again.
        leftOneCircleTxt.setAnimation(anim);
        leftTwoCircleTxt.setAnimation(anim);
        rightOneCircleTxt.setAnimation(anim);
        rightTwoCircleTxt.setAnimation(anim);

        leftOneCircleTxt.setVisibility(View.GONE);
        leftTwoCircleTxt.setVisibility(View.GONE);
        rightOneCircleTxt.setVisibility(View.GONE);
        rightTwoCircleTxt.setVisibility(View.GONE);

        leftOneLocationImg.setVisibility(View.VISIBLE);
        leftTwoLocationImg.setVisibility(View.VISIBLE);
        rightOneLocationImg.setVisibility(View.VISIBLE);
        rightTwoLocationImg.setVisibility(View.VISIBLE);

        isVisibleLd = false;
    }


    /**
     * 地图展开动画效果
     */
    public void zoomInAnimPd() {
        // 加载动画
        Animation anim = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.zoom_in_animation);

        // Ordinary-driver version of the expand: it swaps the two location icons for the empty and
        // transport circles.
        carNullStatusLoactionImg.setVisibility(View.GONE);
        carTransportStatusLoactionImg.setVisibility(View.GONE);

        carNullStatusLoactionTxt.setVisibility(View.VISIBLE);
        carTransportStatusLoactionTxt.setVisibility(View.VISIBLE);

        carNullStatusLoactionTxt.setAnimation(anim);
        carTransportStatusLoactionTxt.setAnimation(anim);

        isVisiblePd = true;
    }

    /**
     * 地图收缩动画效果
     */
    public void zoomOutAnimPd() {

        // 加载动画
        Animation anim = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.zoom_out_animation);

        // Reverses zoomInAnimPd: the two circles are animated out and hidden, and the icons are
        // shown.
        carNullStatusLoactionTxt.setAnimation(anim);
        carTransportStatusLoactionTxt.setAnimation(anim);

        carNullStatusLoactionTxt.setVisibility(View.GONE);
        carTransportStatusLoactionTxt.setVisibility(View.GONE);

        carNullStatusLoactionImg.setVisibility(View.VISIBLE);
        carTransportStatusLoactionImg.setVisibility(View.VISIBLE);

        isVisiblePd = false;
    }

    /**
     * Registered only after a banner load failed with no network response, so its one task is to
     * retry loadBanner.
     */
    private class NetReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            // Other actions are ignored, although the filter only adds this one.
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                ConnectivityManager mConnMgr = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                if (mConnMgr != null) {
                    NetworkInfo aActiveInfo = mConnMgr.getActiveNetworkInfo(); // 获取活动网络连接信息
                    // No active network, or one that is not connected, leaves the receiver waiting
                    // for the next broadcast.
                    if (aActiveInfo != null) {
                        if (aActiveInfo.isConnected()) {//判断网络
                            // A successful reload unregisters this receiver from within
                            // loadBanner's callback.
                            loadBanner();
                        }
                    }
                }
            }
        }

    }

    /**
     * Null whenever no receiver is registered; register and unregister both use this to avoid
     * repeating their work.
     */
    private NetReceiver netReceiver;

    /**
     * 注册接受器
     */
    private void registerNetReceiver() {
        // Repeated failures while offline register the receiver only once.
        if (netReceiver == null) {
            netReceiver = new NetReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            // Priority 1000 is set on the filter together with the connectivity action.
            filter.setPriority(1000);
            this.registerReceiver(netReceiver, filter);
        }
    }

    /**
     * 注销接受器
     */
    private void unregisterNetReceiver() {
        if (netReceiver != null) {
            // Unregisters through mContext while registration used this activity; the null check
            // and the reset to null below make a second call, such as in onDestroy after a
            // success, do nothing.
            mContext.unregisterReceiver(netReceiver);
            netReceiver = null;
        }
    }
}
