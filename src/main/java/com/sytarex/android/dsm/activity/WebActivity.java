/*
 * Hosts the app's web pages in a configured WebView driven through AgentWeb, and bridges the page
 * to native code: JavaScript dialogs, file picking, and a JavaScript interface named
 * "webExternal". initView sets up the WebView and picks the start URL from the intent or from the
 * stored main URL. It then starts the online-status heartbeat, runs a silent version check and
 * loads the page. onEvent reacts to app messages: logout, switching via ChooseJxActivity,
 * reloading the home page through home(), opening child WebActivity instances, version checks and
 * title-bar changes. The fields lastUrl, needClearHistory and mUploadCallbackAboveFive carry state
 * between the WebView callbacks, back navigation and onActivityResult.
 */
package com.sytarex.android.dsm.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.dfqin.grantor.PermissionListener;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.WebChromeClient;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.orhanobut.logger.Logger;
import com.vector.update_app.UpdateAppBean;
import com.vector.update_app.UpdateAppManager;
import com.vector.update_app.listener.IUpdateDialogFragmentListener;
import com.vlonjatg.progressactivity.ProgressLinearLayout;
import com.sytarex.android.dsm.R;
import com.sytarex.android.dsm.app.BaseApplication;
import com.sytarex.android.dsm.constant.MessageConstant;
import com.sytarex.android.dsm.constant.SpConstant;
import com.sytarex.android.dsm.controller.InfoController;
import com.sytarex.android.dsm.entity.ChooseJxInfo;
import com.sytarex.android.dsm.entity.DsmResponse;
import com.sytarex.android.dsm.entity.MessageEvent;
import com.sytarex.android.dsm.entity.OtherWebInfo;
import com.sytarex.android.dsm.entity.TitleBarInfo;
import com.sytarex.android.dsm.entity.VersionResponse;
import com.sytarex.android.dsm.util.AppUtil;
import com.sytarex.android.dsm.util.OkGoUpdateHttpUtil;
import com.sytarex.android.dsm.util.SpUtil;
import com.sytarex.android.dsm.view.VivoWebView;
import com.sytarex.android.dsm.web.WebJsInterface;

import java.util.HashMap;
import java.util.Map;

public class WebActivity extends BaseActivity {
	private VivoWebView mWebView;
	private LinearLayout mLlContainer;
	private ProgressLinearLayout mPll;
	private RelativeLayout mRlTitle;
	private TextView mTvTitle;

