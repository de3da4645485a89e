/*
 * WebView that loads one URL with JavaScript and DOM storage enabled and exposes a JsBridge to the
 * page as window.eusdk. The page can read the externalData string given at construction and ask to
 * close; close requests move to the activity's UI thread and go to the EuClosePageInterf the host
 * set.
 */
package com.eu.sdk.browser;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * SDK网页：页面通过window.eusdk取得externalData并关闭页面
 */
public class BaseWebView extends WebView {

	private final Activity activity;
	private final String externalData;
	private EuClosePageInterf closePageInterf;

	@SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
	public BaseWebView(Context context, Activity activity, String url, boolean hasTransparent, String externalData) {
		super(context);
		this.activity = activity;
		this.externalData = externalData;
		getSettings().setJavaScriptEnabled(true);
		getSettings().setDomStorageEnabled(true);
		if (hasTransparent) {
			setBackgroundColor(Color.TRANSPARENT);
		}
		// A plain WebViewClient keeps link navigation inside this view rather than opening an
		// external browser.
		setWebViewClient(new WebViewClient());
		addJavascriptInterface(new JsBridge(), "eusdk");
		loadUrl(url);
	}

	public boolean canBack() {
		return canGoBack();
	}

	public void destoryWebview() {
		stopLoading();
		// Detached from its parent before destroy, so the view tree holds no destroyed WebView.
		if (getParent() != null) {
			((ViewGroup) getParent()).removeView(this);
		}
		destroy();
	}

	public void setEuClosePageInterf(EuClosePageInterf closePageInterf) {
		this.closePageInterf = closePageInterf;
	}

	/**
	 * Which close runs depends on whether the page passes a boolean.
	 */
	public interface EuClosePageInterf {

		void close(boolean hasActivate);

		void close();
	}

	/**
	 * 页面调用的方法，在JS线程中执行，关闭操作转到UI线程
	 */
	public class JsBridge {

		@JavascriptInterface
		public String getExternalData() {
			return externalData;
		}

		@JavascriptInterface
		public void close(final boolean hasActivate) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Requires setEuClosePageInterf to have been called first; otherwise this
					// throws NullPointerException on the UI thread.
					closePageInterf.close(hasActivate);
				}
			});
		}

		@JavascriptInterface
		public void close() {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					closePageInterf.close();
				}
			});
		}
	}
}
