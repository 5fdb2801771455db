/*
 * Shows a paged list of cargo insurance records with pull-to-refresh and a load-more footer. The
 * first load, a pull-down refresh and the footer's load-more all call getCargoInsuranceList, which
 * asks for the adapter's current page index; the first two clear the adapter first so the list
 * restarts. Each successful page is passed to adpter.refresh, the footer is marked finished when a
 * page comes back short, and an image replaces the list when it has no items. Tapping a row opens
 * CargoInsuranceDetailActivity with the Insurance under "CARGO_INSURANCE".
 */
package com.sylero.logistics.driver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.dorvabex.lib.annotation.view.ViewInject;
import com.dorvabex.lib.widget.XListViewFooter;
import com.dorvabex.lib.widget.XLoadingView;
import com.net.volley.exception.VolleyError;
import com.net.volley.toolbox.SimpleResponseLister;
import com.net.volley.toolbox.VolleyHelper;
import com.sylero.logistics.driver.R;
import com.sylero.logistics.driver.adpter.InsuranceAdpter;
import com.sylero.logistics.driver.appwidget.TopView;
import com.sylero.logistics.driver.base.BaseActivity;
import com.sylero.logistics.driver.bean.BaseResponseDto;
import com.sylero.logistics.driver.bean.Insurance;
import com.sylero.logistics.driver.utils.HttpTask;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.LogisticsHeaderView;

import java.util.List;

/**
 * 货运险
 */
public class CargoInsuranceActivity extends BaseActivity {

	@ViewInject(id = R.id.top_view_custom)
	private TopView topView;

	@ViewInject(id = R.id.list_view)
	private ListView mListView;

	private InsuranceAdpter adpter;

	@ViewInject(id = R.id.xloadingview)
	private XLoadingView mXLoadingView;

	@ViewInject(id = R.id.no_insurance_iv)
	private ImageView no_insurance_iv;

	/**
	 * 下拉刷新
	 */
	@ViewInject(id = R.id.ptr_frame)
	private PtrClassicFrameLayout mPtrFrame;
	/**
	 * 上拉加载更多Footer
	 */
	private XListViewFooter mXListViewFooter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cargo_insurance);
		initTopView();
		adpter = new InsuranceAdpter(mContext);
		mListView.setAdapter(adpter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position maps straight to adapter rows because the only extra view is a footer
				// added after them.
				Insurance insurance = adpter.getItem(position);
				Intent intent = new Intent(mContext, CargoInsuranceDetailActivity.class);
				intent.putExtra("CARGO_INSURANCE", insurance);
				startActivity(intent);
			}
		});

		/**
		 * 上拉加载更多Footer
		 */
		mXListViewFooter = new XListViewFooter(mContext);
		mListView.addFooterView(mXListViewFooter, null, false); // not a row: a tap on it opens nothing
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Forwards every scroll event so the footer can follow the list's position.
				mXListViewFooter.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
			}
		});
		mXListViewFooter.setFooterListener(new XListViewFooter.IFooterListener() {

			@Override
			public void onLoadMore() {
				getCargoInsuranceList();
			}
		});

		// 初始化下拉刷新容器
		LogisticsHeaderView header = new LogisticsHeaderView(this);
		header.setLayoutParams(new PtrFrameLayout.LayoutParams(PtrFrameLayout.LayoutParams.MATCH_PARENT, PtrFrameLayout.LayoutParams.WRAP_CONTENT));
		header.setPadding(0, 15, 0, 10);
		mPtrFrame.setHeaderView(header);
		mPtrFrame.addPtrUIHandler(header);
		mPtrFrame.setLastUpdateTimeRelateObject(this);
		mPtrFrame.setPtrHandler(new PtrHandler() {
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				// Allows a pull only when the list can't scroll further up, so a downward scroll
				// mid-list doesn't start a refresh.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// Stops the footer's load state and clears the adapter before fetching, so the
				// page index is read after the clear.
				mXListViewFooter.stopLoad();
				adpter.clear();
				getCargoInsuranceList();
			}
		});
		mXLoadingView.setOnLoadListener(new XLoadingView.OnLoadListener() {
			@Override
			public void onLoad() {
				// Retry from the loading view also clears the adapter and starts again from its
				// current page index.
				adpter.clear();
				getCargoInsuranceList();
			}
		});
		mXLoadingView.startLoad();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels requests tagged with this activity so no callback runs after destruction.
		VolleyHelper.getInstance(mContext).cancelAll(this);
	}

	/**
	 * 初始化标题栏
	 */
	private void initTopView() {
		topView.setShowFlag(2);
		topView.setTextStr("货运险");
		topView.setLeftImg(R.drawable.lg_return_arrive_style);
		topView.setCallBack(new TopView.TopCallBack() {

			@Override
			public void onRightTxtClick() {

			}

			@Override
			public void onRightImgClick() {
			}

			@Override
			public void onLeftTxtClick() {

			}

			@Override
			public void onLeftImgClik() {
				CargoInsuranceActivity.this.finish();
			}
		});
	}

	/**
	 * 获取货运险列表
	 */
	public void getCargoInsuranceList() {
		// The page index is sent as a string built from the adapter's counter.
		HttpTask.getInsuranceList(mContext, adpter.getPageIndex() + "", new SimpleResponseLister<BaseResponseDto<List<Insurance>>>() {

			@Override
			public void onSuccussResponse(BaseResponseDto<List<Insurance>> response) {
				if (response.getFlag() == 1) {
					adpter.refresh(response.getContent());
					mXLoadingView.loadSuccess();

					mXListViewFooter.startAutoLoad();
					mXListViewFooter.show();
					// A page shorter than the page size marks the end, e.g. size 10 with 7 items
					// calls finish; exactly 10 calls normal, and if no more remain the next call
					// gets 0 items and finishes.
					if (response.getContent().size() < adpter.getPageSize()) {
						mXListViewFooter.finish();
					} else {
						mXListViewFooter.normal();
					}

					// Counts the whole adapter, not just this page, to choose between the empty
					// image and the list.
					if (adpter.getCount() == 0) {
						no_insurance_iv.setVisibility(View.VISIBLE);
						mPtrFrame.setVisibility(View.GONE);
					} else {
						no_insurance_iv.setVisibility(View.GONE);
						mPtrFrame.setVisibility(View.VISIBLE);
					}
				} else {
					// A non-1 flag shows the failed state even during a pull refresh or load-more.
					mXLoadingView.loadFailed();
				}
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				mXLoadingView.loadFailed();
			}

			@Override
			public void onFinishResponse() {
				// Runs after every outcome so the pull header always stops spinning.
				mPtrFrame.refreshComplete();
				// Hides the footer whenever the list is empty, including after an error.
				if (adpter.getCount() == 0) {
					mXListViewFooter.hide();
				}
			}

		});

	}
}
