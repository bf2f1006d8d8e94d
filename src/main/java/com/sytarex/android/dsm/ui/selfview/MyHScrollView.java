/*
 * Horizontal scroll view that passes every scroll change on to a list of registered listeners, so
 * other views can follow its horizontal offset. Listeners are added through
 * AddOnScrollChangedListener, and no method removes them. onScrollChanged lets the base class
 * handle the change first, then calls each listener with the same four values, in the order the
 * listeners were added.
 */
package com.sytarex.android.dsm.ui.selfview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 横向滚动时通知观察者，使表头与各行一起滚动
 */
public class MyHScrollView extends HorizontalScrollView {
	private final List<OnScrollChangedListener> mListeners = new ArrayList<>();

	public MyHScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void AddOnScrollChangedListener(OnScrollChangedListener listener) {
		mListeners.add(listener);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		for (OnScrollChangedListener listener : mListeners) {
			listener.onScrollChanged(l, t, oldl, oldt);
		}
	}

	public interface OnScrollChangedListener {
		void onScrollChanged(int l, int t, int oldl, int oldt);
	}
}
