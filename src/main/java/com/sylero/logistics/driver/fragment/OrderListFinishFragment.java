/*
 * Shows the driver's finished orders in a pull-to-refresh list that loads further pages as the
 * user scrolls. Pull-to-refresh and the loading view's load callback both clear the adapter and
 * fetch again, and the footer's load-more fetches again without clearing. All three go through
 * getOrderListFinish, which sends the page index the adapter reports. Each answer updates the
 * loading view, the footer and the pull header. Tapping a row opens that order's details.
 */
package com.sylero.logistics.driver.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dorvabex.lib.utils.ToastUtil;
import com.dorvabex.lib.widget.XListViewFooter;
import com.dorvabex.lib.widget.XLoadingView;
import com.net.volley.exception.VolleyError;
import com.net.volley.toolbox.SimpleResponseLister;
import com.sylero.logistics.driver.R;
import com.sylero.logistics.driver.activity.OrderDetailsActivity;
import com.sylero.logistics.driver.adpter.FinishOrderAdpater;
import com.sylero.logistics.driver.base.BaseFragment;
import com.sylero.logistics.driver.bean.BaseResponseDto;
import com.sylero.logistics.driver.bean.Order;
import com.sylero.logistics.driver.constant.Constants;
import com.sylero.logistics.driver.utils.HttpTask;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.LogisticsHeaderView;

import java.util.List;

public class OrderListFinishFragment extends BaseFragment {
	private ListView mListView;
	private PtrClassicFrameLayout mPtrFrame;
	private XLoadingView mXLoadingView;
	private FinishOrderAdpater finishOrderAdpater;
	private XListViewFooter mXListViewFooter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = getLayoutInflater(savedInstanceState).inflate(R.layout.fragment_order_list, null);
		mListView = (ListView) view.findViewById(R.id.list_view);
		mPtrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.ptr_frame);
		mXLoadingView = (XLoadingView) view.findViewById(R.id.xloadingview);
		// The adapter holds the rows and also the page index and page size that paging is driven
		// by.
		finishOrderAdpater = new FinishOrderAdpater(mActivity);
		mListView.setAdapter(finishOrderAdpater);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(mActivity, OrderDetailsActivity.class);
				// The footer is added as not selectable, so every click position here is a row
				// inside the adapter's range.
				intent.putExtra("orderId", finishOrderAdpater.getItem(position).getId());
				// Order type 3 matches the "3" list type sent in the request.
				intent.putExtra("ORDER_TYPE", 3);
				startActivity(intent);
			}
		});
		mXListViewFooter = new XListViewFooter(mActivity);
		mListView.addFooterView(mXListViewFooter, null, false); // not a row: a tap on it opens nothing
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView absListView, int scrollState) {
			}

			public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// The footer gets each scroll position so it can work out when to call onLoadMore.
				mXListViewFooter.onScroll(absListView, firstVisibleItem, visibleItemCount, totalItemCount);
			}
		});
		mXListViewFooter.setFooterListener(new XListViewFooter.IFooterListener() {
			public void onLoadMore() {
				getOrderListFinish();
			}
		});
		LogisticsHeaderView header = new LogisticsHeaderView(mActivity);
		// Full width, height of its own content.
		header.setLayoutParams(new PtrFrameLayout.LayoutParams(PtrFrameLayout.LayoutParams.MATCH_PARENT, PtrFrameLayout.LayoutParams.WRAP_CONTENT));
		// setPadding takes raw pixels, so this spacing does not scale with screen density.
		header.setPadding(0, 15, 0, 10);
		mPtrFrame.setHeaderView(header);
		// The header is both drawn by the frame and told of pull progress as a UI handler.
		mPtrFrame.addPtrUIHandler(header);
		mPtrFrame.setLastUpdateTimeRelateObject(this);
		mPtrFrame.setPtrHandler(new PtrHandler() {
			public void onRefreshBegin(PtrFrameLayout frame) {
				// The footer stops loading before the list is cleared, so the fetch begins from an
				// empty adapter and its page index.
				mXListViewFooter.stopLoad();
				finishOrderAdpater.clear();
				getOrderListFinish();
			}

			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				// A pull starts a refresh only when the list cannot scroll further up.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
			}
		});
		mXLoadingView.setOnLoadListener(new XLoadingView.OnLoadListener() {
			public void onLoad() {
				finishOrderAdpater.clear();
				getOrderListFinish();
			}
		});
		mXLoadingView.startLoad();
		return view;
	}

	private void getOrderListFinish() {
		if (Constants.driver != null) {
			HttpTask.getOrderList(mActivity, Constants.driver.getId(), "3", finishOrderAdpater.getPageIndex() + "",
					new SimpleResponseLister<BaseResponseDto<List<Order>>>() {

						public void onSuccussResponse(BaseResponseDto<List<Order>> response) {
							// Only flag 1 counts as success; any other flag is handled like a
							// network error.
							if (response.getFlag() == 1) {
								finishOrderAdpater.refresh(response.getContent());
								mXLoadingView.loadSuccess();
								mXListViewFooter.startAutoLoad();
								mXListViewFooter.show();
								// With a page size of 10, a page of 7 rows marks the list
								// finished, while a page of exactly 10 keeps load-more on, even if
								// the next page turns out empty.
								if (response.getContent().size() < finishOrderAdpater.getPageSize())
									mXListViewFooter.finish();
								else
									mXListViewFooter.normal();
							} else {
								mXLoadingView.loadFailed();
							}
						}

						public void onErrorResponse(VolleyError error) {
							mXLoadingView.loadFailed();
						}

						public void onFinishResponse() {
							// Ends the pull animation, and hides the footer when there are no rows
							// at all.
							mPtrFrame.refreshComplete();
							if (finishOrderAdpater.getCount() == 0) {
								mXListViewFooter.hide();
							}
						}
					});
		} else
			ToastUtil.showShort(mActivity, "用户未登录，请先登录");
	}

}
