/*
 * Stand-in for androidx's RecyclerView (androidx isn't served): a ListView whose adapter is a
 * BaseAdapter; the layout manager is kept and lays rows out vertically.
 */
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.BaseAdapter;
import android.widget.ListView;

public class RecyclerView extends ListView {
    private LayoutManager layoutManager;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
        adapter.attach(this);
    }

    public abstract static class LayoutManager {
    }

    public abstract static class Adapter extends BaseAdapter {
        protected void attach(RecyclerView view) {
        }
    }
}
