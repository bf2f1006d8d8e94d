/*
 * Fetches one school's statistics over HTTP and shows them on a single screen. initData reads the
 * school code from the "schoolArg" preferences and requests the data behind a progress dialog.
 * Only a response whose ret is 1 stores the parsed info, binds the views in initView and fills
 * them in addData, so every view field stays null until then. The school code is shared state:
 * initView and addData each test it against the same literal, and on a match they bind and fill an
 * extra section that no other code touches.
 */
package com.sytarex.android.dsm.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.sytarex.android.dsm.R;
import com.sytarex.android.dsm.comm.http.HTTPUtils;
import com.sytarex.android.dsm.comm.http.VolleyListener;
import com.sytarex.android.dsm.ui.dialog.CustomProgressDialog;
import com.sytarex.android.dsm.ui.mode.HomeInfo;
import com.sytarex.android.dsm.utils.GsonUtils;
import com.sytarex.android.dsm.utils.LogUtils;

public class SchoolHomeActivity extends BaseActivity {
	/**
	 * Set in onResponse just before initView and addData run; addData reads every figure from it,
	 * so it must be non-null by then.
	 */
	private HomeInfo.InfoBean info;//学校的Bean
	/**
	 * Read in initData and empty when the preference is missing; initView and addData both branch
	 * on it, so it must be set before either runs.
	 */
	private String mDm;//驾校的代码
	//今日报名
	private TextView today_reg;
	//昨日报名
	private TextView yesterday_reg;
	//本月报名
	private TextView month_reg;
	//本季报名
	private TextView season_reg;
	/**
	 * Quarter labels that addData writes with a text prefix in front of the value, unlike the bare
	 * numbers above.
	 */
	private TextView tv_reg1;
	private TextView tv_reg2;
	private TextView tv_reg3;
	private TextView tv_reg4;
	//教练的情况
	private TextView jjdq;
	private TextView byby;
	private TextView bjdby;
	private TextView bytx;
	//开课的情况
	private TextView ky_zy;
	private TextView ky_gk;
	private TextView ke_zy;
	private TextView ke_gk;
	private TextView ks_zy;
	private TextView ks_gk;
	private TextView ki_zy;
	private TextView ki_gk;
	//学员情况
	private TextView k1;
	private TextView k1_1;
	private TextView k1_2;
	private TextView k1_3;
	private TextView k2;
	private TextView k2_1;
	private TextView k2_2;
	private TextView k2_3;
	private TextView k3;
	private TextView k3_1;
	private TextView k3_2;
	private TextView k3_3;
	private TextView k4;
	private TextView k4_1;
	private TextView k4_2;
	private TextView k4_3;
	private TextView zx;//在校
	/**
	 * Bound only in the extra branch of initView, so it stays null for any other school code.
	 */
	private TextView zy;//转业
	//考试情况
	private TextView ksqqk1_1,ksqqk1_2,ksqqk1_3;
	private TextView ksqqk2_1,ksqqk2_2,ksqqk2_3;
	private TextView ksqqk3_1,ksqqk3_2,ksqqk3_3;
	private TextView ksqqk4_1,ksqqk4_2,ksqqk4_3;
	//各科目应考未电报
	private TextView ky_wdb,ky_ydb,ky_ysb,ky_yqz;
	private TextView ke_wdb,ke_ydb,ke_ysb,ke_yqz;
	private TextView ks_wdb,ks_ydb,ks_ysb,ks_yqz;


