/*
 * Reads the URL, Title and DynamicTitle extras in initData and sets the toolbar title. It then
 * runs initWebSettings and loadPageData in that order; subclasses can override both. Back presses
 * walk the page history before leaving, and finish plays the closing transition.
 */
package com.zenlanor.xiyou.cyou.module.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenlanor.xiyou.cyou.R;
import com.zenlanor.xiyou.cyou.app.base.BaseActivity;
import com.zenlanor.xiyou.cyou.common.util.AppUtils;
import com.zenlanor.xiyou.cyou.common.util.ResourceUtils;
import com.zenlanor.xiyou.cyou.view.CyouToolbar;

/**
 * Shows a web page under the app's toolbar. The page comes from the "URL" extra and the title
 * from the "Title" extra; subclasses change the settings or what is loaded.
 */
public class WebViewActivity extends BaseActivity {
	protected CyouToolbar toolBar;
	protected WebView webView;
	/**
	 * Read once from the intent; onReceivedTitle checks it for every title the page reports.
	 */
	private boolean dynamicTitle;

	public static void start(Activity activity, String title, String url) {
		// Fixed title: the page's own title never replaces the given one.
		startWithDynamicTitle(activity, title, url, false);
	}

	/**
	 * With dynamicTitle the given title shows only until the page reports its own.
	 */
	public static void startWithDynamicTitle(Activity activity, String title, String url, boolean dynamicTitle) {
		Intent intent = new Intent(activity, WebViewActivity.class);
		intent.putExtra("URL", url);
		intent.putExtra("Title", title);
		intent.putExtra("DynamicTitle", dynamicTitle);
		activity.startActivity(intent);
		AppUtils.applyTransition(activity, false);
	}

	@Override
	protected Integer getStatusBarColor() {
		return ResourceUtils.getColor(this, R.color.white);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_web_view;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		// The views must be found first, because initWebSettings and loadPageData use webView and
		// toolBar.
		super.initData(savedInstanceState);
		toolBar = findViewById(R.id.toolBar);
		webView = findViewById(R.id.webView);
		// A missing extra gives false, so a plain intent keeps the fixed title.
		dynamicTitle = getIntent().getBooleanExtra("DynamicTitle", false);
		toolBar.setTitleText(getIntent().getStringExtra("Title"));
		initWebSettings();
		loadPageData();
	}

	protected void initWebSettings() {
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		// A plain WebViewClient keeps followed links inside this WebView instead of handing them
		// to a browser.
		webView.setWebViewClient(new WebViewClient());
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				// Empty or null titles are skipped, so the toolbar keeps its last title.
				if (dynamicTitle && !TextUtils.isEmpty(title)) {
					toolBar.setTitleText(title);
				}
			}
		});
	}

	protected void loadPageData() {
		webView.loadUrl(getIntent().getStringExtra("URL"));
	}

	@Override
	public void onBackPressed() {
		// Example: after following two links, two back presses return two pages and the third
		// closes the activity.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void finish() {
		super.finish();
		AppUtils.applyTransition(this, true);
	}
}
