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

/**
 * Order list with two tabs, in progress and finished.
 */
public class OrderListLDActivity extends BaseActivity{

	private static final String[] TABS = { "进行中", "已完成" };
	@ViewInject(id = R.id.top_view_custom)
	private TopView topView;
	@ViewInject(id = R.id.indicator)
	TabPageIndicator indicator;
	@ViewInject(id = R.id.pager)
	private ViewPager pager;
	
	/**
	 * Fragment order must match TABS. The casts of CONTENTS[0] to OrderListUnderWayFragment depend
	 * on index 0. The adapter puts the fragments the pager shows here.
	 */
	private Fragment[] CONTENTS = { new OrderListUnderWayFragment(), new OrderListFinishFragment() };
	

	@Override
	protected void onCreate(Bundle onSavedInstanceState) {
		super.onCreate(onSavedInstanceState);
		setContentView(R.layout.activity_order_list_pd);
		initTopView();
		FragmentPagerAdapter adapter = new OrderListPdAdapter(getSupportFragmentManager());

        pager.setAdapter(adapter);
        indicator.setViewPager(pager);
        indicator.setTabTextColorSelect(getResources().getColor(R.color.c_009cfd));
        indicator.setTabTextColorUnselect(getResources().getColor(R.color.c_b2b2b2));
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int postion) {
			   // On tab 0 the batch image appears only if the driver has no help driver or
			   // isSendHelpTruck is true. Otherwise its visibility is left as it was. Any other
			   // tab hides it.
			   if(postion==0){
				  if(!Constants.driver.hasHelpDriver()||Constants.driver.isSendHelpTruck()){
					   topView.setRightImgIsVisible(true);
					   ((OrderListUnderWayFragment) CONTENTS[0]).initSelectLayout();
				  } 
			   	}else {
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
        
		// ViewPager does not call onPageSelected for the initial page, so tab 0 follows its rule
		// here: the selection layout for drivers who may batch, no batch image for the others.
		if(!Constants.driver.hasHelpDriver()||Constants.driver.isSendHelpTruck()){
			 ((OrderListUnderWayFragment) CONTENTS[0]).initSelectLayout();
		} else {
			topView.setRightImgIsVisible(false);
		}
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

			@Override
			public void onRightImgClick() {
				((OrderListUnderWayFragment) CONTENTS[0]).changeSelectLayout();
			}

			@Override
			public void onLeftTxtClick() {
				
			}

			@Override
			public void onLeftImgClik() {
				finish();
			}
		});
	}

	class OrderListPdAdapter extends FragmentPagerAdapter {
		public OrderListPdAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// The modulo keeps the index within TABS. getCount limits positions to 0 and 1 anyway.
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
