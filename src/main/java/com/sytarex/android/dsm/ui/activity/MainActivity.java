/*
 * Builds the home screen after login. It reads the stored login type and that role's saved values,
 * may show an announcement dialog, and starts a repeating online ping. It then attaches
 * MainFragment with the saved key and asks the server for its latest version. initValue must run
 * before initView, because it sets mKey, which the fragment receives. If the server's reply asks
 * for a dialog and its version is higher than the installed one, an update dialog with its cancel
 * button hidden is shown, and confirming it starts the APK download.
 */
package com.sytarex.android.dsm.ui.activity;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;

import com.android.volley.VolleyError;
import com.sytarex.android.dsm.R;
import com.sytarex.android.dsm.comm.http.HTTPUtils;
import com.sytarex.android.dsm.comm.http.VolleyListener;
import com.sytarex.android.dsm.data.AppData;
import com.sytarex.android.dsm.service.update.CheckVerUpdate;
import com.sytarex.android.dsm.ui.dialog.UpdateSoftDlg;
import com.sytarex.android.dsm.ui.fragment.MainFragment;
import com.sytarex.android.dsm.ui.listener.OnDlgFinishListener;
import com.sytarex.android.dsm.ui.mode.VersionInfo;
import com.sytarex.android.dsm.ui.mode.VersionInfos;
import com.sytarex.android.dsm.utils.GsonUtils;
import com.sytarex.android.dsm.utils.LogUtils;
import com.sytarex.android.dsm.utils.StringUtils;

