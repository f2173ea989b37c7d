package app.media;

import com.aldetro.photo.view.CameraTimeLapseMoveView;

/**
 * Declares no callbacks, so any MoveListener methods must be defaults.
 */
public final class TimeLapseMoveListener implements CameraTimeLapseMoveView.MoveListener{
	public final CameraViewController owner;

	public TimeLapseMoveListener(CameraViewController owner) {
		this.owner = owner;
	}
}
