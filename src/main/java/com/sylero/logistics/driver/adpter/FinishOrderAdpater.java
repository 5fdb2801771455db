/*
 * Fills rows for finished Order objects. Each row shows a status label, a delay icon, a start–end
 * route built from the order's addresses, the goods type with its estimated weight, the arrival
 * date and a remark. Every row caches its views in a ViewHolder kept in the view tag. isSelect is
 * only stored and read through its getter and setter.
 */
package com.sylero.logistics.driver.adpter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylero.logistics.driver.R;
import com.sylero.logistics.driver.base.BaseAdapter;
import com.sylero.logistics.driver.bean.Order;
import com.sylero.logistics.driver.bean.OrderAddressBean;
import com.sylero.logistics.driver.constant.Constants;

import java.util.List;

/**
 * 已完成订单
 * 
 */
public class FinishOrderAdpater extends BaseAdapter<Order> {
	private boolean isSelect = false;

	public FinishOrderAdpater(Context mContext) {
		super(mContext);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.item_finish, null);
			vh.orderStateTxt = (TextView) convertView
					.findViewById(R.id.order_state_txt);
			vh.orderDelayImg = (ImageView) convertView
					.findViewById(R.id.order_delay_img);
			vh.orderAddressTxt = (TextView) convertView
					.findViewById(R.id.order_address_txt);
			vh.orderTypeTxt = (TextView) convertView
					.findViewById(R.id.order_type_txt);
			vh.arrivalDateTxt = (TextView) convertView
					.findViewById(R.id.arrival_date_txt);
			vh.orderRemarkTxt = (TextView) convertView
					.findViewById(R.id.order_remark_txt);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		Order order = mData.get(position);

		/** 订单状态 */
		switch (order.getStatus()) {
		case 5:
			vh.orderStateTxt.setText("待收货");
			break;
		case 6:
			vh.orderStateTxt.setText("已收货");
			break;
		}

		/** 延迟标记为1时显示延迟图标 */
		if (order.getDelayFlag() == 1) {
			vh.orderDelayImg.setVisibility(View.VISIBLE);
		} else {
			vh.orderDelayImg.setVisibility(View.GONE);
		}

		// 获取路线
		List<OrderAddressBean> addressList = order.getOrderAddresses();
		String startStr = "";
		String endStr = "";
		// Business type "1" fills the start and "2" fills the end. If several addresses share a
		// type, the last one in the list wins. A missing side stays empty, so an order with only a
		// type "2" address in Wuhan, Hubei shows " - Hubei Wuhan".
		for (int i = 0; i < addressList.size(); i++) {
			OrderAddressBean address = addressList.get(i);
			// getBusinessType 1 装货，2卸货
			if ("1".equals(address.getBusinessType())) {
				startStr = address.getProvince() + " " + address.getCity();
			} else if ("2".equals(address.getBusinessType())) {
				endStr = address.getProvince() + " " + address.getCity();
			}
		}

		String addressStr = startStr + " - " + endStr;
		vh.orderAddressTxt.setText(addressStr);

		/** 货物类型和重量 */
		String sourceType = Constants.SOURCE_TYPE_ARRAY[order.getGoodsType()];
		String weight = order.getEstimateWeight() + "吨";
		String str = sourceType + "  " + weight;
		vh.orderTypeTxt.setText(str);

		String date = order.getArriveDate();
		vh.arrivalDateTxt.setText(date);

		// A null remark shows only the label, never the word "null".
		vh.orderRemarkTxt.setText("备注：" + (order.getRemark() == null ? "" : order.getRemark()));
		return convertView;
	}

	public final class ViewHolder {
		public TextView orderStateTxt;
		public ImageView orderDelayImg;
		public TextView orderAddressTxt;
		public TextView orderTypeTxt;
		public TextView arrivalDateTxt;
		public TextView orderRemarkTxt;
	}

	public boolean isSelect() {
		return isSelect;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

}
