/*
 * A modal message dialog with confirm and cancel buttons. Back and outside touches do not close
 * it, so only the two buttons act, and each only reports to the listener without closing the
 * dialog. The listener must be set before either button is tapped, because the click handlers call
 * it directly.
 */
package com.sylero.logistics.driver.appwidget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylero.logistics.driver.R;

//用户自定义对话框
public class MyCommonDialog extends Dialog {
	private Context context;
	private View view;
	private OnDialogClickListener onClickListener;
	private LinearLayout confirmLly, cancelLly;
	private TextView dialogMsgTxt;
	/**
	 * The message is set in the constructor and written into the TextView each time findView runs.
	 */
	private String msgStr = "";

	public MyCommonDialog(Context context, String msg) {
		super(context, R.style.dailog_base_style);
		this.context = context;
		this.msgStr = msg;
		// Back and outside touches cannot close the dialog, so the caller's listener has to
		// dismiss it.
		setCancelable(false);
		setCanceledOnTouchOutside(false);
	}

	public void setLayout(int id) {

		view = LayoutInflater.from(context).inflate(id, null);

	}

	@Override
	public void show() {
		if (view == null) {
			setDefalutLayout();
		}
		setContentView(view);
		Window window = getWindow();
		android.view.WindowManager.LayoutParams windowWM = window
				.getAttributes();
		window.setAttributes(windowWM);
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		// Takes 24/25 of the display width and 3/10 of its height; for example, 720x1280 gives
		// 691x384 pixels.
		int width = wm.getDefaultDisplay().getWidth() * 24 / 25;
		int height = wm.getDefaultDisplay().getHeight() * 3 / 10;
		window.setLayout(width, height);
		window.setGravity(Gravity.CENTER);

		// Binding runs on every show, so the message and the click handlers are applied again each
		// time.
		findView();
		super.show();
	}

	private void setDefalutLayout() {
		view = LayoutInflater.from(context).inflate(R.layout.cancel_order_dialog,
				null);
	}

	private void findView() {
		confirmLly = (LinearLayout) view.findViewById(R.id.dialog_confirm);
		cancelLly = (LinearLayout) view.findViewById(R.id.dialog_cancel);
		dialogMsgTxt = (TextView) view.findViewById(R.id.dialog_msg_txt);
		dialogMsgTxt.setText(msgStr);
		confirmLly.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The dialog does not close itself here; closing is left to the listener.
				onClickListener.onClickConfirmListener();
			}
		});
		cancelLly.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				onClickListener.onClickCancelListener();
			}
		});
	}

	public void setOnDialogClickListener(OnDialogClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}

	public interface OnDialogClickListener {
		void onClickConfirmListener();

		void onClickCancelListener();
	}

}
