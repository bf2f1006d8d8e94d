/*
 * Binds CoachMyStudentInfo records to list rows, one row per record, reusing inflated rows through
 * a ViewHolder kept as the view's tag. getView fills a serial number, photo, name, registration
 * date, sq_drive value, exam and check states, the yk result and a day count, and wires the phone
 * icon to the dialer. Row backgrounds alternate by position. getItem returns null and getItemId
 * returns 0, so callers read records from the list given to the constructor.
 */
package com.sytarex.android.dsm.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytarex.android.dsm.R;
import com.sytarex.android.dsm.data.StateData;
import com.sytarex.android.dsm.ui.mode.CoachMyStudentInfo;
import com.sytarex.android.dsm.utils.DateUtils;
import com.sytarex.android.dsm.utils.StringUtils;
import com.sytarex.android.dsm.utils.UILUtils;

import java.util.ArrayList;
import java.util.List;

public class CoachMyStudentSpecialAdapter extends BaseAdapter {
	private List<CoachMyStudentInfo> info  = new ArrayList<CoachMyStudentInfo>();
	private Context context;
	public CoachMyStudentSpecialAdapter(Context context,List<CoachMyStudentInfo> info){
		this.context = context;
		// The adapter reads the caller's list directly; a null list gives a count of 0 and skips
		// binding in getView.
		this.info = info;
	}
	@Override
	public int getCount() {
		return info!=null ? info.size():0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		ViewHolder holder = null;
		// A new row is inflated only when no recycled view is offered; otherwise the holder saved
		// in the tag avoids repeating the findViewById lookups.
		if(convertView == null){ 
			view = LayoutInflater.from(context).inflate(R.layout.item_coach_mystu_spacial, null);
			holder = new ViewHolder();
			
			holder.tv_xuhao = (TextView) view.findViewById(R.id.tv_serial_number);
			
			holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
			holder.tv_sex = (TextView) view.findViewById(R.id.tv_sex);
			holder.tv_school = (TextView) view.findViewById(R.id.tv_school);
			holder.tv_cartype = (TextView) view.findViewById(R.id.tv_cartype);
			holder.tv_date = (TextView) view.findViewById(R.id.tv_date);
			holder.tv_check_state = (TextView) view.findViewById(R.id.tv_check_state);
			holder.tv_yk_state = (TextView) view.findViewById(R.id.tv_yk_state);
			
			holder.img_exam_state = (ImageView) view.findViewById(R.id.img_exam_state);
			holder.img_photo = (ImageView) view.findViewById(R.id.img_photo);
			holder.img_phone = (ImageView) view.findViewById(R.id.img_phone);
			holder.time = (TextView) view.findViewById(R.id.tv_t);
			
			view.setTag(holder);
			
		}else{
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}
		if(info != null){
			final CoachMyStudentInfo studentInfo = info.get(position);
			
			// Serial numbers are one-based, so position 0 shows 1.
			holder.tv_xuhao.setText(position+1+"");
			UILUtils.displayImage(studentInfo.getFull_path(), holder.img_photo);
			holder.tv_name.setText(studentInfo.getName());
			
			String regDate = studentInfo.getReg_date();
			// reg_date is a digit string parsed to long and formatted by DateUtils; text that is
			// not a number makes Long.parseLong throw NumberFormatException.
			if(!TextUtils.isEmpty(regDate)){
				long regTime = Long.parseLong(regDate);
				String date = DateUtils.getDateToString(regTime);
				holder.tv_date.setText(date);
			}
			holder.tv_cartype.setText(studentInfo.getSq_drive());
			
			int examState = studentInfo.getExam_state();
			
			// Only the codes 200, 210, 212, 220, 230 and 240 have an icon; any other state clears
			// the image, so a reused row does not show the previous record's icon.
			if(examState==200){
				holder.img_exam_state.setImageResource(R.drawable.exam_200);
			}else if(examState==210){
				holder.img_exam_state.setImageResource(R.drawable.exam_210);
			}else if(examState==212){
				holder.img_exam_state.setImageResource(R.drawable.exam_212);
			}else if(examState==220){
				holder.img_exam_state.setImageResource(R.drawable.exam_220);
			}else if(examState==230){
				holder.img_exam_state.setImageResource(R.drawable.exam_230);
			}else if(examState==240){
				holder.img_exam_state.setImageResource(R.drawable.exam_240);
			}else{
				holder.img_exam_state.setImageDrawable(null);
			}
			
			String checkState = studentInfo.getCheck_state();
			holder.tv_check_state.setText(StateData.studentCheckStateData(checkState));
			
			// yk is compared as text: "1" shows passed, "-1" shows not passed, and anything else,
			// null included, leaves the field blank.
			if("1".equals(studentInfo.getYk())){
				holder.tv_yk_state.setText("通过");
			}else if("-1".equals(studentInfo.getYk())){
				holder.tv_yk_state.setText("未通过");
			}else{
				holder.tv_yk_state.setText("");
			}
			
			// The day count gets a 天 suffix, so "5" shows as "5天".
			if(StringUtils.isNotEmpty(studentInfo.getT())){
				holder.time.setText(studentInfo.getT()+"天");
			}else{
				holder.time.setText("");
			}
			
			final String telephone = studentInfo.getTelephone();
			
			holder.img_phone.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// ACTION_DIAL only opens the dialer with the number filled in; the
					// resolveActivity check skips the launch on devices where no app handles it,
					// since startActivity would otherwise throw.
					Intent intent = new Intent(Intent.ACTION_DIAL);
					intent.setData(Uri.parse("tel:"+telephone));
					if(intent.resolveActivity(context.getPackageManager())!=null){
						context.startActivity(intent);
					}
				}
			});
			
		}
		// Even positions are light blue and odd ones white, so the first row is light blue.
		if(position % 2 == 0){
			view.setBackgroundColor(context.getResources().getColor(R.color.lightblue));
		}else{
			view.setBackgroundColor(context.getResources().getColor(R.color.white));
		}
		return view;
	}

	private class ViewHolder {
		TextView tv_xuhao,tv_name,tv_sex,tv_school,tv_cartype,
					tv_date,tv_check_state,tv_yk_state,time;
		
		ImageView img_photo,img_phone,img_exam_state;
	}
}
