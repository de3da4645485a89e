/*
 * Turns accelerometer readings into a screen rotation angle and sends it to the handler as message
 * 888.
 */
package com.eu.sdk.browser;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.Handler;

/**
 * 由加速度计算出屏幕转过的角度(0-359)，以消息888的arg1发给handler
 */
public class OrientationSensorListener implements SensorEventListener {

	private final Handler handler;

	public OrientationSensorListener(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float x = -event.values[0];
		float y = -event.values[1];
		float z = -event.values[2];
		// 设备接近平放时角度无意义，不发送
		if (4 * (x * x + y * y) < z * z) {
			return;
		}
		// For an upright device, values[1]=9.8 gives y=-9.8, atan2(9.8, 0)=90, so degrees=90-90=0.
		int degrees = 90 - Math.round((float) Math.toDegrees(Math.atan2(-y, x)));
		// Wraps negatives into 0-359, so -90 becomes 270.
		degrees = (degrees % 360 + 360) % 360;
		handler.obtainMessage(888, degrees, 0).sendToTarget();
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
