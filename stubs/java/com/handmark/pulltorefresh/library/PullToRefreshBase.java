/*
 * Stand-in for the pull-to-refresh library (not served): a vertical layout with a "下拉刷新" bar
 * above the list and a "上拉加载更多" bar below it; tapping a bar is the pull from that side, and
 * the listener is told whether the header (top) was shown.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T refreshableView;
    private final TextView header;
    private final TextView footer;
    private OnRefreshListener<T> listener;
    private Mode mode = Mode.PULL_FROM_START;
    private boolean headerShown;
    private boolean refreshing;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        header = bar(context, "下拉刷新", true);
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        footer = bar(context, "上拉加载更多", false);
        setMode(mode);
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    private TextView bar(Context context, String text, final boolean fromTop) {
        TextView bar = new TextView(context);
        bar.setText(text);
        bar.setGravity(Gravity.CENTER);
        bar.setPadding(0, 16, 0, 16);
        bar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pull(fromTop);
            }
        });
        addView(bar);
        return bar;
    }

    private void pull(boolean fromTop) {
        if (refreshing || listener == null) {
            return;
        }
        refreshing = true;
        headerShown = fromTop;
        (fromTop ? header : footer).setText("正在加载...");
        listener.onRefresh(this);
    }

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
        header.setVisibility(mode == Mode.BOTH || mode == Mode.PULL_FROM_START ? VISIBLE : GONE);
        footer.setVisibility(mode == Mode.BOTH || mode == Mode.PULL_FROM_END ? VISIBLE : GONE);
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        this.listener = listener;
    }

    public boolean isHeaderShown() {
        return headerShown;
    }

    public void onRefreshComplete() {
        refreshing = false;
        header.setText("下拉刷新");
        footer.setText("上拉加载更多");
    }
}
