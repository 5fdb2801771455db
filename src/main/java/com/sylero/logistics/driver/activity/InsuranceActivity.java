/*
 * Edits a single insurance text value passed in under the "insurance" extra and hands it back when
 * the user leaves. Both the back arrow and the hardware back key go through backEvent. That method
 * sets result code 10004 with the text only when it is non-empty, and finishes in either case.
 */
package com.sylero.logistics.driver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.dorvabex.lib.utils.StringUtils;
import com.sylero.logistics.driver.R;
import com.sylero.logistics.driver.appwidget.TopView;
import com.sylero.logistics.driver.base.BaseActivity;

public class InsuranceActivity extends BaseActivity implements View.OnClickListener{
	private RelativeLayout isuranceRly;
	private EditText isuranceEdt;
	private TopView topView;
	/**
	 * The "0" default is overwritten in onCreate by the extra, which is null when the caller sends
	 * none; setText then shows an empty field.
	 */
	private String insuranceStr = "0";

	@Override
	protected void onCreate(Bundle onSavedInstanceState) {
		super.onCreate(onSavedInstanceState);
		setContentView(R.layout.activity_insurance);
		insuranceStr = getIntent().getStringExtra("insurance");
		topView = (TopView) findViewById(R.id.top_view_custom);
		isuranceRly = (RelativeLayout) findViewById(R.id.insurance_rly);
		isuranceEdt = (EditText) findViewById(R.id.insurance_edt);

		topView.setTextStr("投保情况");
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
		isuranceEdt.setText(insuranceStr);
		isuranceEdt.setOnClickListener(this);
		isuranceRly.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The row and the field share one branch: tapping either moves the cursor to the end of
		// the current text.
		switch (v.getId()){
			case R.id.insurance_rly:
			case R.id.insurance_edt:
				isuranceEdt.setSelection(isuranceEdt.getText().toString().length());
				isuranceEdt.setFocusable(true);
				break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		boolean flag = false;
		// The back key is consumed here so the result is set before finishing; every other key
		// goes to the default handling.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			backEvent();
			flag = true;
		}else{
			flag = super.onKeyDown(keyCode,event);
		}
		return flag;
	}

	private void backEvent(){
		String str = isuranceEdt.getText().toString();
		// An empty field sends no result, so the caller receives no 10004 result at all.
		if(StringUtils.isNotEmpty(str)){
			Intent resultIntent = new Intent();
			resultIntent.putExtra("insurance",str);
			setResult(10004,resultIntent);
		}
		this.finish();
	}
}
