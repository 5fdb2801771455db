/*
 * Shows one freight order to a driver and lets the driver act on it according to the order's
 * status. onCreate reads the order id and display flags from the intent and calls getOrderDetails.
 * On success that method stores the bean in orderDetails and posts message 801, so mHandler fills
 * every view and sets up the two bottom buttons. Depending on the status, a button click dials the
 * shipper, opens the quote dialog or calls changeOrderState, and a successful state change or
 * quote calls getOrderDetails again so the screen is redrawn from a fresh fetch. When the loaded
 * status is 3 or 4, the handler also plans a driving route from the current position to the
 * order's end point.
 */
package com.sylero.logistics.driver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AMapNaviViewListener;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.dorvabex.lib.annotation.view.ViewInject;
import com.dorvabex.lib.utils.CallSysAppUtils;
import com.dorvabex.lib.utils.StringUtils;
import com.dorvabex.lib.utils.ToastUtil;
import com.dorvabex.lib.widget.GridViewInScroll;
import com.net.volley.exception.VolleyError;
import com.net.volley.toolbox.SimpleResponseLister;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylero.logistics.driver.R;
import com.sylero.logistics.driver.adpter.LogisticsImageAdapter;
import com.sylero.logistics.driver.appwidget.LoadingDialog;
import com.sylero.logistics.driver.appwidget.MyCommonDialog;
import com.sylero.logistics.driver.appwidget.PhotoViewPopupWidow;
import com.sylero.logistics.driver.appwidget.QuoteDialog;
import com.sylero.logistics.driver.appwidget.TopView;
import com.sylero.logistics.driver.base.BaseActivity;
import com.sylero.logistics.driver.bean.BaseResponseDto;
import com.sylero.logistics.driver.bean.LogisticsImage;
import com.sylero.logistics.driver.bean.OrderAddressBean;
import com.sylero.logistics.driver.bean.OrderDetailsBean;
import com.sylero.logistics.driver.constant.Constants;
import com.sylero.logistics.driver.map.NavigationActivity;
import com.sylero.logistics.driver.map.TTSController;
import com.sylero.logistics.driver.utils.HttpTask;
import com.sylero.logistics.driver.utils.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements both navigation listener interfaces so it can register itself with AMapNavi for
 * route-planning callbacks; of those callbacks, only the two route results change any state here.
 */
