/*
 * Builds a students query from six Intent extras, fetches it with HTTPUtils.get, and shows each
 * student as a two-line row of name and coach name. On a network error, the list is left untouched
 * and a toast is shown.
 */
package com.sytarex.android.dsm.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.sytarex.android.dsm.R;
import com.sytarex.android.dsm.comm.http.HTTPUtils;
import com.sytarex.android.dsm.comm.http.VolleyListener;
import com.sytarex.android.dsm.ui.mode.SchoolTrainSign;
import com.sytarex.android.dsm.ui.mode.SchoolTrainSigns;
import com.sytarex.android.dsm.utils.GsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 某教练在某阶段的学员列表
 */
public class SchoolStudentStageDetailActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_school_student_stage_detail);
		findViewById(R.id.back).setOnClickListener(this);
		final ListView listView = (ListView) findViewById(R.id.list);
		// Extras become path segments as they are. A missing extra turns into the text "null", so
		// a state of "2" gives ".../students_state/2/" while no state gives
		// ".../students_state/null/".
		String url = "https://app.school.example/index.php/jxgl/AppSchool/App/method/students/dm/"
				+ getIntent().getStringExtra("dm") + "/key/" + getIntent().getStringExtra("key")
				+ "/students_state/" + getIntent().getStringExtra("state") + "/coachid/"
				+ getIntent().getStringExtra("coachid") + "/start_time/" + getIntent().getStringExtra("startime")
				+ "/end_time/" + getIntent().getStringExtra("endtime");
		HTTPUtils.get(this, url, new VolleyListener() {
			@Override
			public void onResponse(String response) {
				List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
				// When info is absent, rows stays empty and the list shows nothing.
				List<SchoolTrainSign> info = GsonUtils.parseJSON(response, SchoolTrainSigns.class).getInfo();
				if (info != null) {
					for (SchoolTrainSign sign : info) {
						// The map keys must match the from array given to SimpleAdapter below.
						Map<String, String> row = new HashMap<String, String>();
						row.put("name", sign.getName());
						row.put("coach_name", sign.getCoach_name());
						rows.add(row);
					}
				}
				// simple_list_item_2 provides two text views: the name goes to text1 and the coach
				// name to text2.
				listView.setAdapter(new SimpleAdapter(SchoolStudentStageDetailActivity.this, rows,
						android.R.layout.simple_list_item_2, new String[] { "name", "coach_name" },
						new int[] { android.R.id.text1, android.R.id.text2 }));
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				Toast.makeText(SchoolStudentStageDetailActivity.this, "网络异常，请稍后重试！", Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
