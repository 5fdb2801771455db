/*
 * Shows the driver's orders that are under way in a pull-to-refresh list with a paging footer, and
 * sends status changes for those orders to the server. onCreateView wires the adapter, the row
 * callbacks, the footer, the bottom-bar buttons and the refresh header, then starts the loading
 * view; its onLoad clears the adapter and calls getOrderListUnderway. Row buttons open a confirm
 * dialog that stores currentOrderPos and calls changeOrderState with one id. The batch buttons
 * join the ids of selected rows with "|" and set isMultislect first, so the success handler
 * updates all selected rows instead of one position. changeSelectLayout and initSelectLayout
 * switch the bottom bar between the select-all bar and the delay bar.
 */
package com.sylero.logistics.driver.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvabex.lib.utils.StringUtils;
import com.dorvabex.lib.utils.ToastUtil;
import com.dorvabex.lib.widget.XListViewFooter;
import com.dorvabex.lib.widget.XLoadingView;
import com.net.volley.exception.VolleyError;
import com.net.volley.toolbox.SimpleResponseLister;
import com.sylero.logistics.driver.R;
import com.sylero.logistics.driver.activity.DelayReasonActivity;
import com.sylero.logistics.driver.activity.OrderDetailsActivity;
import com.sylero.logistics.driver.adpter.UnderWayOrderAdpater;
import com.sylero.logistics.driver.appwidget.LoadingDialog;
import com.sylero.logistics.driver.appwidget.MyCommonDialog;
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

import java.util.ArrayList;
import java.util.List;

/**
 * 配送中订单
 */
public class OrderListUnderWayFragment extends BaseFragment {

	private ListView mListView;
	private PtrClassicFrameLayout mPtrFrame;
	private UnderWayOrderAdpater underWayOrderAdpater;
	private XLoadingView mXLoadingView;
	private LinearLayout orderDelayLly; // 订单延迟
	private LinearLayout orderSelectAllLly; // 全选
	private CheckBox orderSelectedAllCb; // 全选按钮
	private TextView midwayUnloadTxt; // 中途下货按钮
	private TextView confirmTxt; // 确认到货按钮
	private XListViewFooter mXListViewFooter; // 底部加载
	/**
	 * Set by the single-row dialogs when the user confirms; changeOrderState reads it on success
	 * only when isMultislect is false.
	 */
	private int currentOrderPos = 0; // 当前点击的订单位置
	/**
	 * Set to true by the batch buttons before changeOrderState, and reset in its onFinishResponse,
	 * so each request picks either the batch branch or the single-row branch.
	 */
	private boolean isMultislect = false; // 是批量操作

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = getLayoutInflater(savedInstanceState).inflate(
				R.layout.fragment_order_list, null);

