/*
 * Timer job that reads the current battery level and, at or below 3% charge, posts a
 * BatteryCheckRunnable to the UI thread to stop recording.
 */
package app.media;

import android.content.Intent;

import java.util.TimerTask;

public final class BatteryCheckTask extends TimerTask
{
	public final CameraSession session;

	public BatteryCheckTask(CameraSession cameraSession) {
		super();
		this.session = cameraSession;
	}

	@Override // java.util.TimerTask, java.lang.Runnable
	public final void run() {
		CameraSession cameraSession = this.session;
		// Registering a null receiver returns the last sticky battery intent without subscribing
		// to later broadcasts.
		Intent batteryStatus = cameraSession.getHostActivity().registerReceiver(null, cameraSession.batteryFilter);
		int level = batteryStatus.getIntExtra("level", -1);
		int scale = batteryStatus.getIntExtra("scale", -1);
		// Example: level 3 with scale 100 gives 0.03 and triggers; if both extras are missing, -1
		// / -1 gives 1.0 and does not.
		if ((double) level / scale <= 0.03d) {
			this.session.getHostActivity().runOnUiThread(new BatteryCheckRunnable(this));
		}
	}
}
