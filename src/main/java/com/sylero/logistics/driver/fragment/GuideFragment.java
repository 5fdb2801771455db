package com.sylero.logistics.driver.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sylero.logistics.driver.base.BaseFragment;

public class GuideFragment extends BaseFragment {
	private int imgRes;

	/** The system makes the page anew with this constructor, and onCreate takes the image back. */
	public GuideFragment() {
	}

	public GuideFragment(int imgRes) {
		this.imgRes = imgRes;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			imgRes = savedInstanceState.getInt("imgRes");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Never an empty state: the support library's save fails on one for a page not in view.
		outState.putInt("imgRes", imgRes);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Built in code rather than inflated; FIT_XY stretches the image to fill the whole page,
		// ignoring its aspect ratio.
		ImageView imageView = new ImageView(mActivity);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setImageResource(imgRes);
		return imageView;
	}
}
