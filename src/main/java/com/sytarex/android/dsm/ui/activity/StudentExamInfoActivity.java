/*
 * Shows a student's exam records in a list. On creation it fetches them from the server with the
 * stored dm, stuid and key. The inner adapter renders each record's subject, date, sitting number
 * and result. The response handler and the adapter share the info list, which is cleared and
 * refilled only when the server answers with ret 1. A progress dialog that can't be dismissed by
 * an outside touch stays up while the request runs, and both the success and the error callback
 * cancel it.
 */
package com.sytarex.android.dsm.ui.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.activeandroid.util.Log;
import com.android.volley.VolleyError;
import com.sytarex.android.dsm.R;
import com.sytarex.android.dsm.comm.http.HTTPUtils;
import com.sytarex.android.dsm.comm.http.VolleyListener;
import com.sytarex.android.dsm.ui.dialog.CustomProgressDialog;
import com.sytarex.android.dsm.ui.mode.StudentExamInfo;
import com.sytarex.android.dsm.ui.mode.StudentExamInfos;
import com.sytarex.android.dsm.utils.DateUtils;
import com.sytarex.android.dsm.utils.GsonUtils;
import com.sytarex.android.dsm.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class StudentExamInfoActivity extends BaseActivity
{

	/**
	 * Backing list for MyAdapter; it starts empty, so the list shows no rows until a successful
	 * response fills it.
	 */
	List<StudentExamInfo> info = new ArrayList<StudentExamInfo>();
	private MyAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_student_exam_info);
		// initView runs first so that adapter already exists when the response handler calls
		// notifyDataSetChanged.
		initView();
		iniData();
	}

	private void iniData()
	{
		SharedPreferences sp = getSharedPreferences("studentArg", Context.MODE_PRIVATE);
		String mDm = sp.getString("dm", "");
		String mStuid = sp.getString("stuid", "");
		String mKey = sp.getString("key", "");
		String url = "https://app.school.example/index.php/jxgl/AppStu/App/method/exam/dm/" + mDm
				+ "/stuid/" + mStuid + "/key/" + mKey;
		// the key is left out of the log
		Log.e("StudentExamInfo", url.substring(0, url.lastIndexOf("/key/")));

		final CustomProgressDialog mDialog = CustomProgressDialog
				.createDialog(this);
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.show();

		HTTPUtils.get(this, url, new VolleyListener()
		{

			@Override
			public void onResponse(String response)
			{
				StudentExamInfos examInfos = GsonUtils.parseJSON(response,
						StudentExamInfos.class);
				// A ret other than 1 leaves the current rows as they are and only closes the
				// dialog.
				if (examInfos.ret == 1)
				{
					info.clear();
					info.addAll(examInfos.info);
					adapter.notifyDataSetChanged();
				}
				mDialog.cancel();
			}

			@Override
			public void onErrorResponse(VolleyError error)
			{
				Toast.makeText(StudentExamInfoActivity.this, "网络异常，请稍后重试！",
						Toast.LENGTH_SHORT).show();
				mDialog.cancel();
			}
		});
	}

	private void initView()
	{
		findViewById(R.id.back).setOnClickListener(this);
		ListView mListView = (ListView) findViewById(R.id.lv_exam);
		adapter = new MyAdapter();
		mListView.setAdapter(adapter);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.back:
			finish();
			break;

		default:
			break;
		}

	}

	class MyAdapter extends BaseAdapter
	{

		@Override
		public int getCount()
		{
			return info != null ? info.size() : 0;
		}

		@Override
		public Object getItem(int position)
		{
			return null;
		}

		@Override
		public long getItemId(int position)
		{
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// A fresh row is inflated on every call and convertView is not reused, so an even
			// row's background never carries over to an odd row.
			View layout = getLayoutInflater().inflate(
					R.layout.item_student_exam_info, null);
			TextView km = (TextView) layout.findViewById(R.id.km);
			TextView ksrq = (TextView) layout.findViewById(R.id.ksrq);
			TextView num = (TextView) layout.findViewById(R.id.num);
			TextView cj = (TextView) layout.findViewById(R.id.cj);
			if (info != null)
			{
				StudentExamInfo examInfo = info.get(position);
				km.setText(examInfo.km);
				// An empty or zero ksrq leaves the date blank; otherwise ksrq is parsed as a long
				// and formatted by DateUtils.
				if (StringUtils.isEmptyOrZero(examInfo.ksrq))
				{
					ksrq.setText("");
				} else
				{
					long parseLong = Long.parseLong(examInfo.ksrq);
					String dateToString = DateUtils.getDateToString(parseLong);
					ksrq.setText(dateToString);
				}
				// For example, num 3 is shown as 第3场.
				num.setText("第" + examInfo.num + "场");
				// Result codes map to display text: "1" pass, "0" fail, "-1" absent; any other
				// value shows an empty cell.
				if (examInfo.cj.equals("1"))
				{
					cj.setText("合格");
				} else if (examInfo.cj.equals("0"))
				{
					cj.setText("不合格");
				} else if (examInfo.cj.equals("-1"))
				{
					cj.setText("缺考");
				} else
				{
					cj.setText("");
				}
			}
			// Rows 0, 2, 4 and so on get the light blue background, which gives alternating
			// stripes.
			if (position % 2 == 0)
			{
				layout.setBackgroundColor(getResources().getColor(
						R.color.lightblue));
			}
			return layout;
		}
	}
}
