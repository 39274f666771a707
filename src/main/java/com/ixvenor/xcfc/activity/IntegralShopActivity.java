/*
 * Hosts the points mall in a WebView, opened at Constant.JFDH_URL with the app token and source
 * 1001. The WebView client routes each navigation. The rule page sets mIsRule so back actions step
 * back in the WebView instead of leaving. The close page finishes the screen, and the expired page
 * starts doAndReload. doAndReload checks the service target with isShopUrl, fetches a fresh token
 * using the stored credentials and saves it on the application object; reload then opens the
 * target with that token. The progress dialog is dismissed after the reload, after a failed token
 * response or after a rejected target.
 */
package com.ixvenor.xcfc.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.ixvenor.xcfc.MainApp;
import com.ixvenor.xcfc.MainApp_;
import com.ixvenor.xcfc.R;
import com.ixvenor.xcfc.constant.Constant;
import com.ixvenor.xcfc.generic.Utils;
import com.ixvenor.xcfc.net.protocol.BaseResult;
import com.ixvenor.xcfc.sp.UserSP_;
import com.ixvenor.xcfc.utils.BaseCallBack;
import com.ixvenor.xcfc.utils.HttpUtil;
import com.ixvenor.xcfc.views.ProcessingDialog;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.json.JSONObject;

@EActivity(R.layout.activity_integral_shop)
public class IntegralShopActivity extends BaseActivity {
	@ViewById
	WebView wvIntegral;
	@App
	MainApp mApp;
	@Pref
	UserSP_ userSP;

	static final String RULE_URL = "jifen/integralRule.html";

	ProcessingDialog processingDialog = null;
	/**
	 * True while the rule page is showing; the WebView client sets it and closeRule clears it.
	 */
	boolean mIsRule = false;

	@AfterViews
	void afterViews() {
		wvIntegral.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		wvIntegral.setHorizontalScrollBarEnabled(false);
		wvIntegral.setHorizontalScrollbarOverlay(true);
		// 支持JS
		wvIntegral.getSettings().setJavaScriptEnabled(true);
		// 滚动条风格，为0就是不给滚动条留空间
		wvIntegral.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		// 是否支持本地存储
		wvIntegral.getSettings().setDatabaseEnabled(true);
		wvIntegral.getSettings().setDomStorageEnabled(true);
		wvIntegral.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		wvIntegral.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		wvIntegral.getSettings().setUseWideViewPort(true);
		wvIntegral.getSettings().setSupportZoom(true);

		// WebView database storage goes in an app-private directory named database.
		String dir = this.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
		wvIntegral.getSettings().setDatabasePath(dir);
		wvIntegral.setWebViewClient(new WebViewClient() {
			final String EXPRIED = "http://shop.example/integralMall/expried.htm";
			final String CLOSE = "http://shop.example/integralMall/close.htm";

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// The rule check runs first, so a rule URL is loaded without the close and expired
				// checks.
				if ((url != null) && url.contains(RULE_URL)) {
					mIsRule = true;
					view.loadUrl(url);
				} else {

					// The close page finishes the activity. The expired check below is a separate
					// if, not an else branch, so a close URL is still passed to loadUrl
					// afterwards.
					if ((url != null) && url.startsWith(CLOSE)) {
						// 关闭页面
						finish();
					}
					if ((url != null) && url.startsWith(EXPRIED)) {
						// 登录过期，重新获取token后再加载
						processingDialog = new ProcessingDialog(context, true, null);
						processingDialog.show();
						doAndReload(url);
					} else if (url != null) {
						view.loadUrl(url);
					}
				}
				// Returning true tells the WebView the app handles every URL itself, including the
				// ones it loads explicitly here.
				return true;
			}

			@Override
			public void onReceivedError(WebView view, int errCode, String desc, String failingUrl) {
				System.out.println("[WebView] errorCode:" + errCode);
				System.out.println("[WebView] description:" + desc);
				// Only the part before the first '?' of the failing URL is printed, so query
				// parameters such as the token are left out.
				System.out.println("[WebView] failingUrl:" + (failingUrl == null ? null : failingUrl.split("\\?")[0]));
				super.onReceivedError(view, errCode, desc, failingUrl);
			}

		});

