/*
 * A vertical picker View that draws the adapter's rows around the current item, shifted by
 * scrollingOffset. It moves currentItem whenever the offset passes half a row, which keeps the
 * offset small. Drags feed doScroll directly through the GestureDetector. Flings and the snap-back
 * run through the Scroller, whose steps computeScroll turns into doScroll deltas, and justify
 * animates any leftover offset to zero. itemHeight is the inner height divided by visibleItems and
 * is recomputed on size change and on every draw. Every change of currentItem notifies the
 * changing listeners.
 */
package com.sylero.logistics.driver.appwidget.datewheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖直滚轮：显示visibleItems行，拖动或快速滑动后停在最近的一项；
 * 当前项改变（包括代码里setCurrentItem）时通知OnWheelChangedListener；点击中间一项回调ConfirmListener。
 */
public class WheelView extends View {

	private static final int DEFAULT_VISIBLE_ITEMS = 5;

	private WheelViewAdapter viewAdapter;
	private int currentItem = 0;
	private int visibleItems = DEFAULT_VISIBLE_ITEMS;
	private int itemHeight = 0;
	// 内容相对当前项的偏移（像素），正数表示向下拖
	private int scrollingOffset = 0;
	/**
	 * The last Scroller y already applied, so computeScroll passes on only the difference. It is
	 * reset to 0 before each fling or snap, because both start from y 0.
	 */
	private int lastScrollY;

	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private ConfirmListener confirmListener;

	private final GestureDetector gestureDetector;
	private final Scroller scroller;
	private final Paint linePaint = new Paint();
	// 每个可见位置复用一个条目视图
	private final List<View> itemViews = new ArrayList<View>();

