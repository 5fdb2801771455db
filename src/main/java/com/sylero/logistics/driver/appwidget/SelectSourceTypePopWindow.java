/*
 * A dropdown grid of source types built from Constants.SOURCE_TYPE_ARRAY, with the index passed to
 * the constructor marked in the adapter. Tapping a grid item records its position and dismisses.
 * Tapping the background dismisses without changing the position. dismiss is overridden to report
 * pos through SelectTypeCallBack on every close, including the toggle in showPopupWindow. A
 * callback therefore has to be set before the popup can be closed in any way.
 */
package com.sylero.logistics.driver.appwidget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.sylero.logistics.driver.R;
import com.sylero.logistics.driver.adpter.SourceTypeAdpter;
import com.sylero.logistics.driver.constant.Constants;

/**
 * 选择资源的类型的自定义下拉
 *
 */
public class SelectSourceTypePopWindow extends PopupWindow{
	
	private SelectTypeCallBack callback;
	private SourceTypeAdpter adpter;
	private Activity mContext;
	private View mMenuView;
	private LinearLayout selectSourceTypeContentLly;
	private GridView sourceTypeGridView;
	
	/**
	 * Starts as selectIndex. A background tap keeps it, so the previously selected index is
	 * reported again.
	 */
	private int pos = 0;//当前点击位置
	
	/**
	 * 车源自定义的仿下拉框
	 */
	@SuppressWarnings("deprecation")
	public SelectSourceTypePopWindow(Activity context,int selectIndex){
		mContext = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.custom_source_type, null);
	    this.setContentView(mMenuView);
	    
	    selectSourceTypeContentLly = (LinearLayout)mMenuView.findViewById(R.id.select_source_type_lly);
	    WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
	    // A 1080x1920 display gives 1080*29/30 = 1044 px wide and 1920*9/25 = 691 px high for the
	    // content, using integer division.
	    int width = (wm.getDefaultDisplay().getWidth()) * 29/ 30;
	    int height = (wm.getDefaultDisplay().getHeight()) * 9/ 25;
	    selectSourceTypeContentLly.setLayoutParams(new LinearLayout.LayoutParams(width, height));
	    // The popup window itself fills the screen. The sized LinearLayout sits inside it, and the
	    // surrounding root catches background taps.
	    this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
	    this.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
	    this.setFocusable(true);
	    this.setOutsideTouchable(false);
	    this.update();
	    ColorDrawable dw = new ColorDrawable(0x00000000);
	    this.setBackgroundDrawable(dw);
	    //绑定
	    sourceTypeGridView = (GridView)mMenuView.findViewById(R.id.source_type_gridview);
	    adpter = new SourceTypeAdpter(mContext, Constants.SOURCE_TYPE_ARRAY);
	    pos = selectIndex;
	    adpter.setIndex(pos);
	    sourceTypeGridView.setAdapter(adpter);
	    sourceTypeGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				
				// Set before dismiss, so the overridden dismiss reports the tapped position.
				pos = position;
				
				dismiss();
				
			}
		});
	    mMenuView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
	
	/**
	 * 显示popupWindow
	 * @param parent
	 */
	public void showPopupWindow(View parent) {
		if(!this.isShowing()){
			// The x offset comes from the parent's layout width. A width of 200 shifts it 90 px
			// right. MATCH_PARENT (-1) or WRAP_CONTENT (-2) divide to 0 or -1, giving -10 or -11.
			this.showAsDropDown(parent, parent.getLayoutParams().width / 2 - 10, 5);
		}else{
			this.dismiss();
		}
	}
	
	

	@Override
	public void dismiss() {
		// The callback runs before the window closes, so the receiver gets the index while the
		// popup is still showing.
		callback.returnType(pos);
		super.dismiss();
	}


	public SelectTypeCallBack getCallback() {
		return callback;
	}



	public void setCallback(SelectTypeCallBack callback) {
		this.callback = callback;
	}



    public interface SelectTypeCallBack{
    	public void returnType(int selIndex);
    }
}
