/*
 * Shows a paged, filterable list of goods-supply orders for the logged-in driver and lets the
 * driver quote a price on any of them. Four filter tabs (start place, end place, date, truck type)
 * each open a popup. Each popup's callback stores the choice in fields, stops the footer, clears
 * the adapter and calls getSupplyOfGoodsList, which reads those fields plus the adapter's page
 * index. Pull-to-refresh, the loading view's retry and the footer's load-more all go through that
 * same fetch method. Quoting runs through a dialog, a date check and setQuote, which marks the row
 * quoted on success; onActivityResult does the same for a row opened in the detail screen.
 */
package com.sylero.logistics.driver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvabex.lib.annotation.view.ViewInject;
import com.dorvabex.lib.utils.DateUtils;
import com.dorvabex.lib.utils.StringUtils;
import com.dorvabex.lib.utils.ToastUtil;
import com.dorvabex.lib.widget.XListViewFooter;
import com.dorvabex.lib.widget.XLoadingView;
import com.net.volley.exception.VolleyError;
import com.net.volley.toolbox.SimpleResponseLister;
import com.net.volley.toolbox.VolleyHelper;
import com.sylero.logistics.driver.R;
import com.sylero.logistics.driver.adpter.SupplyOfGoodAdpater;
import com.sylero.logistics.driver.appwidget.LoadingDialog;
import com.sylero.logistics.driver.appwidget.QuoteDialog;
import com.sylero.logistics.driver.appwidget.SelectCarInfoPopupWidow;
import com.sylero.logistics.driver.appwidget.SelectCityPopupWidow;
import com.sylero.logistics.driver.appwidget.SelectDatePopupWidow;
import com.sylero.logistics.driver.appwidget.TopView;
import com.sylero.logistics.driver.base.BaseActivity;
import com.sylero.logistics.driver.bean.BaseResponseDto;
import com.sylero.logistics.driver.bean.GoodsSupplyBean;
import com.sylero.logistics.driver.constant.Constants;
import com.sylero.logistics.driver.map.VicinityActivity;
import com.sylero.logistics.driver.utils.HttpTask;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.LogisticsHeaderView;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 类描述：货源快报界面
 */
