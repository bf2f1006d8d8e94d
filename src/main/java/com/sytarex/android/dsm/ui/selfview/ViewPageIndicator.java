/*
 * Draws a row of dots for a pager. move() stores the page count, the current page and the swipe
 * offset, then asks for a redraw. onDraw paints every dot in translucent white, then one opaque
 * white dot placed between the current page and the next one, according to the offset.
 */
package com.sytarex.android.dsm.ui.selfview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 广告轮播的圆点指示器
 */
public class ViewPageIndicator extends LinearLayout {
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int mCount;
	private int mPosition;
	private float mOffset;

	public ViewPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		// A LinearLayout skips onDraw by default, so without this line no dots would be painted.
		setWillNotDraw(false);
	}

	public void move(float positionOffset, int position, int count) {
		mOffset = positionOffset;
		mPosition = position;
		mCount = count;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float radius = getHeight() / 4f;
		float step = radius * 4;
		// Centres the row. With height 40, the radius is 10 and the step is 40. For 3 dots on
		// width 200, start = (200 - 80) / 2 = 60, so the dots sit at 60, 100 and 140. Offset 0.5
		// at page 0 puts the opaque dot at 80.
		float start = (getWidth() - step * (mCount - 1)) / 2f;
		mPaint.setColor(0x88FFFFFF);
		for (int i = 0; i < mCount; i++) {
			canvas.drawCircle(start + step * i, getHeight() / 2f, radius, mPaint);
		}
		mPaint.setColor(0xFFFFFFFF);
		canvas.drawCircle(start + step * (mPosition + mOffset), getHeight() / 2f, radius, mPaint);
	}
}