public class MainActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Holds the server's version reply; it is set in the version callback and read by compareVer
	 * and by the update dialog's listener.
	 */
	private VersionInfo info;
	/**
	 * Stays empty if the version lookup throws, because that exception is caught and ignored.
	 */
	private String currentVer="";//定义当前版本号
    private String mGonggao,mHaveDialog,mKey;
    /**
     * Stops the repeating online ping, because each scheduled run checks this flag before sending
     * and rescheduling.
     */
    private boolean hasDestroyed;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		
		initValue();
		initView();
		getServerVersion();//获取服务器版本号
	}
	
	/**
	 * 获取服务器版本信息
	 */
	private void getServerVersion(){
		//取出当前版本号
		try {
			currentVer=CheckVerUpdate.getVersionNameWithTx(this);
		} catch (Exception e) {
		}
		String url="https://server.example//jxgl/AppCoach/App/method/bbsj/type/1/dm/"+AppData.dm+"/role/"+AppData.role+"/version/"+currentVer;
		LogUtils.e("getServerVersion", url);
		HTTPUtils.get(this, url, new VolleyListener() {
			@Override
			public void onResponse(String response) {
				VersionInfos versionInfo = GsonUtils.parseJSON(response, VersionInfos.class);
				info=versionInfo.getInfo();
				// A comparison happens only when the server sets dialog to "1" and supplies a
				// version; any other reply is ignored.
				if(info.getDialog().equals("1")&&info.getVersion()!=null){
					compareVer();
				}
			}
			
			@Override
			public void onErrorResponse(VolleyError error) {
				LogUtils.e("getServerVersion", ""+error);
			}
		});
	}
	/**
	 * 版本号对比
	 */
	private void compareVer(){
		double curV=Double.parseDouble(currentVer);//当前版本号
		// Both versions are compared as decimals, and the server's is cut to its first three
		// characters, which it must have. For example, current "1.1" against server "1.25" gives
		// 1.1 < 1.2, so the dialog appears; against "1.10" it gives 1.1 < 1.1, which is false, so
		// nothing is shown.
		double serV=Double.parseDouble(info.getVersion().substring(0, 3));//服务器版本号
		if (curV<serV){
			UpdateSoftDlg updateDlg = new UpdateSoftDlg(this, R.string.soft_update_title, info.getDescription());//对话框是否更新软件 取消；下载；
			updateDlg.getCancelBtn().setVisibility(View.GONE);//隐藏对话框的取消按钮
			updateDlg.setCanceledOnTouchOutside(false);
			updateDlg.show();

			updateDlg.setOnListener(new OnDlgFinishListener() {

				@Override
				public void OnDlgFinish(Boolean finishFlag, Object obj) {

					if (finishFlag) {
						CheckVerUpdate.downApk(MainActivity.this, info.getPath());//下载软件
					}
				}
			});
		}
	}
	@Override
	protected void onStart() {
		super.onStart();

		hasDestroyed = false;
	}
	private void isOnline(final String url){
		LogUtils.e("isOnlineURL", url);
		Handler handler = new Handler();
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				if (!hasDestroyed){
					// 此处为要执行的任务
					HTTPUtils.get(MainActivity.this, url, new VolleyListener() {
						@Override
						public void onResponse(String response) {
							LogUtils.e("isOnline",response);
						}

						@Override
						public void onErrorResponse(VolleyError error) {}
					});
					// Reposting this same runnable repeats the ping every 165 seconds. Once
					// hasDestroyed is true, a run neither sends nor reposts, which ends the chain.
					handler.postDelayed(this, 165000L);// 延时165秒再次调用
				}
			}
		};
		handler.postDelayed(runnable, 1000L);// 延时1秒调用
	}
	private void initValue() {
		hasDestroyed = false;
		// The login type picks whose saved values are read: 1 reads coachArg, 2 reads studentArg
		// and 3 reads schoolArg. Only types 1 and 2 start the ping, and any other value, including
		// the default 0, reads nothing.
		int mType=getSharedPreferences("loginstate", MODE_PRIVATE).getInt("type", 0);
		if (mType==1){
			SharedPreferences coachSP=getSharedPreferences("coachArg", MODE_PRIVATE);
			String dm=coachSP.getString("dm", "");
			mGonggao=coachSP.getString("gonggao","");
			mHaveDialog=coachSP.getString("dialog", "");
			mKey=coachSP.getString("key","");
			String coachid=coachSP.getString("coachid","");
			final String url="https://server.example/index.php/jxgl/AppCoach/App/method/online/dm/"+dm+"/key/"+mKey+"/coachid/"+coachid+"/device_type/1";
			isOnline(url);
		}else if (mType==2){
			SharedPreferences stuSP=getSharedPreferences("studentArg", MODE_PRIVATE);
			String dm=stuSP.getString("dm", "");
			mGonggao=stuSP.getString("gonggao","");
			// Students always count as wanting the announcement, while coaches and schools take
			// this flag from storage.
			mHaveDialog="1";
			mKey=stuSP.getString("key","");
			String id_number=stuSP.getString("id_number","");
			final String url="https://server.example/index.php/jxgl/AppStu/App/method/online/dm/"+dm+"/key/"+mKey+"/id_number/"+id_number+"/device_type/1";
			isOnline(url);
		}else if (mType==3){
			SharedPreferences schoolSP=getSharedPreferences("schoolArg",MODE_PRIVATE);
			mGonggao=schoolSP.getString("gonggao","");
			mHaveDialog=schoolSP.getString("dialog", "");
		}
		// The announcement shows only when its text is non-empty and the dialog flag is exactly
		// "1".
		if (StringUtils.isNotEmpty(mGonggao)&&mHaveDialog.equals("1")){
			new AlertDialog.Builder(MainActivity.this)
			.setTitle("公告")
			.setMessage(mGonggao)
			.setPositiveButton("确定", null)
			.show();
		}
	}

	private void initView() {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		MainFragment fragment = new MainFragment();
		// For type 3, mKey is never assigned, so the fragment receives null.
		fragment.setKEY(mKey);
		ft.add(R.id.fl_main, fragment);
		ft.commit();
	}

	@Override
	public void onClick(View v) {
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		hasDestroyed=true;
	}
}
