/*
 * Detects shaking from the default accelerometer and reports it through a ShakeCallback.
 * startListening registers the inner listener and stopListening removes it; between them each
 * sensor event at least 10 ms after the last sums the absolute per-axis change since the previous
 * reading, scales it by 100000 and divides by the elapsed milliseconds. A result above 10 fires
 * onShake, and the latest value stays readable through getShakeForce.
 */
package com.obdafen.capture;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class ShakeDetector
{
	private float accelX;
	private float accelY;
	private float accelZ;

	private float prevX;
	private float prevY;
	private float prevZ;

	private long lastUpdateTime;
	private int shakeForce;

	private Context context;
	public ShakeCallback callback;

	SensorManager sensorManager;
    Sensor accelerometer;
    Sensor sensor;
    SensorEventListener shakeListener;
    SensorEventListener sensorListener;

	public ShakeDetector(Context context)
	{
		this.callback = null;
		// The -1 start time makes the first event's elapsed time the whole epoch clock, so its
		// force rounds to 0 and that event only seeds the previous readings.
		this.lastUpdateTime = -1;
		this.prevX = -1;
		this.prevY = -1;
		this.prevZ = -1;

		this.context = context;

		sensorManager = (SensorManager) this.context.getSystemService(Context.SENSOR_SERVICE);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        shakeListener = new ShakeListener();
    }

	public int getShakeForce()
	{
		return shakeForce;
	}

	public void setCallback(ShakeCallback callback)
	{
		this.callback = callback;
	}

    public void startListening()
    {
        sensorManager.registerListener(shakeListener, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
    }

    public void stopListening()
    {
        sensorManager.unregisterListener(shakeListener);
    }

	public interface ShakeCallback
	{
		public abstract void onShake();
	}

	private class ShakeListener implements SensorEventListener
	{
		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy)
		{
		}

		@Override
		public void onSensorChanged(SensorEvent event)
		{
			long curTime = System.currentTimeMillis();
			// only allow one update every 10ms.
			if ((curTime - lastUpdateTime) > 10)
			{
				long diffTime = (curTime - lastUpdateTime);
				lastUpdateTime = curTime;

				accelX = event.values[SensorManager.DATA_X];
				accelY = event.values[SensorManager.DATA_Y];
				accelZ = event.values[SensorManager.DATA_Z];

				float moveX = Math.abs(accelX - prevX);
				float moveY = Math.abs(accelY - prevY);
				float moveZ = Math.abs(accelZ - prevZ);

				// E.g. a combined change of 0.5 over 100 ms gives 0.5 * 100000 / 100 = 500, well
				// above the threshold of 10.
				shakeForce = (int) (((moveX + moveY + moveZ) * 100000) / diffTime);
				if (shakeForce > 10 && callback != null)
				{
					callback.onShake();
				}

				// Stored after the check so the next event measures change against this reading.
				prevX = accelX;
				prevY = accelY;
				prevZ = accelZ;
			}
		}
	}

	private class NoOpSensorListener implements SensorEventListener
	{
		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy)
		{
		}

		@Override
		public void onSensorChanged(SensorEvent event)
		{
		}
	}

}
