/*
 * A ViewSwitcher that inflates a loading panel with text, a frame animation and a failure image,
 * and switches its displayed child through show. showLoading sets the text, starts the animation
 * and calls show(1). loadSuccess and loadFailed each post a task 500 ms later on a Handler. The
 * success task stops the animation and calls show(0). The failure task swaps the animation for the
 * failure image, sets the failure text and makes the panel clickable. A click restores the loading
 * text and runs startLoad, which calls the OnLoadListener and showLoading only when a listener is
 * set.
 */
package com.dorvabex.lib.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.dorvabex.lib.R;

public class XLoadingView extends ViewSwitcher implements View.OnClickListener {

	private LinearLayout mHelpContainer;
	private OnLoadListener mOnLoadListener;
	private TextView mTextView;
	private ImageView loading_img,loading_faild_img;
	private String mLoadFailedText;
	private String mLoadingText;
	/**
	 * Created in init, so it posts to the looper of the thread that builds the view.
	 */
	private Handler mHandler;
	private AnimationDrawable animationDrawable;

	public XLoadingView(Context context) {
		this(context, null);
	}

	public XLoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		inflate(getContext(), R.layout.widget_xloading, this);
		mHelpContainer = (LinearLayout) findViewById(R.id.loading_container);
		mTextView = (TextView) findViewById(R.id.loading_text);
		loading_img = (ImageView) findViewById(R.id.loading_img);
		// The cast requires the image's background from the layout to be an AnimationDrawable; any
		// other drawable throws ClassCastException during construction.
		animationDrawable = (AnimationDrawable)loading_img.getBackground();
		loading_faild_img = (ImageView) findViewById(R.id.loading_faild_img);
		mLoadFailedText = getResources().getString(R.string.data_load_try);
		mLoadingText = getResources().getString(R.string.data_loading);
		mHandler = new Handler();
	}
	
	/**
	 * 通知界面 数据加载成功
	 */
	public void loadSuccess() {
		// The delayed task is never cancelled, so success and failure calls made close together
		// run in the order they were posted.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				animationDrawable.stop();
				mHelpContainer.setOnClickListener(null);
				show(0);
			}

		}, 500);
	}

	public void showLoading() {
		showLoading(mLoadingText);
	}

	public void showLoading(String loadingText) {
		mTextView.setVisibility(View.VISIBLE);
		// The given text is stored, so later calls to showLoading() and to onClick reuse it.
		mLoadingText = loadingText;
		mTextView.setText(loadingText);
		loading_img.setVisibility(View.VISIBLE);
		loading_faild_img.setVisibility(View.GONE);
		animationDrawable.start();
		show(1);
	}

	/**
	 * Calls showNext only when the displayed child index equals viewIndex, and returns whether it
	 * did. With child 1 displayed, show(1) advances, wrapping to child 0 after the last child.
	 * Otherwise nothing changes.
	 */
	private boolean show(int viewIndex) {
		if (getDisplayedChild() == viewIndex) {
			showNext();
			return true;
		}
		return false;
	}

	public void setLoadFailedText(String loadFailedText) {
		mLoadFailedText = loadFailedText;
	}
	
	/**
	 *通知界面 数据加载失败
	 *@param loadFailedText  TextView的显示文本
	 */
	public void loadFailed(final String loadFailedText) {
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// Also overwrites the stored failure text, so a later loadFailed() with no
				// argument repeats this message.
				mLoadFailedText = loadFailedText;
				mTextView.setText(mLoadFailedText);
				// Makes the panel a retry button; onClick and loadSuccess remove this listener
				// again.
				mHelpContainer.setOnClickListener(XLoadingView.this);
				animationDrawable.stop();
				loading_img.setVisibility(View.GONE);
				loading_faild_img.setVisibility(View.VISIBLE);
			}

		}, 500);
	}
	
	/**
	 * 通知界面 数据加载失败
	 */
	public void loadFailed() {
		loadFailed(mLoadFailedText);
	}

	
	@Override
	public void onClick(View v) {
		mTextView.setText(mLoadingText);
		startLoad();
		mHelpContainer.setOnClickListener(null);
	}

	/**
	 * 用户数据失败后 手动点击请求数据,默认调用了setOnLoadListener()就会有些下面的回调方法
	 */
	public void startLoad() {
		// With no listener nothing further happens, not even the loading display, although onClick
		// has already reset the text.
		if (mOnLoadListener != null) {
			mOnLoadListener.onLoad();
			showLoading();
		}
	}

	public void setOnLoadListener(OnLoadListener listener) {
		mOnLoadListener = listener;
	}

	public interface OnLoadListener {
		/**
		 * 通知界面 开始加载数据
		 */
		public void onLoad();
	}
}