public class OrderDetailsActivity extends BaseActivity implements
		AMapNaviListener, AMapNaviViewListener {
	@ViewInject(id = R.id.top_view_custom)
	private TopView topView;
	@ViewInject(id = R.id.order_num_txt)
	private TextView orderNumTxt;
	@ViewInject(id = R.id.recev_phone_number_txt)
	private TextView recev_phone_number_txt;
	@ViewInject(id = R.id.recev_phone_number_lly)
	private LinearLayout recev_phone_number_lly;
	@ViewInject(id = R.id.shipper_phone_txt)
	private TextView shipperPhoneTxt;
	@ViewInject(id = R.id.shipper_name_txt)
	private TextView shipperNameTxt;
	@ViewInject(id = R.id.car_type_txt)
	private TextView car_type_txt;
	@ViewInject(id = R.id.car_len_txt)
	private TextView car_len_txt;
	@ViewInject(id = R.id.delay_reason_txt)
	private TextView delayReasonTxt;
	@ViewInject(id = R.id.delay_reason_lly)
	private LinearLayout delayReasonLly;

	@ViewInject(id = R.id.car_type_lly)
	private LinearLayout car_type_lly;

	@ViewInject(id = R.id.car_len_lly)
	private LinearLayout car_len_lly;
	@ViewInject(id = R.id.delivery_date_txt)
	private TextView arriveDateTxt;
	@ViewInject(id = R.id.send_date_txt)
	private TextView sendDateTxt;
	@ViewInject(id = R.id.arrive_address_txt)
	private TextView arriveAddressTxt;
	@ViewInject(id = R.id.send_address_txt)
	private TextView sendAddressTxt;
	@ViewInject(id = R.id.cargo_info_txt)
	private TextView goodsInfoTxt;
	@ViewInject(id = R.id.remark_txt)
	private TextView remarkTxt;
	@ViewInject(id = R.id.right_button_txt)
	private TextView rightBtnTxt;
	@ViewInject(click = "rightBtnClickEvent", id = R.id.right_button_lly)
	private LinearLayout rightBtnLly;
	@ViewInject(id = R.id.left_button_txt)
	private TextView leftBtnTxt;
	@ViewInject(click = "leftBtnClickEvent", id = R.id.left_button_lly)
	private LinearLayout leftBtnLly;
	@ViewInject(id = R.id.cargo_pic_lly)
	private LinearLayout cargoPicLly;
	@ViewInject(id = R.id.logistics_image_grid)
	private GridViewInScroll logistics_image_grid;
	@ViewInject(id = R.id.cargo_no_pic_lly)
	private LinearLayout noCargoPicLly;
	@ViewInject(id = R.id.order_num_lly)
	private LinearLayout order_num_lly;

	/**
	 * Set from the "orderId" extra in onCreate and sent by every request in this class; the click
	 * handlers check that it is non-empty before opening the quote dialog or calling
	 * changeOrderState.
	 */
	private String orderId = "";
	/**
	 * From the "hasQuote" extra, default false; read only for status 1, where it decides whether
	 * the right button is shown at all.
	 */
	private boolean hasQuote;
	/**
	 * From the "ORDER_TYPE" extra, default 1; it picks which date fields fill the send and arrive
	 * texts: 1 the intended dates, 2 the actual shipping date when non-empty, 3 the actual dates.
	 */
	private int orderType = 0;
	// 起点经纬度
	private NaviLatLng mNaviStart = new NaviLatLng(30.181420, 120.189702);
	// 终点经纬度
	private NaviLatLng mNaviEnd = new NaviLatLng(30.310044, 120.348373);
	// 起点
	private ArrayList<NaviLatLng> mStartPoints = new ArrayList<NaviLatLng>();
	// 终点
	private ArrayList<NaviLatLng> mEndPoints = new ArrayList<NaviLatLng>();
	/**
	 * Null until the first fetch with flag 1; the handler and both click handlers read it, and the
	 * navigation icon checks it for null before reading the status.
	 */
	private OrderDetailsBean orderDetails = null;
	/**
	 * Set by the route callbacks: true after onCalculateRouteSuccess, false after
	 * onCalculateRouteFailure.
	 */
	private boolean isCalculate = false;
	// 物流图片
	private List<LogisticsImage> logisticsImages;
	private ImageLoader imageLoader = ImageLoaderUtil.getImageLoader(this);

	/**
	 * Created in a field initializer, so it is bound to the looper of the thread that constructs
	 * the activity, which is the main thread; only message 801 is handled, and every view update
	 * from a fetch goes through here.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 获取订单详情返回
			case 801:
				// orderDetails is only replaced on a response with flag 1, so this check guards a
				// successful response whose content was null.
				if (orderDetails != null) {
					orderNumTxt.setText(orderDetails.getOrderNo());
					recev_phone_number_txt.setText(orderDetails
							.getConsigneePhoneNumber());
					// Drivers of type 1 never see the consignee phone, in addition to the hiding
					// done in onCreate for orederType 1.
					if(Constants.driver!=null&&Constants.driver.getType()==1){
						recev_phone_number_lly.setVisibility(View.GONE);
					}
					// Both vehicle arrays are read one past the bean's value, so vehicle type 0
					// shows entry 1 and type 2 shows entry 3.
					car_type_txt.setText(Constants.CAR_TYPE_ARRAY[orderDetails
							.getVihecleType() + 1]);
					car_len_txt
							.setText(Constants.CAR_LENGTH_ARRAY[orderDetails
									.getVehicleLengthType() + 1]);
					shipperNameTxt.setText(orderDetails.getOwnerName());
					shipperPhoneTxt.setText(orderDetails
							.getOrderOwnerPhoneNumber());
					// Any ORDER_TYPE other than 1, 2 or 3 leaves both date texts as laid out.
					switch (orderType) {
					case 1:
						sendDateTxt.setText(orderDetails
								.getIntentShippingDate());
						arriveDateTxt.setText(orderDetails
								.getIntentArriveDate());
						break;
					case 2:
						if (StringUtils.isNotEmpty(orderDetails
								.getShippingDate())) {
							sendDateTxt.setText(orderDetails
									.getShippingDate());
						} else {
							sendDateTxt.setText(orderDetails
									.getIntentShippingDate());
						}
						arriveDateTxt
								.setText(orderDetails.getIntentArriveDate());
						break;
					case 3:
						sendDateTxt.setText(orderDetails
								.getShippingDate());
						arriveDateTxt.setText(orderDetails.getArriveTime());
						break;

					default:
						break;
					}
					// Both stay empty when the order has no addresses, which clears the two
					// address texts.
					String startAddress = "";
					String endAddress = "";
					if (orderDetails.getOrderAddresses() != null
							&& orderDetails.getOrderAddresses().size() > 0) {
						for (int i = 0; i < orderDetails.getOrderAddresses()
								.size(); i++) {
							OrderAddressBean orderAddress = orderDetails
									.getOrderAddresses().get(i);
							// An address with business type "1" becomes the start and any other
							// type becomes the end; with several of one kind, the last in the list
							// wins. Coordinates replace the route points only when getNaviPoint
							// parses them, so a missing coordinate keeps the previous point.
							if ("1".equals(orderAddress.getBusinessType())) {
								startAddress = (orderAddress.getProvince()
										+ "  " + orderAddress.getCity()
										+ "  " + orderAddress.getArea() + "  " + orderAddress
											.getAddress());
								String start = orderAddress.getCoordinate();
								if (getNaviPoint(start) != null) {
									mNaviStart = getNaviPoint(start);
								}
							} else {
								endAddress = (orderAddress.getProvince()
											+ "  " + orderAddress.getCity()
											+ "  " + orderAddress.getArea()
																+ "  " + orderAddress
											.getAddress());
								String end = orderAddress.getCoordinate();
								if (getNaviPoint(end) != null) {
									mNaviEnd = getNaviPoint(end);
								}
							}
						}
					}
					sendAddressTxt.setText(startAddress);
					arriveAddressTxt.setText(endAddress);
					int goodstype = orderDetails.getGoodsType();
					// Clamps the goods type into the label array: -1 becomes 0, and with a
					// five-entry array a value of 9 becomes 4.
					if (goodstype < 0) {
						goodstype = 0;
					}
					if (goodstype >= Constants.SOURCE_TYPE_ARRAY.length) {
						goodstype = Constants.SOURCE_TYPE_ARRAY.length - 1;
					}
					// Joins the goods type label, the estimated weight and the estimated volume,
					// each followed by its unit text.
					String cargoInfo = (Constants.SOURCE_TYPE_ARRAY[goodstype]
							+ "  "
							+ orderDetails.getEstimateWeight()+"吨 "
							+ "  " + orderDetails.getEstimateVolume()
							+ "立方米");
					goodsInfoTxt.setText(cargoInfo);
					remarkTxt.setText(orderDetails.getRemark());
					// The delay reason row appears only when the delay flag is exactly 1.
					if (orderDetails.getDelayFlag() == 1) {
						delayReasonLly.setVisibility(View.VISIBLE);
						delayReasonTxt.setText(orderDetails
								.getDelayDescription());
					} else {
						delayReasonLly.setVisibility(View.GONE);
					}
					// The status drives both buttons. Statuses 0 and 1 put a phone icon on the
					// left and a grab button on the right, 2 shows one left action, 3 and 4 show a
					// left action plus a transfer button, and 5 and 6 hide both. leftBtnClickEvent
					// and rightBtnClickEvent switch on the same values, so all three switches must
					// change together.
					switch (orderDetails.getOrderStatus()) {
					// 待接单
					case 0:
						leftBtnLly.setVisibility(View.VISIBLE);
						rightBtnLly.setVisibility(View.VISIBLE);
						leftBtnLly
								.setBackgroundResource(R.drawable.main_green_color_style);
						// Clearing the text and setting the phone icon as background makes the
						// left button show only the icon.
						leftBtnTxt.setText("");
						leftBtnTxt
								.setBackgroundResource(R.drawable.lg_white_phone_icon);
						rightBtnLly
								.setBackgroundResource(R.drawable.blue_color_style);
						rightBtnTxt.setText("抢  单");
						break;
					// 已报价
					case 1:
						leftBtnLly.setVisibility(View.VISIBLE);
						if (hasQuote) {
							rightBtnLly.setVisibility(View.VISIBLE);
						} else {
							rightBtnLly.setVisibility(View.GONE);
						}
						leftBtnTxt.setText("");
						leftBtnTxt
								.setBackgroundResource(R.drawable.lg_white_phone_icon);
						// With isQuote 1, the right button is grayed and unclickable, which
						// matches rightBtnClickEvent opening the quote dialog only when isQuote is
						// 0; otherwise the left phone button is the one disabled.
						if (orderDetails.getIsQuote() == 1) {
							leftBtnLly.setClickable(true);
							rightBtnLly.setClickable(false);
							rightBtnLly
									.setBackgroundResource(R.drawable.gray_color_style);
							leftBtnLly
									.setBackgroundResource(R.drawable.main_green_color_style);
							rightBtnTxt.setText("抢  单");
						} else {
							leftBtnLly.setClickable(false);
							rightBtnLly.setClickable(true);
							leftBtnLly
									.setBackgroundResource(R.drawable.gray_color_style);
							rightBtnLly
									.setBackgroundResource(R.drawable.blue_color_style);
							rightBtnTxt.setText("抢  单");
						}
						break;
					// 已分配
					case 2:
						leftBtnLly.setVisibility(View.VISIBLE);
						rightBtnLly.setVisibility(View.GONE);
						leftBtnLly
								.setBackgroundResource(R.drawable.main_orange_color_style);
						leftBtnTxt.setText("确认取货");
						// Drops the phone icon a previous render may have set, so only the text
						// shows.
						leftBtnTxt.setBackground(null);
						break;
					// 运送中
					case 3:
					case 4:
						topView.setShowFlag(0);
						leftBtnLly.setVisibility(View.VISIBLE);
						// Only type 1 drivers see the transfer button.
						if (Constants.driver.getType() == 1) {
							rightBtnLly.setVisibility(View.VISIBLE);
						} else {
							rightBtnLly.setVisibility(View.GONE);
						}
						leftBtnLly
								.setBackgroundResource(R.drawable.blue_color_style);
						leftBtnTxt.setText("确认到达");
						leftBtnTxt.setBackground(null);
						rightBtnLly
								.setBackgroundResource(R.drawable.gray_color_style);
						rightBtnTxt.setText("中途转货");
						// Each render in these statuses plans a fresh route to the end point
						// parsed in the address loop above, so that loop must run before this
						// switch.
						initMapNavi();
						break;
					// 完结
					case 5:
					case 6:
						leftBtnLly.setVisibility(View.GONE);
						rightBtnLly.setVisibility(View.GONE);
						break;
					default:
						break;
					}

					// The picture section shows only when at least one of the four URLs is
					// non-empty.
					if (StringUtils.isEmpty(orderDetails.getGoodsPictureUrl1())
							&& StringUtils.isEmpty(orderDetails
									.getGoodsPictureUrl2())
							&& StringUtils.isEmpty(orderDetails
									.getGoodsPictureUrl3())
							&& StringUtils.isEmpty(orderDetails.getGoodsPictureUrl4())) {
						cargoPicLly.setVisibility(View.GONE);
						noCargoPicLly.setVisibility(View.VISIBLE);

					} else {
						cargoPicLly.setVisibility(View.VISIBLE);
						noCargoPicLly.setVisibility(View.GONE);
						// A new list is built on each render. URLs 1 to 4 are added in order and
						// empty ones are skipped, so a grid position equals a list index; for
						// example, only URLs 2 and 4 give positions 0 and 1.
						logisticsImages = new ArrayList<LogisticsImage>();
						if (StringUtils.isNotEmpty(orderDetails.getGoodsPictureUrl1())) {
							LogisticsImage image1 = new LogisticsImage();
							image1.setUrl(orderDetails.getGoodsPictureUrl1());
							logisticsImages.add(image1);
						}
						if (StringUtils.isNotEmpty(orderDetails.getGoodsPictureUrl2())) {
							LogisticsImage image2 = new LogisticsImage();
							image2.setUrl(orderDetails.getGoodsPictureUrl2());
							logisticsImages.add(image2);
						}
						if (StringUtils.isNotEmpty(orderDetails.getGoodsPictureUrl3())) {
							LogisticsImage image3 = new LogisticsImage();
							image3.setUrl(orderDetails.getGoodsPictureUrl3());
							logisticsImages.add(image3);
						}
						if (StringUtils.isNotEmpty(orderDetails.getGoodsPictureUrl4())) {
							LogisticsImage image4 = new LogisticsImage();
							image4.setUrl(orderDetails.getGoodsPictureUrl4());
							logisticsImages.add(image4);
						}
						LogisticsImageAdapter adapter = new LogisticsImageAdapter(
								mContext, logisticsImages);
						logistics_image_grid.setAdapter(adapter);
					}
			
					// Runs after the status switch so it overrides it: with a help driver who is
					// not sending the help truck, both buttons stay hidden whatever the status.
					if(Constants.driver.hasHelpDriver()){
						if(!Constants.driver.isSendHelpTruck()){
							rightBtnLly.setVisibility(View.GONE);
							leftBtnLly.setVisibility(View.GONE);
						}
					
					}
				}
			
		}
		}
	};

	@Override
	protected void onCreate(Bundle onSavedInstanceState) {
		super.onCreate(onSavedInstanceState);
		setContentView(R.layout.activity_order_details);
		orderId = getIntent().getStringExtra("orderId");
		hasQuote = getIntent().getBooleanExtra("hasQuote", false);
		// ORDER_TYPE defaults to 1, which selects the intended dates; the separate orederType
		// extra defaults to 0 and only hides rows.
		orderType = getIntent().getIntExtra("ORDER_TYPE", 1);
		int orederType = getIntent().getIntExtra("orederType", 0);
		// orederType 0 hides vehicle type and length, 1 hides the order number and consignee
		// phone, and any other value hides nothing.
		switch (orederType) {
		case 0:
			car_type_lly.setVisibility(View.GONE);
			car_len_lly.setVisibility(View.GONE);
			break;
		case 1:
			order_num_lly.setVisibility(View.GONE);
			recev_phone_number_lly.setVisibility(View.GONE);
		break;
		default:
			break;
		}
		initTopView();
		// The fetch is asynchronous, so the grid listener below is attached before any data
		// arrives.
		getOrderDetails(orderId);
		logistics_image_grid
		.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent,
					View view, int position, long id) {
				// position indexes logisticsImages, which lines up with the grid because the
				// adapter was built from that same list.
				PhotoViewPopupWidow photoViewPopupWidow = new PhotoViewPopupWidow(
						mContext, view, logisticsImages.get(
								position).getUrl());
				photoViewPopupWidow.setAnimationStyle(R.style.popwin_anim_style);
				photoViewPopupWidow.show();
			}
		});
	}

	/**
	 * 
	 * <p>
	 * Title: initTopView
	 * </p>
	 * <p>
	 * Description:初始化标题头部
	 * </p>
	 */
	private void initTopView() {
		topView.setShowFlag(2);
		topView.setLeftImg(R.drawable.lg_return_arrive_style);
		topView.setRightImg(R.drawable.lg_navigation_icon_normal);
		topView.setTextStr("订单详情");
		// Hides the navigation icon in the same help-driver case in which the handler hides both
		// buttons.
		if(Constants.driver != null && Constants.driver.hasHelpDriver()){
			if(!Constants.driver.isSendHelpTruck()){
				topView.setRightImgIsVisible(false);
			}
			
		}
		topView.setCallBack(new TopView.TopCallBack() {

			@Override
			public void onRightTxtClick() {

			}

			@Override
			public void onRightImgClick() {
				// Navigation opens only while the order is in transit, which is status 3 or 4; an
				// order that has not loaded is not.
				if (orderDetails != null && (orderDetails.getOrderStatus() == 3
						|| orderDetails.getOrderStatus() == 4)) {
					Intent intent = new Intent(OrderDetailsActivity.this,
							NavigationActivity.class);
					// REORDER_TO_FRONT brings a navigation screen that is already running to the
					// front instead of starting a second one.
					intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(intent);
				} else {
					Toast.makeText(mContext, "当前订单不在运送状态！",
							Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onLeftTxtClick() {

			}

			@Override
			public void onLeftImgClik() {
				OrderDetailsActivity.this.finish();
			}
		});
	}

	// 右按钮点击监听
	public void rightBtnClickEvent(View v) {
		// For status 0 or 1, the quote dialog opens only when isQuote is 0, a driver is logged in,
		// the truck is verified and orderId is set; the dialog's confirm passes both entered
		// strings to setQuote.
		switch (orderDetails.getOrderStatus()) {
		// 待接单、已报价
		case 0:
		case 1:
			if (orderDetails.getIsQuote() == 0) {
				if (Constants.driver != null) {
					if (Constants.driver.isTruckVerification()) {
						if (StringUtils.isNotEmpty(orderId)) {
							final QuoteDialog dialog = new QuoteDialog(mContext);
							dialog.setOnDialogClickListener(new QuoteDialog.OnDialogClickListener() {

								@Override
								public void onClickConfirmListener(
										String quoteStr,String estimatedTimeStr) {
									setQuote(quoteStr,estimatedTimeStr);
									dialog.dismiss();
								}

								@Override
								public void onClickCancelListener() {
									dialog.dismiss();
								}
							});
							dialog.show();
						}

					} else {
						showToast("暂无认证车辆，不能抢单！");
					}
				} else {
					ToastUtil.showShort(mContext, "用户未登录，请先登录");
				}
			}
			break;
		// 已分配
		case 2:
			break;
		// 运送中 中途转货
		case 3:
		case 4:
			if (StringUtils.isNotEmpty(orderId)) {
				// Status 3 or 4 sends "4"; on success changeOrderState refetches, and the handler
				// redraws for whatever status comes back.
				changeOrderState(orderId, "4");
			}
			break;
		// 完结
		case 5:
		case 6:
			break;
		default:
			break;
		}

	}

	// 左按钮监听
	public void leftBtnClickEvent(View v) {
		// Status 0 and 1 dial the shipper after a confirm dialog, 2 sends "3", and 3 and 4 send
		// "5"; the outcome is seen only through the refetch that changeOrderState starts on
		// success.
		switch (orderDetails.getOrderStatus()) {
		// 待接单
		case 0:
			// No dialog appears when the shipper phone is empty.
			if (StringUtils.isNotEmpty(orderDetails.getOrderOwnerPhoneNumber())) {
				final MyCommonDialog dialog = new MyCommonDialog(mContext, "拨打："
						+ orderDetails.getOrderOwnerPhoneNumber());
				dialog.setOnDialogClickListener(new MyCommonDialog.OnDialogClickListener() {

					@Override
					public void onClickConfirmListener() {
						dialog.dismiss();
						CallSysAppUtils.callPhone(mContext,
								orderDetails.getOrderOwnerPhoneNumber());
					}

					@Override
					public void onClickCancelListener() {
						dialog.dismiss();
					}
				});
				dialog.show();
			}
			break;
		// 已报价
		case 1:
			if (StringUtils.isNotEmpty(orderDetails.getOrderOwnerPhoneNumber())) {
				final MyCommonDialog dialog = new MyCommonDialog(mContext, "拨打："
						+ orderDetails.getOrderOwnerPhoneNumber());
				dialog.setOnDialogClickListener(new MyCommonDialog.OnDialogClickListener() {

					@Override
					public void onClickConfirmListener() {
						dialog.dismiss();
						CallSysAppUtils.callPhone(mContext,
								orderDetails.getOrderOwnerPhoneNumber());

					}

					@Override
					public void onClickCancelListener() {
						dialog.dismiss();
					}
				});
				dialog.show();
			}
			break;
		// 已分配
		case 2:
			if (StringUtils.isNotEmpty(orderId)) {
				changeOrderState(orderId, "3");
			}
			break;
		// 运送中 到达
		case 3:
			if (StringUtils.isNotEmpty(orderId)) {
				changeOrderState(orderId, "5");
			}
			break;
		case 4:
			if (StringUtils.isNotEmpty(orderId)) {
				changeOrderState(orderId, "5");
			}
			break;
		// 完结
		case 5:
		case 6:
			break;
		default:
			break;
		}

	}

	private void initMapNavi() {
		// Uses the last known location as the start when one exists; otherwise the start address
		// coordinate, or the initial value, stays.
		if (Constants.currentLocationInfo != null) {
			mNaviStart = new NaviLatLng(
					Constants.currentLocationInfo.getLatitude(),
					Constants.currentLocationInfo.getLongitude());
		}
		mStartPoints.clear(); // a reload for a new status plans anew
		mEndPoints.clear();
		mStartPoints.add(mNaviStart);
		mEndPoints.add(mNaviEnd);
		TTSController ttsManager = TTSController.getInstance(this);// 初始化语音模块
		ttsManager.init();
		// The voice controller and this activity both register with the same navigator instance;
		// onDestroy removes only this activity.
		AMapNavi.getInstance(this).setAMapNaviListener(ttsManager);
		AMapNavi.getInstance(this).setAMapNaviListener(this);
		// 计算路线
		AMapNavi.getInstance(this).calculateDriveRoute(mStartPoints, mEndPoints,
				null, AMapNavi.DrivingDefault);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters so the shared navigator stops calling back into a destroyed activity.
		AMapNavi.getInstance(this).removeAMapNaviListener(this);
	}

	@Override
	public void onArriveDestination() {

	}

	@Override
	public void onArrivedWayPoint(int wayID) {

	}

	@Override
	public void onCalculateRouteFailure(int arg0) {
		isCalculate = false;

	}

	@Override
	public void onCalculateRouteSuccess() {
		isCalculate = true;
	}

	@Override
	public void onEndEmulatorNavi() {

	}

	@Override
	public void onGetNavigationText(int arg0, String arg1) {

	}

	@Override
	public void onGpsOpenStatus(boolean arg0) {

	}

	@Override
	public void onInitNaviFailure() {

	}

	@Override
	public void onInitNaviSuccess() {

	}

	@Override
	public void onLocationChange(AMapNaviLocation arg0) {

	}

	@Override
	public void onNaviInfoUpdate(NaviInfo arg0) {

	}

	@Override
	public void onNaviInfoUpdated(AMapNaviInfo arg0) {

	}

	@Override
	public void onReCalculateRouteForTrafficJam() {

	}

	@Override
	public void onReCalculateRouteForYaw() {

	}

	@Override
	public void onStartNavi(int arg0) {

	}

	@Override
	public void onTrafficStatusUpdate() {

	}

	@Override
	public void onLockMap(boolean arg0) {

	}

	@Override
	public void onNaviCancel() {

	}

	@Override
	public void onNaviMapMode(int arg0) {

	}

	@Override
	public void onNaviSetting() {

	}

	@Override
	public void onNaviTurnClick() {

	}

	@Override
	public void onNextRoadClick() {

	}

	@Override
	public void onScanViewButtonClick() {

	}

	/**
	 * 获取订单详情
	 */
	private void getOrderDetails(String orderId) {
		// Without a logged-in driver nothing is sent and a login toast is shown.
		if (Constants.driver != null) {
			// The loading dialog is created once and reused here and in changeOrderState;
			// onFinishResponse dismisses it.
			if (loaddialog == null) {
				loaddialog = new LoadingDialog(mContext);
			}
			loaddialog.show();
			HttpTask.getOrderDetails(mContext, orderId,
					Constants.driver.getId(),
					new SimpleResponseLister<BaseResponseDto<OrderDetailsBean>>() {

						@Override
						public void onSuccussResponse(
								BaseResponseDto<OrderDetailsBean> response) {
							// Only flag 1 stores the content, and the bean reaches the views
							// through message 801 rather than being applied here.
							if (response.getFlag() == 1) {
								orderDetails = response.getContent();
								Message msg = new Message();
								msg.what = 801;
								mHandler.sendMessage(msg);
							} else {
								ToastUtil.showShort(mContext, "获取订单详情失败");
							}
						}
						
						

						@Override
						public void onErrorResponse(VolleyError error) {
							ToastUtil.showShort(mContext, "获取订单详情失败");
							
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
	 * Parses "longitude,latitude" with the longitude first, so "120.1,30.2" yields latitude 30.2
	 * and longitude 120.1. Null, text with no comma, or one part followed by a trailing comma
	 * returns null, and parts after the second are ignored.
	 */
	private NaviLatLng getNaviPoint(String points) {
		NaviLatLng retNavi = null;
		if (StringUtils.isNotEmpty(points) && points.contains(",")) {
			String[] pointArr = points.split(",");
			if (pointArr.length >= 2) {
				double longitude = Double.valueOf(pointArr[0]);
				double latitude = Double.valueOf(pointArr[1]);
				retNavi = new NaviLatLng(latitude, longitude);
			}
		}
		return retNavi;
	}

	/**
	 * 修改订单状态
	 * 
	 * @param orderId
	 *            订单Id
	 * @param status
	 *            要改变的状态
	 */
	private void changeOrderState(final String orderId, final String status) {
		if (loaddialog == null) {
			loaddialog = new LoadingDialog(mContext);
		}
		loaddialog.show();
		HttpTask.changeOrderState(mContext, orderId, status,
				new SimpleResponseLister<BaseResponseDto<String>>() {

					@Override
					public void onSuccussResponse(
							BaseResponseDto<String> response) {
						// On success the details are fetched again, so the buttons and route
						// follow the new status; a failure only shows a toast and leaves the
						// screen as it was.
						if (response.getFlag() == 1) {
							getOrderDetails(orderId);
						} else {
							Toast.makeText(mContext, "获取列表失败",
									Toast.LENGTH_SHORT).show();
						}
					}



					@Override
					public void onErrorResponse(VolleyError error) {
						Toast.makeText(mContext, "获取列表失败",
								Toast.LENGTH_SHORT).show();
						
					}



					@Override
					public void onFinishResponse() {
						loaddialog.dismiss();
					}
				});

	}
	/**
	 * 
	 * <p>Title: setQuote</p>  
	 * <p>Description: 提交报价 </p>  
	 * @param quoteStr 报价金额
	 * @param estimatedTimeStr 预计送达日期
	 */
	private void setQuote(String quoteStr,String estimatedTimeStr) {
		// Empty or unparseable text leaves quote at 0, which the range check below rejects.
		Float quote = 0f;
		if (StringUtils.isNotEmpty(quoteStr)) {
			try {
				quote = Float.parseFloat(quoteStr);
			} catch (NumberFormatException e) {
			}
		}
		// Accepts 0 < quote <= 10000000: "0" and "-5" are rejected, "10000000" passes and
		// "10000000.5" does not. The request sends the typed text, not the parsed number.
		if(!(quote<=0)&&!(quote>10000000)){
			String truckId = Constants.driver.getOwnerTruckId();
			HttpTask.quoteOrder(mContext, orderId, quoteStr,
					Constants.driver.getId(), truckId,
					"2", estimatedTimeStr,
					new SimpleResponseLister<BaseResponseDto<String>>() {

						@Override
						public void onSuccussResponse(
								BaseResponseDto<String> response) {
							if (response.getFlag() == 1) {
								// On success, refetches the details and sets result 110 for the
								// activity that started this one.
								getOrderDetails(orderId);
								setResult(110);
								Toast.makeText(mContext, "报价成功",
										Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(mContext, "报价失败",
										Toast.LENGTH_SHORT).show();
							}
						}

						@Override
						public void onErrorResponse(VolleyError error) {
							Toast.makeText(mContext, "报价失败",
									Toast.LENGTH_SHORT).show();
						}
					});
		}else{
			ToastUtil.showShort(mContext, "报价失败，报价范围0~10000000");
		}
		
		
	}

}
