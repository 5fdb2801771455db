/*
 * Shows a pull-to-refresh list of warehouses and opens a detail screen for the tapped row. Loading
 * is two chained requests: findMapId fetches map entries and joins their ids into mapIdList, and
 * only then calls getWarehouseList, which replaces the shared list and notifies the adapter. The
 * loading view's reload and a pull-down both clear the list first and start the same chain with
 * cloudType 2. Each ending path either stops the pull-down spinner directly or hands off to
 * getWarehouseList, whose finish callback stops it.
 */
package com.sylero.logistics.driver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dorvabex.lib.annotation.view.ViewInject;
import com.dorvabex.lib.widget.XLoadingView;
import com.net.volley.exception.VolleyError;
import com.net.volley.toolbox.SimpleResponseLister;
import com.net.volley.toolbox.VolleyHelper;
import com.sylero.logistics.driver.R;
import com.sylero.logistics.driver.adpter.WareHouseAdpter;
import com.sylero.logistics.driver.appwidget.TopView;
import com.sylero.logistics.driver.base.BaseActivity;
import com.sylero.logistics.driver.bean.BaseResponseDto;
import com.sylero.logistics.driver.bean.MapBean;
import com.sylero.logistics.driver.bean.MapResponseDto;
import com.sylero.logistics.driver.bean.WarehouseDto;
import com.sylero.logistics.driver.utils.HttpTask;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.LogisticsHeaderView;

import java.util.ArrayList;
import java.util.List;

public class WareHouseActivity extends BaseActivity{

	
	@ViewInject(id = R.id.top_view_custom)
	private TopView topView;
	
	@ViewInject(id = R.id.list_view)
	private ListView mListView;
	
	@ViewInject(id = R.id.xloadingview)
	private XLoadingView mXLoadingView;
	
	@ViewInject(id = R.id.ptr_frame)
    private PtrClassicFrameLayout mPtrFrame;
	
