/*
 * Stand-in for the pull-to-refresh library's list (see PullToRefreshBase): a ListView with the
 * bars as its header and footer rows, so row positions count the header, as the library's do.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {
    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView list = new ListView(context);
        list.addHeaderView(header);
        list.addFooterView(footer);
        return list;
    }
}
