/*
 * A Fragment that hosts a ViewPager banner with dot indicators, an optional looping mode and
 * optional timed auto-advance. setData must come after onCreateView, because it uses the pager and
 * the indicator layout inflated there. In loop mode the caller passes padded views whose first and
 * last pages copy the real last and first pages. onPageSelected maps padded positions back to real
 * ones for the dots and the click callback, and onPageScrollStateChanged jumps off a copy once
 * scrolling settles. wheelRunnable, posted on the handler, advances one page per interval unless
 * the user is dragging or has just released.
 */
package com.sylero.logistics.driver.appwidget.banner;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sylero.logistics.driver.R;
import com.sylero.logistics.driver.bean.Banner;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图Fragment。循环时views比banner多两张（首尾各补一张），只显示真实页数的圆点，
 * 滑到补的那张后无动画地跳回对应的真实页；自动轮播在用户拖动时暂停。
 */
public class CycleViewPager extends Fragment implements ViewPager.OnPageChangeListener {

	private ViewPager viewPager;
	private LinearLayout indicatorLayout;
	/**
	 * Pages shown by the adapter. In loop mode it holds two more entries than infos, so page i
	 * maps to infos[i - 1].
	 */
	private final List<ImageView> views = new ArrayList<ImageView>();
	private final List<Banner> infos = new ArrayList<Banner>();
	private ImageView[] indicators = new ImageView[0];
	private ImageCycleViewListener mImageCycleViewListener;
	private CycleViewPagerHandler handler;

	private boolean isCycle = false;
	private boolean isWheel = false;
	/**
	 * isScrolling is true during a drag. releaseTime records when the drag ended, so auto-advance
	 * holds off for nearly a full interval after a release.
	 */
	private boolean isScrolling = false;
	private long releaseTime = 0;
	private int time = 5000;
	// ViewPager中的当前页
	private int currentPosition = 0;

	private final Runnable wheelRunnable = new Runnable() {
		@Override
		public void run() {
			if (getActivity() == null || getActivity().isFinishing() || !isWheel || views.isEmpty()) {
				return;
			}
			// Skips this tick during a drag or within time - 500 ms of a release. With the default
			// 5000 ms, a release 4 s before a tick skips that tick, and the next tick, 5 s later,
			// advances.
			if (!isScrolling && System.currentTimeMillis() - releaseTime > time - 500) {
				int current = viewPager.getCurrentItem();
				if (isCycle && current >= views.size() - 1) {
					// 还停在补的最后一张上（滑动未结束）：先无动画跳回第一张真实页
					viewPager.setCurrentItem(1, false);
					current = 1;
				}
				int next = current + 1;
				// Wrapping past the end goes to page 1 in loop mode, otherwise to 0. For example,
				// with 3 real banners (5 views), page 3 moves to 4, the padded copy, and the idle
				// jump then turns that into page 1.
				if (next >= views.size()) {
					next = isCycle ? 1 : 0;
				}
				viewPager.setCurrentItem(next, true);
			}
			// Reposts itself even on skipped ticks. The loop ends only through setWheel(false),
			// onDestroy or the early return above.
			handler.postDelayed(this, time);
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.view_cycle_viewpager, container, false);
		viewPager = (ViewPager) view.findViewById(R.id.cycle_viewpager);
		indicatorLayout = (LinearLayout) view.findViewById(R.id.cycle_indicator_lly);
		// The handler is created here, so setWheel and setTime must not run before onCreateView.
		handler = new CycleViewPagerHandler(getActivity());
		return view;
	}

	public void setCycle(boolean isCycle) {
		this.isCycle = isCycle;
	}

	public boolean isCycle() {
		return isCycle;
	}

