/*
 * Shows the logged-in driver's ratings as a paged list, with an overall star rating and score
 * above it. The first load starts from the XLoadingView, pull-to-refresh clears and reloads, and
 * the list footer asks for the next page. All three paths go through getCommentList, which
 * requests the adapter's current page index for the driver in Constants.driver. A successful
 * response updates the header, hands the items to the adapter and posts message 801 to mHandler.
 * The handler then switches between the list and the no-comment text depending on whether the
 * adapter holds any rows.
 */
package com.sylero.logistics.driver.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dorvabex.lib.annotation.view.ViewInject;
import com.dorvabex.lib.utils.ToastUtil;
import com.dorvabex.lib.widget.XListViewFooter;
import com.dorvabex.lib.widget.XLoadingView;
import com.net.volley.exception.VolleyError;
import com.net.volley.toolbox.SimpleResponseLister;
import com.sylero.logistics.driver.R;
import com.sylero.logistics.driver.adpter.CommentAdpter;
import com.sylero.logistics.driver.appwidget.TopView;
import com.sylero.logistics.driver.base.BaseActivity;
import com.sylero.logistics.driver.bean.AppraisalBaseResponseDto;
import com.sylero.logistics.driver.bean.TruckAppraisalDto;
import com.sylero.logistics.driver.constant.Constants;
import com.sylero.logistics.driver.utils.HttpTask;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.LogisticsHeaderView;

import java.util.List;

/**
 * @ClassName: MyCommentActivity
 * @Description:我的评价
 */

public class MyCommentActivity extends BaseActivity{

	@ViewInject(id = R.id.list_view)
	private ListView mListView;
	@ViewInject(id = R.id.ptr_frame)
	private PtrClassicFrameLayout mPtrFrame;
	@ViewInject(id = R.id.xloadingview)
	private XLoadingView mXLoadingView;
	private XListViewFooter mXListViewFooter;

	private CommentAdpter adpter;

