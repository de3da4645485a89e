/*
 * Acts as a single shared hub between the host application and activity, the plugin modules and
 * the game's listeners. onAppAttachBaseContext loads the SDK parameters and manifest meta-data
 * through PluginFactory and creates the application listeners named there; later application
 * events fan out to those listeners. Activity events fan out to the registered IActivityCallbacks,
 * and init(Activity) starts push, initializes each plugin and launches an update check. Login and
 * account-switch strings go to the IEUSDKListeners and, when an auth URL can be built, through
 * AuthTask to the server, whose result is stored and reported by onAuthResult.
 */
package com.eu.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.widget.Toast;

import com.eu.sdk.analytics.UDAgent;
import com.eu.sdk.base.IActivityCallback;
import com.eu.sdk.base.IEUSDKListener;
import com.eu.sdk.base.PluginFactory;
import com.eu.sdk.log.Log;
import com.eu.sdk.plugin.EUAnalytics;
import com.eu.sdk.plugin.EUBrowser;
import com.eu.sdk.plugin.EUDownload;
import com.eu.sdk.plugin.EUPay;
import com.eu.sdk.plugin.EUPush;
import com.eu.sdk.plugin.EUShare;
import com.eu.sdk.plugin.EUUser;
import com.eu.sdk.utils.EuTimerUtil;
import com.eu.sdk.verify.EUProxy;
import com.eu.sdk.verify.InternalUToken;
import com.eu.sdk.verify.UToken;
import com.eu.sdk.verify.UpdateEntity;
import com.umeng.message.PushAgent;
import com.umeng.message.inapp.IUmengInAppMsgCloseCallback;
import com.umeng.message.inapp.InAppMessageManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EUSDK {

	/**
	 * Meta-data key whose value is a comma-separated list of application listener class names.
	 */
	static final private String APP_PROXY_NAME = "EU_APPLICATION_PROXY_NAME";
	static final private String APP_GAME_NAME = "EU_Game_Application";
	/**
	 * Set in onAppAttachBaseContext; stays null until then.
	 */
	private Bundle metaData;

	/**
	 * Updated only by a successful auth result; a failed one leaves the previous value.
	 */
	private String sdkUserID = null;// 用户ID
	private Activity context;
	private Application application;
	/**
	 * Filled by onAppAttachBaseContext; while it is null, every URL getter returns null and every
	 * flag and channel getter returns its default.
	 */
	private SDKParams developInfo;
	private Handler mainThreadHandler = new Handler(Looper.getMainLooper());
	private static final String DEFAULT_PKG_NAME = "com.eu.sdk";

	private UToken tokenData = null;

	private String version = "1.2.1";

	public static EUSDK getInstance() {
		if (instance == null) {
			instance = new EUSDK();
		}
		return instance;
	}

	/**
	 * Returns null on a blank name or when the class cannot be loaded or created; the class needs
	 * an accessible no-argument constructor. A name starting with a dot is taken as relative, so
	 * ".GameApp" becomes "com.eu.sdk.GameApp".
	 */
	private IApplicationListener newApplicationInstance(
			Application application, String className) {

		if (className == null || SDKTools.isNullOrEmpty(className))
			return null;

		if (className.startsWith(".")) {
			className = EUSDK.DEFAULT_PKG_NAME + className;
		}

		Class<?> delegate = null;

		try {
			delegate = Class.forName(className);
			return (IApplicationListener) delegate.newInstance();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Listeners get a UToken built from the internal one, while tokenData keeps the internal
	 * object itself; both fields change only on success.
	 */
	private void onAuthResult(InternalUToken internalUToken) {
		UToken uToken = new UToken(internalUToken);
		uToken.setMsg(internalUToken.getMsg());

		if (uToken.isSuc()) {
			sdkUserID = uToken.getSdkUserID();
			this.tokenData = internalUToken;
		}
		for (IEUSDKListener listener : listeners) {
			listener.onAuthResult(uToken);
		}
	}

	/**
	 * From Honeycomb on, plain execute() runs tasks one at a time, so the thread-pool executor
	 * lets an auth request run without waiting behind other tasks.
	 */
	@SuppressLint("NewApi")
	private void startAuthTask(String data) {
		AuthTask mTask = new AuthTask();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, data);
		} else {
			mTask.execute(data);
		}
	}

	@SuppressLint("NewApi")
	private void startUpdteTask() {
		UpDateTask mTask = new UpDateTask();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			mTask.execute();
		}

	}

	/**
	 * Also records the activity as the current context before passing the base context to the
	 * callbacks.
	 */
	public void attachBaseContext(Activity act, Context base) {
		this.context = act;
		if (activityCallbacks != null) {
			for (IActivityCallback callback : activityCallbacks) {
				callback.attachBaseContext(base);
			}
		}
	}

	/**
	 * Returns the live list, so changes made through it affect dispatch.
	 */
	public List<IEUSDKListener> getAllListeners() {
		return listeners;
	}

	/**
	 * An explicit EU_ANALYTICS_URL wins; otherwise the path is appended to the server URL, and
	 * null means no usable address.
	 */
	public String getAnalyticsURL() {
		if (developInfo == null) {
			return null;
		}
		String url = "";
		if (developInfo.contains("EU_ANALYTICS_URL")) {
			url = developInfo.getString("EU_ANALYTICS_URL");
		} else {
			String server = this.getEUServerURL();
			if (server == null) {
				return null;
			}

			url = server + "/user";
		}

		return url;
	}

	/**
	 * Yields 0 when the parameters are not loaded or the key is absent.
	 */
	public int getAppID() {
		if (developInfo != null) {
			if (developInfo.contains("EU_APPID")) {
				return developInfo.getInt("EU_APPID");
			}
		}

		return 0;
	}

	public String getAppKey() {
		String appKey = "";
		if (developInfo != null) {
			if (developInfo.contains("EU_APPKEY")) {
				appKey = developInfo.getString("EU_APPKEY");
			}
		}

		return appKey;
	}

	public Application getApplication() {
		return application;
	}

	/**
	 * Its result also decides isAuth: non-null here means login data will be sent through
	 * AuthTask.
	 */
	public String getAuthURL() {
		if (developInfo == null) {
			return null;
		}
		String url = "";
		if (developInfo.contains("EU_AUTH_URL")) {
			url = developInfo.getString("EU_AUTH_URL");
		} else {
			String server = this.getEUServerURL();
			if (server == null) {
				return null;
			}

			url = server + "/user/getToken";
		}

		return url;
	}

	public Activity getContext() {
		return context;
	}

	public int getCurrChannel() {
		if (developInfo != null) {
			if (developInfo.contains("EU_Channel")) {
				return developInfo.getInt("EU_Channel");
			}
		}
		return 0;
	}

	/**
	 * Only EUSERVER_URL is read; a blank value gives null, and every trailing slash is removed, so
	 * "host/api//" becomes "host/api", letting callers append paths that start with "/".
	 */
	public String getEUServerURL() {
		if (developInfo == null) {
			return null;
		}

		if (developInfo.contains("EUSERVER_URL")) {
			String rawUrl = developInfo.getString("EUSERVER_URL");
			if (rawUrl == null || rawUrl.trim().length() == 0)
				return null;

			for (; rawUrl.endsWith("/");) {
				rawUrl = rawUrl.substring(0, rawUrl.length() - 1);
			}
			return rawUrl;
		}
		return null;
	}

	public Bundle getMetaData() {
		return metaData;
	}

	public String getOrderURL() {
		if (developInfo == null) {
			return null;
		}
		String url = "";
		if (developInfo.contains("EU_ORDER_URL")) {
			url = developInfo.getString("EU_ORDER_URL");
		} else {
			String server = this.getEUServerURL();
			if (server == null) {
				return null;
			}

			url = server + "/pay/getOrderID";
		}

		return url;
	}

	/**
	 * Unlike the other URL getters, there is no override key here; the path always hangs off the
	 * server URL.
	 */
	public String getPayCheckURL() {
		if (developInfo == null)
			return null;

		String server = this.getEUServerURL();
		if (server == null) {
			return null;
		}
		return server + "/pay/check";
	}

	public String getPayCompleteURL() {
		if (developInfo == null)
			return null;

		String server = this.getEUServerURL();
		if (server == null) {
			return null;
		}

		return server + "/pay/complete";
	}

	public String getPayPrivateKey() {

		String payPrivateKey = "";
		if (developInfo != null) {
			if (developInfo.contains("EU_PAY_PRIVATEKEY")) {
				payPrivateKey = developInfo.getString("EU_PAY_PRIVATEKEY");
			}
		}
		return payPrivateKey;

	}

	public SDKParams getSDKParams() {
		return developInfo;
	}

	public String getSDKUserID() {
		return sdkUserID;
	}

	public String getSDKVersionCode() {

		String code = "";
		if (developInfo != null) {
			if (developInfo.contains("EU_SDK_VERSION_CODE")) {
				code = developInfo.getString("EU_SDK_VERSION_CODE");
			}
		}
		return code;
	}

	public String getSDKVersionName() {
		String version_name = "";
		if (developInfo != null) {
			if (developInfo.contains("EU_SDK_VERSION_NAME")) {
				version_name = developInfo.getString("EU_SDK_VERSION_NAME");
			}
		}

		return version_name;
	}

	public int getSubChannel() {
		if (developInfo != null) {
			if (developInfo.contains("EU_Sub_Channel")) {
				return developInfo.getInt("EU_Sub_Channel");
			}
		}

		return 0;
	}

	public UToken getUToken() {
		return tokenData;
	}

	public String getUpdateURL() {
		if (developInfo == null) {
			return null;
		}
		String url = "";
		if (developInfo.contains("EU_UPDATE_URL")) {
			url = developInfo.getString("EU_UPDATE_URL");
		} else {
			String server = this.getEUServerURL();
			if (server == null) {
				return null;
			}

			url = server + "/user/gameUpgrade/getGameUpgradeDetail";
		}

		return url;
	}

	public String getVersion() {
		return version;
	}

	/**
	 * Push start and the in-app card message sit in their own try block; catching Error as well as
	 * Exception keeps a linkage failure there from stopping plugin initialization.
	 */
	public void init(Activity act) {
		this.context = act;
		try {
			PushAgent.getInstance(act).onAppStart();
			InAppMessageManager.getInstance(act).showCardMessage(
					EUSDK.getInstance().getContext(), "main",
					new IUmengInAppMsgCloseCallback() {
						public void onColse() {

						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}
		try {

			// Plugins start in this fixed order; an exception in one skips the rest and the update
			// check.
			if (this.isUseEUAnalytics()) {
				UDAgent.getInstance().init(act);
			}
			EUPush.getInstance().init();

			EUUser.getInstance().init();
			EUPay.getInstance().init();
			EUShare.getInstance().init();
			EUAnalytics.getInstance().init();
			EUDownload.getInstance().init();
			EUBrowser.getInstance().init();

			// Runs in the background; a result needing an update starts a download in
			// UpDateTask.onPostExecute.
			startUpdteTask();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean isAuth() {
		return getAuthURL() != null;
	}

	public boolean isGetOrder() {
		return getOrderURL() != null;
	}

	/**
	 * Only the string "true", in any letter case, turns this on; any other value means false.
	 */
	public boolean isSDKShowSplash() {
		if (developInfo != null) {
			if (developInfo.contains("EU_SDK_SHOW_SPLASH")) {
				return "true".equalsIgnoreCase(developInfo
						.getString("EU_SDK_SHOW_SPLASH"));
			}
		}

		return false;
	}

	/**
	 * Read with getBoolean, unlike the string-compared flags around it.
	 */
	public boolean isSingleGame() {
		if (developInfo != null) {
			if (developInfo.contains("EU_SINGLE_GAME")) {
				return developInfo.getBoolean("EU_SINGLE_GAME");
			}
		}
		return false;
	}

	public boolean isUseEUAnalytics() {
		if (developInfo != null) {
			if (developInfo.contains("EU_ANALYTICS")) {
				return "true".equalsIgnoreCase(developInfo
						.getString("EU_ANALYTICS"));
			}
		}

		return false;
	}

	public boolean isUseEUStatistic() {
		if (developInfo != null) {
			if (developInfo.contains("EU_STATISTIC")) {
				return "true".equalsIgnoreCase(developInfo
						.getString("EU_STATISTIC"));
			}
		}

		return false;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (activityCallbacks != null) {
			for (IActivityCallback callback : activityCallbacks) {
				callback.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	/**
	 * MultiDex is installed first so classes from secondary dex files can load in the steps below.
	 */
	public void onAppAttachBaseContext(Application application, Context base) {
		this.application = application;

		try {
			MultiDex.install(base);

			Log.init(base);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Clearing first keeps a repeated attach from registering the same listeners twice.
		applicationListeners.clear();
		try {
			PluginFactory.getInstance().loadPluginInfo(base);
			this.developInfo = PluginFactory.getInstance().getSDKParams(base);
			this.metaData = PluginFactory.getInstance().getMetaData(base);
			if (this.metaData.containsKey(EUSDK.APP_PROXY_NAME)) {
				String proxyStr = this.metaData.getString(EUSDK.APP_PROXY_NAME);
				// Empty entries are skipped, so "a,,.B" yields two candidates; names that fail to
				// load are dropped quietly.
				String[] appCalss = proxyStr.split(",");
				for (String str : appCalss) {
					if (!TextUtils.isEmpty(str)) {
						Log.d(TAG, "add a new application listener:" + str);
						IApplicationListener listener = this
								.newApplicationInstance(application, str);
						if (listener != null) {
							applicationListeners.add(listener);
						}

					}
				}
			}

			// Added after the proxy listeners, so the game application receives every forwarded
			// event last.
			if (this.metaData.containsKey(EUSDK.APP_GAME_NAME)) {
				String str = this.metaData.getString(EUSDK.APP_GAME_NAME);

				IApplicationListener listener = this.newApplicationInstance(
						application, str);
				if (listener != null) {
					Log.e(TAG, "add a game application listener:" + str);
					applicationListeners.add(listener);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		for (IApplicationListener listener : applicationListeners) {
			listener.onProxyAttachBaseContext(base);
		}
	}

	public void onAppConfigurationChanged(Application application,
			Configuration newConfig) {
		for (IApplicationListener listener : applicationListeners) {
			listener.onProxyConfigurationChanged(newConfig);
		}
	}

	public void onAppCreate(Application application) {
		this.application = application;
		for (IApplicationListener listener : applicationListeners) {
			listener.onProxyCreate();
		}
	}

	/**
	 * Only listeners that also implement IFullApplicationListener receive this event.
	 */
	public void onAppCreateAll(Application application) {
		for (IApplicationListener listener : applicationListeners) {
			if (listener instanceof IFullApplicationListener) {
				((IFullApplicationListener) listener).onProxyCreateAll();
			}
		}
	}

	public void onBackPressed() {
		if (activityCallbacks != null) {
			for (IActivityCallback callback : activityCallbacks) {
				callback.onBackPressed();
			}
		}
	}

	public void onConfigurationChanged(Configuration newConfig) {
		if (activityCallbacks != null) {
			for (IActivityCallback callback : activityCallbacks) {
				callback.onConfigurationChanged(newConfig);
			}
		}
	}

	public void onCreate() {
		if (activityCallbacks != null) {
			for (IActivityCallback callback : activityCallbacks) {
				callback.onCreate();
			}
		}
	}

	/**
	 * Stops the timer before notifying callbacks; in single-game mode the single-game auto task is
	 * stopped as well.
	 */
	public void onDestroy() {
		EuTimerUtil.getInstance(this.context).stopTimer();
		if (activityCallbacks != null) {
			for (IActivityCallback callback : activityCallbacks) {
				callback.onDestroy();
			}
		}

		if (getInstance().isSingleGame()) {
			EUSDKSingle.getInstance().stopAutoTask();
		}
	}

	/**
	 * Listeners see the raw data first; the same string is then sent to the server for auth when
	 * an auth URL exists.
	 */
	public void onLoginResult(String data) {

		for (IEUSDKListener listener : listeners) {
			listener.onLoginResult(data);
		}

		if (isAuth()) {
			startAuthTask(data);
		}
	}

	public void onLogout() {
		for (IEUSDKListener listener : listeners) {
			listener.onLogout();
		}
	}

	public void onNewIntent(Intent intent) {
		if (activityCallbacks != null) {
			for (IActivityCallback callback : activityCallbacks) {
				callback.onNewIntent(intent);
			}
		}
	}

	public void onPause() {
		if (activityCallbacks != null) {
			for (IActivityCallback callback : activityCallbacks) {
				callback.onPause();
			}
		}
	}

	public void onPayResult(PayParams pay) {

	}

	public void onProductQueryResult(List<ProductQueryResult> infos) {
		for (IEUSDKListener listener : listeners) {
			listener.onProductQueryResult(infos);
		}
	}

	public void onRequestPermissionResult(int requestCode,
			String[] permissions, int[] grantResults) {
		if (activityCallbacks != null) {
			for (IActivityCallback callback : activityCallbacks) {
				callback.onRequestPermissionResult(requestCode, permissions,
						grantResults);
			}
		}
	}

	/**
	 * The timer stopped in onStop and onDestroy is restarted only here.
	 */
	public void onRestart() {
		EuTimerUtil.getInstance(this.context).startTimer();
		if (activityCallbacks != null) {
			for (IActivityCallback callback : activityCallbacks) {
				callback.onRestart();
			}
		}
	}

	/**
	 * Codes 56 and 57 report the token saved by AuthTask.onPostExecute: 56 passes it as is, 57
	 * marks it failed with a message; neither reaches the single-game handler or the onResult
	 * listeners.
	 */
	public void onResult(final int code, final String msg) {
		Log.d(TAG, "onResult in EUSDK. code:" + code + ";msg:" + msg);
		if (code == 56) {
			this.onAuthResult(mToken);
			return;
		}
		if (code == 57) {
			mToken.setSuc(false);
			mToken.setMsg("激活失败");
			onAuthResult(mToken);
			return;
		}

		// Posted rather than called, so when this runs on the main thread the listener loop below
		// sees the result before the single-game handler does.
		if (getInstance().isSingleGame()) {
			this.runOnMainThread(new Runnable() {
				@Override
				public void run() {
					EUSDKSingle.getInstance().handleResult(code, msg);
				}

			});

		}

		for (IEUSDKListener listener : listeners) {
			listener.onResult(code, msg);
		}
	}

	public void onResume() {
		if (activityCallbacks != null) {
			for (IActivityCallback callback : activityCallbacks) {
				callback.onResume();
			}
		}
	}

	public void onSaveInstanceState(Bundle outState) {
		if (activityCallbacks != null) {
			for (IActivityCallback callback : activityCallbacks) {
				callback.onSaveInstanceState(outState);
			}
		}
	}

	public void onStart() {
		if (activityCallbacks != null) {
			for (IActivityCallback callback : activityCallbacks) {
				callback.onStart();
			}
		}
	}

	public void onStop() {
		EuTimerUtil.getInstance(this.context).stopTimer();
		if (activityCallbacks != null) {
			for (IActivityCallback callback : activityCallbacks) {
				callback.onStop();
			}
		}
	}

	public void onSwitchAccount() {
		for (IEUSDKListener listener : listeners) {
			listener.onSwitchAccount();
		}
	}

	/**
	 * Mirrors onLoginResult: listeners first, then an auth request with the new account string.
	 */
	public void onSwitchAccount(String accountStr) {
		for (IEUSDKListener listener : listeners) {
			listener.onSwitchAccount(accountStr);
		}

		if (isAuth()) {
			startAuthTask(accountStr);
		}
	}

	public void onTerminate() {
		for (IApplicationListener listener : applicationListeners) {
			listener.onProxyTerminate();
		}

		Log.destory();
	}

	public void onWindowFocusChanged(boolean hasFocus) {
		if (activityCallbacks != null) {
			for (IActivityCallback callback : activityCallbacks) {
				callback.onWindowFocusChanged(hasFocus);
			}
		}
	}

	/**
	 * mainThreadHandler is set when the object is built, so posting to the main looper is the
	 * normal path; even on the main thread the runnable is queued, not run at once.
	 */
	public void runOnMainThread(Runnable pRunnable) {
		if (mainThreadHandler != null) {
			mainThreadHandler.post(pRunnable);
		} else if (context != null) {
			this.context.runOnUiThread(pRunnable);
		}
	}

	/**
	 * Null and already-registered callbacks are ignored; registration order is dispatch order.
	 */
	public void setActivityCallback(IActivityCallback callback) {
		if (activityCallbacks.contains(callback) || callback == null) {
			return;
		}
		activityCallbacks.add(callback);
	}

	public void setContext(Activity context) {
		this.context = context;
	}

	/**
	 * Same rule as setActivityCallback: no nulls, no duplicates, and dispatch follows registration
	 * order.
	 */
	public void setSDKListener(IEUSDKListener listener) {
		if (listeners.contains(listener) || listener == null) {
			return;
		}
		listeners.add(listener);
	}

	@SuppressLint("NewApi")
	class AuthTask extends AsyncTask<String, Void, InternalUToken> {

		@Override
		protected InternalUToken doInBackground(String... params) {

			String authInfoStr = params[0];
			Log.d(TAG, "begin to auth...");
			return EUProxy.auth(authInfoStr);
		}

		@Override
		protected void onPostExecute(InternalUToken result) {
			// Stored before branching so onResult codes 56 and 57 can later report this token.
			mToken = result;
			if (result.isSuc()) {
				// With the activation switch at 1, success is not reported here: a browser page is
				// opened with a JSON body such as {"uid":...,"isActivateCode":true}, and only an
				// empty domain or a JSON error reports failure at once.
				if (result.getActivateSwitch() == 1) {
					if (TextUtils.isEmpty(result.getDomain())) {
						result.setSuc(false);
						onAuthResult(result);
					} else {
						try {
							JSONObject obj = new JSONObject();
							obj.put("uid", result.getUserID());
							obj.put("isActivateCode", true);
							EUBrowser.getInstance().openBrowserPage(
									result.getDomain(), false, true,
									obj.toString());
						} catch (JSONException e) {
							e.printStackTrace();
							result.setSuc(false);
							onAuthResult(result);
						}

					}

				} else {
					onAuthResult(result);
				}

			} else {
				// A failure message, when present, is shown as a short toast before listeners are
				// told.
				if (!TextUtils.isEmpty(result.getMsg())) {
					Toast.makeText(EUSDK.getInstance().getContext(),
							result.getMsg(), Toast.LENGTH_SHORT).show();
				}
				onAuthResult(result);
			}
		}
	}

	@SuppressLint("NewApi")
	class UpDateTask extends AsyncTask<Void, Void, UpdateEntity> {

		@Override
		protected UpdateEntity doInBackground(Void... params) {
			return EUProxy.checkUpdate();
		}

		@Override
		protected void onPostExecute(UpdateEntity result) {
			super.onPostExecute(result);
			if (result != null && result.isNeedUpdate()) {
				// The last argument passes along whether the update is forced.
				EUDownload.getInstance().download(
						result.getDownloadAddress(), result.getTitle(),
						result.getVersionExplain(), result.getVersionName(),
						true, result.isForceUpdate());
			}
		}
	}

	private static final String TAG = "EUSDK";
	/**
	 * Last token returned by AuthTask, kept for completion through onResult.
	 */
	private InternalUToken mToken;

	private static EUSDK instance;
	private List<IEUSDKListener> listeners = new ArrayList<IEUSDKListener>();
	private List<IActivityCallback> activityCallbacks = new ArrayList<IActivityCallback>(
			1);
	private List<IApplicationListener> applicationListeners = new ArrayList<IApplicationListener>(
			2);

}
