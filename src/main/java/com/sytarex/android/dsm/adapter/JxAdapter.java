/*
 * Binds a list of JxInfo items to R.layout.item_jx rows through BaseQuickAdapter, showing each
 * item's school name.
 */
package com.sytarex.android.dsm.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sytarex.android.dsm.R;
import com.sytarex.android.dsm.entity.JxInfo;

import java.util.List;

public class JxAdapter extends BaseQuickAdapter<JxInfo, BaseViewHolder> {
    public JxAdapter(List<JxInfo> data) {
        super(R.layout.item_jx, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, JxInfo item) {
        // Only tv_title is filled; any other view in the row layout keeps its layout default.
        helper.setText(R.id.tv_title, item.getSchool_name());
    }
}
