/*
 * Builds rows for orders in progress and decides, for each row, which action controls appear:
 * pickup confirmation, delivery confirmation, midway unload or a selection checkbox. getView sets
 * visibility in a fixed sequence: driver type, then order status, then selection mode, then the
 * helper-driver check. Each later step can hide what an earlier one showed. Taps go by position to
 * the UnderWayCallBack. Checkbox changes are written back onto the Order, so selection is kept in
 * the data list rather than in recycled views.
 */
package com.sylero.logistics.driver.adpter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvabex.lib.utils.StringUtils;
import com.sylero.logistics.driver.R;
import com.sylero.logistics.driver.base.BaseAdapter;
import com.sylero.logistics.driver.bean.Order;
import com.sylero.logistics.driver.bean.OrderAddressBean;
import com.sylero.logistics.driver.constant.Constants;

import java.util.List;

public class UnderWayOrderAdpater extends BaseAdapter<Order> {

    /**
     * Receives confirm and unload taps by row position; set through setUnderWayCallBack.
     */
    private UnderWayCallBack underWayCallBack;

    /**
     * 是否选中
     */
    private boolean isSelect = false;

    public UnderWayOrderAdpater(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder vh = null;
        if (view == null) {
            vh = new ViewHolder();
            view = View.inflate(mContext, R.layout.item_underway, null);
            vh.orderStateTxt = (TextView) view.findViewById(R.id.order_state_txt);
            vh.orderDelayImg = (ImageView) view.findViewById(R.id.order_delay_img);
            vh.orderAddressTxt = (TextView) view.findViewById(R.id.order_address_txt);
            vh.orderTypeTxt = (TextView) view.findViewById(R.id.order_type_txt);
            vh.departDateTxt = (TextView) view.findViewById(R.id.depart_date_txt);
            vh.orderRemarkTxt = (TextView) view.findViewById(R.id.order_remark_txt);
            vh.confirmTxt = (TextView) view.findViewById(R.id.confirm_txt);
            vh.midwayUnloadTxt = (TextView) view.findViewById(R.id.midway_unload_txt);
            vh.orderSelectedCb = (CheckBox) view.findViewById(R.id.order_selected_cb);
            vh.order_shipper_name_txt = (TextView) view.findViewById(R.id.order_shipper_name_txt);
            view.setTag(vh);
        } else {
            vh = (ViewHolder) view.getTag();
        }
        final Order order = mData.get(position);

        // Driver type 1 starts with the midway-unload button visible and type 2 with it hidden.
        // Other types keep the recycled view's setting, and the status switch below can still
        // change it.
        if (Constants.driver != null) {
            switch (Constants.driver.getType()) {
            case 1:
                vh.midwayUnloadTxt.setVisibility(View.VISIBLE);
                break;

            case 2:
                vh.midwayUnloadTxt.setVisibility(View.GONE);
                break;

            default:
                break;
            }
        }

        // Status 2 offers pickup confirmation only to drivers whose type is not 1. Status 3 offers
        // delivery confirmation and shows midway unload only for type 1. Status 5 hides both. Any
        // other status leaves the state text and buttons as the recycled view had them.
        switch (order.getStatus()) {
        case 2:
            vh.orderStateTxt.setText("等待配送");
            vh.confirmTxt.setVisibility(View.VISIBLE);
            vh.confirmTxt.setText("确认取货");
            vh.confirmTxt.setBackgroundResource(R.drawable.lg_btn_orange_img_style);
            vh.midwayUnloadTxt.setVisibility(View.GONE);
            if (Constants.driver.getType() == 1) {
                vh.confirmTxt.setVisibility(View.GONE);
            } else {
                vh.confirmTxt.setVisibility(View.VISIBLE);
            }
            break;
        case 3:
            vh.orderStateTxt.setText("配送中");
            vh.confirmTxt.setVisibility(View.VISIBLE);
            vh.confirmTxt.setText("确认到货");
            vh.confirmTxt.setBackgroundResource(R.drawable.lg_btn_blue_img_style);
            if (Constants.driver.getType() == 1) {
                vh.midwayUnloadTxt.setVisibility(View.VISIBLE);
            } else {
                vh.midwayUnloadTxt.setVisibility(View.GONE);
            }
            break;

        case 5:
            vh.confirmTxt.setVisibility(View.GONE);
            vh.midwayUnloadTxt.setVisibility(View.GONE);
            vh.orderStateTxt.setText("已到达");
            break;

        default:
            break;
        }

        // Status 2 routes to clickClaimGoods; every other status, including 3, routes to
        // clickConfirmReceive. The status is read from the captured order at tap time.
        vh.confirmTxt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (order.getStatus() == 2) {// 待配送
                    underWayCallBack.clickClaimGoods(position);
                } else {// 配送中
                    underWayCallBack.clickConfirmReceive(position);
                }
            }
        });

        vh.midwayUnloadTxt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                underWayCallBack.clickUnload(position);
            }
        });

        // delayFlag 1 shows the delay marker; any other value hides it.
        if (order.getDelayFlag() == 1) {// 延时
            vh.orderDelayImg.setVisibility(View.VISIBLE);
        } else {
            vh.orderDelayImg.setVisibility(View.GONE);
        }
        List<OrderAddressBean> addressList = order.getOrderAddresses();
        String startStr = "";
        String endStr = "";
        // The last pickup (type "1") and last delivery (type "2") set the two ends. A null list or
        // no match still yields " - " with empty sides.
        if (addressList != null && addressList.size() > 0) {
            OrderAddressBean address;
            for (int i = 0; i < addressList.size(); i++) {
                address = addressList.get(i);
                if ("1".equals(address.getBusinessType())) {// 取货地址
                    startStr = address.getProvince() + " " + address.getCity();
                } else if ("2".equals(address.getBusinessType())) {// 送货地址
                    endStr = address.getProvince() + " " + address.getCity();
                }
            }
        }
        String addressStr = startStr + " - " + endStr;
        vh.orderAddressTxt.setText(addressStr);
        // goodsType indexes SOURCE_TYPE_ARRAY directly and must lie within its range.
        String type = Constants.SOURCE_TYPE_ARRAY[order.getGoodsType()];
        String weight = order.getEstimateWeight() + "吨";
        String typeStr = type + "  " + weight;
        vh.orderTypeTxt.setText(typeStr);
        // Shows shippingDate when it is non-empty, otherwise falls back to departureDate.
        if (StringUtils.isNotEmpty(order.getShippingDate())) {
            String departDateStr = order.getShippingDate();
            vh.departDateTxt.setText(departDateStr);
        } else {
            String departDateStr = order.getDepartureDate();
            vh.departDateTxt.setText(departDateStr);
        }
        // The listener for this order is attached before setChecked below. As a result, the
        // programmatic check writes this order's own value back to it. If the order were reversed,
        // the old listener on a recycled view would copy this row's checked state onto the order
        // that view showed before.
        vh.orderSelectedCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    order.setIsSelect(1);
                } else {
                    order.setIsSelect(0);
                }
            }
        });
        // In selection mode only status 3 rows get a checkbox, and both action buttons are hidden
        // on every row.
        if (isSelect) {
            if (order.getStatus() == 3) {
                vh.orderSelectedCb.setVisibility(View.VISIBLE);
            } else {
                vh.orderSelectedCb.setVisibility(View.GONE);
            }
            vh.midwayUnloadTxt.setVisibility(View.GONE);
            vh.confirmTxt.setVisibility(View.GONE);
        } else {
            vh.orderSelectedCb.setVisibility(View.GONE);
        }
        // Checked state comes from the order rather than the view: isSelect 0 unchecks, any other
        // value checks.
        if (order.getIsSelect() == 0) {
            vh.orderSelectedCb.setChecked(false);
        } else {
            vh.orderSelectedCb.setChecked(true);
        }

        String owner = order.getOwner();
        if (!StringUtils.isEmpty(owner)) {
            vh.order_shipper_name_txt.setText(owner);
        } else {
            vh.order_shipper_name_txt.setText("");
        }
        vh.orderRemarkTxt.setText("备注：" + (order.getRemark() == null ? "" : order.getRemark()));

        // 有帮手
        if (Constants.driver.hasHelpDriver() && !Constants.driver.isSendHelpTruck()) {
            // When the driver has a helper and isSendHelpTruck is false, both action buttons are
            // hidden, overriding every visibility rule above.
            vh.confirmTxt.setVisibility(View.GONE);
            vh.midwayUnloadTxt.setVisibility(View.GONE);
            vh.midwayUnloadTxt.setVisibility(View.GONE);
        }
        return view;

    }

    /** 待确认取货和配送中两种状态下的操作 **/
    public interface UnderWayCallBack {
        /** 确认取货 **/
        public void clickClaimGoods(int position);

        /** 确认到货 **/
        public void clickConfirmReceive(int position);

        /** 去卸货 **/
        public void clickUnload(int position);

        /** 选择 **/
        public void clickSelected(int position);
    }

    public final class ViewHolder {
        /** 订单状态 **/
        public TextView orderStateTxt;
        /** 延时图片 **/
        public ImageView orderDelayImg;
        /** 起始地址 目的地址 **/
        public TextView orderAddressTxt;
        /** 类型重量 **/
        public TextView orderTypeTxt;
        /** 出发时间 **/
        public TextView departDateTxt;
        /** 备注 **/
        public TextView orderRemarkTxt;
        /** 确认取货或者到货 **/
        public TextView confirmTxt;
        /** 中途卸货 **/
        public TextView midwayUnloadTxt;
        /** CheckBox 勾选 **/
        public CheckBox orderSelectedCb;
        public TextView order_shipper_name_txt;

    }

    public UnderWayCallBack getUnderWayCallBack() {
        return underWayCallBack;
    }

    public void setUnderWayCallBack(UnderWayCallBack underWayCallBack) {
        this.underWayCallBack = underWayCallBack;
    }

    /**
     * Selection mode is read by getView, so a change shows on rows only when they are next bound.
     */
    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

}
