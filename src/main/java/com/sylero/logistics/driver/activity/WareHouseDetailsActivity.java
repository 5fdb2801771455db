/*
 * Displays one warehouse passed in through the "warehouse" intent extra and lets the user phone
 * its contact number. onCreate binds the views by id, wires the call dialog and back button,
 * builds the image options, then fills the fields only when the extra is present. Tapping the
 * phone row opens a confirmation dialog; confirming dismisses it and places the call through
 * CallSysAppUtils, while cancelling only dismisses it.
 */
package com.sylero.logistics.driver.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvabex.lib.utils.CallSysAppUtils;
import com.dorvabex.lib.utils.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylero.logistics.driver.R;
import com.sylero.logistics.driver.appwidget.MyCommonDialog;
import com.sylero.logistics.driver.appwidget.TopView;
import com.sylero.logistics.driver.base.BaseActivity;
import com.sylero.logistics.driver.bean.WarehouseDto;
import com.sylero.logistics.driver.constant.Constants;
import com.sylero.logistics.driver.utils.ImageLoaderUtil;
import com.sylero.logistics.driver.utils.MapUtils;

public class WareHouseDetailsActivity extends BaseActivity{

	
	private TopView topView;
	private DisplayImageOptions option;
	
	private ImageView warehouseLogoImg;
	private TextView warehouseNameTxt,warehouseTypeTxt;
	private TextView warehouseDistanceTxt,warehouseAddressTxt;
	private TextView warehouseAreaTxt,warehousephoneTxt;
	private TextView warehouseAboutTxt;
	
	private LinearLayout callPhoneLly;
	
	private WarehouseDto warehouse = null;
	
	/**
	 * Created from ImageLoaderUtil with this activity when the activity object is built, before
	 * onCreate runs.
	 */
	private ImageLoader imageLoader = ImageLoaderUtil.getImageLoader(this);
	
	@Override
	protected void onCreate(Bundle onSavedInstanceState) {
		super.onCreate(onSavedInstanceState);
		setContentView(R.layout.activity_warehouse_details);
		
		// Null when the activity is started without the extra; in that case every text and image
		// keeps its layout default.
		warehouse = (WarehouseDto) getIntent().getSerializableExtra("warehouse");
		
		topView 				= (TopView) findViewById(R.id.top_view_custom);
		warehouseLogoImg 		= (ImageView) findViewById(R.id.warehouse_logo_img);
		warehouseNameTxt 		= (TextView) findViewById(R.id.warehouse_name_txt);
		warehouseTypeTxt 		= (TextView) findViewById(R.id.warehouse_type_txt);
		warehouseDistanceTxt 	= (TextView) findViewById(R.id.warehouse_distance_txt);
		warehouseAddressTxt 	= (TextView) findViewById(R.id.warehouse_address_txt);
		warehouseAreaTxt 		= (TextView) findViewById(R.id.warehouse_area_txt);
		warehousephoneTxt 		= (TextView) findViewById(R.id.warehouse_phone_txt);
		warehouseAboutTxt 		= (TextView) findViewById(R.id.warehouse_introduce_txt);
		callPhoneLly			= (LinearLayout) findViewById(R.id.call_phone_lly);
		
		callPhoneLly.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The number is read from warehouse at tap time, both for the prompt text and for
				// the call itself.
				final MyCommonDialog dialog = new MyCommonDialog(mContext,"拨打："+warehouse.getContactPhoneNumber());
				dialog.setOnDialogClickListener(new MyCommonDialog.OnDialogClickListener() {
					
					@Override
					public void onClickConfirmListener() {
						dialog.dismiss();
						CallSysAppUtils.callPhone(mContext, warehouse.getContactPhoneNumber());
					}
					
					@Override
					public void onClickCancelListener() {
						dialog.dismiss();
					}
				});
				dialog.show();
			}
		});
		
		// One placeholder drawable covers loading, an empty URI and a failed load; images are
		// cached in memory and on disk and decoded as RGB_565, two bytes per pixel with no alpha.
		option = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.lg_img_load_fail_default)
		.showImageForEmptyUri(R.drawable.lg_img_load_fail_default)
		.showImageOnFail(R.drawable.lg_img_load_fail_default)
		.cacheInMemory(true).cacheOnDisc(true)
		.bitmapConfig(Bitmap.Config.RGB_565).build();
		
		topView.setShowFlag(2);
		topView.setTextStr("仓储详情");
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
		
		if(warehouse != null){
			warehouseNameTxt.setText(warehouse.getName());
			// Only a non-empty URL is loaded; otherwise the logo keeps its layout image.
			if(StringUtils.isNotEmpty(warehouse.getPictureUrl()))
				imageLoader.displayImage(warehouse.getPictureUrl(), warehouseLogoImg, option);
			String address 		= "地址："+warehouse.getAddress();
			warehouseAddressTxt.setText(address);
			// getType() is used as an index into Constants.WAREHOUSE_TYPE, so it must lie within
			// that array's bounds; for example, type 0 shows the array's first label.
			String type			= "类型："+Constants.WAREHOUSE_TYPE[warehouse.getType()];
			warehouseTypeTxt.setText(type);
			// The distance is computed from the stored coordinate string by MapUtils.getDistance
			// and shown in kilometres; with no coordinate the distance text is left unset.
			if(StringUtils.isNotEmpty(warehouse.getCoordinate())){
				String distance 	= "距离："+MapUtils.getDistance(warehouse.getCoordinate())+"千米";
				warehouseDistanceTxt.setText(distance);
			}
			// Acreage is shown as-is, followed by the square-metre unit.
			String area 		= warehouse.getAcreage()+"平方米";
			warehouseAreaTxt.setText(area);
			String phone 		= warehouse.getContactPhoneNumber();
			warehousephoneTxt.setText(phone);
			// The introduction is parsed as HTML, so its markup renders as styled text instead of
			// literal tags.
			warehouseAboutTxt.setText(Html.fromHtml(warehouse.getIntroduction()));
		}
	}

}