		mListView = (ListView) view.findViewById(R.id.list_view);
		mPtrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.ptr_frame);
		mXLoadingView = (XLoadingView) view.findViewById(R.id.xloadingview);
		
		underWayOrderAdpater = new UnderWayOrderAdpater(mActivity);
		mListView.setAdapter(underWayOrderAdpater);
		
		// Each row action opens a confirm dialog, and only a confirm sends a request;
		// clickSelected does nothing here.
		underWayOrderAdpater.setUnderWayCallBack(new UnderWayOrderAdpater.UnderWayCallBack() {
			@Override
			public void clickConfirmReceive(int position) { // 确认到货
				onConfirmReceiveConfirmDialog(position);
			}

			@Override
			public void clickClaimGoods(int position) { // 确认取货
				onClaimGoodsConfirmDialog(position);
			}
			
			@Override
			public void clickUnload(int position) { // 中途卸货
				onUnloadConfirmDialog(position);
			}
			@Override
			public void clickSelected(int position) {
				
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(mActivity, OrderDetailsActivity.class);
				// Adapter positions match list positions because the ListView has no header view;
				// the refresh header belongs to the frame, not the list.
				intent.putExtra("orderId", underWayOrderAdpater.getItem(position).getId());
				// 2：未完成
				intent.putExtra("ORDER_TYPE", 2);
				startActivity(intent);
			}
		});
		mXListViewFooter = new XListViewFooter(mActivity);
		mListView.addFooterView(mXListViewFooter, null, false); // not a row: a tap on it opens nothing
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				mXListViewFooter.onScroll(view, firstVisibleItem,
						visibleItemCount, totalItemCount);
			}
		});
		// A load-more request uses whatever page index the adapter reports at that moment.
		mXListViewFooter.setFooterListener(new XListViewFooter.IFooterListener() {
			@Override
			public void onLoadMore() {
				getOrderListUnderway();
			}
		});
		
		orderDelayLly = (LinearLayout) view.findViewById(R.id.order_delay_lly);
		orderSelectAllLly = (LinearLayout) view.findViewById(R.id.order_select_all_lly);
		midwayUnloadTxt = (TextView) view.findViewById(R.id.midway_unload_txt);
		confirmTxt = (TextView) view.findViewById(R.id.confirm_txt);
		
		// The delay bar is hidden only when the driver has a help driver and is not sending a help
		// truck; with no logged-in driver it stays visible.
		if (Constants.driver != null && Constants.driver.hasHelpDriver() && !Constants.driver.isSendHelpTruck()) {
			orderDelayLly.setVisibility(View.GONE);
		} else {
			orderDelayLly.setVisibility(View.VISIBLE);
		}
		orderDelayLly.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Gathers every row with status 3, the status that confirm-pickup sets. For
				// example, ids 11 and 12 give "11|12|", and the trailing "|" is cut to "11|12".
				// With no such rows the string stays empty and only a toast is shown.
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < underWayOrderAdpater.getCount(); i++) {
					if (underWayOrderAdpater.getItem(i).getStatus() == 3) {
						sb.append(underWayOrderAdpater.getItem(i).getId());
						sb.append("|");
					}
				}
				String orderIds = "";
				if (sb.toString().length() > 0) {
					orderIds = sb.toString().substring(0, sb.toString().length() - 1);
				}
				if (StringUtils.isNotEmpty(orderIds)) {
					Intent intent = new Intent();
					intent.setClass(mActivity, DelayReasonActivity.class);
					intent.putExtra("orderIds", orderIds);
					// The same 2000 is passed as the request code and as a string extra;
					// onActivityResult then acts on the result code 2001 that comes back.
					intent.putExtra("requestCode", "2000");
					OrderListUnderWayFragment.this.startActivityForResult(intent, 2000);
				} else {
					ToastUtil.showShort(mActivity, "当前没有配送中订单，不能延迟！");
				}
				
			}
		});
		if (Constants.driver != null) {
			// Type 1 shows the mid-way unload button and type 2 hides it; any other type leaves
			// the visibility from the layout.
			switch (Constants.driver.getType()) {
				case 1: // 显示中途下货
					midwayUnloadTxt.setVisibility(View.VISIBLE);
					break;
				case 2:
					midwayUnloadTxt.setVisibility(View.GONE);
					break;
			}
		}
		
		midwayUnloadTxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Unlike the delay button, this collects every row marked selected, whatever its
				// status, and sends status "4" for all of them in one request.
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < underWayOrderAdpater.getCount(); i++) {
					if (underWayOrderAdpater.getItem(i).getIsSelect() == 1) {
						sb.append(underWayOrderAdpater.getItem(i).getId());
						sb.append("|");
					}
				}
				if (sb.toString().length() > 0) {
					isMultislect = true;
					String orderIds = sb.toString().substring(0, sb.toString().length() - 1);
					changeOrderState(orderIds, "4");
				} else {
					ToastUtil.showShort(mActivity, "未选择需要卸货的单子！");
				}
			}
		});
		confirmTxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) { // 多个确认到货
				// Same collection as the unload button, but sends status "5".
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < underWayOrderAdpater.getCount(); i++) {
					if (underWayOrderAdpater.getItem(i).getIsSelect() == 1) {
						sb.append(underWayOrderAdpater.getItem(i).getId());
						sb.append("|");
					}
				}
				if (sb.toString().length() > 0) {
					isMultislect = true;
					String orderIds = sb.toString().substring(0, sb.toString().length() - 1);
					changeOrderState(orderIds, "5");
				} else {
					ToastUtil.showShort(mActivity, "未选择到货的单子！");
				}
			}
		});
		orderSelectedAllCb = (CheckBox) view.findViewById(R.id.order_selected_all_cb);
		orderSelectedAllCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Checking selects only rows with status 3, while unchecking clears the mark on
				// every row. The adapter's list items are changed in place, so
				// notifyDataSetChanged is needed to redraw them.
				for (Order order : underWayOrderAdpater.getList()) {
					if (isChecked) {
						if (order.getStatus() == 3) {
							order.setIsSelect(1);
						}
					} else {
						order.setIsSelect(0);
					}
				}
				underWayOrderAdpater.notifyDataSetChanged();
			}
		});

		LogisticsHeaderView header = new LogisticsHeaderView(mActivity);
		header.setLayoutParams(new PtrFrameLayout.LayoutParams(PtrFrameLayout.LayoutParams.MATCH_PARENT, PtrFrameLayout.LayoutParams.WRAP_CONTENT));
		header.setPadding(0, 15, 0, 10);
		mPtrFrame.setHeaderView(header);
		mPtrFrame.addPtrUIHandler(header);
		mPtrFrame.setLastUpdateTimeRelateObject(this);
		mPtrFrame.setPtrHandler(new PtrHandler() {
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
					View header) {
				// Pull-to-refresh starts only when the list is scrolled to its top.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame,
						mListView, header);
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// The footer's load is stopped and the adapter emptied before the fetch, so the
				// refreshed page replaces the old rows instead of being added after them.
				mXListViewFooter.stopLoad();
				underWayOrderAdpater.clear();
				getOrderListUnderway();
			}
		});
		mXLoadingView.setOnLoadListener(new XLoadingView.OnLoadListener() {
			@Override
			public void onLoad() {
				underWayOrderAdpater.clear();
				getOrderListUnderway();
			}
		});
		mXLoadingView.startLoad();
		return view;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// This switches on resultCode, not requestCode. A 2001 result marks as delayed the orders
		// that were sent, those with status 3.
		switch (resultCode) {
			case 2001:
				// Changes rows in place; a row counts as delayed only if it still has status 3
				// when the result arrives.
				for (Order order : underWayOrderAdpater.getList()) {
					if (order.getStatus() == 3) {
						order.setDelayFlag(1); // 标记延迟
					}
				}
				underWayOrderAdpater.notifyDataSetChanged();
				break;
		}
	}

	// 退出选择模式
	public void initSelectLayout() {
		// Returns early when the views do not exist yet, for example before onCreateView has run.
		if (orderSelectAllLly == null || orderDelayLly == null ||underWayOrderAdpater == null) return ;
		orderSelectAllLly.setVisibility(View.GONE);
		orderDelayLly.setVisibility(View.VISIBLE);
		underWayOrderAdpater.setSelect(false);
		underWayOrderAdpater.notifyDataSetChanged();
	}
	
	public void changeSelectLayout() {
		// Toggles between the two bars and tells the adapter whether rows show selection, which
		// decides what the batch buttons can act on.
		if (orderSelectAllLly.getVisibility() == View.VISIBLE) {
			orderSelectAllLly.setVisibility(View.GONE);
			orderDelayLly.setVisibility(View.VISIBLE);
			underWayOrderAdpater.setSelect(false);
		} else {// 显示全选 隐藏延迟
			orderSelectAllLly.setVisibility(View.VISIBLE);
			orderDelayLly.setVisibility(View.GONE);
			underWayOrderAdpater.setSelect(true);
		}
		underWayOrderAdpater.notifyDataSetChanged();
	}

	/**
	 * @Description: 配送中订单
	 */
	private void getOrderListUnderway() {
		if (Constants.driver != null) {
			// "2" is the list type this fragment asks for, and the page index is sent as a string.
			HttpTask.getOrderList(mActivity, Constants.driver.getId(), "2", underWayOrderAdpater.getPageIndex()+"",
				new SimpleResponseLister<BaseResponseDto<List<Order>>>() {
					@Override
					public void onSuccussResponse(BaseResponseDto<List<Order>> response) {
						if (response.getFlag() == 1) {
							underWayOrderAdpater.refresh(response.getContent());
							mXLoadingView.loadSuccess();
							mXListViewFooter.startAutoLoad();
							mXListViewFooter.show();
							// A short page marks the end of the list. For example, with a page
							// size of 10, a reply of 7 orders finishes the footer, while 10 orders
							// leaves it ready to load more.
							if (response.getContent().size() < underWayOrderAdpater.getPageSize()) {
								mXListViewFooter.finish();
							} else {
								mXListViewFooter.normal();
							}
						} else {
							// Any flag other than 1 is shown as a failed load, the same as a
							// network error.
							mXLoadingView.loadFailed();
						}
					}

					@Override
					public void onErrorResponse(VolleyError error) {
						mXLoadingView.loadFailed();
					}

					@Override
					public void onFinishResponse() {
						// Runs after both success and error, so the refresh header always closes
						// and an empty list never shows the footer.
						mPtrFrame.refreshComplete();
						if (underWayOrderAdpater.getCount() == 0) {
							mXListViewFooter.hide();
						}
					}
				});
		} else {
			ToastUtil.showShort(mActivity, "用户未登录，请先登录");
		}
	}
	
	/** 确认到货弹框 */
	private void onConfirmReceiveConfirmDialog(final int position) {
		// The position is captured when the dialog is built and is used only when the user
		// confirms.
		final MyCommonDialog dialog = new MyCommonDialog(mActivity, "您要确认到货吗？");
		dialog.setOnDialogClickListener(new MyCommonDialog.OnDialogClickListener() {
			@Override
			public void onClickConfirmListener() {
				changeOrderState(underWayOrderAdpater.getItem(position).getId(), "5");
				currentOrderPos = position;
				dialog.dismiss();
			}
			@Override
			public void onClickCancelListener() {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	

	/** 中途卸货提示框 */
	private void onUnloadConfirmDialog(final int position) {
		final MyCommonDialog dialog = new MyCommonDialog(mActivity, "您要确认中途卸货吗？");
		dialog.setOnDialogClickListener(new MyCommonDialog.OnDialogClickListener() {
			@Override
			public void onClickConfirmListener() {
				changeOrderState(underWayOrderAdpater.getItem(position).getId(), "4");
				currentOrderPos = position;
				dialog.dismiss();
			}
			@Override
			public void onClickCancelListener() {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	
	
	/** 确认取货弹框 */
	private void onClaimGoodsConfirmDialog(final int position) {
		final MyCommonDialog dialog = new MyCommonDialog(mActivity, "您要确认取货吗？");
		dialog.setOnDialogClickListener(new MyCommonDialog.OnDialogClickListener() {
			@Override
			public void onClickConfirmListener() {
				// Confirm pickup sends status "3", the status that the delay button and select-all
				// look for.
				changeOrderState(underWayOrderAdpater.getItem(position).getId(), "3");
				currentOrderPos = position;
				dialog.dismiss();
			}
			@Override
			public void onClickCancelListener() {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	// dialog
	private LoadingDialog loadingDialog;

	/**
	 * @Description: 修改订单状态
	 */
	private void changeOrderState(String orderIds, final String status) {
		// One loading dialog is created on first use and reused for later requests.
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(mActivity);
		}
		loadingDialog.show();

		HttpTask.changeOrderState(mActivity, orderIds, status, new SimpleResponseLister<BaseResponseDto<String>>() {
					@Override
					public void onSuccussResponse(BaseResponseDto<String> response) {
						if (response.getFlag() == 1) {
							if (isMultislect) {
								List<Order> list = null;
								// In batch mode every selected row takes the new status. With "4"
								// the rows are also collected for removal, so unloaded orders
								// leave the list, while a "5" batch keeps its rows and shows them
								// as arrived.
								for (int i = 0; i < underWayOrderAdpater.getCount(); i++) {
									Order order = underWayOrderAdpater.getItem(i);
									if (order.getIsSelect() == 1) {
										if ("4".equals(status)) {
											if (list == null) {
												list = new ArrayList<Order>();
											}
											list.add(order);
										}
										order.setStatus(Integer.parseInt(status));
									}
								}
								// On a batch unload ("4") with at least one selected row, only the
								// unloaded rows are removed. Other statuses keep the rows and only
								// redraw them with the new status.
								if (list != null && "4".equals(status)) {
									underWayOrderAdpater.getList().removeAll(list);
									underWayOrderAdpater.notifyDataSetChanged();
								} else {
									underWayOrderAdpater.notifyDataSetChanged();
								}
							} else {
								// The single-row path updates the row at currentOrderPos. A "4"
								// removes that row through the adapter, and any other status only
								// redraws the list.
								underWayOrderAdpater.getItem(currentOrderPos).setStatus(Integer.parseInt(status));
								if ("4".equals(status)) {
									underWayOrderAdpater.remove(currentOrderPos);
								} else {
									underWayOrderAdpater.notifyDataSetChanged();
								}
							}
							ToastUtil.showShort(mActivity, "订单状态修改成功！");
						} else {
							// A flag other than 1 changes no rows, so the list keeps showing the
							// old status.
							ToastUtil.showShort(mActivity, "订单状态修改失败！");
						}
					}

					@Override
					public void onErrorResponse(VolleyError error) {
						ToastUtil.showShort(mActivity, "订单状态修改失败！");
					}

					@Override
					public void onFinishResponse() {
						// Runs after success and after error, so the loading dialog always closes
						// and the next request starts in single-row mode unless a batch button
						// sets isMultislect again.
						loadingDialog.dismiss();
						isMultislect = false;
					}
				});
	}

}
