/*
 * A dropdown of four address types: storage, factory, company and other. setCurrentFlag stores the
 * given value in addr, greys all four labels and colours the matching one blue. Tapping a row
 * selects the matching ADDRESS_TYPE_ARR entry, highlights it and dismisses. The overridden dismiss
 * reports addr through SelectTypeCallBack on every close, including the toggle in showPopupWindow.
 * If no row was tapped, the last value given to setCurrentFlag is reported, or null if it was
 * never called.
 */
package com.sylero.logistics.driver.appwidget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sylero.logistics.driver.R;
import com.sylero.logistics.driver.constant.Constants;

/**
 * 选择地址的类型的自定义下拉
 */
public class SelectTypePopWindow extends PopupWindow implements
		View.OnClickListener {

	private SelectTypeCallBack callback;
	private Activity mContext;
	private View mMenuView;

	// 仓库
	private LinearLayout storageLly;
	// 工厂
	private LinearLayout factoryLly;
	// 公司
	private LinearLayout companyLly;
	// 其他
	private LinearLayout otherLly;
	
	private TextView storageTxt;
	private TextView factoryTxt;
	private TextView companyTxt;
	private TextView otherTxt;
	
	//返回时选中时对应的标志
	private String addr;

	/**
	 * 地址的类型选择器
	 */
	@SuppressWarnings("deprecation")
	public SelectTypePopWindow(Activity context) {
		mContext = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.custom_select_address_type, null);
		this.setContentView(mMenuView);
		// Unlike the other dropdowns, the window wraps its content, so there is no full-screen
		// background to catch taps.
		this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		this.setOutsideTouchable(false);
		this.update();
		ColorDrawable dw = new ColorDrawable(0x00000000);
		this.setBackgroundDrawable(dw);
		this.setAnimationStyle(R.style.AnimationPreview);
		// 绑定
		storageLly = (LinearLayout) mMenuView.findViewById(R.id.storage_lly);
		factoryLly = (LinearLayout) mMenuView.findViewById(R.id.factory_lly);
		companyLly = (LinearLayout) mMenuView.findViewById(R.id.company_lly);
		otherLly = (LinearLayout) mMenuView.findViewById(R.id.other_lly);
		
		storageTxt = (TextView)mMenuView.findViewById(R.id.storage_txt);
		factoryTxt = (TextView)mMenuView.findViewById(R.id.factory_txt);
		companyTxt = (TextView)mMenuView.findViewById(R.id.company_txt);
		otherTxt = (TextView)mMenuView.findViewById(R.id.other_txt);
		// 事件监听
		setUpListener();
	}

	/**
	 * 显示popupWindow
	 * 
	 * @param parent
	 */
	public void showPopupWindow(View parent) {
		if (!this.isShowing()) {
			// Same offset rule as the source-type dropdown. A parent width of 200 puts it 90 px
			// right and 5 px down.
			this.showAsDropDown(parent, parent.getLayoutParams().width / 2 - 10,
					5);
		} else {
			this.dismiss();
		}
	}

	/**
	 * 添加监听
	 */
	private void setUpListener() {
		storageLly.setOnClickListener(this);
		factoryLly.setOnClickListener(this);
		companyLly.setOnClickListener(this);
		otherLly.setOnClickListener(this);
	}
	
	//更改标记
	public void setCurrentFlag(String currentValue){
		//更新
		addr = currentValue;
		// All four labels are reset to grey first, so only one label is blue after the call.
		storageTxt.setTextColor(mContext.getResources().getColor(R.color.c_afafaf));
		factoryTxt.setTextColor(mContext.getResources().getColor(R.color.c_afafaf));
		companyTxt.setTextColor(mContext.getResources().getColor(R.color.c_afafaf));
		otherTxt.setTextColor(mContext.getResources().getColor(R.color.c_afafaf));
		// Only entries 0 to 2 are tested. Any other value, including null or entry 3, highlights
		// the "other" row.
		if(Constants.ADDRESS_TYPE_ARR[0].equals(currentValue)){
		   //仓库
		   storageTxt.setTextColor(mContext.getResources().getColor(R.color.c_2780cd));
		}else{
			if(Constants.ADDRESS_TYPE_ARR[1].equals(currentValue)){
			   //企业
		       factoryTxt.setTextColor(mContext.getResources().getColor(R.color.c_2780cd));
			}else{
				if(Constants.ADDRESS_TYPE_ARR[2].equals(currentValue)){
					//公司
				    companyTxt.setTextColor(mContext.getResources().getColor(R.color.c_2780cd));
				}else{
					otherTxt.setTextColor(mContext.getResources().getColor(R.color.c_2780cd));
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Ids other than the four rows fall to default and neither change addr nor dismiss.
		switch (v.getId()) {
		
		case R.id.storage_lly:
			//仓库
			addr = Constants.ADDRESS_TYPE_ARR[0];
			// setCurrentFlag also assigns addr, so the stored value and the highlight agree before
			// dismiss reports them.
			setCurrentFlag(Constants.ADDRESS_TYPE_ARR[0]);
			dismiss();
			break;
		case R.id.factory_lly:
			//企业
			addr = Constants.ADDRESS_TYPE_ARR[1];
			setCurrentFlag(Constants.ADDRESS_TYPE_ARR[1]);
			dismiss();
			break;
		case R.id.company_lly:
			//公司
			addr = Constants.ADDRESS_TYPE_ARR[2];
			setCurrentFlag(Constants.ADDRESS_TYPE_ARR[2]);
			dismiss();
			break;
		case R.id.other_lly:
			addr = Constants.ADDRESS_TYPE_ARR[3];
			//其他
			setCurrentFlag(Constants.ADDRESS_TYPE_ARR[3]);
			dismiss();
			break;

		default:
			break;
		}
		
	}

	

	

	@Override
	public void dismiss() {
		// Runs before the window closes. A callback must be set, or closing cannot complete.
		callback.returnAddr(addr);
		super.dismiss();
	}

	public SelectTypeCallBack getCallback() {
		return callback;
	}

	public void setCallback(SelectTypeCallBack callback) {
		this.callback = callback;
	}
	
	
	public interface SelectTypeCallBack {
		public void returnAddr(String addr);
	}

}
