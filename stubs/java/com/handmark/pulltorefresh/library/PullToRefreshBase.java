/*
 * Stand-in for the pull-to-refresh library (not served): a "下拉刷新" bar before the content and
 * an "上拉加载更多" bar after it; tapping a bar is the pull from that side, and the listener is
 * told whether the header (top) was shown.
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

    protected final TextView header;
    protected final TextView footer;
    private final T refreshableView;
    private OnRefreshListener<T> listener;
    private boolean headerShown;
    private boolean refreshing;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        header = bar(context, "下拉刷新", true);
        footer = bar(context, "上拉加载更多", false);
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setMode(Mode.PULL_FROM_START);
    }

    /** The content view, which shows the header and footer bars. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /**
     * A tap on a bar stands for the whole pull, with no drag tracking, unlike the library, which
     * refreshes once a pull passes its threshold.
     */
    private TextView bar(Context context, String text, final boolean fromTop) {
        TextView bar = new TextView(context);
        bar.setText(text);
        bar.setGravity(Gravity.CENTER);
        bar.setPadding(0, 16, 0, 16);
        bar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!refreshing && listener != null) {
                    refreshing = true;
                    headerShown = fromTop;
                    ((TextView) v).setText("正在加载...");
                    listener.onRefresh(PullToRefreshBase.this);
                }
            }
        });
        return bar;
    }

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(Mode mode) {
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
