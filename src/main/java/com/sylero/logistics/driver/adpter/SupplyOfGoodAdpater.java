/*
 * Builds list rows for goods-supply offers, showing the shipping date, a pickup-to-delivery route,
 * goods type with weight and volume, a remark and a grab-order button. Rows are reused through the
 * ViewHolder kept in the view tag. Grab taps are passed out by row position to the
 * GrabOrderCallBack set through setGrabOrderCallBack. A tap reaches the callback only when the
 * offer is unquoted and the current driver's truck is verified; otherwise a short toast is shown.
 */
package com.sylero.logistics.driver.adpter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvabex.lib.utils.ToastUtil;
import com.sylero.logistics.driver.R;
import com.sylero.logistics.driver.base.BaseAdapter;
import com.sylero.logistics.driver.bean.GoodsSupplyBean;
import com.sylero.logistics.driver.bean.OrderAddressBean;
import com.sylero.logistics.driver.constant.Constants;

import java.util.List;

public class SupplyOfGoodAdpater extends BaseAdapter<GoodsSupplyBean> {

    /**
     * Receives grab taps by row position; assigned only through setGrabOrderCallBack.
     */
    private GrabOrderCallBack grabOrderCallBack;

    public SupplyOfGoodAdpater(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder vh = null;
        if (view == null) {
            vh = new ViewHolder();
            view = View.inflate(mContext, R.layout.item_supply_good, null);
            vh.sendGoodDateTxt = (TextView) view.findViewById(R.id.seed_date_txt);
            vh.orderAddressTxt = (TextView) view.findViewById(R.id.order_address_txt);
            vh.orderTypeTxt = (TextView) view.findViewById(R.id.order_type_txt);
            vh.remarkTxt = (TextView) view.findViewById(R.id.remark_txt);
            vh.grabOrderImg = (ImageView) view.findViewById(R.id.grab_order_img);
            view.setTag(vh);
        } else {
            vh = (ViewHolder) view.getTag();
        }
        final GoodsSupplyBean goodsSupplyBean = mData.get(position);
        vh.sendGoodDateTxt.setText(goodsSupplyBean.getIntentShippingDate());
        List<OrderAddressBean> addressList = goodsSupplyBean.getOrderAddresses();
        String addressStr = "";
        // A null or empty address list leaves the route text empty. Otherwise the text is always
        // start + " - " + end, even when one side had no match. If several addresses share a
        // business type the last one wins; for example, types [1 "A X", 2 "B Y"] give "A X - B Y".
        if (addressList != null && addressList.size() > 0) {
            String startStr = "";
            String endStr = "";
            OrderAddressBean address;
            for (int i = 0; i < addressList.size(); i++) {
                address = addressList.get(i);
                if ("1".equals(address.getBusinessType())) {// 取货地址
                    startStr = address.getProvince() + " " + address.getCity();
                } else if ("2".equals(address.getBusinessType())) {// 送货地址
                    endStr = address.getProvince() + " " + address.getCity();
                }
            }
            addressStr = startStr + " - " + endStr;
        }
        vh.orderAddressTxt.setText(addressStr);
        // goodsType is used directly as an index into SOURCE_TYPE_ARRAY, so it must lie within
        // that array's range. Weight and volume get their unit suffixes and are joined by two
        // spaces.
        String type = Constants.SOURCE_TYPE_ARRAY[goodsSupplyBean.getGoodsType()];
        String weight = goodsSupplyBean.getEstimateWeight() + "吨";
        String volume = goodsSupplyBean.getEstimateVolume() + "立方米";
        String typeStr = type + "  " + weight + "  " + volume;
        vh.orderTypeTxt.setText(typeStr);
        vh.remarkTxt.setText("备注：" + (goodsSupplyBean.getRemark() == null ? "" : goodsSupplyBean.getRemark()));
        // quotedFlag 0 means the offer is not yet quoted and gets the grab style; any other value
        // shows the already-grabbed style.
        if (goodsSupplyBean.getQuotedFlag() == 0) {
            vh.grabOrderImg.setClickable(true);
            vh.grabOrderImg.setBackgroundResource(R.drawable.lg_grab_order_style);
        } else {
            vh.grabOrderImg.setClickable(false);
            vh.grabOrderImg.setBackgroundResource(R.drawable.lg_already_grab_style);
        }
        // setOnClickListener makes the view clickable again, so the quotedFlag test inside onClick
        // is what keeps quoted rows from reaching the callback. A new listener is attached on
        // every bind so it captures this row's bean and position.
        vh.grabOrderImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (goodsSupplyBean.getQuotedFlag() == 0) {
                    if (Constants.driver.isTruckVerification()) {
                        grabOrderCallBack.grabOrderClick(position);
                    } else {
                        ToastUtil.showShort(mContext, "暂无认证车辆，不能抢单！");
                    }
                }
            }
        });
        vh.grabOrderImg.setVisibility(View.VISIBLE);
        return view;
    }

    public final class ViewHolder {
        /** 出发时间 **/
        public TextView sendGoodDateTxt;
        /** 起始地址和目的地址 **/
        public TextView orderAddressTxt;
        /** 类型重量体积 **/
        public TextView orderTypeTxt;
        /** 备注 **/
        public TextView remarkTxt;
        /** 抢单 **/
        public ImageView grabOrderImg;
    }

    public interface GrabOrderCallBack {
        public void grabOrderClick(int position);
    }

    public GrabOrderCallBack getGrabOrderCallBack() {
        return grabOrderCallBack;
    }

    public void setGrabOrderCallBack(GrabOrderCallBack grabOrderCallBack) {
        this.grabOrderCallBack = grabOrderCallBack;
    }
}
