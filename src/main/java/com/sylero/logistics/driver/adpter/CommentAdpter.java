/*
 * Shows a list of TruckAppraisalDto reviews, with the date and text of each row and its rank drawn
 * on a read-only star bar. Each row's holder is stored in the view tag so that recycled rows skip
 * lookups.
 */
package com.sylero.logistics.driver.adpter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.sylero.logistics.driver.R;
import com.sylero.logistics.driver.base.BaseAdapter;
import com.sylero.logistics.driver.bean.TruckAppraisalDto;

/**
 * 评价列表适配
 * 
 */
public class CommentAdpter extends BaseAdapter<TruckAppraisalDto> {

	public CommentAdpter(Context mContext) {
		super(mContext);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.item_car_appraise,
					null);
			vh.userAppraiseRatingBar = (RatingBar) convertView
					.findViewById(R.id.user_appraise_ratingbar);
			vh.userAppraiseDateTxt = (TextView) convertView
					.findViewById(R.id.user_appraise_date_txt);
			vh.userAppraiseContentTxt = (TextView) convertView
					.findViewById(R.id.user_appraise_content_txt);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		TruckAppraisalDto truckAppraisalDto = mData.get(position);
		vh.userAppraiseDateTxt.setText(truckAppraisalDto.getCreateTime());
		vh.userAppraiseContentTxt.setText(truckAppraisalDto.getContent());

		/** 设置参数 */
		vh.userAppraiseRatingBar.setMax(10);
		vh.userAppraiseRatingBar.setNumStars(5);
		vh.userAppraiseRatingBar.setStepSize(0.5f);
		vh.userAppraiseRatingBar.setIsIndicator(true);

		// The rank from the DTO is passed straight to the bar as its rating, which the bar draws
		// in half-star steps.
		vh.userAppraiseRatingBar.setRating(truckAppraisalDto
				.getRank());
		return convertView;
	}

	public final class ViewHolder {
		public TextView userAppraiseDateTxt;
		public TextView userAppraiseContentTxt;
		public RatingBar userAppraiseRatingBar;
	}

}