	//地图ID列表，以"|"分隔
	private String 	mapIdList 	= "";
	private WareHouseAdpter adpter;
	private List<WarehouseDto> list = new ArrayList<WarehouseDto>();
	/**
	 * Passed unchanged to HttpTask.findMapId together with the fixed 20; nothing in this class
	 * changes it.
	 */
	private int index = 1;
	@Override
	protected void onCreate(Bundle onSavedInstanceState) {
		super.onCreate(onSavedInstanceState);
		setContentView(R.layout.activity_warehouse_list);
		initTopView();
		// The adapter holds this same list instance, so the clear and addAll calls below, followed
		// by notifyDataSetChanged, are how the rows get updated.
		adpter = new WareHouseAdpter(mContext, list);
		mListView.setAdapter(adpter);
	  //设置仓库列表的点击事件，点击进入详情
	  mListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

		  @Override
		  public void onItemClick(AdapterView<?> parent, View v, int position,
				  long id) {

			  // Position indexes the field list directly because it is the adapter's backing list;
			  // the row's WarehouseDto travels as a Serializable extra under the key "warehouse",
			  // which WareHouseDetailsActivity reads back.
			  WarehouseDto warehouse = list.get(position);
			  
			  Intent intent = new Intent(mContext,WareHouseDetailsActivity.class);
			  Bundle data = new Bundle();
			  data.putSerializable("warehouse", warehouse);
			  intent.putExtras(data);
			  startActivity(intent);
		  }
	  });

	// 设置下拉刷新的头部样式
	  final LogisticsHeaderView header = new LogisticsHeaderView(this);
	  header.setLayoutParams(new PtrFrameLayout.LayoutParams(PtrFrameLayout.LayoutParams.MATCH_PARENT, PtrFrameLayout.LayoutParams.WRAP_CONTENT));
	  header.setPadding(0, 15, 0, 10);
	  mPtrFrame.setHeaderView(header);
		mPtrFrame.addPtrUIHandler(header);
		mPtrFrame.setLastUpdateTimeRelateObject(this);
	  //下拉刷新	
	  mPtrFrame.setPtrHandler(new PtrHandler() {
		  @Override
		  public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
		         // A pull only starts a refresh when the list view is scrolled to its top, checked
		         // against mListView rather than the content view passed in.
		         return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
		  }

		  @Override
		  public void onRefreshBegin(PtrFrameLayout frame) {
			 // Rows are emptied before the request, so the list stays blank until getWarehouseList
			 // fills it again.
			 list.clear();
			 adpter.notifyDataSetChanged();
			 findMapId(2);
		  }
	  });
	  // 加载中的监听事件
	  mXLoadingView.setOnLoadListener(new XLoadingView.OnLoadListener() {
          @Override
          public void onLoad() {
        	  list.clear();
				adpter.notifyDataSetChanged();
				findMapId(2);
          }
      });
	// 开始加载
	  mXLoadingView.startLoad();
}
	@Override
	protected void onDestroy() {
		// Pending Volley requests for this context are cancelled so their callbacks do not touch
		// the views of a closed screen.
		super.onDestroy();
		//取消网络请求
		VolleyHelper.getInstance(mContext).cancelAll(mContext);
	}
	//初始化TopView信息
	private void initTopView() {
		topView.setShowFlag(2);
		topView.setTextStr("仓储");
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
				finish();
			}
		});
	}
	
	/**
	 * 获取仓库列表
	 */
	private void getWarehouseList(){
		HttpTask.getWarehouseList(mContext, mapIdList,
				new SimpleResponseLister<BaseResponseDto<List<WarehouseDto>>>(){

					@Override
					public void onSuccussResponse(
							BaseResponseDto<List<WarehouseDto>> response) {
						// A flag of 1 means success; any other flag leaves the rows as they are
						// and shows the failure state.
						if(response.getFlag() == 1){
		        			
		        			list.clear();
		        			list.addAll(response.getContent());
		        			adpter.notifyDataSetChanged();
		            		// 加载成功
		            		mXLoadingView.loadSuccess();
		        		}else{
		        			mXLoadingView.loadFailed();
		        		}
					}

					@Override
					public void onErrorResponse(VolleyError error) {
						mXLoadingView.loadFailed();
					}

					@Override
					public void onFinishResponse() {
						// Runs after either callback, so the pull-down spinner stops whether the
						// request succeeded or failed.
						mPtrFrame.refreshComplete();
					}
			
		});
	}
	
	/**
	 * 获取地图ID，成功后再获取仓库列表
	 * @param cloudType
	 */
	private void findMapId(int cloudType){
		HttpTask.findMapId(mContext, index, 20,cloudType,
				new SimpleResponseLister<MapResponseDto<List<MapBean>>>() {

					@Override
					public void onSuccussResponse(
							MapResponseDto<List<MapBean>> response) {
						if(response.getStatus() == 1){
		        			// This local list of map entries shadows the warehouse field of the
		        			// same name.
		        			List<MapBean> list = response.getDatas();
		        			StringBuilder builder = new StringBuilder();
		        			if(list.size() > 0){
		        				if(list.size() == 1){
		        					builder.append(list.get(0).get_id());
		        				}else{
			        				// Ids are joined with "|" and no trailing separator: ids a, b,
			        				// c give "a|b|c".
			        				for (int i = 0; i < list.size(); i++) {
			        					builder.append(list.get(i).get_id());
			        					if(i+1 != list.size()){
			        						builder.append("|");
			        					}
									}
		        				}
		        				// Overwritten on each successful lookup, then sent as the filter
		        				// for the warehouse request.
		        				mapIdList = builder.toString();
		        				getWarehouseList();
		        			}else{
		        				// With no map entries the warehouse request is skipped, so the
		        				// spinner must be stopped here because no finish callback will
		        				// run.
		        				mXLoadingView.loadSuccess();
		        				mPtrFrame.refreshComplete();
		        			}
		        		}else{
		        			mXLoadingView.loadFailed();
		        			mPtrFrame.refreshComplete();
		        		}
						
					}

					@Override
					public void onErrorResponse(VolleyError error) {
						mXLoadingView.loadFailed();
						mPtrFrame.refreshComplete();
					}
		});
	}
}