	//各科目考试通过率
	private TextView ksqqtg1,ksqqtg2,ksqqtg3,ksqqtg4;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views are looked up later in initView, after the response arrives, but their
		// findViewById calls depend on this layout having been set first.
		setContentView(R.layout.activity_school_home);
		initData();
	}

	/**
	 * Assigns every view field by id and makes this activity the back button's click handler.
	 * Called only from onResponse, after info is set, so none of these fields can be used earlier.
	 */
	private void initView() {
		findViewById(R.id.back).setOnClickListener(this);
		today_reg = (TextView) findViewById(R.id.today_reg);
		yesterday_reg = (TextView) findViewById(R.id.yesterday_reg);
		month_reg = (TextView) findViewById(R.id.month_reg);
		season_reg = (TextView) findViewById(R.id.season_reg);
		tv_reg1 = (TextView) findViewById(R.id.tv_reg1);
		tv_reg2 = (TextView) findViewById(R.id.tv_reg2);
		tv_reg3 = (TextView) findViewById(R.id.tv_reg3);
		tv_reg4 = (TextView) findViewById(R.id.tv_reg4);

		jjdq = (TextView) findViewById(R.id.jjdq);
		byby = (TextView) findViewById(R.id.byby);
		bjdby = (TextView) findViewById(R.id.bjdby);
		bytx = (TextView) findViewById(R.id.bytx);

		ky_zy = (TextView) findViewById(R.id.ky_zy);
		ky_gk = (TextView) findViewById(R.id.ky_gk);
		ke_zy = (TextView) findViewById(R.id.ke_zy);
		ke_gk = (TextView) findViewById(R.id.ke_gk);
		ks_zy = (TextView) findViewById(R.id.ks_zy);
		ks_gk = (TextView) findViewById(R.id.ks_gk);
		ki_zy = (TextView) findViewById(R.id.ki_zy);
		ki_gk = (TextView) findViewById(R.id.ki_gk);

		k1 = (TextView) findViewById(R.id.k1);
		k1_1 = (TextView) findViewById(R.id.k1_1);
		k1_2 = (TextView) findViewById(R.id.k1_2);
		k1_3 = (TextView) findViewById(R.id.k1_3);
		k2 = (TextView) findViewById(R.id.k2);
		k2_1 = (TextView) findViewById(R.id.k2_1);
		k2_2 = (TextView) findViewById(R.id.k2_2);
		k2_3 = (TextView) findViewById(R.id.k2_3);
		k3 = (TextView) findViewById(R.id.k3);
		k3_1 = (TextView) findViewById(R.id.k3_1);
		k3_2 = (TextView) findViewById(R.id.k3_2);
		k3_3 = (TextView) findViewById(R.id.k3_3);
		k4 = (TextView) findViewById(R.id.k4);
		k4_1 = (TextView) findViewById(R.id.k4_1);
		k4_2 = (TextView) findViewById(R.id.k4_2);
		k4_3 = (TextView) findViewById(R.id.k4_3);
		zx = (TextView) findViewById(R.id.zx);

		ksqqk1_1 = (TextView) findViewById(R.id.ksqqk1_1);
		ksqqk1_2 = (TextView) findViewById(R.id.ksqqk1_2);
		ksqqk1_3 = (TextView) findViewById(R.id.ksqqk1_3);
		ksqqk2_1 = (TextView) findViewById(R.id.ksqqk2_1);
		ksqqk2_2 = (TextView) findViewById(R.id.ksqqk2_2);
		ksqqk2_3 = (TextView) findViewById(R.id.ksqqk2_3);
		ksqqk3_1 = (TextView) findViewById(R.id.ksqqk3_1);
		ksqqk3_2 = (TextView) findViewById(R.id.ksqqk3_2);
		ksqqk3_3 = (TextView) findViewById(R.id.ksqqk3_3);
		ksqqk4_1 = (TextView) findViewById(R.id.ksqqk4_1);
		ksqqk4_2 = (TextView) findViewById(R.id.ksqqk4_2);
		ksqqk4_3 = (TextView) findViewById(R.id.ksqqk4_3);
		ky_wdb = (TextView) findViewById(R.id.ky_wdb);
		ky_ydb = (TextView) findViewById(R.id.ky_ydb);
		ky_ysb = (TextView) findViewById(R.id.ky_ysb);
		ky_yqz = (TextView) findViewById(R.id.ky_yqz);
		ke_wdb = (TextView) findViewById(R.id.ke_wdb);
		ke_ydb = (TextView) findViewById(R.id.ke_ydb);
		ke_ysb = (TextView) findViewById(R.id.ke_ysb);
		ke_yqz = (TextView) findViewById(R.id.ke_yqz);
		ks_wdb = (TextView) findViewById(R.id.ks_wdb);
		ks_ydb = (TextView) findViewById(R.id.ks_ydb);
		ks_ysb = (TextView) findViewById(R.id.ks_ysb);
		ks_yqz = (TextView) findViewById(R.id.ks_yqz);

		ksqqtg1 = (TextView) findViewById(R.id.ksqqtg1);
		ksqqtg2 = (TextView) findViewById(R.id.ksqqtg2);
		ksqqtg3 = (TextView) findViewById(R.id.ksqqtg3);
		ksqqtg4 = (TextView) findViewById(R.id.ksqqtg4);
		// mDm is always assigned in initData before the request, so equals is not called on null
		// here. This branch shows the outer section at once, but the zy row's container only
		// becomes visible in addData.
		if(mDm.equals("fjkxc1065")){//仅此驾校显示的额外部分
			ll_zy = (LinearLayout) findViewById(R.id.ll_zy);
			zy = (TextView) findViewById(R.id.zy);

			ll_kuaixueche = (LinearLayout) findViewById(R.id.ll_kuaixueche);
			ll_kuaixueche.setVisibility(View.VISIBLE);
			tdrs_id = (TextView) findViewById(R.id.tdrs_id);
			tdrs_name = (TextView) findViewById(R.id.tdrs_name);
			tdrs_k1 = (TextView) findViewById(R.id.tdrs_k1);
			tdrs_k2 = (TextView) findViewById(R.id.tdrs_k2);
			tdrs_k3 = (TextView) findViewById(R.id.tdrs_k3);
			tdrs_k4 = (TextView) findViewById(R.id.tdrs_k4);
			tdrs_tx = (TextView) findViewById(R.id.tdrs_tx);

			xlcd_id = (TextView) findViewById(R.id.xlcd_id);
			xlcd_train = (TextView) findViewById(R.id.xlcd_train);
			xlcd_num = (TextView) findViewById(R.id.xlcd_num);
		}
	}

	/**
	 * The school code is appended as the last path segment, so an empty code produces a URL that
	 * ends right after the dm segment.
	 */
	private void initData() {
		mDm = getSharedPreferences("schoolArg",MODE_PRIVATE).getString("dm","");
		String url = "https://api.school-admin.example/index.php/jxgl/AppSchool/App/method/first/dm/"+mDm;
		LogUtils.e("HomeUrl",url);

		// The dialog opens before the request and both callbacks cancel it; because touches
		// outside it do not dismiss it, the screen stays covered until one callback runs.
		final CustomProgressDialog mDialog = CustomProgressDialog.createDialog(this);
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.show();
		HTTPUtils.get(this, url, new VolleyListener() {
			@Override
			public void onResponse(String response) {
				HomeInfo homeInfo = GsonUtils.parseJSON(response,HomeInfo.class);
				// With any ret other than 1, the views stay unbound and empty and the dialog just
				// closes; no message is shown in that case.
				if (homeInfo.getRet()==1){
					info = homeInfo.getInfo();
					// Order matters: addData writes to the fields that initView assigns.
					initView();
					addData();
				}
				mDialog.cancel();
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				// On a Volley error the views are never bound, so the screen keeps only the bare
				// layout and a short toast is shown.
				mDialog.cancel();
				Toast.makeText(SchoolHomeActivity.this, "解析错误，请检查网络", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Copies each figure from info into its view. Concatenating with "" turns the value into a
	 * String, so setText shows it as text; an int passed on its own would pick the resource-id
	 * overload instead.
	 */
	private void addData() {
		today_reg.setText(info.getJrxx().getToday_reg());//今日报名
		yesterday_reg.setText(info.getJrxx().getYesterday_reg());//昨日报名
		month_reg.setText(info.getJrxx().getMonth_reg());//本月报名
		season_reg.setText(info.getJrxx().getSeason_reg());//本季报名
		tv_reg1.setText("第一季度："+info.getJrxx().getSeason_reg1());
		tv_reg2.setText("第二季度："+info.getJrxx().getSeason_reg2());
		tv_reg3.setText("第三季度："+info.getJrxx().getSeason_reg3());
		tv_reg4.setText("第四季度："+info.getJrxx().getSeason_reg4());

		jjdq.setText(info.getJrxx().getJjdq()+"");
		byby.setText(info.getJrxx().getByby()+"");
		bjdby.setText(info.getJrxx().getBjdby()+"");
		bytx.setText(info.getJrxx().getBytx()+"");

		ky_zy.setText(""+info.getJrkc().getValue501());//开课一侧科目一
		ky_gk.setText(""+info.getJrkc().getValue502());//开课一侧科目二
		ke_zy.setText(""+info.getJrkc().getValue601());//开课二侧科目一
		ke_gk.setText(""+info.getJrkc().getValue602());//开课二侧科目二
		ks_zy.setText(""+info.getJrkc().getValue701());//开课定点科目一
		ks_gk.setText(""+info.getJrkc().getValue702());//开课定点科目二
		ki_zy.setText(""+info.getJrkc().getValue741());//开课科目三一般路面
		ki_gk.setText(""+info.getJrkc().getValue742());//开课科目三高速路面

		k1.setText(""+info.getXyqk().getValue100());
		k1_1.setText(""+info.getXyqk().getValue101());
		k1_2.setText(""+info.getXyqk().getValue102());
		k1_3.setText(""+info.getXyqk().getValue103());
		k2.setText(""+info.getXyqk().getValue104());
		k2_1.setText(""+info.getXyqk().getValue105());
		k2_2.setText(""+info.getXyqk().getValue106());
		k2_3.setText(""+info.getXyqk().getValue107());
		k3.setText(""+info.getXyqk().getValue108());
		k3_1.setText(""+info.getXyqk().getValue109());
		k3_2.setText(""+info.getXyqk().getValue110());
		k3_3.setText(""+info.getXyqk().getValue111());
		k4.setText(""+info.getXyqk().getValue112());
		k4_1.setText(""+info.getXyqk().getValue113());
		k4_2.setText(""+info.getXyqk().getValue114());
		k4_3.setText(""+info.getXyqk().getValue115());
		zx.setText(""+info.getXyqk().getZx());

		ksqqk1_1.setText(""+info.getKsqq().getValue11());
		ksqqk1_2.setText(""+info.getKsqq().getValue12());
		ksqqk1_3.setText(""+info.getKsqq().getValue13());
		ksqqk2_1.setText(""+info.getKsqq().getValue21());
		ksqqk2_2.setText(""+info.getKsqq().getValue22());
		ksqqk2_3.setText(""+info.getKsqq().getValue23());
		ksqqk3_1.setText(""+info.getKsqq().getValue31());
		ksqqk3_2.setText(""+info.getKsqq().getValue32());
		ksqqk3_3.setText(""+info.getKsqq().getValue33());
		ksqqk4_1.setText(""+info.getKsqq().getValue41());
		ksqqk4_2.setText(""+info.getKsqq().getValue42());
		ksqqk4_3.setText(""+info.getKsqq().getValue43());

		//通过率
		if (info.getKsqq().getValue12()==0){
			// Each of the four rate rows checks the second figure of its row, getValueN2, and
			// shows 0% when it is zero instead of dividing.
			ksqqtg1.setText("0%");
		}else {
			// Rate is the first figure times 100 divided by the second. Example: 7 and 9 give 700
			// / 9; with int values that is 77, shown as "77%", and the fraction is dropped.
			ksqqtg1.setText((info.getKsqq().getValue11()*100/info.getKsqq().getValue12())+"%");
		}if (info.getKsqq().getValue22()==0){
			ksqqtg2.setText("0%");
		}else {
			ksqqtg2.setText((info.getKsqq().getValue21()*100/info.getKsqq().getValue22())+"%");
		}if (info.getKsqq().getValue32()==0){
			ksqqtg3.setText("0%");
		}else {
			ksqqtg3.setText((info.getKsqq().getValue31()*100/info.getKsqq().getValue32())+"%");
		}if (info.getKsqq().getValue42()==0){
			ksqqtg4.setText("0%");
		}else {
			ksqqtg4.setText((info.getKsqq().getValue41()*100/info.getKsqq().getValue42())+"%");
		}

		// The three groups of four use codes 506xx, 606xx and 706xx, each ending in 00, 10, 50 and
		// 70, matched to the wdb, ydb, ysb and yqz views.
		ky_wdb.setText(""+info.getPxqk().getValue50600());//科一侧未电报
		ky_ydb.setText(""+info.getPxqk().getValue50610());//科一侧已电报
		ky_ysb.setText(""+info.getPxqk().getValue50650());//科一侧已上报
		ky_yqz.setText(""+info.getPxqk().getValue50670());//科一侧已确认
		ke_wdb.setText(""+info.getPxqk().getValue60600());//科二侧未电报
		ke_ydb.setText(""+info.getPxqk().getValue60610());//科二侧已电报
		ke_ysb.setText(""+info.getPxqk().getValue60650());
		ke_yqz.setText(""+info.getPxqk().getValue60670());
		ks_wdb.setText(""+info.getPxqk().getValue70600());//科四侧未电报
		ks_ydb.setText(""+info.getPxqk().getValue70610());//科四侧已电报
		ks_ysb.setText(""+info.getPxqk().getValue70650());
		ks_yqz.setText(""+info.getPxqk().getValue70670());

		// Same check as in initView, so every view used below was bound there; ll_zy becomes
		// visible only here, once zy has its value.
		if(mDm.equals("fjkxc1065")){
			ll_zy.setVisibility(View.VISIBLE);
			zy.setText(""+info.getXyqk().getZy());


			// The tdrs fields come from a block of info that only this branch reads, so for other
			// schools it is never touched.
			tdrs_id.setText(""+info.getTdrs().getId());
			tdrs_name.setText(""+info.getTdrs().getName());
			tdrs_k1.setText(""+info.getTdrs().getValue50());
			tdrs_k2.setText(""+info.getTdrs().getValue60());
			tdrs_k3.setText(""+info.getTdrs().getValue70());
			tdrs_k4.setText(""+info.getTdrs().getValue74());
			tdrs_tx.setText(""+info.getTdrs().getValue90());

			// The xlcd row likewise reads a block that only this branch uses, giving its id,
			// training field and count.
			xlcd_id.setText(""+info.getXlcd().getId());
			xlcd_train.setText(""+info.getXlcd().getTrain_field());
			xlcd_num.setText(""+info.getXlcd().getNum());
		}
	}

	/**
	 * The back button is the only view registered, and that happens in initView, so it does
	 * nothing until a successful response has arrived; pressing it ends the activity.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.back:
				finish();
				break;
		}
	}

	/**
	 * Fields for the section shown for one school code only; initView assigns them and addData
	 * reads them under the same check, and they stay null otherwise.
	 */
	private LinearLayout ll_zy;
	private LinearLayout ll_kuaixueche;

	private TextView tdrs_id;
	private TextView tdrs_name;
	private TextView tdrs_k1;
	private TextView tdrs_k2;
	private TextView tdrs_k3;
	private TextView tdrs_k4;
	private TextView tdrs_tx;

	private TextView xlcd_id;
	private TextView xlcd_train;
	private TextView xlcd_num;
}
