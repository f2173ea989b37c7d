package app.media;

/**
 * Start and stop notifications; neither method takes arguments.
 */
public interface Callback4 {
	void onStart();

	void onStop();
}
