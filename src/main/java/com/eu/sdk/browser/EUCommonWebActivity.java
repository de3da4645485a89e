/*
 * Hosts a BaseWebView in a full-screen activity, configured entirely from intent extras, and ends
 * the page when the web view calls back through one of the two close methods. When a
 * "hasLandscape" extra is present, orientation follows the accelerometer if system auto-rotate is
 * on; otherwise it is fixed to landscape or portrait from that extra. The back key walks the web
 * history first, then obeys the close and activation-code flags. Both close paths destroy the web
 * view before finishing, and the activation path also reports a result code to EUSDK.
 */
package com.eu.sdk.browser;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.provider.Settings.SettingNotFoundException;
import android.view.KeyEvent;
import android.widget.LinearLayout;

import com.eu.sdk.EUSDK;
import com.eu.sdk.utils.ResourceHelper;

import org.json.JSONObject;

public class EUCommonWebActivity extends Activity implements BaseWebView.EuClosePageInterf {

	private BaseWebView webView;
	private LinearLayout mContainerView;
	private String url;
	private String externalData;
	private boolean hasClose;// 是否有关闭按钮
	private boolean hasLandscape;// 是否横屏显示
	private boolean isActivateCode;// 是否是激活码功能，如果是双击返回键退出；
	private boolean hasTransparent;
	private DoubleClickExitHelper mDoubleClickExit;
	
	private SensorManager sm;//加速传感器管理对象
	private Sensor sensor;//加速传感器
	private OrientationSensorListener listener;
	private int screenchange=0;
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 888:
				int orientation = msg.arg1;
				if (orientation > 45 && orientation < 135) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
				} else if (orientation > 135 && orientation < 225) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
				} else if (orientation > 225 && orientation < 315) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				} else if ((orientation > 315 && orientation < 360)|| (orientation > 0 && orientation < 45)) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				}
				break;
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		if (intent.hasExtra("hasLandscape")) {
			try {
				// If the setting is missing, screenchange stays 0 and the fixed-orientation branch
				// runs instead.
				screenchange = Settings.System.getInt(getContentResolver(),Settings.System.ACCELEROMETER_ROTATION);
			} catch (SettingNotFoundException e) {
				e.printStackTrace();
			} // 自动旋转是否打开
			if (screenchange==1) {
				sm = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
				sensor = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
				listener = new OrientationSensorListener(mHandler);
				sm.registerListener(listener,sensor,SensorManager.SENSOR_DELAY_UI);// 注册
			}else{
				// Defaults to true, so the extra's absence here still yields sensor landscape.
				hasLandscape=intent.getBooleanExtra("hasLandscape", true);
				if(hasLandscape){
					setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
				}else{
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				}
			}
		}
		hasTransparent = intent.getBooleanExtra("hasTransparent", false);
		url = intent.getStringExtra("url");
		hasClose = intent.getBooleanExtra("hasClose", true);
		externalData = intent.getStringExtra("externalData");
		// A missing or non-JSON externalData throws here and is caught, leaving isActivateCode
		// false.
		try {
			JSONObject object= new JSONObject(externalData);
			isActivateCode = object.optBoolean("isActivateCode");
		} catch (Exception e) {
			e.printStackTrace();
		}
		setContentView(ResourceHelper.getIdentifier(this, "R.layout.eu_common_default_web_layout"));
		initView();
		mDoubleClickExit=new DoubleClickExitHelper(this);
	}

	/**
	 * Must run after setContentView, because the container is looked up in the inflated layout.
	 */
	private void initView() {
		mContainerView = (LinearLayout) ResourceHelper.getView(this, "R.id.eu_id_ll_container");
		webView = new BaseWebView(this, this, url, hasTransparent, externalData);
		webView.setEuClosePageInterf(this);
		mContainerView.addView(webView);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Web history takes priority; only when the page cannot go back do the flags decide
		// whether back leaves the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (webView.canBack()) {// 判断是否能返回
				webView.goBack();// 网页可以返回
				return true;
			} else {
				if (hasClose) {
					return super.onKeyDown(keyCode, event);
				} else {
					if (isActivateCode) {
						// Only the activation-code page uses the double-press helper to leave.
						return mDoubleClickExit.onKeyDown(keyCode);
					} else {
						// Consuming the key means back cannot close a page without a close button.
						return true;
					}
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 激活码
	 */
	@Override
	public void close(boolean hasActivate) {
		// Activation reports 56 (login goes on), a failure 57 (login fails), then the page closes.
		webView.destoryWebview();
		if (hasActivate) {
			EUSDK.getInstance().onResult(56, "激活成功");
		} else {
			EUSDK.getInstance().onResult(57, "激活失败");
		}
		this.finish();
	}

	@Override
	protected void onDestroy() {
		// The listener was registered only when auto-rotate was on, and sm is null otherwise.
		if (screenchange==1) {
			sm.unregisterListener(listener);//注销
		}
		webView.destoryWebview();
		super.onDestroy();
	}

	/**
	 * 界面关闭
	 */
	@Override
	public void close() {
		webView.destoryWebview();
		finish();
	}
}
