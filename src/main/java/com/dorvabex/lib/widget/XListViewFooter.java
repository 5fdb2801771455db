/*
 * A LinearLayout footer for a list that inflates one layout and shows exactly one of four child
 * views, for the normal, loading, failed and finished states. The host reports list scrolling
 * through onScroll, which calls loading() once the last row is visible, auto-load is on and the
 * state is normal. loading() in turn calls the listener's onLoadMore. Tapping the content or
 * failed view calls onLoadMore directly without changing the state. hide and show collapse the
 * inflated view to height 0 or restore wrap_content, and stopLoad turns auto-load off and hides.
 */
package com.dorvabex.lib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.dorvabex.lib.R;

/**
 * 列表底部的加载更多视图
 */
public class XListViewFooter extends LinearLayout {

	private Context mContext;

	private View mContentView;
	private View mLoadView;
	private View mFaildView;
	private View mFinishView;

	public static final int STATE_NORMAL = 0;
	public static final int STATE_LOADING = 1;
	public static final int STATE_FAILD = 2;
	public static final int STATE_FINISH = 3;
	/**
	 * Only normal, loading, faild and finish change this value, and onScroll reads it to decide
	 * whether to auto-load.
	 */
	private int mCurrentState = STATE_NORMAL;

	private LinearLayout moreView;
	/**
	 * Gates auto-loading in onScroll. startAutoLoad sets it and stopLoad clears it.
	 */
	private boolean mStart = false;

	private IFooterListener mFooterListener;

	public XListViewFooter(Context context) {
		super(context);
		initView(context);
	}

	public XListViewFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		mContext = context;

		// Inflated with a null parent, so the root's XML layout params are not applied. The params
		// set just below are the LinearLayout params that hide and show later cast and edit.
		moreView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.widget_xlistview_footer, null);
		addView(moreView);
		moreView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));

		mContentView = moreView.findViewById(R.id.xlistview_footer_content);
		// A tap only notifies the listener. The state and the visible child stay as they are until
		// the host calls one of the state methods.
		mContentView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (null != mFooterListener) {
					mFooterListener.onLoadMore();
				}
			}
		});

		mLoadView = moreView.findViewById(R.id.xlistview_footer_content_load);
		mFaildView = moreView.findViewById(R.id.xlistview_footer_content_faild);
		mFaildView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (null != mFooterListener) {
					mFooterListener.onLoadMore();
				}
			}
		});
		mFinishView = moreView
				.findViewById(R.id.xlistview_footer_content_finish);
	}

	public void startAutoLoad() {
		mStart = true;
	}

	public void stopLoad() {
		mStart = false;
		hide();
	}

	public int getState() {
		return mCurrentState;
	}

	public void normal() {
		mCurrentState = STATE_NORMAL;
		mContentView.setVisibility(View.VISIBLE);
		mLoadView.setVisibility(View.GONE);
		mFaildView.setVisibility(View.GONE);
		mFinishView.setVisibility(View.GONE);
	}

	public void loading() {
		mCurrentState = STATE_LOADING;
		mContentView.setVisibility(View.GONE);
		mLoadView.setVisibility(View.VISIBLE);
		mFaildView.setVisibility(View.GONE);
		mFinishView.setVisibility(View.GONE);
		// Entering the loading state is what starts the fetch: every call to loading(), including
		// the one from onScroll, invokes onLoadMore.
		if (mFooterListener != null) {
			mFooterListener.onLoadMore();
		}
	}

	public void faild() {
		mCurrentState = STATE_FAILD;
		mContentView.setVisibility(View.GONE);
		mLoadView.setVisibility(View.GONE);
		mFaildView.setVisibility(View.VISIBLE);
		mFinishView.setVisibility(View.GONE);
	}

	public void finish() {
		mCurrentState = STATE_FINISH;
		mContentView.setVisibility(View.GONE);
		mLoadView.setVisibility(View.GONE);
		mFaildView.setVisibility(View.GONE);
		mFinishView.setVisibility(View.VISIBLE);
	}

	public void hide() {
		LayoutParams lp = (LayoutParams) moreView.getLayoutParams();
		// Height 0 keeps the view attached but makes it take no space; show restores WRAP_CONTENT.
		lp.height = 0;
		moreView.setLayoutParams(lp);
		moreView.invalidate();
	}

	public void show() {
		LayoutParams lp = (LayoutParams) moreView.getLayoutParams();
		lp.height = LayoutParams.WRAP_CONTENT;
		moreView.setLayoutParams(lp);
		moreView.invalidate();
	}

	public void setFooterListener(IFooterListener footerListener) {
		mFooterListener = footerListener;
	}
	
	public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        // Example: firstVisibleItem 10, visibleItemCount 5, totalItemCount 15 gives 15 >= 15, so
        // the last row is visible. The three excluded states leave only STATE_NORMAL, so further
        // scroll callbacks do nothing until the host calls normal() again.
        if ((firstVisibleItem + visibleItemCount >= totalItemCount)
                && mStart && mCurrentState != STATE_LOADING
                && mCurrentState != STATE_FAILD && mCurrentState != STATE_FINISH) {
        	loading();
        }
    }

	/**
	 * 上下拉事件监听
	 */
	public interface IFooterListener {
		public void onLoadMore();
	}
}
