package app.media;

import com.aldetro.photo.view.CameraTimeLapseMoveView;

/**
 * The move time-lapse panel's dialog listener: the panel reaches the controller through owner.
 */
public final class TimeLapseMoveListener implements CameraTimeLapseMoveView.DialogClickListener {
	public final CameraViewController owner;

	public TimeLapseMoveListener(CameraViewController owner) {
		this.owner = owner;
	}
}
