package app.media;

import android.speech.tts.TextToSpeech;

/**
 * Told when the components' TextToSpeech engine has started. An engine that failed to start is
 * dropped, so nothing speaks through it.
 */
public final class TtsInitListener implements TextToSpeech.OnInitListener {
    public final AppComponents components;

    public TtsInitListener(AppComponents components) {
        this.components = components;
    }

    @Override
    public void onInit(int status) {
        if (status != TextToSpeech.SUCCESS) {
            components.tts = null;
        }
    }
}