		wvIntegral.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
			}

		});
		// The token is read from the application object at load time; an expired token is handled
		// later through the expired page.
		wvIntegral.loadUrl(Constant.JFDH_URL + "?token=" + mApp.getToken() + "&source=1001");

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mApp = MainApp_.getInstance();
	}

	@UiThread
	void doAndReload(String originUrl) {
		// The text after the first "service=" is the target page, still URL-encoded. With no such
		// marker the split gives one part, and the target is rejected below.
		String[] strs = originUrl.split("service\\=");
		// The decoded target must pass isShopUrl before any credentials are sent.
		if ((strs != null) && (strs.length >= 2) && isShopUrl(URLDecoder.decode(strs[1]), originUrl)) {
			final String newUrl = strs[1];
			String userName = userSP.userName().get();
			String userPassword = userSP.passWord().get();
			// The password is percent-encoded with Uri.encode; the phone is appended as stored.
			String url = "https://api.example:4433/broker/rest/cubp/getToken" + "?phone=" + userName + "&password=" + Uri.encode(userPassword);
			long timeStamp = new Date().getTime();
			List<String> list = Utils.getList(userName, userPassword, String.valueOf(timeStamp));
			// The sign header is built by Utils from the user name, password and timestamp, then
			// upper-cased; the same timestamp also goes into its own header, so the two match.
			String sign = Utils.getSerectKey(list).toUpperCase();
			HttpUtil.addHeader("Content-Type", "multipart/form-data");
			HttpUtil.addHeader("sign", sign);
			HttpUtil.addHeader("timeStamp", String.valueOf(timeStamp));
			HttpUtil.get(url, new BaseCallBack() {
				@Override
				public void onBaseSuccess(JSONObject response) {
					BaseResult rst;
                    ObjectMapper objectMapper = new ObjectMapper();
                    try {
                        rst = objectMapper.readValue((!(response instanceof JSONObject)?response.toString():NBSJSONObjectInstrumentation.toString(response)), BaseResult.class);
                    } catch (IOException e) {
                        rst = null;
                        e.printStackTrace();
                    }
					// Success needs a true result flag and a non-null message, which carries the
					// new token; any other response only closes the dialog and leaves the expired
					// page on screen.
					if ((rst != null) && rst.getResultSuccess() && (rst.getResultMsg() != null)) {
						mApp.setToken(rst.getResultMsg());
						reload(newUrl);
					} else {
						dismissProcessingDialog();
					}
				}
			});
		}

		else {
			dismissProcessingDialog();
			Utils.toastMessageForce(this, "返回地址不正确");
		}
	}


	/**
	 * Accepts only http or https targets that have a host, compared case-insensitively with the
	 * host of the expired page's URL or of Constant.JFDH_URL. A target with no host or with any
	 * other scheme returns false.
	 */
	private static boolean isShopUrl(String target, String originUrl) {
		Uri targetUri = Uri.parse(target);
		String scheme = targetUri.getScheme();
		String host = targetUri.getHost();
		if ((host == null) || !("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))) {
			return false;
		}
		return host.equalsIgnoreCase(Uri.parse(originUrl).getHost())
				|| host.equalsIgnoreCase(Uri.parse(String.valueOf(Constant.JFDH_URL)).getHost());
	}

	void goRenZheng() {
		// Starts certification expecting a result under request code 5206, which onActivityResult
		// checks.
		Intent intent = new Intent(this, CertificationActivity_.class);
		startActivityForResult(intent, 5206);
	}

	@UiThread
	void reload(String newUrl) {
		// newUrl is still encoded at this point, so it is decoded before the source and the fresh
		// token are appended.
		String s = URLDecoder.decode(newUrl);
		wvIntegral.loadUrl(s + "?source=1001&token=" + mApp.getToken());
		dismissProcessingDialog();
	}

	private void dismissProcessingDialog() {
		if (processingDialog != null) {
			processingDialog.dismiss();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d("yzk", "requestCode = " + requestCode + " resultCode = " + resultCode + " ");
		// This screen closes only for a result under request 5206 whose isFinsh extra is true; the
		// super call runs in every case.
		if ((requestCode == 5206) && (data != null)) {
			Log.d("yzk", "" + data.getBooleanExtra("isFinsh", false));
			if (data.getBooleanExtra("isFinsh", false)) {
				finish();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// While the rule page is showing, back returns to the previous page in the WebView instead
		// of leaving the activity.
		if (mIsRule) {
			closeRule();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onBack(View v) {
		if (mIsRule) {
			closeRule();
		} else {
			super.onBack(v);
		}
	}

	void closeRule() {
		// The flag is cleared before goBack, so a second back press leaves the screen normally.
		mIsRule = false;
		wvIntegral.goBack();
	}
}
