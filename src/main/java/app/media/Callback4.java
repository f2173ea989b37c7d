package app.media;

/**
 * Start, stop and error notifications; none of the methods takes arguments.
 */
public interface Callback4 {
	void onStart();

	void onStop();

	void onError();
}