	/**
	 * Registered with the current adapter; any data change just redraws the view.
	 */
	private final DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			invalidate();
		}

		@Override
		public void onInvalidated() {
			invalidate();
		}
	};

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// A new touch stops any fling or snap in progress, so the finger takes over from
				// the current offset.
				scroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// GestureDetector's distanceY is positive when the finger moves up, so it is
				// negated to match scrollingOffset, where positive means dragged down.
				doScroll((int) -distanceY);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				lastScrollY = 0;
				// Flings start from y 0 with unbounded limits. doScroll clamps at the ends and
				// stops the scroller there.
				scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE);
				invalidate();
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				if (itemHeight <= 0) {
					return false;
				}
				int top = (getHeight() - itemHeight) / 2;
				// Counts rows from the centre band: a tap inside the band gives 0 and fires the
				// confirm listener, and one row below gives 1 and selects the next item. For
				// example, height 250 with itemHeight 50 puts the band at 100..150, so a tap at y
				// 170 gives 1.
				int rows = (int) Math.floor((e.getY() - top) / (float) itemHeight);
				if (rows == 0) {
					if (confirmListener != null) {
						confirmListener.onClickeConfirm();
					}
				} else {
					setCurrentItem(currentItem + rows);
				}
				return true;
			}
		});
		linePaint.setColor(0xFFD0D0D0);
		linePaint.setStrokeWidth(2);
	}

	public void setViewAdapter(WheelViewAdapter adapter) {
		// Moves the observer from the old adapter to the new one and drops cached item views,
		// because they came from the old adapter. currentItem is kept as it was.
		if (viewAdapter != null) {
			viewAdapter.unregisterDataSetObserver(dataObserver);
		}
		viewAdapter = adapter;
		if (viewAdapter != null) {
			viewAdapter.registerDataSetObserver(dataObserver);
		}
		itemViews.clear();
		requestLayout();
		invalidate();
	}

	public void setVisibleItems(int count) {
		// At least one row, so the itemHeight division never divides by zero.
		visibleItems = Math.max(1, count);
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		setCurrentItem(index, false);
	}

	/** 设置当前项；超出范围时取最近的一项。animated只为兼容调用，直接跳到该项 */
	public void setCurrentItem(int index, boolean animated) {
		int count = itemsCount();
		if (count == 0) {
			return;
		}
		if (index < 0) {
			index = 0;
		} else if (index >= count) {
			index = count - 1;
		}
		// Any explicit selection clears the drag offset, which is why doScroll saves the offset
		// before calling this and restores it after.
		scrollingOffset = 0;
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			// Iterates over a copy, so a listener can add listeners during the callback.
			for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
				listener.onChanged(this, old, currentItem);
			}
		}
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void setConfirmListener(ConfirmListener listener) {
		confirmListener = listener;
	}

	private int itemsCount() {
		return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
	}

	/** 按偏移滚动，越过半行就切换当前项；两端不能越界 */
	private void doScroll(int delta) {
		if (itemHeight <= 0 || itemsCount() == 0) {
			return;
		}
		scrollingOffset += delta;
		int half = itemHeight / 2;
		// Each pass moves one item up and takes a row off the offset. For example, itemHeight 60
		// with offset 70 moves to the previous item with offset 10. The new offset is computed
		// first because setCurrentItem zeroes scrollingOffset.
		while (scrollingOffset > half && currentItem > 0) {
			int offset = scrollingOffset - itemHeight;
			setCurrentItem(currentItem - 1);
			scrollingOffset = offset;
		}
		while (scrollingOffset < -half && currentItem < itemsCount() - 1) {
			int offset = scrollingOffset + itemHeight;
			setCurrentItem(currentItem + 1);
			scrollingOffset = offset;
		}
		// 到两端时只允许拖出半行
		if (currentItem == 0 && scrollingOffset > half) {
			// Also stops a running fling, so it does not keep pushing against the end.
			scrollingOffset = half;
			scroller.forceFinished(true);
		}
		if (currentItem == itemsCount() - 1 && scrollingOffset < -half) {
			scrollingOffset = -half;
			scroller.forceFinished(true);
		}
		invalidate();
	}

	/** 回弹到最近一项的正中 */
	private void justify() {
		if (scrollingOffset != 0) {
			lastScrollY = 0;
			// Scrolls by -scrollingOffset over 300 ms, and computeScroll feeds the steps into
			// doScroll. For example, an offset of 20 produces steps totalling -20, bringing the
			// offset back to 0.
			scroller.startScroll(0, 0, 0, -scrollingOffset, 300);
			invalidate();
		}
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			int y = scroller.getCurrY();
			int delta = y - lastScrollY;
			lastScrollY = y;
			if (delta != 0) {
				doScroll(delta);
			}
			// When a fling ends, justify starts the snap. When the snap ends, justify finds offset
			// 0 and does nothing, which ends the loop.
			if (scroller.isFinished()) {
				justify();
			} else {
				postInvalidate();
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || viewAdapter == null) {
			// Without an adapter, touches are still consumed but ignored.
			return true;
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN && getParent() != null) {
			// Asks parent views not to intercept the gesture once it has started here.
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		gestureDetector.onTouchEvent(event);
		int action = event.getAction();
		// Snaps only when no fling is running; a fling's own end triggers justify in
		// computeScroll.
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
			justify();
		}
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		int naturalItemHeight = measureNaturalItemHeight(width);
		int height;
		// Unless the height is fixed, asks for visibleItems rows of the first item's natural
		// height plus padding, capped by any AT_MOST limit. The width is always the spec's size.
		if (heightMode == MeasureSpec.EXACTLY) {
			height = heightSize;
		} else {
			height = naturalItemHeight * visibleItems + getPaddingTop() + getPaddingBottom();
			if (heightMode == MeasureSpec.AT_MOST) {
				height = Math.min(height, heightSize);
			}
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		int inner = h - getPaddingTop() - getPaddingBottom();
		// Floor division; for example, a 250 px inner height with 5 items gives 50 px rows. The
		// minimum of 1 keeps row arithmetic away from zero.
		itemHeight = Math.max(1, inner / visibleItems);
	}

	private int measureNaturalItemHeight(int width) {
		int height = 0;
		if (itemsCount() > 0) {
			// Measures item 0 at the given width with unbounded height. A missing view or a zero
			// height falls back to 40 dp.
			View view = viewAdapter.getItem(0, width, null, null);
			if (view != null) {
				view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				height = view.getMeasuredHeight();
			}
		}
		if (height <= 0) {
			height = (int) (40 * getResources().getDisplayMetrics().density);
		}
		return height;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		int height = getHeight();
		if (width <= 0 || height <= 0) {
			return;
		}
		int inner = height - getPaddingTop() - getPaddingBottom();
		// Recomputed on every draw, so itemHeight follows padding or visibleItems changes even
		// when onSizeChanged does not run.
		itemHeight = Math.max(1, inner / visibleItems);
		int centerTop = getPaddingTop() + (inner - itemHeight) / 2;
		if (viewAdapter instanceof AbstractWheelTextAdapter) {
			((AbstractWheelTextAdapter) viewAdapter).setCurrentItem(currentItem);
		}
		// Draws one extra row beyond the visible half on each side, so rows sliding in during a
		// drag are already drawn. For example, 5 visible items draw currentItem-3 through
		// currentItem+3.
		int half = visibleItems / 2 + 1;
		int count = itemsCount();
		int slot = 0;
		for (int i = currentItem - half; i <= currentItem + half; i++, slot++) {
			if (i < 0 || i >= count) {
				continue;
			}
			// Slots are indexed by position in this window, not by item, so a cached view is
			// rebound to whichever item now falls in its slot.
			View cached = slot < itemViews.size() ? itemViews.get(slot) : null;
			View view = viewAdapter.getItem(i, width, cached, null);
			if (view == null) {
				continue;
			}
			while (itemViews.size() <= slot) {
				itemViews.add(null);
			}
			itemViews.set(slot, view);
			view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
			view.layout(0, 0, width, itemHeight);
			// A row's top is the centre band's top, plus whole rows from the current item, plus
			// the live drag offset. The clip keeps rows out of the padding.
			int top = centerTop + (i - currentItem) * itemHeight + scrollingOffset;
			canvas.save();
			canvas.clipRect(0, getPaddingTop(), width, height - getPaddingBottom());
			canvas.translate(0, top);
			view.draw(canvas);
			canvas.restore();
		}
		// 中间选中行的上下分隔线
		canvas.drawLine(0, centerTop, width, centerTop, linePaint);
		canvas.drawLine(0, centerTop + itemHeight, width, centerTop + itemHeight, linePaint);
	}

	/** 点击当前（中间）项时回调 */
	public interface ConfirmListener {
		/**
		 * Fired by a tap on the centre band; the selection does not change.
		 */
		void onClickeConfirm();
	}
}
