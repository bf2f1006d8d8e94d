/*
 * Binds CoachMyStuDemand.InfoBean records to list rows showing a one-based serial number, name,
 * shortened registration and exam dates, the sq_drive value, a time formatted from t, and a phone
 * icon. Rows are inflated once and reused through a ViewHolder kept in the view's tag. Tapping the
 * phone icon opens a confirmation dialog: its positive button starts an ACTION_CALL intent for the
 * record's telephone and closes the dialog, and its negative button only closes it. Rows alternate
 * white and light blue by position.
 */
package com.sytarex.android.dsm.ui.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytarex.android.dsm.R;
import com.sytarex.android.dsm.ui.mode.CoachMyStuDemand;
import com.sytarex.android.dsm.utils.DateUtils;
import com.sytarex.android.dsm.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class MyStudentRestestAdapter extends BaseAdapter {

    private List<CoachMyStuDemand.InfoBean> info = new ArrayList<>();
    private Context context;

    /**
     * The caller's list is used directly; if it is null, getCount reports 0 and getView binds
     * nothing.
     */
    public MyStudentRestestAdapter(Context context, List<CoachMyStuDemand.InfoBean> info) {
        this.context = context;
        this.info = info;
    }

    @Override
    public int getCount() {
        return info == null ? 0 : info.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Suppresses the lint warnings about the holder pattern and about inflating with a null
     * parent.
     */
    @SuppressLint({"ViewHolder", "InflateParams"})
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_student_demand_info, null);
            holder = new ViewHolder();

            holder.xuhao = (TextView) view.findViewById(R.id.demand_xuhao);
            holder.name = (TextView) view.findViewById(R.id.demand_name);
            holder.regDate = (TextView) view.findViewById(R.id.demand_regdate);
            holder.sqDrive = (TextView) view.findViewById(R.id.demand_sqdrive);
            holder.lastexamdate = (TextView) view.findViewById(R.id.demand_lastexamdate);
            holder.examdate = (TextView) view.findViewById(R.id.demand_examdate);
            holder.im_phone = (ImageView) view.findViewById(R.id.demand_phone);

            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        if (info != null) {
            final CoachMyStuDemand.InfoBean infoBean = info.get(position);
            holder.xuhao.setText(String.valueOf(position + 1));
            final String name = infoBean.getName();
            holder.name.setText(name);

            // Dates arrive as digit strings parsed to long; substring(2) drops the first two
            // characters of the DateUtils text, and empty values explicitly clear the field so a
            // reused row shows no stale date.
            String regdate = infoBean.getReg_date();
            if (StringUtils.isNotEmpty(regdate)) {
                String date = DateUtils.getDateToString(Long.parseLong(regdate));
                holder.regDate.setText(date.substring(2));
            } else {
                holder.regDate.setText("");
            }
            String ksrq = infoBean.getKsrq();
            if (StringUtils.isNotEmpty(ksrq)) {
                String date = DateUtils.getDateToString(Long.parseLong(ksrq));
                holder.examdate.setText(date.substring(2));
            } else {
                holder.examdate.setText("");
            }

            holder.sqDrive.setText(infoBean.getSq_drive());
            // A t of 0 counts as no value and clears the field; any other value is widened to long
            // and formatted by DateUtils.formatTimeLong.
            int t = infoBean.getT();
            if (t != 0) {
                String time = DateUtils.formatTimeLong((long) t);
                holder.lastexamdate.setText(time);
            } else {
                holder.lastexamdate.setText("");
            }

            // Every bind sets a new listener that captures this record's name and number, so a
            // reused row always offers to call the record it currently shows.
            final String tel = infoBean.getTelephone();
            holder.im_phone.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("提示");
                    builder.setMessage("打电话给" + name);
                    builder.setPositiveButton("拨打", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // ACTION_CALL places the call at once instead of opening the dialer,
                            // and Android requires the CALL_PHONE permission for it.
                            Intent intent = new Intent(Intent.ACTION_CALL,
                                    Uri.parse("tel:" + tel));

                            context.startActivity(intent);
                            dialog.dismiss();
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
            });

        }
        // Even positions are white and odd ones light blue, so the first row is white.
        if (position % 2 == 0) {
            view.setBackgroundColor(context.getResources().getColor(R.color.white));
        } else {
            view.setBackgroundColor(context.getResources().getColor(
                    R.color.lightblue));

        }
        return view;
    }

    private class ViewHolder {

        TextView xuhao, name, regDate, sqDrive, lastexamdate, examdate;
        ImageView im_phone;
    }
}
