/*
 * Shows the driver's orders in three tabs (awaiting confirmation, in progress, finished) through a
 * ViewPager and a TabPageIndicator. CONTENTS holds the fragments by tab position; the adapter
 * serves them and stores back the ones the pager actually shows. The top bar's right batch image
 * toggles a selection layout in the in-progress fragment at index 1. That image is hidden at start
 * and on every other tab. On tab 1 it is shown only when the driver has no helper driver or sends
 * helper trucks. Constants.driver must be set whenever tab 1 is selected.
 */
package com.sylero.logistics.driver.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.dorvabex.lib.annotation.view.ViewInject;
import com.viewpagerindicator.TabPageIndicator;
import com.sylero.logistics.driver.R;
import com.sylero.logistics.driver.appwidget.TopView;
import com.sylero.logistics.driver.base.BaseActivity;
import com.sylero.logistics.driver.constant.Constants;
import com.sylero.logistics.driver.fragment.OrderListFinishFragment;
import com.sylero.logistics.driver.fragment.OrderListUnderWayFragment;
import com.sylero.logistics.driver.fragment.OrderListWaitFragment;

public class OrderListPDActivity extends BaseActivity{

	/**
	 * The length of TABS sets the page count, so each tab needs a fragment in CONTENTS at the same
	 * index.
	 */
	private static final String[] TABS = { "待确认", "进行中", "已完成" };
	@ViewInject(id = R.id.top_view_custom)
	private TopView topView;
	@ViewInject(id = R.id.indicator)
	TabPageIndicator indicator;
	@ViewInject(id = R.id.pager)
	private ViewPager pager;
	
	/**
	 * Fragment order must match TABS. The casts of CONTENTS[1] to OrderListUnderWayFragment depend
	 * on index 1. The adapter puts the fragments the pager shows here.
	 */
	private Fragment[] CONTENTS = {new OrderListWaitFragment(), new OrderListUnderWayFragment(), new OrderListFinishFragment() };
	

	@Override
	protected void onCreate(Bundle onSavedInstanceState) {
		super.onCreate(onSavedInstanceState);
		setContentView(R.layout.activity_order_list_pd);
		// initTopView runs first and hides the batch image, since the pager opens on tab 0.
		initTopView();
		FragmentPagerAdapter adapter = new OrderListPdAdapter(getSupportFragmentManager());

        pager.setAdapter(adapter);
        
        indicator.setViewPager(pager);
        indicator.setTabTextColorSelect(getResources().getColor(R.color.c_009cfd));
        indicator.setTabTextColorUnselect(getResources().getColor(R.color.c_b2b2b2));
        // The listener is set on the indicator because, after setViewPager, the indicator holds
        // the pager's change listener and forwards page changes on.
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int postion) {
			   if(postion==1){
				   // If the driver has a helper and does not send helper trucks, the image keeps
				   // the hidden state the previous tab left.
				   if(!Constants.driver.hasHelpDriver()||Constants.driver.isSendHelpTruck()){
				   topView.setRightImgIsVisible(true);
				   ((OrderListUnderWayFragment) CONTENTS[1]).initSelectLayout();
			   }
				}else {
					// Tabs 0 and 2 have no batch action, so the image is hidden.
					topView.setRightImgIsVisible(false);
				}
				
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
		
	}

	private void initTopView() {
		topView.setShowFlag(0);
		topView.setTextStr("订单列表");
		topView.setLeftImg(R.drawable.lg_return_arrive_style);
		topView.setRightImg(R.drawable.lg_batch_style);
		topView.setCallBack(new TopView.TopCallBack() {

			@Override
			public void onRightTxtClick() {
				
			}

			// The cast relies on index 1 being the in-progress fragment; the image is visible only
			// while tab 1 is selected.
			@Override
			public void onRightImgClick() {
				((OrderListUnderWayFragment)(CONTENTS[1] )).changeSelectLayout();
			}

			@Override
			public void onLeftTxtClick() {
				
			}

			@Override
			public void onLeftImgClik() {
				finish();
			}
		});
		topView.setRightImgIsVisible(false);
	}

	class OrderListPdAdapter extends FragmentPagerAdapter {
		public OrderListPdAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Positions are always below getCount, so the modulo returns the position unchanged.
			return CONTENTS[position % TABS.length];
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// After a recreation the pager takes the fragments the manager kept, not getItem's;
			// CONTENTS takes them too, so the casts below act on the fragments shown.
			CONTENTS[position] = (Fragment) super.instantiateItem(container, position);
			return CONTENTS[position];
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return TABS[position % TABS.length];
		}

		@Override
		public int getCount() {
			return TABS.length;
		}
	}

}
