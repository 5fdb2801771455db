/*
 * A pull-to-refresh list whose header sits hidden above the first row through a negative top
 * padding. Touch events drive a small state machine: done, pull, release and refreshing. The
 * finger's drag, halved, moves the header down. Releasing in the release state shows the header
 * fully and calls onRefresh, and it stays there until onRefreshCompleteHeader is called.
 */
package com.sylero.logistics.driver.appwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 顶部下拉刷新的ListView：在顶部下拉超过头部高度后松手，显示加载中并回调onRefresh；
 * 加载完调用onRefreshCompleteHeader隐藏头部。
 */
public class DropdownListView extends ListView {

	private static final int STATE_DONE = 0;
	private static final int STATE_PULL = 1;
	private static final int STATE_RELEASE = 2;
	private static final int STATE_REFRESHING = 3;

	private LinearLayout headerView;
	private ProgressBar headerProgress;
	private TextView headerText;
	private int headerHeight;
	private int state = STATE_DONE;
	/**
	 * -1 means no pull is being tracked for this gesture.
	 */
	private float startY = -1;
	private OnRefreshListenerHeader onRefreshListenerHeader;

	public DropdownListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		headerHeight = (int) (50 * context.getResources().getDisplayMetrics().density);
		headerView = new LinearLayout(context);
		headerView.setGravity(Gravity.CENTER);
		headerView.setOrientation(LinearLayout.HORIZONTAL);
		headerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT));
		headerProgress = new ProgressBar(context);
		headerProgress.setIndeterminate(true);
		// With density 2, the header is 100px, the spinner 60px and the text's left gap 20px.
		int size = headerHeight * 3 / 5;
		headerView.addView(headerProgress, new LinearLayout.LayoutParams(size, size));
		headerText = new TextView(context);
		headerText.setGravity(Gravity.CENTER_VERTICAL);
		headerText.setPadding(size / 3, 0, 0, 0);
		headerView.addView(headerText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, headerHeight));
		// The header is added as not selectable, so it takes no item clicks.
		addHeaderView(headerView, null, false);
		setHeaderTop(-headerHeight);
	}

	public void setOnRefreshListenerHead(OnRefreshListenerHeader listener) {
		onRefreshListenerHeader = listener;
	}

	/** 加载完成，隐藏头部 */
	public void onRefreshCompleteHeader() {
		// State is reset before setHeaderTop because that method picks the label and spinner from
		// state.
		state = STATE_DONE;
		setHeaderTop(-headerHeight);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A pull is tracked only when the gesture starts with the first row visible.
			startY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			// While refreshing, moves scroll the list normally and do not move the header.
			if (state == STATE_REFRESHING) {
				break;
			}
			// Picks up tracking mid-gesture once the list has scrolled back to its top.
			if (startY < 0 && getFirstVisiblePosition() == 0) {
				startY = ev.getY();
			}
			if (startY >= 0) {
				// The header moves half the finger's travel: a 240px drag gives 120, which past a
				// 100px header means release, with the header top at 20.
				int pulled = (int) ((ev.getY() - startY) / 2);
				if (pulled > 0) {
					state = pulled >= headerHeight ? STATE_RELEASE : STATE_PULL;
					setHeaderTop(pulled - headerHeight);
					// Keeps the list pinned to its top and consumes the move, so the list does not
					// scroll under the pull.
					setSelection(0);
					return true;
				} else if (state != STATE_DONE) {
					state = STATE_DONE;
					setHeaderTop(-headerHeight);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			startY = -1;
			// A refresh starts only if the pull reached the header height; the header stays shown
			// until onRefreshCompleteHeader.
			if (state == STATE_RELEASE) {
				state = STATE_REFRESHING;
				setHeaderTop(0);
				if (onRefreshListenerHeader != null) {
					onRefreshListenerHeader.onRefresh();
				}
			} else if (state == STATE_PULL) {
				state = STATE_DONE;
				setHeaderTop(-headerHeight);
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * Reads state for the label and spinner, so callers must update state first.
	 */
	private void setHeaderTop(int top) {
		headerView.setPadding(0, top, 0, 0);
		headerProgress.setVisibility(state == STATE_REFRESHING ? VISIBLE : INVISIBLE);
		if (state == STATE_REFRESHING) {
			headerText.setText("正在加载...");
		} else if (state == STATE_RELEASE) {
			headerText.setText("松开加载更多");
		} else {
			headerText.setText("下拉加载更多");
		}
	}

	public interface OnRefreshListenerHeader {
		void onRefresh();
	}
}