	/**
	 * 设置数据；循环时views应为 最后一张 + 全部 + 第一张
	 */
	public void setData(List<ImageView> views, List<Banner> list, ImageCycleViewListener listener) {
		mImageCycleViewListener = listener;
		this.views.clear();
		this.views.addAll(views);
		infos.clear();
		infos.addAll(list);
		// In loop mode the two padding pages get no dot, so 5 views give 3 dots. Math.max keeps a
		// list shorter than 2 from producing a negative array size.
		int count = views.size();
		if (isCycle) {
			count = Math.max(count - 2, 0);
		}
		indicatorLayout.removeAllViews();
		indicators = new ImageView[count];
		// Each dot is 8 dp square, converted to pixels, with half that size as its left and right
		// margins.
		int size = (int) (8 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < count; i++) {
			ImageView dot = new ImageView(getActivity());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
			lp.leftMargin = size / 2;
			lp.rightMargin = size / 2;
			indicatorLayout.addView(dot, lp);
			indicators[i] = dot;
		}
		viewPager.setOnPageChangeListener(this);
		viewPager.setAdapter(new ViewPagerAdapter());
		// Starts on page 1, the first real page, when looping with more than two views, and on
		// page 0 otherwise. The first dot is highlighted in both cases.
		currentPosition = isCycle && views.size() > 2 ? 1 : 0;
		viewPager.setCurrentItem(currentPosition, false);
		setIndicator(0);
	}

	/** 自动轮播 */
	public void setWheel(boolean isWheel) {
		this.isWheel = isWheel;
		handler.removeCallbacks(wheelRunnable);
		if (isWheel) {
			handler.postDelayed(wheelRunnable, time);
		}
	}

	/** 轮播间隔（毫秒） */
	public void setTime(int time) {
		this.time = time;
		if (isWheel) {
			handler.removeCallbacks(wheelRunnable);
			handler.postDelayed(wheelRunnable, time);
		}
	}

	/** 圆点居中 */
	public void setIndicatorCenter() {
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) indicatorLayout.getLayoutParams();
		lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		indicatorLayout.setLayoutParams(lp);
	}

	private void setIndicator(int selected) {
		for (int i = 0; i < indicators.length; i++) {
			indicators[i].setBackgroundResource(i == selected ? R.drawable.banner_dot_selected
					: R.drawable.banner_dot_normal);
		}
	}

	@Override
	public void onPageSelected(int position) {
		// In loop mode with at least 3 views, position 0 stands for the last real page (max - 1)
		// and position max stands for page 1. The dot is then currentPosition - 1. For example,
		// with 5 views, position 0 gives currentPosition 3 and dot 2.
		int max = views.size() - 1;
		currentPosition = position;
		int real = position;
		if (isCycle && max > 1) {
			if (position == 0) {
				currentPosition = max - 1;
			} else if (position == max) {
				currentPosition = 1;
			}
			real = currentPosition - 1;
		}
		setIndicator(real);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// The start of a drag only sets the flag. The next settling or idle state stamps
		// releaseTime once and clears the flag.
		if (state == ViewPager.SCROLL_STATE_DRAGGING) {
			isScrolling = true;
			return;
		}
		if (isScrolling) {
			releaseTime = System.currentTimeMillis();
		}
		isScrolling = false;
		// 停在补的那张上时跳到对应的真实页
		if (state == ViewPager.SCROLL_STATE_IDLE && viewPager.getCurrentItem() != currentPosition) {
			// Jumps without animation from a padded copy to the real page that onPageSelected
			// recorded, so the swap is not visible.
			viewPager.setCurrentItem(currentPosition, false);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes the pending tick so the runnable is not called after the fragment is destroyed.
		if (handler != null) {
			handler.removeCallbacks(wheelRunnable);
		}
	}

	private class ViewPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Pages reuse the ImageViews held in views, so each view is detached from any earlier
			// parent before it is added.
			final ImageView v = views.get(position);
			if (v.getParent() != null) {
				((ViewGroup) v.getParent()).removeView(v);
			}
			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (mImageCycleViewListener == null) {
						return;
					}
					// A click reports the page that is current when the click happens, not the
					// position this view was built for. In loop mode it subtracts 1 to index
					// infos.
					int index = isCycle ? currentPosition - 1 : currentPosition;
					Banner info = index >= 0 && index < infos.size() ? infos.get(index) : null;
					mImageCycleViewListener.onImageClick(info, currentPosition, v);
				}
			});
			container.addView(v);
			return v;
		}
	}

	/** 轮播图点击回调；position为ViewPager中的页（循环时从1开始） */
	public static interface ImageCycleViewListener {
		/**
		 * info is null when the computed index falls outside the banner list.
		 */
		public void onImageClick(Banner info, int position, View imageView);
	}
}
