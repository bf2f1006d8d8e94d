/*
 * Stand-in for NiceSpinner (the library isn't served): a text field showing the chosen entry;
 * a tap lists the entries, and choosing one selects it and tells the listener.
 */
package org.angmarch.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class NiceSpinner extends TextView {
    private final List<String> items = new ArrayList<>();
    private int selectedIndex;
    private OnSpinnerItemSelectedListener listener;

    public NiceSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap opens an AlertDialog list here, whereas the library shows a dropdown popup
                // anchored under the view.
                new AlertDialog.Builder(getContext())
                        .setItems(items.toArray(new String[0]), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                setSelectedIndex(which);
                                if (listener != null) {
                                    listener.onItemSelected(NiceSpinner.this, NiceSpinner.this, which, which);
                                }
                            }
                        }).show();
            }
        });
    }

    public void attachDataSource(List<String> data) {
        items.clear();
        items.addAll(data);
        setSelectedIndex(0);
    }

    public void setOnSpinnerItemSelectedListener(OnSpinnerItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
        setText(index < items.size() ? items.get(index) : "");
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }
}