	/**
	 * Pending file-input callback from onShowFileChooser, held while the permission prompt and the
	 * picker run. Each path that answers it (permission denial, a cancelled pick, a successful
	 * pick) sets it back to null afterwards.
	 */
	protected ValueCallback<Uri[]> mUploadCallbackAboveFive;
	/**
	 * Request code that onActivityResult matches to recognise the chooser's result.
	 */
	public static final int FILECHOOSER_RESULTCODE = 10000;
	private WebChromeClient webChromeClient = new WebChromeClient() {
		@Override
		public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
			// Stored before the permission request because the grant and the picked file arrive
			// later, asynchronously.
			mUploadCallbackAboveFive = filePathCallback;

			// On grant, opens a system chooser for any openable content type. On denial, answers
			// with a single Uri.EMPTY so the page's file input is not left waiting.
			AppUtil.requestPermission(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}
					, new PermissionListener() {
						@Override
						public void permissionGranted(String[] permission) {
							Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
							intent.addCategory(Intent.CATEGORY_OPENABLE);
							intent.setType("*/*");
							startActivityForResult(Intent.createChooser(intent, "File Chooser"), FILECHOOSER_RESULTCODE);
						}

						@Override
						public void permissionDenied(String[] permission) {
							if (mUploadCallbackAboveFive != null) {
								mUploadCallbackAboveFive.onReceiveValue(new Uri[]{Uri.EMPTY});
								mUploadCallbackAboveFive = null;
							}
						}
					});
			// Returning true tells the WebView that this client has taken ownership of
			// filePathCallback.
			return true;
		}

		@Override
		public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
			Logger.d("onJsConfirm");
			AlertDialog.Builder dialog = new AlertDialog.Builder(WebActivity.this);
			dialog.setMessage(message);
			dialog.setPositiveButton(android.R.string.ok ,new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					result.confirm();
				}
			});
			dialog.setNegativeButton(android.R.string.cancel,new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					result.cancel();
				}
			});
			// The dialog is not cancelable, so the only way out is a button and the JsResult
			// always gets confirm or cancel; the page's script stays blocked until it does.
			dialog.setCancelable(false);
			dialog.create().show();
			return true;
		}

		@Override
		public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
			Logger.d("onJsAlert");
			AlertDialog.Builder dialog = new AlertDialog.Builder(WebActivity.this);
			dialog.setMessage(message);
			dialog.setPositiveButton(android.R.string.ok ,new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					result.confirm();
				}
			});
			dialog.setCancelable(false);
			dialog.create().show();
			return true;
		}

		@Override
		public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, final JsPromptResult result) {
			Logger.d("onJsPrompt");
			// The prompt layout supplies the message text and an input field pre-filled with
			// defaultValue; on OK the typed text is returned to the script.
			final View v = View.inflate(WebActivity.this, R.layout.prompt_dialog, null);
			((TextView) v.findViewById(R.id.prompt_message_text)).setText(message);
			((EditText) v.findViewById(R.id.prompt_input_field)).setText(defaultValue);

			AlertDialog.Builder dialog = new AlertDialog.Builder(WebActivity.this);
			dialog.setView(v);
			dialog.setPositiveButton(android.R.string.ok,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							String value = ((EditText) v.findViewById(R.id.prompt_input_field)).getText().toString();
							result.confirm(value);
						}
					});
			dialog.setNegativeButton(android.R.string.cancel,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							result.cancel();
						}
					});
			dialog.setCancelable(false);
			dialog.create().show();

			return true;
		}

		@Override
		public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
			return super.onJsBeforeUnload(view, url, message, result);
		}

		@Override
		public void onCloseWindow(WebView window) {
			// A window.close() from the page finishes the whole activity.
			finish();
			super.onCloseWindow(window);
		}
	};
	private AgentWeb mAgentWeb;

	@Override
	protected int getLayoutResID() {
		return R.layout.activity_web;
	}

	@Override
	public void initView() {
		mLlContainer = (LinearLayout) findViewById(R.id.container);
		mPll = (ProgressLinearLayout) findViewById(R.id.pll);
		mRlTitle = (RelativeLayout) findViewById(R.id.rl_title);
		mTvTitle = (TextView) findViewById(R.id.tv_title);
		mWebView = (VivoWebView) findViewById(R.id.webview);

		// Fixing text zoom at 100 keeps the system font-size setting from rescaling the page.
		mWebView.getSettings().setTextZoom(100);
		mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setSavePassword(false);
		mWebView.getSettings().setSaveFormData(false);
		mWebView.getSettings().setDatabaseEnabled(true);
		mWebView.getSettings().setSupportZoom(true);
		mWebView.getSettings().setBuiltInZoomControls(true);
		mWebView.getSettings().setUseWideViewPort(true);
		mWebView.getSettings().setLoadWithOverviewMode(true);
		mWebView.getSettings().setDisplayZoomControls(false);
		mWebView.getSettings().setDomStorageEnabled(true);
		mWebView.getSettings().setAllowFileAccess(true);
		mWebView.getSettings().setAllowContentAccess(true);
		mWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
		mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		mWebView.setDrawingCacheEnabled(true);

		// Exposes WebJsInterface to page scripts as window.webExternal; the AgentWeb builder below
		// registers another instance under the same name.
		mWebView.addJavascriptInterface(new WebJsInterface(this), "webExternal");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// Remote debugging of web contents is on only when the app is built debuggable.
			WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
		}
		mWebView.setWebViewClient(new WebViewClient(){
			@TargetApi(Build.VERSION_CODES.M)
			@Override
			public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
				super.onReceivedError(view, request, error);
				// Only a main-frame failure replaces the page; failed images or scripts inside it
				// are ignored.
				if (!request.isForMainFrame()) return;

				Logger.d(view.getUrl());
				Logger.d(view.getOriginalUrl());

				// Loading a blank page hides the WebView's built-in error page and adds an
				// about:blank history entry, which onBackPressed knows to skip.
				view.loadUrl("about:blank");

				mPll.showError(R.drawable.icon_error, "页面加载失败", "网络连接失败，请刷新重试", "重试", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mPll.showContent();
						// Retry hides the error view and steps back from the blank entry,
						// returning to the page before it.
						mWebView.goBack();
					}
				});
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// Any certificate error cancels the load instead of proceeding.
				handler.cancel();
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// tel: links open the dialer, and http/https links load in this WebView and are
				// remembered in lastUrl. Because the method always returns true, any other scheme
				// is neither loaded nor handed to another app.
				if (url.startsWith("tel:")) {
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
					startActivity(intent);
				} else if (url.startsWith("http://") || url.startsWith("https://")) {
					if (!url.contains("about:blank")) {
						lastUrl = url;
					}
					view.loadUrl(url);
				}
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@TargetApi(Build.VERSION_CODES.LOLLIPOP)
			@Override
			public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
				// Routes the request-based overload into the string overload so both API paths
				// share one implementation.
				return shouldInterceptRequest(view, request.getUrl().toString());
			}

			@Override
			public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
				return super.shouldInterceptRequest(view, url);
			}

			@Override
			public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
				super.doUpdateVisitedHistory(view, url, isReload);

				// One-shot flag set by home(). clearHistory there runs while the old page is still
				// current, so the old entry survives; clearing again once the new URL is recorded
				// leaves the freshly loaded home page as the only entry.
				if (needClearHistory) {
					needClearHistory = false;
					view.clearHistory();
				}
			}

			@Override
			public void onLoadResource(WebView view, String url) {
				// Resources with other schemes are not passed on to the default handler.
				if (url.startsWith("http://") || url.startsWith("https://")) {
					super.onLoadResource(view, url);
				}
			}
		});


		mPll.showContent();

		String url;
		// An explicit url extra wins; otherwise the main URL that home() saved in preferences is
		// used.
		if (getIntent().hasExtra("url")) {
			url = getIntent().getStringExtra("url");
		} else {
			url = SpUtil.getStr(SpConstant.MAIN_URL);
		}

		if (getIntent().hasExtra("title")) {
			Logger.d("title: " + getIntent().getStringExtra("title"));
			mRlTitle.setVisibility(View.VISIBLE);
			mTvTitle.setText(getIntent().getStringExtra("title"));
		} else {
			mRlTitle.setVisibility(View.GONE);
		}

		Logger.d("url: " + url);
		lastUrl = url;

		// Defaults to true. Child instances opened for START_WEB pass false, so only the main
		// instance sends heartbeats and wipes cookies in onDestroy.
		if (getIntent().getBooleanExtra("notifyOnlineStatus", true)) {
			notifyOnlineStatus();
		}
		// Silent check: no loading view or toasts, but the hasNewApp flag is still pushed to the
		// page.
		checkVersion(false);

		// AgentWeb places the already configured mWebView inside mLlContainer with its default
		// progress indicator, installs the chrome client above, and loads url.
		mAgentWeb = AgentWeb.with(this)
				.setAgentWebParent(mLlContainer,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
				.useDefaultIndicator()
				.setWebChromeClient(webChromeClient)
				.addJavascriptInterface("webExternal", new WebJsInterface(this))
				.setWebView(mWebView)
				.createAgentWeb()
				.ready()
				.go(url);

	}

	private boolean needClearHistory = false;
	/**
	 * Written on each http(s) navigation and after skipping an error page in onBackPressed.
	 */
	private String lastUrl;
	/**
	 * Heartbeat: posts the logged-in identity, then reschedules itself whether the post succeeds
	 * or fails, giving one call roughly every minute. It returns without rescheduling when not
	 * logged in or when the login type is 2, which ends the chain.
	 */
	public void notifyOnlineStatus() {
		if (!SpUtil.getBoolean(SpConstant.LOGIN_SUCCESS, false)) {
			return;
		}
		if (SpUtil.getInt(SpConstant.LOGIN_TYPE, 0) == 2) {
			return;
		}

		Map<String, Object> map = new HashMap<>();
		// Type 0 sends the student's dm and stuid with role "1"; type 1 sends the getJxInfo dm and
		// coachid with role "2". Any other type reaching here posts an empty map.
		switch (SpUtil.getInt(SpConstant.LOGIN_TYPE, 0)) {
			case 0:
				map.put("dm", InfoController.getInstance().getStuLoginResponse().getInfo().getDm());
				map.put("userid", InfoController.getInstance().getStuLoginResponse().getInfo().getStuid());
				map.put("device_type", "1");
				map.put("role", "1");
				map.put("phone_model", AppUtil.getPhoneModel());
				break;
			case 1:
				map.put("dm", InfoController.getInstance().getJxInfo().getDm());
				map.put("userid", InfoController.getInstance().getJxInfo().getCoachid());
				map.put("device_type", "1");
				map.put("role", "2");
				map.put("phone_model", AppUtil.getPhoneModel());
				break;
		}

		OkGo.<String>post("https://service-a.example/jxgl/Apph5/App/method/online")
				.tag(this)
				.params(map, true)
				.execute(new StringCallback() {
					@Override
					public void onSuccess(Response<String> response) {
						notifyOnlineStatusLoop();
					}

					@Override
					public void onError(Response<String> response) {
						super.onError(response);
						notifyOnlineStatusLoop();
					}
				});
	}

	private Handler handler = new Handler();
	/**
	 * Runs on the handler created with the activity; onDestroy removes all pending callbacks,
	 * which stops the loop.
	 */
	public void notifyOnlineStatusLoop() {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				notifyOnlineStatus();
			}
		}, 60000);
	}

	@Override
	public void onEvent(MessageEvent event) {
		super.onEvent(event);
		switch (event.getId()) {
			case MessageConstant.EXIT:
				// Clearing the login flag makes any later heartbeat return early before
				// LoginActivity replaces this screen.
				SpUtil.putBoolean(SpConstant.LOGIN_SUCCESS, false);
				startActivityFinish(LoginActivity.class);
				break;
			case MessageConstant.SWITCH_JX:
				switchJx();
				break;
			case MessageConstant.CHOOSE_JX:
				ChooseJxInfo chooseJxInfo = (ChooseJxInfo) event.getData();
				// The selection is stored first because home()'s fallback URL reads dm, coachid
				// and token back from InfoController. home() runs whether or not the update dialog
				// is shown.
				InfoController.getInstance().setJxInfo(chooseJxInfo);
				if ("1".equals(chooseJxInfo.getDialog())) {
					dismissLoading();
					UpdateAppBean updateAppBean = new UpdateAppBean();
					// setUpdate is "No" when the offered version equals the installed one; for
					// example, installed "1.2" and offered "1.2" gives "No", and offered "1.3"
					// gives "Yes".
					updateAppBean
							.setApkFileUrl(chooseJxInfo.getPath())
							.setUpdate(AppUtil.getVerName().equals(chooseJxInfo.getVersion()) ? "No" : "Yes")
							.setNewVersion(chooseJxInfo.getVersion())
							.setApkFileUrl(chooseJxInfo.getPath())
							.setUpdateLog(chooseJxInfo.getDescription())
							.setConstraint(false);
					showUpdateDialog(updateAppBean);
				}
				home(chooseJxInfo);

				break;
			case MessageConstant.START_WEB:
				// The event data is a JSON string. The child activity gets its own URL and title,
				// and does not run the heartbeat.
				OtherWebInfo otherWebInfo = gson.fromJson(event.getData().toString(), OtherWebInfo.class);
				Intent intent = new Intent(this, WebActivity.class);
				intent.putExtra("url", otherWebInfo.getUrl());
				intent.putExtra("title", otherWebInfo.getTitle());
				intent.putExtra("notifyOnlineStatus", false);
				startActivity(intent);
				break;
			case MessageConstant.CHECK_VERSION:
				checkVersion();
				break;
			case MessageConstant.CHANGE_PASSWORD:
				changePwd();
				break;
			case MessageConstant.SHOW_TITLE_BAR:
				TitleBarInfo titleBarInfo = gson.fromJson(event.getData().toString(), TitleBarInfo.class);
				// Only a show value of "1" displays the bar with the given title; anything else
				// hides it.
				if ("1".equals(titleBarInfo.getShow())) {
					Logger.d("title: " + titleBarInfo.getTitle());
					mRlTitle.setVisibility(View.VISIBLE);
					mTvTitle.setText(titleBarInfo.getTitle());
				} else {
					mRlTitle.setVisibility(View.GONE);
				}

				break;
		}
	}

	/**
	 * Posts the current selection to the home endpoint. Login type 1 adds coachid; type 2 switches
	 * to the other endpoint. The login type defaults to 1 here, while notifyOnlineStatus defaults
	 * to 0.
	 */
	public void home(ChooseJxInfo chooseJxInfo) {
		showLoading();
		Map<String, Object> param = new HashMap<>();
		param.put("dm", chooseJxInfo.getDm());
		param.put("username", AppUtil.getUsername());
		param.put("token", chooseJxInfo.getToken());
		String url = "https://service-b.example/index.php/jxgl/Appjl5/index2020";
		int loginType = SpUtil.getInt(SpConstant.LOGIN_TYPE, 1);
		switch (loginType) {
			case 1:
				param.put("coachid", chooseJxInfo.getCoachid());
				break;
			case 2:
				url = "https://service-b.example/jxgl/Appjx5/index2020";
				break;
		}

		OkGo.<String>post(url)
				.tag(this)
				.params(param, true)
				.execute(new StringCallback() {
					@Override
					public void onSuccess(Response<String> response) {
						dismissLoading();
						int loginType = SpUtil.getInt(SpConstant.LOGIN_TYPE, 1);
						String url;
						Map<String, Object> param;
						switch (loginType) {
							case 1:
								// A JSON body is read as a status: if ret is not 1, its message is
								// toasted, and either way nothing is loaded. A body that fails to
								// parse is taken as success, and the page is opened by a
								// path-style URL. For example, dm "A1", coachid "7", token "t" and
								// username "u" give
								// ".../index2020/dm/A1/coachid/7/token/t/username/u".
								try {
									DsmResponse dsmResponse = gson.fromJson(response.body(), DsmResponse.class);
									if (dsmResponse.getRet() != 1) {
										toast(dsmResponse.getMessage());
									}
								} catch (Exception e) {
									// The response is not JSON: open the home page directly
									url = "https://service-b.example/index.php/jxgl/Appjl5/index2020/" +
											"dm/" + InfoController.getInstance().getJxInfo().getDm() + "/" +
											"coachid/" + InfoController.getInstance().getJxInfo().getCoachid() + "/" +
											"token/" + InfoController.getInstance().getJxInfo().getToken() + "/" +
											"username/" + AppUtil.getUsername();

									param = new HashMap<>();
									param.put("dm", InfoController.getInstance().getJxInfo().getDm());
									param.put("coachid", InfoController.getInstance().getJxInfo().getCoachid());
									param.put("token", InfoController.getInstance().getJxInfo().getToken());
									param.put("username", AppUtil.getUsername());


									// Saving the URL and its parameters makes the next launch's
									// initView start at this page.
									SpUtil.putStr(SpConstant.MAIN_URL, url);
									SpUtil.putStr(SpConstant.MAIN_PARAM, gson.toJson(param));

									// The immediate clearHistory plus the flag handled in
									// doUpdateVisitedHistory together leave only the new page in
									// history, so back cannot return to the previous account's
									// pages.
									needClearHistory = true;

									mWebView.clearHistory();

									mWebView.loadUrl(url);
								}


								break;
							case 2:
								try {
									DsmResponse dsmResponse = gson.fromJson(response.body(), DsmResponse.class);
									if (dsmResponse.getRet() != 1) {
										toast(dsmResponse.getMessage());
									}
								} catch (Exception e) {
									// Same fallback as type 1, but the path has no coachid
									// segment.
									url = "https://service-b.example/jxgl/Appjx5/index2020/" +
											"dm/" + InfoController.getInstance().getJxInfo().getDm() + "/" +
											"token/" + InfoController.getInstance().getJxInfo().getToken() + "/" +
											"username/" + AppUtil.getUsername();

									param = new HashMap<>();
									param.put("dm", InfoController.getInstance().getJxInfo().getDm());
									param.put("token", InfoController.getInstance().getJxInfo().getToken());
									param.put("username", AppUtil.getUsername());


									SpUtil.putStr(SpConstant.MAIN_URL, url);
									SpUtil.putStr(SpConstant.MAIN_PARAM, gson.toJson(param));

									needClearHistory = true;

									mWebView.clearHistory();

									mWebView.loadUrl(url);
								}
								break;
						}
					}

					@Override
					public void onError(Response<String> response) {
						super.onError(response);
						dismissLoading();
						toast("网络异常，请稍后再试");
					}
				});
	}

	public void changePwd() {
		startActivity(ChangePwdActivity.class);
	}

	public void switchJx() {
		Intent intent = new Intent(this, ChooseJxActivity.class);
		// Passes the current login type and username to ChooseJxActivity.
		intent.putExtra("type", SpUtil.getInt(SpConstant.LOGIN_TYPE, 1));
		intent.putExtra("username", AppUtil.getUsername());
		startActivity(intent);
	}

	public void checkVersion() {
		checkVersion(true);
	}

	/**
	 * needDialog is true only when the CHECK_VERSION event triggers the check; it then shows the
	 * loading view and reports every outcome. False, as at startup, stays silent apart from the
	 * page flag.
	 */
	public void checkVersion(boolean needDialog) {
		Map<String, Object> param = new HashMap<>();
		param.put("type", "1");

		if (needDialog) {
			showLoading();
		}

		OkGo.<String>post("https://service-a.example/jxgl/Apph5/App/method/jxversion")
				.tag(this)
				.params(param, true)
				.execute(new StringCallback() {
					@Override
					public void onSuccess(Response<String> response) {
						dismissLoading();
						try {
							VersionResponse versionResponse = gson.fromJson(response.body(), VersionResponse.class);
							// The flag is "1" only when ret is 1 and info.dialog is "1", otherwise
							// "0". It is stored app-wide and passed to the page's hasNewApp
							// function through a javascript: URL.
							String hasNewApp = versionResponse.getRet() == 1 ? "1".equals(versionResponse.getInfo().getDialog()) ? "1" : "0" : "0";
							BaseApplication.getInstance().setHasNewApp(hasNewApp);
							mWebView.loadUrl("javascript:hasNewApp('" + hasNewApp + "')");


							if (needDialog) {
								if (versionResponse.getRet() == 1) {
									if ("1".equals(versionResponse.getInfo().getDialog())) {
										dismissLoading();
										UpdateAppBean updateAppBean = new UpdateAppBean();
										updateAppBean
												.setApkFileUrl(versionResponse.getInfo().getPath())
												.setUpdate(AppUtil.getVerName().equals(versionResponse.getInfo().getVersion()) ? "No" : "Yes")
												.setNewVersion(versionResponse.getInfo().getVersion())
												.setApkFileUrl(versionResponse.getInfo().getPath())
												.setUpdateLog(versionResponse.getInfo().getDescription())
												.setConstraint(false);
										showUpdateDialog(updateAppBean);
									} else {
										toast("当前版本为最新版");
									}
								} else {
									dismissLoading();
									toast(versionResponse.getMessage());
								}
							}

						} catch (Exception e) {
							// Any parse failure is only logged; the loading view was already
							// dismissed at the top of onSuccess.
							e.printStackTrace();
						}
					}

					@Override
					public void onError(Response<String> response) {
						super.onError(response);
						if (needDialog) {
							dismissLoading();
							toast("网络异常，请稍后再试");
						}
					}
				});
	}

	private void showUpdateDialog(UpdateAppBean updateAppBean) {
		// The prepared bean is handed over directly, with OkGoUpdateHttpUtil for downloads;
		// cancelling the notice dialog does nothing extra.
		UpdateAppManager updateAppManager = new UpdateAppManager.Builder()
				.setActivity(this)
				.setIgnoreDefParams(true)
				.setUpdateUrl(updateAppBean.getApkFileUrl())
				.setHttpManager(new OkGoUpdateHttpUtil())
				.setUpdateDialogFragmentListener(new IUpdateDialogFragmentListener() {
					@Override
					public void onUpdateNotifyDialogCancel(UpdateAppBean updateAppBean) {

					}
				})
				.build();
		updateAppManager.setUpdateDataBean(updateAppBean);
		updateAppManager.showDialogFragment();
	}

	/**
	 * Public with a single View parameter, the signature an XML onClick attribute requires; it
	 * finishes the activity.
	 */
	public void close(View view) {
		finish();
	}

	@Override
	public void onBackPressed() {
		// Example: history [home, failed, blank] at index 2 moves to home and sets lastUrl to
		// home's URL. History [failed, blank] at index 1 gives index ≤ 1, so the activity itself
		// handles back. Any other page simply steps back once.
		if (mWebView.canGoBack()) {
			WebBackForwardList copyBackForwardList = mWebView.copyBackForwardList();
			if ("about:blank".equals(mWebView.getUrl())) {
				// Skip the blank error page and the page that failed to load
				if (copyBackForwardList.getCurrentIndex() <= 1) {
					super.onBackPressed();
				} else {
					mPll.showContent();
					mWebView.goBackOrForward(-2);
					lastUrl = mWebView.copyBackForwardList().getCurrentItem().getUrl();
				}
			} else {
				mWebView.goBack();
				mWebView.copyBackForwardList();
			}
		} else {
			// When the WebView has no history, AgentWeb gets a chance to handle back; if it does
			// not, the default back finishes the activity.
			if (!mAgentWeb.back()) {
				super.onBackPressed();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mWebView.destroy();
		// Removing every pending callback stops the heartbeat loop after the activity is gone.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		// Only the main instance wipes all cookies and detaches its clients; child web screens
		// leave the shared cookie store alone.
		if (getIntent().getBooleanExtra("notifyOnlineStatus", true)) {
			// CookieSyncManager needs createInstance before getInstance can be used.
			CookieSyncManager.createInstance(this);
			CookieManager.getInstance().removeAllCookie();
			CookieSyncManager.getInstance().sync();

			mWebView.setWebChromeClient(null);
			mWebView.setWebViewClient(null);
			mWebView.getSettings().setJavaScriptEnabled(false);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Logger.d("onActivityResult: " + resultCode + " ; " + requestCode);
		// Several picked files arrive in ClipData, a single one in the data string, and a non-null
		// data string replaces the ClipData list. For example, three picks give three Uris unless
		// getDataString is also set, which gives one.
		if (resultCode == RESULT_OK) {
			//判断requestCode是否是FILECHOOSER_RESULTCODE，如果是，返回获取的文件路径
			switch (requestCode) {
				case FILECHOOSER_RESULTCODE: {
					Uri[] results = null;

					if (data != null) {
						String dataString = data.getDataString();
						ClipData clipData = data.getClipData();

						if (clipData != null) {
							results = new Uri[clipData.getItemCount()];
							for (int i = 0; i < clipData.getItemCount(); i++) {
								ClipData.Item item = clipData.getItemAt(i);
								results[i] = item.getUri();
							}
						}
						Logger.d("dataString: " + dataString);
						if (dataString != null) {
							results = new Uri[]{Uri.parse(dataString)};
						}
					}
					Logger.d("results: " + gson.toJson(results));
					// With no data, results stays null, which the WebView file-chooser API takes
					// as no selection.
					mUploadCallbackAboveFive.onReceiveValue(results);
					mUploadCallbackAboveFive = null;
					break;
				}
			}
		} else {
			// A cancelled or failed pick answers with Uri.EMPTY, matching the permission-denied
			// path.
			if (mUploadCallbackAboveFive != null) {
				mUploadCallbackAboveFive.onReceiveValue(new Uri[]{Uri.EMPTY});
				mUploadCallbackAboveFive = null;
			}
		}
	}
}
