/*
 * Stand-in for progress-activity's ProgressLinearLayout (not served): showError hides the content
 * and shows an error view (icon, title, description, retry button); showContent brings it back.
 */
package com.vlonjatg.progressactivity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ProgressLinearLayout extends LinearLayout {
    private LinearLayout errorView;

    public ProgressLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void showContent() {
        if (errorView != null) {
            removeView(errorView);
            errorView = null;
        }
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(VISIBLE);
        }
    }

    public void showError(int iconRes, String title, String description, String buttonText, OnClickListener onRetry) {
        showContent();
        // Every child is hidden; the library's showError overload with skip ids can keep chosen
        // views shown, which this stub has no way to do.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(GONE);
        }
        errorView = new LinearLayout(getContext());
        errorView.setOrientation(VERTICAL);
        ImageView icon = new ImageView(getContext());
        icon.setImageResource(iconRes);
        errorView.addView(icon);
        TextView titleView = new TextView(getContext());
        titleView.setText(title);
        errorView.addView(titleView);
        TextView descriptionView = new TextView(getContext());
        descriptionView.setText(description);
        errorView.addView(descriptionView);
        Button button = new Button(getContext());
        button.setText(buttonText);
        button.setOnClickListener(onRetry);
        errorView.addView(button);
        addView(errorView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