	private String type = "1";
	private String logisticsId = "";
	private String truckId = "";
	private RatingBar generalAppraiseRatingbar;
	private TextView generalAppraiseCountTxt;
	private TextView noCommentTxt;
	private TopView topView;
	@Override
	protected void onCreate(Bundle onSavedInstanceState) {
		super.onCreate(onSavedInstanceState);
		setContentView(R.layout.activity_more_comment);
		type = getIntent().getStringExtra("type");
		logisticsId = getIntent().getStringExtra("logisticsId");
		truckId = getIntent().getStringExtra("truckId");
		topView = (TopView) findViewById(R.id.top_view_custom);
		noCommentTxt = ((TextView) findViewById(R.id.no_comment_txt));
		generalAppraiseRatingbar = (RatingBar) this
				.findViewById(R.id.general_appraise_ratingbar);//总评分（星级）
		generalAppraiseCountTxt = (TextView) this
				.findViewById(R.id.general_appraise_count);//总评分（分数）
		// With max 10 over 5 stars, each star is two progress units. For example, an average rank
		// of 3.7 becomes progress round(3.7 × 2) = 7, which shows 3.5 stars.
		generalAppraiseRatingbar.setMax(10);
		generalAppraiseRatingbar.setNumStars(5);
		generalAppraiseRatingbar.setStepSize(0.5f);
		// The bar is display-only, and it starts at zero until the first successful response.
		generalAppraiseRatingbar.setIsIndicator(true);
		generalAppraiseRatingbar.setRating(0f);
		generalAppraiseCountTxt.setText("0");
		// The adapter owns the paging state: getPageIndex picks the next request and getPageSize
		// decides whether more pages exist.
		adpter = new CommentAdpter(mContext);
		topView.setTextStr("我的评价");
		topView.setShowFlag(2);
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
		mListView.setAdapter(adpter);
		mXListViewFooter = new XListViewFooter(mContext);
		mListView.addFooterView(mXListViewFooter);
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// XListView的滚动监听，放在这是为了写footerview自动加载功能
				mXListViewFooter.onScroll(view, firstVisibleItem,
						visibleItemCount, totalItemCount);
			}
		});

		mXListViewFooter.setFooterListener(new XListViewFooter.IFooterListener() {

			@Override
			public void onLoadMore() {
				// The adapter is not cleared here, so the next page is added to the rows already
				// shown.
				getCommentList();
			}
		});

		LogisticsHeaderView header = new LogisticsHeaderView(this);
		header.setLayoutParams(new PtrFrameLayout.LayoutParams(
				PtrFrameLayout.LayoutParams.MATCH_PARENT,
				PtrFrameLayout.LayoutParams.WRAP_CONTENT));
		header.setPadding(0, 15, 0, 10);
		mPtrFrame.setHeaderView(header);
		mPtrFrame.addPtrUIHandler(header);
		mPtrFrame.setLastUpdateTimeRelateObject(this);
		mPtrFrame.setPtrHandler(new PtrHandler() {
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
					View header) {
				// A pull may start only when the list is scrolled to its top.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame,
						mListView, header);
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// Clearing comes before the request because getCommentList reads
				// adpter.getPageIndex() while it builds the request.
				mXListViewFooter.stopLoad();
				adpter.clear();
				getCommentList();
			}
		});
		mXLoadingView.setOnLoadListener(new XLoadingView.OnLoadListener() {

			@Override
			public void onLoad() {
				adpter.clear();
				getCommentList();
			}
		});
		// getCommentList is called only from the footer, refresh and onLoad listeners, so the
		// first page is fetched through this loading view's onLoad listener.
		mXLoadingView.startLoad();
		

	}

	public void getCommentList() {

		// Without a logged-in driver no request is sent; the toast asks the user to log in, and
		// both the refresh header and the loading view are ended so neither keeps spinning.
		if (Constants.driver != null) {
			HttpTask.getAppraisalList(mContext, Constants.driver.getId(),
					adpter.getPageIndex()
							+ "",
					new SimpleResponseLister<AppraisalBaseResponseDto<List<TruckAppraisalDto>>>() {
						@Override
						public void onSuccussResponse(
								AppraisalBaseResponseDto<List<TruckAppraisalDto>> response) {
							// Only flag 1 counts as success; any other flag marks the load failed,
							// just like a network error.
							if (response.getFlag() == 1) {
								generalAppraiseRatingbar.setRating(response
										.getAverageRank());
								generalAppraiseCountTxt.setText(response
										.getCount() + "");
								adpter.refresh(response
										.getContent());
								
								// Code 801 is handled by mHandler, which shows the list or the
								// no-comment text from the adapter's row count after refresh.
								Message msg = new Message();
								msg.what = 801;
								mHandler.sendMessage(msg);

								mXLoadingView.loadSuccess();
								mXListViewFooter.startAutoLoad();
								mXListViewFooter.show();
								// If the page size is 10, a reply of 7 items finishes the footer
								// because no further page exists; a reply of 10 leaves it ready to
								// load more.
								if (response
										.getContent().size() < adpter
										.getPageSize()) {
									mXListViewFooter.finish();
								} else {
									mXListViewFooter.normal();
								}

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
							// Ends the pull-to-refresh header and hides the footer whenever the
							// adapter is still empty, for example after a failed first load.
							mPtrFrame.refreshComplete();
							if (adpter.getCount() == 0) {
								mXListViewFooter.hide();
							}
						}
					});

		} else {
			ToastUtil.showShort(mContext, "用户未登录，请先登录");
			mPtrFrame.refreshComplete();
			mXLoadingView.loadFailed();
		}

	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {

			case 801:
				// With rows present, the refresh frame and list show; with none, only the
				// no-comment text shows.
				if (adpter.getCount() > 0) {
					mPtrFrame.setVisibility(View.VISIBLE);
					noCommentTxt.setVisibility(View.GONE);
				} else {
					mPtrFrame.setVisibility(View.GONE);
					noCommentTxt.setVisibility(View.VISIBLE);
				}
				break;
			default:
				break;
			}
		};
	};
}