public class SupplyOfGoodsActivity extends BaseActivity implements
        View.OnClickListener {
    private TopView topView;
    /**
     * Holds 1 for start place, 2 for end place, 3 for date and 4 for truck type; onClick sets it
     * and passes it to changeTitleUI.
     */
    private int currentSelectIndex = 1; // 当前被点击的index
    @ViewInject(id = R.id.ptr_frame)
    private PtrClassicFrameLayout mPtrFrame;

    @ViewInject(id = R.id.list_view)
    private ListView mListView;
    @ViewInject(id = R.id.xloadingview)
    private XLoadingView mXLoadingView;

    private LinearLayout startAddressLly;
    private LinearLayout endAddressLly;
    private LinearLayout dateLly;
    private LinearLayout carTypeLly;

    private TextView startAddressTxt;
    private TextView endAddressTxt;
    private TextView dateTxt;
    private TextView carTypeTxt;

    private ImageView startAddressImg;
    private ImageView endAddressImg;
    private ImageView dateImg;
    private ImageView carTypeImg;

    private View startAddressView;
    private View endAddressView;
    private View dateView;
    private View carTypeView;

    /**
     * Filter state sent with every list request. The start fields begin with hard-coded values
     * that defaultData replaces when a current location is known. The end fields stay empty until
     * a place is picked.
     */
    private String mStartProvince = "浙江省";
    private String mStartCity = "杭州市";
    private String mStartArea = "江干区";
    private String mEndProvince = "";
    private String mEndCity = "";
    private String mEndArea = "";
    /**
     * Filter date as "year-month-day"; defaultData sets it to an empty string.
     */
    private String mDate;
    /**
     * Truck type filter. It starts at -1 and is sent as text, so the first request sends "-1".
     */
    private int mType = -1;

    private SupplyOfGoodAdpater supplyOfGoodAdpater;
    private XListViewFooter mXListViewFooter;

    /**
     * Set on each row tap so that onActivityResult knows which adapter item to mark as quoted.
     */
    private int currentPos;// 当前点击的项

    @Override
    protected void onCreate(Bundle onSavedInstanceState) {
        super.onCreate(onSavedInstanceState);
        setContentView(R.layout.activity_supply_goods_list);

        topView = (TopView) findViewById(R.id.top_view_custom);
        startAddressLly = (LinearLayout) findViewById(R.id.start_address_lly);
        endAddressLly = (LinearLayout) findViewById(R.id.end_address_lly);
        dateLly = (LinearLayout) findViewById(R.id.date_lly);
        carTypeLly = (LinearLayout) findViewById(R.id.car_type_lly);

        startAddressTxt = (TextView) findViewById(R.id.start_address_txt);
        endAddressTxt = (TextView) findViewById(R.id.end_address_txt);
        dateTxt = (TextView) findViewById(R.id.date_txt);
        carTypeTxt = (TextView) findViewById(R.id.car_type_txt);

        startAddressImg = (ImageView) findViewById(R.id.start_address_arrow_img);
        endAddressImg = (ImageView) findViewById(R.id.end_address_arrow_img);
        dateImg = (ImageView) findViewById(R.id.date_arrow_img);
        carTypeImg = (ImageView) findViewById(R.id.car_type_arrow_img);

        startAddressView = findViewById(R.id.start_address_view);
        endAddressView = findViewById(R.id.end_address_view);
        dateView = findViewById(R.id.date_view);
        carTypeView = findViewById(R.id.car_type_view);

        // Must run before any request, because getSupplyOfGoodsList reads the start city and area
        // it may overwrite.
        defaultData();

        topView.setShowFlag(0);
        topView.setTextStr("货源快报");
        topView.setLeftImg(R.drawable.lg_return_arrive_style);
        topView.setRightImg(R.drawable.lg_nearby_style);
        topView.setCallBack(new TopView.TopCallBack() {
            @Override
            public void onRightTxtClick() {
            }

            @Override
            public void onRightImgClick() {
                // 跳转到周边界面
                Intent mIntent = new Intent(SupplyOfGoodsActivity.this,
                        VicinityActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("goodsList",
                        (Serializable) supplyOfGoodAdpater.getList());
                mIntent.putExtras(bundle);
                startActivity(mIntent);
            }

            @Override
            public void onLeftTxtClick() {
            }

            @Override
            public void onLeftImgClik() {
                mContext.finish();
            }
        });
        startAddressLly.setOnClickListener(this);
        endAddressLly.setOnClickListener(this);
        dateLly.setOnClickListener(this);
        carTypeLly.setOnClickListener(this);

        supplyOfGoodAdpater = new SupplyOfGoodAdpater(mContext);
        supplyOfGoodAdpater
                .setGrabOrderCallBack(new SupplyOfGoodAdpater.GrabOrderCallBack() {
                    @Override
                    public void grabOrderClick(final int position) {
                        // Quoting needs a logged-in driver, because setQuote reads the driver's id
                        // and truck id from Constants.driver.
                        if (Constants.driver != null) {
                            final QuoteDialog dialog = new QuoteDialog(mContext);
                            dialog.setOnDialogClickListener(new QuoteDialog.OnDialogClickListener() {
                                @Override
                                public void onClickCancelListener() {
                                    dialog.dismiss();
                                }

                                @Override
                                public void onClickConfirmListener(String price,
                                                                   String day) {
                                    // The chosen day gets a time of 23:59:59 appended, so today's
                                    // date still passes the check below until midnight. Only days
                                    // already past are rejected. If parsing returns null, the
                                    // check is skipped and the quote goes ahead.
                                    Date estimatedDate = DateUtils.stringToDate(day + " 23:59:59", "yyyy-MM-dd HH:mm:ss");
                                    if (estimatedDate != null && estimatedDate.before(new Date())) {
                                        ToastUtil.showShort(mContext, "预估时间只能在当前时间以后");
                                    } else {
                                        // The dialog closes after setQuote even when setQuote
                                        // rejects the price; in that case setQuote itself shows
                                        // the range toast.
                                        setQuote(position, price, day);
                                        dialog.dismiss();
                                    }
                                }
                            });
                            dialog.show();
                        } else {
                            ToastUtil.showShort(SupplyOfGoodsActivity.this.mContext, "用户未登录，请先登录");
                        }
                    }
                });
        mListView.setAdapter(supplyOfGoodAdpater);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // No header view is added to the list, so position matches the adapter index
                // directly.
                currentPos = position;
                Intent mIntent = new Intent(SupplyOfGoodsActivity.this,
                        OrderDetailsActivity.class);
                mIntent.putExtra("orderId",
                        ((GoodsSupplyBean) supplyOfGoodAdpater.getItem(position))
                                .getId());
                mIntent.putExtra("hasQuote", true);
                mIntent.putExtra("orederType", 1);
                // The detail screen is opened for a result; a result code of 110 coming back marks
                // this row as quoted in onActivityResult.
                startActivityForResult(mIntent, 111);
            }
        });
        mXListViewFooter = new XListViewFooter(mContext);
        mListView.addFooterView(mXListViewFooter, null, false); // not a row: a tap on it opens nothing
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Scroll events are forwarded to the footer so that it can fire onLoadMore when
                // the user reaches the end of the list.
                mXListViewFooter.onScroll(view, firstVisibleItem,
                        visibleItemCount, totalItemCount);
            }
        });
        mXListViewFooter.setFooterListener(new XListViewFooter.IFooterListener() {
            @Override
            public void onLoadMore() {
                // Load-more does not clear the adapter, so the request uses the adapter's current
                // page index to fetch the next page.
                getSupplyOfGoodsList();
            }
        });

        final LogisticsHeaderView header = new LogisticsHeaderView(this);

        header.setLayoutParams(new PtrFrameLayout.LayoutParams(PtrFrameLayout.LayoutParams.MATCH_PARENT, PtrFrameLayout.LayoutParams.WRAP_CONTENT));
        header.setPadding(0, 15, 0, 10);
        mPtrFrame.setHeaderView(header);
        mPtrFrame.addPtrUIHandler(header);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-to-refresh is allowed only when the list cannot scroll up any further, that
                // is, when it sits at its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Every fresh query uses the same three steps: stop any footer load in progress,
                // empty the adapter, then fetch. This keeps rows from an earlier query out of the
                // new result.
                mXListViewFooter.stopLoad();
                supplyOfGoodAdpater.clear();
                getSupplyOfGoodsList();
            }

        });

        mXLoadingView.setOnLoadListener(new XLoadingView.OnLoadListener() {
            @Override
            public void onLoad() {
                mXListViewFooter.stopLoad();
                supplyOfGoodAdpater.clear();
                getSupplyOfGoodsList();
            }
        });
        // Runs last so that the adapter, footer and pull-to-refresh handler are all wired before
        // the first load starts.
        mXLoadingView.startLoad();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The switch tests resultCode, not requestCode. The value 110 marks the item at currentPos
        // as quoted and redraws the list.
        switch (resultCode) {
            case 110:
                supplyOfGoodAdpater.getItem(currentPos).setQuotedFlag(1);
                supplyOfGoodAdpater.notifyDataSetChanged();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels Volley requests registered under mContext, so late responses do not reach this
        // activity's views after it is destroyed.
        VolleyHelper.getInstance(mContext).cancelAll(mContext);
    }

    /**
     * 初始化默认数据
     */
    public void defaultData() {
        // When no location is known, the hard-coded start fields stay as they are. The date and
        // type are reset either way, so the first request has no date filter and the type -1.
        if (Constants.currentLocationInfo != null) {
            mStartProvince = Constants.currentLocationInfo.getProvince();
            mStartCity = Constants.currentLocationInfo.getCity();
            mStartArea = Constants.currentLocationInfo.getDistrict();
        }
        mDate = "";
        mType = -1;
    }

    @Override
    public void onClick(View v) {
        // Each tab only records its index; changeTitleUI does the highlighting and opens the
        // popup.
        switch (v.getId()) {
            case R.id.start_address_lly:
                currentSelectIndex = 1;
                changeTitleUI(currentSelectIndex);
                break;
            case R.id.end_address_lly:
                currentSelectIndex = 2;
                changeTitleUI(currentSelectIndex);
                break;
            case R.id.date_lly:
                currentSelectIndex = 3;
                changeTitleUI(currentSelectIndex);
                break;
            case R.id.car_type_lly:
                currentSelectIndex = 4;
                changeTitleUI(currentSelectIndex);
                break;
            default:
                break;
        }
    }

    /**
     * First resets all four tabs to gray text, a gray arrow and a white underline. The switch then
     * colours only the selected tab blue and opens its popup, so exactly one tab is highlighted
     * after any tap.
     */
    private void changeTitleUI(int flag) {
        startAddressTxt.setTextColor(getResources().getColor(R.color.c_333333));
        startAddressImg.setImageResource(R.drawable.lg_down_gray_arrow);
        startAddressView.setBackgroundColor(getResources().getColor(
                R.color.white));
        endAddressTxt.setTextColor(getResources().getColor(R.color.c_333333));
        endAddressImg.setImageResource(R.drawable.lg_down_gray_arrow);
        endAddressView.setBackgroundColor(getResources().getColor(
                R.color.white));
        dateTxt.setTextColor(getResources().getColor(R.color.c_333333));
        dateImg.setImageResource(R.drawable.lg_down_gray_arrow);
        dateView.setBackgroundColor(getResources().getColor(R.color.white));
        carTypeTxt.setTextColor(getResources().getColor(R.color.c_333333));
        carTypeImg.setImageResource(R.drawable.lg_down_gray_arrow);
        carTypeView.setBackgroundColor(getResources().getColor(R.color.white));
        switch (flag) {
            case 1: {
                startAddressTxt.setTextColor(getResources().getColor(
                        R.color.c_009cfd));
                startAddressImg.setImageResource(R.drawable.lg_down_blue_arrow);
                startAddressView.setBackgroundColor(getResources().getColor(
                        R.color.c_009cfd));
                // 选择发货地点条件筛选
                final SelectCityPopupWidow mSelectCityPopupWidow = new SelectCityPopupWidow(
                        mContext, mStartProvince, mStartCity, mStartArea);
                // The popup opens on the current start values, so it shows the previous choice.
                mSelectCityPopupWidow
                        .setCallback(new SelectCityPopupWidow.SelectCityCallBack() {
                            @Override
                            public void returnDate(String province, String city,
                                                   String area) {
                                mStartProvince = province;
                                mStartCity = city;
                                mStartArea = area;
                                // The label shows at most four characters of the district: a
                                // six-character name becomes its first four characters plus "..",
                                // while a three-character name is shown whole.
                                if (mStartArea.length() > 4) {
                                    startAddressTxt.setText(mStartArea
                                            .substring(0, 4) + "..");
                                } else {
                                    startAddressTxt.setText(mStartArea);
                                }
                                // Picking the nationwide entry overwrites the label set just above
                                // and empties all three start fields. The request then sends empty
                                // start city and area. This check must come after the label code,
                                // or that code would write over the nationwide label.
                                if ("全国".equals(mStartProvince)) {
                                    startAddressTxt.setText(mStartProvince);
                                    mStartArea = "";
                                    mStartCity = "";
                                    mStartProvince = "";
                                }
                                mXListViewFooter.stopLoad();
                                supplyOfGoodAdpater.clear();
                                getSupplyOfGoodsList();
                            }
                        });
                // Every popup is centred on the activity's root view.
                mSelectCityPopupWidow.showAtLocation((View) mContext
                        .findViewById(R.id.supply_of_goods_root), Gravity.CENTER, 0, 0);
                break;
            }
            case 2:
                endAddressTxt.setTextColor(getResources().getColor(
                        R.color.c_009cfd));
                endAddressImg.setImageResource(R.drawable.lg_down_blue_arrow);
                endAddressView.setBackgroundColor(getResources().getColor(
                        R.color.c_009cfd));
                // 选择卸货地点条件筛选
                final SelectCityPopupWidow endCityWindow = new SelectCityPopupWidow(
                        mContext, mEndProvince, mEndCity, mEndArea);
                // Mirrors the start-place callback, including the four-character label cut and the
                // nationwide reset, but writes the end fields.
                endCityWindow.setCallback(new SelectCityPopupWidow.SelectCityCallBack() {
                    @Override
                    public void returnDate(String province, String city,
                                           String area) {
                        mEndProvince = province;
                        mEndCity = city;
                        mEndArea = area;
                        if (mEndArea.length() > 4) {
                            endAddressTxt.setText(mEndArea.substring(0, 4)
                                    + "..");
                        } else {
                            endAddressTxt.setText(mEndArea);
                        }
                        if ("全国".equals(mEndProvince)) {
                            endAddressTxt.setText(mEndProvince);
                            mEndArea = "";
                            mEndCity = "";
                            mEndProvince = "";
                        }
                        mXListViewFooter.stopLoad();
                        supplyOfGoodAdpater.clear();
                        getSupplyOfGoodsList();
                    }
                });
                endCityWindow.showAtLocation((View) mContext.findViewById(R.id.supply_of_goods_root), Gravity.CENTER, 0, 0);
                break;
            case 3: {
                dateTxt.setTextColor(getResources().getColor(R.color.c_009cfd));
                dateImg.setImageResource(R.drawable.lg_down_blue_arrow);
                dateView.setBackgroundColor(getResources().getColor(
                        R.color.c_009cfd));
                // 选择时间条件筛选
                final SelectDatePopupWidow datePopupWindow = new SelectDatePopupWidow(
                        mContext);
                datePopupWindow
                        .setCallback(new SelectDatePopupWidow.SelectDateCallBack() {
                            @Override
                            public void returnDate(String year, String month,
                                                   String day) {
                                // The request gets the full year-month-day value, while the tab
                                // label shows only month-day to save space.
                                mDate = year + "-" + month + "-" + day;
                                dateTxt.setText(month + "-" + day);
                                mXListViewFooter.stopLoad();
                                supplyOfGoodAdpater.clear();
                                getSupplyOfGoodsList();
                            }
                        });
                datePopupWindow.showAtLocation((View) mContext
                        .findViewById(R.id.supply_of_goods_root), Gravity.CENTER, 0, 0);
                break;
            }
            case 4: {
                carTypeTxt
                        .setTextColor(getResources().getColor(R.color.c_009cfd));
                carTypeImg.setImageResource(R.drawable.lg_down_blue_arrow);
                carTypeView.setBackgroundColor(getResources().getColor(
                        R.color.c_009cfd));
                // 选择车型条件筛选
                final SelectCarInfoPopupWidow mSelectCarInfoPopupWidow = new SelectCarInfoPopupWidow(
                        mContext);
                mSelectCarInfoPopupWidow
                        .setCallback(new SelectCarInfoPopupWidow.SelectCarInfoCallBack() {
                            @Override
                            public void returnCarInfo(int carType,
                                                      int carLength, int carTons, String carInfo) {
                                // The value sent is carType minus one, while the label indexes
                                // CAR_TYPE_ARRAY with carType itself. For example, carType 3 sends
                                // type 2 but shows array entry 3.
                                mType = carType - 1;
                                carTypeTxt.setText(Constants.CAR_TYPE_ARRAY[carType]);
                                mXListViewFooter.stopLoad();
                                supplyOfGoodAdpater.clear();
                                getSupplyOfGoodsList();
                            }
                        });
                mSelectCarInfoPopupWidow.showAtLocation((View) mContext
                        .findViewById(R.id.supply_of_goods_root), Gravity.CENTER, 0, 0);
                break;
            }
            default:
                break;
        }

    }

    /**
     * 获取货源快报列表
     */
    private void getSupplyOfGoodsList() {
        // Only runs for a logged-in driver. Otherwise it only shows a toast, and the loading view
        // and pull header are left as they are.
        if (Constants.driver != null) {
            // The request sends start city and area, end city and area, date, type and page index;
            // the province fields are not sent.
            HttpTask.getSupplyOfGoodsList(mContext, Constants.driver.getId(),
                    mStartCity, mStartArea, mEndCity, mEndArea, mDate, mType
                            + "", supplyOfGoodAdpater.getPageIndex() + "",
                    new SimpleResponseLister<BaseResponseDto<List<GoodsSupplyBean>>>() {

                        @Override
                        public void onSuccussResponse(
                                BaseResponseDto<List<GoodsSupplyBean>> response) {
                            // A flag of 1 means success. Any other flag is shown as a load
                            // failure, as is a network error.
                            if (response.getFlag() == 1) {
                                // The returned page goes to the adapter before the footer is shown
                                // and set up, so the footer state matches the rows now loaded.
                                supplyOfGoodAdpater.refresh(response.getContent());
                                mXLoadingView.loadSuccess();
                                mXListViewFooter.startAutoLoad();
                                mXListViewFooter.show();
                                // A page shorter than the adapter's page size means there is
                                // nothing more to load. If the page size were 10 and 7 rows came
                                // back, the footer finishes; 10 rows leave it ready to load
                                // another page.
                                if (response.getContent().size() < supplyOfGoodAdpater.getPageSize()) {
                                    mXListViewFooter.finish();
                                } else {
                                    mXListViewFooter.normal();
                                }
                            } else {
                                mXLoadingView.loadFailed();
                            }
                        }

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            mXLoadingView.loadFailed();
                        }

                        @Override
                        public void onFinishResponse() {
                            // Ends the pull-to-refresh animation whatever the request was
                            // triggered by. The footer is hidden when the adapter holds no rows,
                            // so an empty result shows no footer.
                            mPtrFrame.refreshComplete();
                            if (supplyOfGoodAdpater.getCount() == 0) {
                                mXListViewFooter.hide();
                            }
                        }
                    });
        } else {
            ToastUtil.showShort(SupplyOfGoodsActivity.this.mContext, "用户未登录，请先登录");
        }
    }

    /**
     * 设置报价
     */
    private void setQuote(final int pos, final String content,
                          String estimatedTime) {
        // Starts at 0, so empty text or text that fails to parse stays 0 and is rejected by the
        // range check below. For example "abc" is rejected, while "12.5" passes.
        Float quoteF = 0f;
        if (StringUtils.isNotEmpty(content)) {
            try {
                quoteF = Float.parseFloat(content);
            } catch (NumberFormatException e) {
            }
        }
        // Accepts prices above 0 and up to 10000000 inclusive; 0 itself and anything above the cap
        // are refused with a toast.
        if (quoteF <= 0 || quoteF > 10000000) {
            ToastUtil.showShort(mContext, "报价失败，报价范围0~10000000");
        } else {
            // The loading dialog is created on the first quote and reused for later ones.
            if (loaddialog == null) {
                loaddialog = new LoadingDialog(mContext);
            }
            loaddialog.show();
            String truckId = Constants.driver.getOwnerTruckId();
            // The price goes to the server as the text the user typed; the parsed float is used
            // only for the range check.
            HttpTask.quoteOrder(mContext, supplyOfGoodAdpater.getItem(pos).getId(), content, Constants.driver.getId(),
                    truckId,"2",estimatedTime,
                    new SimpleResponseLister<BaseResponseDto<String>>() {
                        @Override
                        public void onSuccussResponse(
                                BaseResponseDto<String> response) {
                            if (response.getFlag() == 1) {
                                Toast.makeText(mContext, "报价成功", Toast.LENGTH_SHORT)
                                        .show();
                                // On success only the local row is flagged as quoted and redrawn;
                                // the list is not fetched again.
                                supplyOfGoodAdpater.getItem(pos).setQuotedFlag(1);
                                supplyOfGoodAdpater.notifyDataSetChanged();
                            } else {
                                Toast.makeText(mContext, "报价失败", Toast.LENGTH_SHORT)
                                        .show();
                            }
                        }

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Toast.makeText(mContext, "报价失败",
                                    Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onFinishResponse() {
                            super.onFinishResponse();
                            // Closes the loading dialog opened before the request; the same dialog
                            // is reused for the next quote.
                            loaddialog.dismiss();
                        }
                    });
        }
    }
}
