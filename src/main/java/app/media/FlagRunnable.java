/*
 * Runs CameraSession.setFlag on the target, with false only for mode 0. It does nothing while the
 * session's worker is null.
 */
package app.media;

/**
 * mode 为 0 时以 false、否则以 true 调用 {@link CameraSession#setFlag}
 */
public final class FlagRunnable implements Runnable {
	public final int mode;
	public final CameraSession target;

	public FlagRunnable(CameraSession cameraSession, int mode) {
		this.mode = mode;
		this.target = cameraSession;
	}

	@Override
	public final void run() {
		CameraSession session;
		// Any mode other than 0, negative values included, takes the true branch.
		switch (mode) {
			default:
				if (target.worker == null) {
					return;
				}
				CameraSession.setFlag(target, true);
				return;
			case 0:
				session = target;
				if (session.worker == null) {
					return;
				}
				CameraSession.setFlag(session, false);
				return;
		}
	}
}
