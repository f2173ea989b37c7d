/*
 * UI-thread step of the low-battery check: if a recording is running it stops it and shows the
 * critical-power message.
 */
package app.media;

import com.aldetro.camera.aldetro_camera.R;

public final class BatteryCheckRunnable implements Runnable
{
	public final BatteryCheckTask task;

	public BatteryCheckRunnable(BatteryCheckTask batteryCheckTask) {
		this.task = batteryCheckTask;
	}

	@Override // java.lang.Runnable
	public final void run() {
		CameraSession cameraSession = this.task.session;
		// Recording counts as running only when both recorder and recordingTimer are set;
		// otherwise run returns without doing anything.
		if (cameraSession.recorder == null || cameraSession.recordingTimer == null) {
			return;
		}
		cameraSession.setRecording(false);
		cameraSession.showMessage(null, cameraSession.getHostActivity().getResources().getString(R.string.video_power_critical));
	}
}
