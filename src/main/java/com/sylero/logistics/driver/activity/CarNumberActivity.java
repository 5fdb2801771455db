/*
 * Edits a licence plate as a one-character region prefix, picked from the region_for_short array
 * through a popup, plus the rest typed into a text field. An incoming "carNum" extra is split into
 * those two parts to prefill the screen. Leaving by the top-bar arrow or the back key joins the
 * parts in backEvent, checks the format, asks the server whether the plate already exists, and
 * returns result code 10006 before finishing. An empty plate finishes with no result set, and a
 * badly formatted one shows a toast and finishes.
 */
package com.sylero.logistics.driver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvabex.lib.utils.RexUtils;
import com.dorvabex.lib.utils.StringUtils;
import com.dorvabex.lib.utils.ToastUtil;
import com.net.volley.exception.VolleyError;
import com.net.volley.toolbox.SimpleResponseLister;
import com.sylero.logistics.driver.R;
import com.sylero.logistics.driver.appwidget.LoadingDialog;
import com.sylero.logistics.driver.appwidget.SelectRegionPopWindow;
import com.sylero.logistics.driver.appwidget.TopView;
import com.sylero.logistics.driver.base.BaseActivity;
import com.sylero.logistics.driver.bean.BaseResponseDto;
import com.sylero.logistics.driver.utils.HttpTask;

/**
 * 车牌输入界面
 *
 */
public class CarNumberActivity extends BaseActivity implements View.OnClickListener{
	
	private TopView topView;
	
	private LinearLayout regionForShortLly;
	
	private TextView regionForShortTxt;
	
	private EditText carNumEdt;
	
	/**
	 * carNumStr holds the full plate, regionStr its first character and cNumStr the remainder.
	 */
	private String carNumStr = "", regionStr = "", cNumStr = "";
	
	/**
	 * Index into region_for_short that the popup opens on; 0 when nothing matches.
	 */
	private int selectIndex = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_number);
		carNumStr=getIntent().getStringExtra("carNum");
		if(StringUtils.isNotEmpty(carNumStr)){
			// Splits off the first character as the region, e.g. a seven-character plate gives a
			// 1-character region and a 6-character number.
			regionStr=carNumStr.substring(0, 1);
			cNumStr=carNumStr.substring(1);
			selectIndex = getRegionIndex(regionStr);
		}
		
		topView = (TopView) findViewById(R.id.top_view_custom);
		regionForShortLly = (LinearLayout) findViewById(R.id.region_for_short_lly);
		regionForShortTxt = (TextView) findViewById(R.id.region_for_short_txt);
		carNumEdt = (EditText) findViewById(R.id.car_num_edt);
		
		topView.setTextStr("车牌号");
		topView.setShowFlag(2);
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
				backEvent();
			}
		});
		
		regionForShortTxt.setText(regionStr);
		carNumEdt.setText(cNumStr);
		
		carNumEdt.setOnClickListener(this);
		regionForShortLly.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.region_for_short_lly:
			
			// Re-reads the shown region so the popup opens on the current choice; empty text keeps
			// the last index.
			if(StringUtils.isNotEmpty(regionForShortTxt.getText().toString())){
				selectIndex= getRegionIndex(regionForShortTxt.getText().toString());
			}
			
			SelectRegionPopWindow regionPopWindow= new SelectRegionPopWindow(mContext,selectIndex);
			
    		regionPopWindow.setCallback(new SelectRegionPopWindow.CarNumCallBack() {
				
				@Override
				public void returnType(int pos) {
					
					// pos indexes the same array that getRegionIndex searches, so text and index
					// stay in step.
					String str = getResources().getStringArray(R.array.region_for_short)[pos];
					regionForShortTxt.setText(str);
				}
			});
			regionPopWindow.showAsDropDown(regionForShortLly, 20, 50);
			break;
		case R.id.car_num_edt:
			// Puts the cursor at the end of the existing text.
			carNumEdt.setSelection(carNumEdt.getText().toString().length());
			carNumEdt.setFocusable(true);
			break;

		default:
			break;
		}
	}
	
	/**
	 * Linear scan that keeps the last matching index; a region not in the array yields 0.
	 */
	private int getRegionIndex(String region){
		String[] regionForShort=getResources().getStringArray(R.array.region_for_short);
		int postion=0;
		for(int i=0;i<regionForShort.length;i++){
			if(region.equals(regionForShort[i])){
				postion=i;
			}
		}
		return postion;
	} 
	
	private void backEvent(){
		// The region text and the typed number are joined without a separator.
		carNumStr=regionForShortTxt.getText().toString()+carNumEdt.getText().toString();
		
		if(StringUtils.isNotEmpty(carNumStr)){
			if(RexUtils.isCarNumber(carNumStr)){
				if(loaddialog==null){
					loaddialog=new LoadingDialog(mContext);
				}
				loaddialog.show();
				HttpTask.checkLicenesePlate(mContext, carNumStr,new SimpleResponseLister<BaseResponseDto<String>>() {
		
					@Override
					public void onSuccussResponse(BaseResponseDto<String> response) {
						// With flag 1 the result is always 10006, but "carNum" is set only when
						// content is "0"; for "1" or any other content the intent has no plate.
						if (response.getFlag() == 1) {
							Intent intent = new Intent();
							if("0".equals(response.getContent())){
								//不存在
								intent.putExtra("carNum", carNumStr);
								
								
							}else if("1".equals(response.getContent())){
								//存在
								ToastUtil.showShort(mContext, "车牌号已存在！");
							}
							CarNumberActivity.this.setResult(10006,intent);
						}else{
							Intent intent = new Intent();
							intent.putExtra("carNum", carNumStr);
							CarNumberActivity.this.setResult(10006,intent);
						}
					}
		
					@Override
					public void onErrorResponse(VolleyError error) {
						// A network error also returns the plate, so the caller receives it even
						// without the existence check.
						Intent intent = new Intent();
						intent.putExtra("carNum", carNumStr);
						CarNumberActivity.this.setResult(10006,intent);
					}
					@Override
					public void onFinishResponse() {
						// Finishing here, after a callback set the result, makes sure the caller
						// receives it.
						finish();
						loaddialog.dismiss();
					}
				});
				
			}else{
				ToastUtil.showShort(mContext, "车牌号格式不正确！");
				finish();
			}
		}else{
			finish();
		}
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes the back key so backEvent can set the result; returning true stops the default
		// finish.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backEvent();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}
	
}
