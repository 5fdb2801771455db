package com.sylero.logistics.driver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.sylero.logistics.driver.R;
import com.sylero.logistics.driver.base.BaseActivity;
import com.sylero.logistics.driver.fragment.GuideFragment;

/**
 * First-launch guide: one full-screen image per page. Swiping on past the last page opens
 * DriverMainActivity and closes the guide.
 */
public class GuideActivity extends BaseActivity {

	private static final int[] PAGES = { R.drawable.guide_page_1, R.drawable.guide_page_2, R.drawable.guide_page_3 };

	private ViewPager pager;
	// true once a drag has moved the pager towards another page
	private boolean settled;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		pager = (ViewPager) findViewById(R.id.guide_pager);
		pager.setAdapter(new GuidePagerAdapter(getSupportFragmentManager()));
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {
				if (state == ViewPager.SCROLL_STATE_DRAGGING) {
					settled = false;
				} else if (state == ViewPager.SCROLL_STATE_SETTLING) {
					settled = true;
				} else if (state == ViewPager.SCROLL_STATE_IDLE) {
					// A drag on the last page that ends without settling elsewhere leaves the guide.
					if (!settled && pager.getCurrentItem() == PAGES.length - 1) {
						startActivity(new Intent(GuideActivity.this, DriverMainActivity.class));
						finish();
					}
					settled = true;
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
			}
		});
	}

	class GuidePagerAdapter extends FragmentPagerAdapter {
		public GuidePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return new GuideFragment(PAGES[position]);
		}

		@Override
		public int getCount() {
			return PAGES.length;
		}
	}
}
