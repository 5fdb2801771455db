/*
 * Shows a pull-to-refresh list of the driver's help-send records and opens the details screen for
 * a tapped entry. Both the pull gesture and the loading view follow the same path: clear the list,
 * refresh the adapter, then call getByCarList. The shared list backs the adapter, so every change
 * to it is followed by notifyDataSetChanged. When the details screen returns result code 110,
 * after an unbind, this screen also finishes.
 */
package com.sylero.logistics.driver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.dorvabex.lib.annotation.view.ViewInject;
import com.dorvabex.lib.utils.ToastUtil;
import com.dorvabex.lib.widget.XLoadingView;
import com.dorvabex.lib.widget.XLoadingView.OnLoadListener;
import com.net.volley.exception.VolleyError;
import com.net.volley.toolbox.SimpleResponseLister;
import com.net.volley.toolbox.VolleyHelper;
import com.sylero.logistics.driver.R;
import com.sylero.logistics.driver.adpter.SendHelpRecordAdpter;
import com.sylero.logistics.driver.appwidget.TopView;
import com.sylero.logistics.driver.appwidget.TopView.TopCallBack;
import com.sylero.logistics.driver.base.BaseActivity;
import com.sylero.logistics.driver.bean.BaseResponseDto;
import com.sylero.logistics.driver.bean.SendHelpRecord;
import com.sylero.logistics.driver.constant.Constants;
import com.sylero.logistics.driver.utils.HttpTask;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.LogisticsHeaderView;

import java.util.ArrayList;
import java.util.List;

public class ByCarListActivity extends BaseActivity {

	@ViewInject(id = R.id.ptr_frame)
	private PtrClassicFrameLayout mPtrFrame;
	@ViewInject(id = R.id.list_view)
	private ListView mListView;
	@ViewInject(id = R.id.top_view_custom)
	private TopView topView;
	@ViewInject(id = R.id.xloadingview)
	private XLoadingView mXLoadingView;

	private SendHelpRecordAdpter adpter;
	/**
	 * Backs the adapter. It is modified only by clearing it before a fetch and by adding one
	 * record after a successful response.
	 */
	private List<SendHelpRecord> list = new ArrayList<SendHelpRecord>();

	@Override
	protected void onCreate(Bundle onSavedInstanceState) {
		super.onCreate(onSavedInstanceState);
		setContentView(R.layout.activity_by_car_list);
		initTopView();
		adpter = new SendHelpRecordAdpter(mContext, list);
		mListView.setAdapter(adpter);
		mListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The tapped record is put into the intent under "byCarInfo". Request code 100 is
				// used, but onActivityResult checks only the result code.
				Intent intent = new Intent(ByCarListActivity.this,
						ByCarInfoActivity.class);
				Bundle mBundle = new Bundle();
				mBundle.putSerializable("byCarInfo",
						list.get(position));
				intent.putExtras(mBundle);
				startActivityForResult(intent, 100);
			}
		});

		LogisticsHeaderView header = new LogisticsHeaderView(this);
		header.setLayoutParams(new PtrFrameLayout.LayoutParams(PtrFrameLayout.LayoutParams.MATCH_PARENT, PtrFrameLayout.LayoutParams.WRAP_CONTENT));
		header.setPadding(0, 15, 0, 10);
		mPtrFrame.setHeaderView(header);
		mPtrFrame.addPtrUIHandler(header);
		mPtrFrame.setLastUpdateTimeRelateObject(this);
		mPtrFrame.setPtrHandler(new PtrHandler() {

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame,
					View content, View header) {
				// A refresh may start only when the list view is scrolled to its top, so pulling
				// down mid-list scrolls instead of refreshing.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame,
						mListView, header);
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// Clearing before the fetch keeps a repeated refresh from adding the same record
				// again.
				list.clear();
				adpter.notifyDataSetChanged();
				getByCarList();
			}
		});

		mXLoadingView.setOnLoadListener(new OnLoadListener() {

			@Override
			public void onLoad() {
				list.clear();
				adpter.notifyDataSetChanged();
				getByCarList();
			}
		});
		// Starts the first load, which calls onLoad above.
		mXLoadingView.startLoad();
	}

	private void initTopView() {
		topView.setShowFlag(2);
		topView.setLeftImg(R.drawable.lg_return_arrive_style);
		topView.setTextStr("帮送");
		topView.setCallBack(new TopCallBack() {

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
				finish();
			}
		});

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Code 110 is what the details screen sets after a successful unbind. Any other result
		// leaves this screen open.
		switch (resultCode) {
		case 110:
			finish();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels pending Volley requests matched to this context, so callbacks do not update the
		// views after they are gone.
		VolleyHelper.getInstance(mContext).cancelAll(mContext);
	}

	/**
	 * 获取帮送记录列表
	 */
	private void getByCarList() {
		if (Constants.driver != null) {
			HttpTask.getSendHelpRecord(mContext, Constants.driver.getId(),
					new SimpleResponseLister<BaseResponseDto<SendHelpRecord>>() {

						@Override
						public void onSuccussResponse(
								BaseResponseDto<SendHelpRecord> response) {
							// The endpoint returns a single record, so a successful fetch adds at
							// most one entry. Any flag other than 1 shows the failed state.
							if (response.getFlag() == 1) {
								list.add(response.getContent());
								adpter.notifyDataSetChanged();
								mXLoadingView.loadSuccess();
							} else {
								mXLoadingView.loadFailed();
							}
						}

						@Override
						public void onErrorResponse(VolleyError error) {
							mXLoadingView.loadFailed();
						}

						@Override
						public void onFinishResponse() {
							mPtrFrame.refreshComplete();
						}
					});
		} else {
			// With no logged-in driver, both the pull animation and the loading view are ended
			// here, because no request callback will do it.
			ToastUtil.showShort(mContext, "用户未登录，请先登录");
			mPtrFrame.refreshComplete();
			mXLoadingView.loadFailed();
		}
	}
}
