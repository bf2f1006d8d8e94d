/*
 * Abstract fragment base that inflates the shared fragment_base layout into mVRoot and declares
 * the setup steps subclasses provide. Nothing here calls initView, initValue or initEvent, so each
 * subclass decides when to run them.
 */
package com.sytarex.android.dsm.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sytarex.android.dsm.R;

/**
 * Fragment基类,包含Fragment中的通用方法,组件
 * 
 */
public abstract class BaseFragment extends Fragment {
	protected View mVRoot;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mVRoot = inflater.inflate(R.layout.fragment_base, container, false);
		return mVRoot;
	}

	protected abstract void initView();

	protected abstract void initValue();

	protected abstract void initEvent();

	protected void backRoot() {
		// Hands off to the host activity's back handling, so the fragment must be attached or
		// getActivity returns null.
		getActivity().onBackPressed();
	}
}
