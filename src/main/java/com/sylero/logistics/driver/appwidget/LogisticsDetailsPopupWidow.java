/*
 * A full-screen popup with a transparent background that renders the given HTML text in a
 * scrollable TextView 3/5 of the screen wide. Tapping the content closes it. The inflated layout
 * is the only child of a ViewFlipper, which starts flipping when the popup is shown.
 */
package com.sylero.logistics.driver.appwidget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.sylero.logistics.driver.R;

//物流详情弹窗
public class LogisticsDetailsPopupWidow extends PopupWindow {

	private Activity mContext;
	private View mMenuView;
	private ViewFlipper viewfipper;
	private TextView contentDetailsTxt; // 物流详情

	public LogisticsDetailsPopupWidow(final Activity context, final String text) {
		super(context);
		mContext = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.custom_logistics_details, null);
		// The flipper holds a single child, and its flip interval is 6,000,000 ms, which is 100
		// minutes.
		viewfipper = new ViewFlipper(context);
		viewfipper.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		viewfipper.addView(mMenuView);
		viewfipper.setFlipInterval(6000000);
		setContentView(viewfipper); // 设置弹出窗体的View
		contentDetailsTxt = (TextView) mMenuView.findViewById(R.id.content_txt);

		// 获取窗口管理器
		WindowManager wm = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.MATCH_PARENT);
		// Being focusable lets the popup take key and touch focus while it is shown.
		setFocusable(true); // 设置弹出窗体可获取焦点
		ColorDrawable dw = new ColorDrawable(0x00000000); // 实例化一个透明的ColorDrawable
		setBackgroundDrawable(dw); // 设置弹出窗体的背景
		update();
		setUpListener();
		// The text is parsed as HTML, so its markup tags are rendered rather than shown as plain
		// text.
		contentDetailsTxt.setText(Html.fromHtml(text));
		// Three fifths of the display width; for example, 1080 pixels gives 648.
		int width = wm.getDefaultDisplay().getWidth() * 3 / 5;
		contentDetailsTxt.setWidth(width);
		// A scrolling movement method lets long details scroll inside the fixed-width TextView.
		contentDetailsTxt.setMovementMethod(ScrollingMovementMethod.getInstance());

	}

	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		super.showAtLocation(parent, gravity, x, y);
		viewfipper.startFlipping();
	}

	/**
	 * 设置监听器
	 */

	private void setUpListener() {
		// A tap anywhere on the inflated layout closes the popup.
		mMenuView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

	}

	@Override
	public void dismiss() {
		super.dismiss();
	}
}
