/*
 * Shows one student's profile. It reads the request parameters and the server base address from
 * the studetailInfo preferences, fetches the record once per fragment instance, and fills a fixed
 * set of text views from it. The first onCreateView inflates the layout, binds the views and
 * starts the request under a modal progress dialog, and every onCreateView call refills the three
 * code-to-label maps. The response handler stores the parsed record in info and calls initValue,
 * which turns state codes into labels through those maps and writes sq_drive back to the same
 * preferences. The call button dials the telephone number held in info.
 */
package com.sytarex.android.dsm.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.sytarex.android.dsm.R;
import com.sytarex.android.dsm.comm.http.HTTPUtils;
import com.sytarex.android.dsm.comm.http.VolleyListener;
import com.sytarex.android.dsm.ui.dialog.CustomProgressDialog;
import com.sytarex.android.dsm.ui.mode.StudentBaseInfo;
import com.sytarex.android.dsm.ui.mode.StudentBaseInfos;
import com.sytarex.android.dsm.utils.DateUtils;
import com.sytarex.android.dsm.utils.GsonUtils;
import com.sytarex.android.dsm.utils.LogUtils;
import com.sytarex.android.dsm.utils.UILUtils;

import java.util.HashMap;
import java.util.Map;

public class CoachStuBasicInfoFragment extends Fragment implements
		View.OnClickListener {
	private View layout;
	private ImageView photo;
	private TextView name;
	private TextView sex;
	private TextView school_name;
	private TextView telephone;
	private TextView remark;
	private TextView id_number;
	private TextView address;
	private TextView email;
	private TextView bdxy;
	private TextView come_form;
	private TextView car;
	private TextView reg_date;
	private TextView students_state;
	private TextView exam_state;
	private TextView check_state;
	private TextView sq_type;
	private TextView sq_drive;
	private TextView course;
	private TextView blr;
	private Button callToStu;
	private TextView certificate;
	/**
	 * Lookup tables from server state codes to display labels, filled by addStudentData and read
	 * by initValue. A code absent from a table makes get return null.
	 */
	Map<String, String> studentStateMap = new HashMap<String, String>();
	Map<String, String> examStateMap = new HashMap<String, String>();
	Map<String, String> checkStateMap = new HashMap<String, String>();
	/**
	 * Starts as a default record, so onClick has an object before any response arrives. It is
	 * replaced only when the server reports success.
	 */
	private StudentBaseInfo info = new StudentBaseInfo();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept in a field. When the pager recreates this page's view, the
		// same layout is returned and no second request is sent.
		if (layout == null) {
			layout = inflater.inflate(R.layout.fragment_coach_stu_basic_info,
					container, false);
			intiView();
			initData();
		}
		// Runs on every call. Putting the same keys again replaces equal values, so the maps keep
		// the same size.
		addStudentData();
		return layout;
	}

	private void intiView() {
		photo = (ImageView) layout.findViewById(R.id.photo);
		name = (TextView) layout.findViewById(R.id.name);
		sex = (TextView) layout.findViewById(R.id.sex);
		school_name = (TextView) layout.findViewById(R.id.school_name);
		telephone = (TextView) layout.findViewById(R.id.telephone);
		remark = (TextView) layout.findViewById(R.id.remark);
		id_number = (TextView) layout.findViewById(R.id.id_number);
		address = (TextView) layout.findViewById(R.id.address);
		email = (TextView) layout.findViewById(R.id.email);
		bdxy = (TextView) layout.findViewById(R.id.bdxy);
		come_form = (TextView) layout.findViewById(R.id.come_form);
		car = (TextView) layout.findViewById(R.id.car);
		reg_date = (TextView) layout.findViewById(R.id.reg_date);
		students_state = (TextView) layout.findViewById(R.id.students_state);
		exam_state = (TextView) layout.findViewById(R.id.exam_state);
		check_state = (TextView) layout.findViewById(R.id.check_state);
		sq_type = (TextView) layout.findViewById(R.id.sq_type);
		sq_drive = (TextView) layout.findViewById(R.id.sq_drive);
		course = (TextView) layout.findViewById(R.id.course);
		blr = (TextView) layout.findViewById(R.id.blr);
		callToStu = (Button) layout.findViewById(R.id.callToStu);
		certificate = (TextView) layout.findViewById(R.id.certificate);

		callToStu.setOnClickListener(this);
	}

	/**
	 * Builds the GET address from stored values, where an absent key reads as an empty string. It
	 * shows a dialog that a touch outside cannot cancel, and both callbacks dismiss it.
	 */
	private void initData() {
		SharedPreferences sp = getActivity().getSharedPreferences(
				"studetailInfo", Context.MODE_PRIVATE);
		String mDm = sp.getString("dm", "");
		String mKey = sp.getString("key", "");
		String mStuid = sp.getString("stuid", "");
		final String appURL = sp.getString("appURl", "");
		String url = appURL + "/stuinfo/" + "/key/" + mKey + "/dm/" + mDm
				+ "/stuid/" + mStuid;
		final CustomProgressDialog mDialog = CustomProgressDialog
				.createDialog(getActivity());
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.show();
		HTTPUtils.get(getActivity(), url, new VolleyListener() {

			@Override
			public void onResponse(String response) {
				StudentBaseInfos baseInfos = GsonUtils.parseJSON(response,
						StudentBaseInfos.class);
				// Only a ret of 1 replaces info and fills the views. Any other value only closes
				// the dialog and leaves the views as inflated.
				if (baseInfos.getRet() == 1) {
					info = baseInfos.getInfo();
					initValue();
				}
				mDialog.dismiss();

			}

			@Override
			public void onErrorResponse(VolleyError error) {
				Toast.makeText(getActivity(), "解析错误，请检查网络连接",
						Toast.LENGTH_SHORT).show();
				mDialog.dismiss();

			}
		});
	}

	private void initValue() {
		// Filling is skipped when the server reports success without an info object.
		if (info != null) {
			String photoUrl = info.getFull_path();
			UILUtils.displayImage(photoUrl, photo);
			name.setText(info.getName());
			// Only the string 1 gives the male label. Every other value, including an empty one,
			// shows the female label.
			if (info.getSex().equals("1")) {
				sex.setText("男");
			} else {
				sex.setText("女");
			}
			school_name.setText(info.getSchool_name());
			telephone.setText(info.getTelephone());
			id_number.setText(info.getId_number());
			address.setText(info.getAddress());
			email.setText(info.getEmail());
			certificate.setText(info.getCertificate());
			// Same rule: 1 shows the local label and anything else shows the non-local label.
			if (info.getBdxy().equals("1")) {
				bdxy.setText("本地");
			} else {
				bdxy.setText("外地");
			}
			come_form.setText(info.getCome_form());
			car.setText(info.getCar());
			// 日期
			LogUtils.e("DATE", info.getReg_date());
			// The registration date must arrive as a decimal number string. Long.parseLong throws
			// NumberFormatException otherwise, for example on an empty value.
			String regdate = DateUtils.getDateToString(Long.parseLong(info
					.getReg_date()));
			reg_date.setText(regdate);
			// Each state code is shown through its table. For example, a students_state of 60
			// displays the label stored for 60 in studentStateMap.
			students_state.setText(studentStateMap.get(info.getStudents_state()));
			exam_state.setText(examStateMap.get(info.getExam_state()));
			check_state.setText(checkStateMap.get(info.getCheck_state()));
			sq_type.setText(info.getSq_type());
			sq_drive.setText(info.getSq_drive());
			
			// 保存 sq_drive
			SharedPreferences StudentDetail = getActivity()
					.getSharedPreferences("studetailInfo", Context.MODE_PRIVATE);
			// Writes sq_drive into the same preferences file the request parameters came from.
			// commit writes synchronously before the remaining views are filled.
			SharedPreferences.Editor edit = StudentDetail.edit();
			edit.putString("sq_drive", info.getSq_drive());
			edit.commit();
			
			course.setText(info.getCourse());
			blr.setText(info.getBlr());
			remark.setText(info.getRemark());
		}

	}

	/**
	 * Fills the three tables with the state codes this screen can label. Codes not listed here
	 * show no label.
	 */
	private void addStudentData() {
		// 学员的状态：
		studentStateMap.put("10", "资料受理");
		studentStateMap.put("40", "报班");
		studentStateMap.put("50", "科一培训");
		studentStateMap.put("60", "科二培训");
		studentStateMap.put("70", "科三培训");
		studentStateMap.put("74", "科四培训");
		studentStateMap.put("80", "毕业归档");
		studentStateMap.put("88", "退学处理中");
		studentStateMap.put("90", "退学归档");
		studentStateMap.put("100", "复训");
		// 考试的状态：
		examStateMap.put("200", "未预约");
		examStateMap.put("210", "预约中");
		examStateMap.put("212", "初考准考中");
		examStateMap.put("220", "补考未预约");
		examStateMap.put("230", "补考预约中");
		examStateMap.put("240", "补考准考中");
		// 审核状态：
		checkStateMap.put("600", "未达标");
		checkStateMap.put("610", "已达标");
		checkStateMap.put("620", "学员已签字");
		checkStateMap.put("630", "教练已签字");
		checkStateMap.put("640", "学校已签章");
		checkStateMap.put("650", "学校已上报");
		checkStateMap.put("660", "运管已审核");
		checkStateMap.put("670", "运管已签章");

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.callToStu:
			// Uses whatever telephone number info holds. Before a successful response, that is the
			// default record's value.
			dialPhoneNumber(info.getTelephone());
			break;
		default:
			break;
		}
	}

	/**
	 * * 拨打电话（跳转到拨号界面，用户手动点击拨打）
	 * 
	 * @param phoneNumber
	 *            电话号码
	 */
	public void dialPhoneNumber(String phoneNumber) {
		// ACTION_DIAL opens a dialer with the number filled in and places no call. The
		// resolveActivity check skips startActivity when no app handles the intent, which avoids
		// ActivityNotFoundException.
		Intent intent = new Intent(Intent.ACTION_DIAL);
		Uri data = Uri.parse("tel:" + phoneNumber);
		intent.setData(data);
		if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
			startActivity(intent);
		}
	}
}
