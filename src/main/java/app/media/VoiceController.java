/*
 * Keeps a SpeechRecognizer in step with the "preference_audio_control" setting. updateRecognizer
 * creates the recognizer and wires its callbacks only when the value is "voice" and none exists,
 * and releases it when the value is anything else and one exists. releaseRecognizer cancels and
 * destroys the recognizer and clears the field, so a later update can build a new one.
 */
package app.media;

import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.speech.RecognitionListener;
import android.speech.SpeechRecognizer;

public final class VoiceController {

	public final AppComponents host;

	public SpeechRecognizer recognizer;

	public VoiceController(AppComponents owner) {
		this.host = owner;
	}

	public final void updateRecognizer() {
		final AppComponents host = this.host;
		final Context context = host.context;
		// A missing preference reads as "none", which counts as disabled.
		final String audioControl = PreferenceManager.getDefaultSharedPreferences(context)
					.getString("preference_audio_control", "none");

		boolean enableAudio = audioControl.equals("voice");
		SpeechRecognizer current = recognizer;
		// The other two cases, enabled with a recognizer or disabled without one, change nothing,
		// so repeated calls are harmless.
		if ((current == null) && (enableAudio)) {
			Context ctx = host.context;
			SpeechRecognizer recognizer = SpeechRecognizer.createSpeechRecognizer(ctx);
			this.recognizer = recognizer;

			// Listener wiring is skipped when createSpeechRecognizer returns null, and the field
			// stays null so the next call tries again.
			if (recognizer != null) {
				recognizer.setRecognitionListener(new RecognitionListener() {
						@Override public void onRmsChanged(float rmsdB) {
						}
						@Override public void onResults(Bundle results) {
							VoiceController.this.resultsAvailable(results);
						}
						@Override public void onPartialResults(Bundle partialResults) {
							// Partial and final results go to the same handler; RMS, buffer and
							// generic events are ignored.
							VoiceController.this.resultsAvailable(partialResults);
						}

						@Override public void onError(int error) {
							VoiceController.this.recognizerError(error);
						}
						@Override public void onReadyForSpeech(Bundle params) {
							VoiceController.this.recognizerStarted();
						}

						@Override public void onBeginningOfSpeech() {
							VoiceController.this.listeningStarted();
						}
						@Override public void onEndOfSpeech() {
							VoiceController.this.listeningStopped();
						}

						@Override public void onBufferReceived(byte[] buffer) {
						}
						@Override public void onEvent(int eventType, Bundle params) {
						}
					});
				// getClass on a null listener throws NullPointerException, so this line needs
				// host.listener to be set.
				host.listener.getClass();
			}
		}
		else if ((current != null) && (!enableAudio)) {
			this.releaseRecognizer();
		}
	}

	private void resultsAvailable(Bundle partialResults) {
	}

	private void recognizerError(int error) {
	}

	private void recognizerStarted() {
	}

	private void listeningStarted() {
	}

	private void listeningStopped() {
	}

	public final void releaseRecognizer() {
		if (recognizer != null) {
			AppComponents host = this.host;
			host.listener.getClass();
			
			// cancel stops any listening in progress before destroy frees the recognizer.
			recognizer.cancel();

			try {
				recognizer.destroy();
			}
			catch (IllegalArgumentException iae) {
				// An IllegalArgumentException from destroy is printed and not rethrown, so the
				// field is still cleared.
				iae.printStackTrace();
			}
			recognizer = null;
		}
	}
}
