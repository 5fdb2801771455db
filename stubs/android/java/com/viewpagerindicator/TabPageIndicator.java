// Stand-in for the ViewPagerIndicator library's TabPageIndicator
// (com.viewpagerindicator.TabPageIndicator), with the tab text colours the app sets: a row of
// tabs over a ViewPager, one per page, titled with the adapter's page titles; the selected tab
// takes the "select" colour, the others the "unselect" one; a tap on a tab selects its page.
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TabPageIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {

    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;
    private int mSelectColor = Color.BLACK;
    private int mUnselectColor = Color.GRAY;

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setViewPager(ViewPager view) {
        // Passing the same pager again rebuilds the tabs, and an earlier pager keeps this
        // listener; the library returns early and detaches the old one.
        mViewPager = view;
        view.setOnPageChangeListener(this);
        removeAllViews();
        PagerAdapter adapter = view.getAdapter();
        // No adapter means no tabs here; the library throws IllegalStateException instead.
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            CharSequence title = adapter.getPageTitle(i);
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tab.setPadding(0, 12, 0, 12);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(index);
                }
            });
            // Tabs share the width and never scroll; the library's tab strip is a
            // HorizontalScrollView.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        showSelected();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    public void setTabTextColorSelect(int color) {
        mSelectColor = color;
        showSelected();
    }

    public void setTabTextColorUnselect(int color) {
        mUnselectColor = color;
        showSelected();
    }

    private void showSelected() {
        showSelected(mViewPager == null ? -1 : mViewPager.getCurrentItem());
    }

    private void showSelected(int current) {
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == current ? mSelectColor : mUnselectColor);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        showSelected(position);
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }
}
