/*
 * Builds rows for orders waiting for confirmation, showing route, goods type and weight, shipper
 * name, quoted price and remark, plus a phone icon for calling the shipper. Rows are reused
 * through the ViewHolder kept in the view tag. Tapping the icon opens a confirmation dialog with
 * the owner's number. Only the dialog's confirm button passes the number to
 * CallSysAppUtils.callPhone; cancel just dismisses.
 */
package com.sylero.logistics.driver.adpter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvabex.lib.utils.CallSysAppUtils;
import com.dorvabex.lib.utils.StringUtils;
import com.sylero.logistics.driver.R;
import com.sylero.logistics.driver.appwidget.MyCommonDialog;
import com.sylero.logistics.driver.base.BaseAdapter;
import com.sylero.logistics.driver.bean.Order;
import com.sylero.logistics.driver.bean.OrderAddressBean;
import com.sylero.logistics.driver.constant.Constants;

import java.util.List;

public class WaitConfirmAdpater extends BaseAdapter<Order> {

    public WaitConfirmAdpater(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder vh = null;
        if (view == null) {
            vh = new ViewHolder();
            view = View.inflate(mContext, R.layout.item_waitconfirm, null);
            vh.orderAddressTxt = (TextView) view.findViewById(R.id.order_address_txt);
            vh.orderTypeTxt = (TextView) view.findViewById(R.id.order_type_txt);
            vh.orderShipperTxt = (TextView) view.findViewById(R.id.order_shipper_name_txt);
            vh.orderRemarkTxt = (TextView) view.findViewById(R.id.order_remark_txt);
            vh.orderQuoteTxt = (TextView) view.findViewById(R.id.order_quote_txt);
            vh.callPhone = (ImageView) view.findViewById(R.id.call_phone_img);
            view.setTag(vh);
        } else {
            vh = (ViewHolder) view.getTag();
        }
        final Order order = mData.get(position);
        // A fresh listener is attached on each bind so it uses this row's order. With no owner
        // phone number, the tap does nothing and no dialog appears.
        vh.callPhone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (StringUtils.isNotEmpty(order.getOwnerPhoneNumber())) {
                    final MyCommonDialog dialog = new MyCommonDialog(mContext, "拨打：" + order.getOwnerPhoneNumber());
                    dialog.setOnDialogClickListener(new MyCommonDialog.OnDialogClickListener() {
                        @Override
                        public void onClickConfirmListener() {
                            dialog.dismiss();
                            CallSysAppUtils.callPhone(mContext, order.getOwnerPhoneNumber());
                        }

                        @Override
                        public void onClickCancelListener() {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            }
        });

        List<OrderAddressBean> addressList = order.getOrderAddresses();
        String startStr = "";
        String endStr = "";
        // The last pickup (type "1") and last delivery (type "2") address set the two ends. With a
        // null list or no match, the text is " - " with empty sides.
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
        // goodsType is used directly as the index into SOURCE_TYPE_ARRAY and must lie within its
        // range; weight gets a unit suffix.
        String type = Constants.SOURCE_TYPE_ARRAY[order.getGoodsType()];
        String weight = order.getEstimateWeight() + "吨";
        String typeStr = type + "  " + weight;
        vh.orderTypeTxt.setText(typeStr);
        // Shipper and quote fields are set to empty text when the value is empty, so a recycled
        // row does not keep the previous order's text.
        if (StringUtils.isNotEmpty(order.getOwner())) {
            vh.orderShipperTxt.setText(order.getOwner());
        } else {
            vh.orderShipperTxt.setText("");
        }
        if (StringUtils.isNotEmpty(order.getQuotedPrice())) {
            vh.orderQuoteTxt.setText(order.getQuotedPrice());
        } else {
            vh.orderQuoteTxt.setText("");
        }
        // A null remark shows only the label prefix.
        vh.orderRemarkTxt.setText("备注：" + (order.getRemark() == null ? "" : order.getRemark()));
        return view;
    }

    public final class ViewHolder {
        /** 起始地址 目的地址 **/
        public TextView orderAddressTxt;
        /** 类型重量 **/
        public TextView orderTypeTxt;
        /** 货主 **/
        public TextView orderShipperTxt;
        /** 备注 **/
        public TextView orderRemarkTxt;
        /** 报价 **/
        public TextView orderQuoteTxt;
        /** 打电话 **/
        public ImageView callPhone;
    }
}
