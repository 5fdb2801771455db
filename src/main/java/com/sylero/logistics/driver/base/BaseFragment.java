/*
 * Base fragment that logs each lifecycle callback under the tag "fragment" and keeps the host
 * activity and the subclass's simple name for subclasses to use. Apart from that logging and the
 * two fields, each override defers to the support Fragment implementation, so subclasses see the
 * standard lifecycle order and must still call super.
 */
package com.sylero.logistics.driver.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvabex.lib.utils.LogUtils;

/**
 * base class of fragment
 */
public class BaseFragment extends Fragment {

	/**
	 * Host activity, set in onAttach; null before the fragment has been attached.
	 */
	protected Activity mActivity;
	// tag
	protected String tag;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Uses the runtime class, so each subclass reports its own name rather than BaseFragment.
		tag = getClass().getSimpleName();
		LogUtils.i("fragment", "onCreate");
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
		LogUtils.i("fragment", "onAttach");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LogUtils.i("fragment", "onCreateView");
		// The base Fragment returns null here, so a subclass that does not override this method
		// shows no view.
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Logged before super, unlike the other callbacks, which log after it.
		LogUtils.i("fragment", "onActivityCreated");
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();
		LogUtils.i("fragment", "onStart");
	}

	@Override
	public void onResume() {
		super.onResume();
		LogUtils.i("fragment", "onResume");
	}

	@Override
	public void onPause() {
		super.onPause();
		LogUtils.i("fragment", "onPause");
	}

	@Override
	public void onStop() {
		super.onStop();
		LogUtils.i("fragment", "onStop");
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		LogUtils.i("fragment", "onDestroyView");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LogUtils.i("fragment", "onDestroy");
	}

	@Override
	public void onDetach() {
		super.onDetach();
		LogUtils.i("fragment", "onDetach");
	}

	/**
	 * Returns null if called before onCreate has run.
	 */
	public String getTAG() {
		return tag;
	}
}
