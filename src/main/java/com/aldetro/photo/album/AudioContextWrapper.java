package com.aldetro.photo.album;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * Wraps the player's base context so audio service lookups come from the application context.
 */
public final class AudioContextWrapper extends ContextWrapper {
    public AudioContextWrapper(Context base) {
        super(base);
    }

    @Override
    public Object getSystemService(String name) {
        if (AUDIO_SERVICE.equals(name)) {
            // Take the audio service from the application context instead of this one.
            return getApplicationContext().getSystemService(name);
        }
        return super.getSystemService(name);
    }
}
