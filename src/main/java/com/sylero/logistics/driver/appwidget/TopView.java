/*
 * A title bar view that inflates custom_view_top into itself and exposes a title, left and right
 * images and left and right texts. setShowFlag picks which of the four side controls are visible.
 * setRightImgIsVisible can then switch just the right image. Clicks on any side control are
 * forwarded by view id to the TopCallBack set through setCallBack, so a callback has to be set
 * before the bar is tapped.
 */
package com.sylero.logistics.driver.appwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylero.logistics.driver.R;

public class TopView extends LinearLayout implements View.OnClickListener {
	private TopCallBack callback;

	private ImageView leftImg;

	private ImageView rightImg;

	private TextView titleTxt;

	private TextView leftTxt;

	private TextView rightTxt;

	// 默认是0 表示显示的是ImageView;=1表示显示的是TextView
	private int showFlag = 0;
	// 默认显示空
	private String textStr = "";

	// 默认右侧图标是隐藏的
	public boolean isVisible = false;

	public TopView(Context cxt, AttributeSet attrs) {
		super(cxt, attrs);
		LayoutInflater inflater = (LayoutInflater) cxt.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing this as the root attaches the inflated layout as this LinearLayout's children,
		// which is why the findViewById calls below work on this.
		inflater.inflate(R.layout.custom_view_top, this);

		leftImg = (ImageView) findViewById(R.id.top_left_img);
		rightImg = (ImageView) findViewById(R.id.top_right_img);
		titleTxt = (TextView) findViewById(R.id.title_name_txt);
		leftTxt = (TextView) findViewById(R.id.top_left_txt);
		rightTxt = (TextView) findViewById(R.id.top_right_txt);
		// All four side controls share this class as listener, and onClick tells them apart by id.
		leftImg.setOnClickListener(this);
		rightImg.setOnClickListener(this);
		leftTxt.setOnClickListener(this);
		rightTxt.setOnClickListener(this);
	}

	// callback
	public void setCallBack(TopCallBack callback) {
		this.callback = callback;
	}

	public int getShowFlag() {
		return showFlag;
	}

	// 添加标示的set方法
	public void setShowFlag(int showFlag) {
		// The field default of 0 changes no visibility until this is called; until then the
		// layout's own attributes apply.
		this.showFlag = showFlag;
		// Everything is hidden first, so a flag outside 0 to 3 leaves all four controls hidden. 0
		// shows both images, 1 both texts, 2 the left image only, 3 the left image and right text.
		leftImg.setVisibility(View.GONE);
		rightImg.setVisibility(View.GONE);
		leftTxt.setVisibility(View.GONE);
		rightTxt.setVisibility(View.GONE);
		switch (showFlag) {
		case 0:
			// ImageView
			leftImg.setVisibility(View.VISIBLE);
			rightImg.setVisibility(View.VISIBLE);
			leftTxt.setVisibility(View.GONE);
			rightTxt.setVisibility(View.GONE);
			break;
		case 1:
			// TextView
			leftImg.setVisibility(View.GONE);
			rightImg.setVisibility(View.GONE);
			leftTxt.setVisibility(View.VISIBLE);
			rightTxt.setVisibility(View.VISIBLE);
			break;
		case 2:
			// 只显示左图标
			leftImg.setVisibility(View.VISIBLE);
			rightImg.setVisibility(View.GONE);
			leftTxt.setVisibility(View.GONE);
			rightTxt.setVisibility(View.GONE);
			break;
		case 3:
			// 左图标和右文字
			leftImg.setVisibility(View.VISIBLE);
			rightImg.setVisibility(View.GONE);
			leftTxt.setVisibility(View.GONE);
			rightTxt.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
	}

	public String getTextStr() {
		return textStr;
	}

	public void setTextStr(String textStr) {
		this.textStr = textStr;
		// Also stored in textStr, so getTextStr returns the last title set here rather than
		// reading the TextView.
		titleTxt.setText(textStr);
	}

	// ImageView
	public void setLeftImg(int imgId) {
		leftImg.setImageResource(imgId);
	}

	public void setRightImg(int imgId) {
		rightImg.setImageResource(imgId);
	}

	// TextView
	public void setLeftStr(String leftStr) {
		leftTxt.setText(leftStr);
	}

	public void setRightStr(String rightStr) {
		rightTxt.setText(rightStr);
	}

	public void setRightStrColor(int color) {
		// Takes a colour value, not a colour resource id.
		rightTxt.setTextColor(color);
	}

	// 设置右侧图标的显示与隐藏
	public void setRightImgIsVisible(boolean isVisible) {
		// Affects only the right image and ignores showFlag. A later setShowFlag call overrides
		// it.
		this.isVisible = isVisible;
		if (isVisible) {
			rightImg.setVisibility(View.VISIBLE);
		} else {
			rightImg.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onAttachedToWindow() {
	}

	@Override
	protected void onDetachedFromWindow() {
	}

	@Override
	public void onClick(View view) {
		// A hidden control gets no clicks, so only the callbacks for the visible controls fire in
		// practice.
		switch (view.getId()) {

		case R.id.top_left_img:
			callback.onLeftImgClik();
			break;
		case R.id.top_left_txt:
			callback.onLeftTxtClick();
			break;
		case R.id.top_right_img:
			callback.onRightImgClick();
			break;
		case R.id.top_right_txt:
			callback.onRightTxtClick();
			break;
		}
	}

	// callback
	public interface TopCallBack {
		/** 左图标的点击事件 */
		public void onLeftImgClik();

		/** 左文字的点击事件 */
		public void onLeftTxtClick();

		/** 右图标的点击事件 */
		public void onRightImgClick();

		/** 右文字的点击事件 */
		public void onRightTxtClick();
	}

}
