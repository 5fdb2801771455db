/*
 * Builds a dialog from the loading style and layout; setCanceledOnTouchOutside(false) is its only
 * change to Dialog's defaults.
 */
package com.sylero.logistics.driver.appwidget;

import android.app.Dialog;
import android.content.Context;

import com.sylero.logistics.driver.R;

/**
 * 加载中的模态对话框（点外部不消失，返回键可取消）
 */
public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context) {
		super(context, R.style.loading_dialog_style);
		setContentView(R.layout.dialog_loading);
		setCanceledOnTouchOutside(false);
	}
}
