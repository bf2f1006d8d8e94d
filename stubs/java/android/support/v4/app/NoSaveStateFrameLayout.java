/*
 * Replaces the served support-v4 r7 class of this name, which wraps each fragment's view and
 * fails when a fragment hands back the view it kept from before (as the app's fragments do when a
 * pager page comes back): the view now leaves its old wrapper first, as the later support library
 * the app was written for allows. The wrapper keeps the fragment's view state out of the activity's.
 */
package android.support.v4.app;

import android.content.Context;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

class NoSaveStateFrameLayout extends FrameLayout {

    NoSaveStateFrameLayout(Context context) {
        super(context);
    }

    static ViewGroup wrap(View child) {
        NoSaveStateFrameLayout wrapper = new NoSaveStateFrameLayout(child.getContext());
        ViewGroup.LayoutParams params = child.getLayoutParams();
        if (params != null) {
            wrapper.setLayoutParams(params);
        }
        if (child.getParent() != null) {
            ((ViewGroup) child.getParent()).removeView(child);
        }
        child.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        wrapper.addView(child);
        return wrapper;
    }

    @Override
    protected void dispatchSaveInstanceState(SparseArray<Parcelable> container) {
        dispatchFreezeSelfOnly(container);
    }

    @Override
    protected void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
        dispatchThawSelfOnly(container);
    }
}
