package com.aldetro.svkit;

import android.content.Context;

import com.aldetro.svplayer.common.data.FilterConfigManager;

/**
 * The video kit's app-wide settings: the app's context (the editor's, FilterConfigManager's) and the format of the
 * timeline's audio: 44.1 kHz mono 16-bit PCM (ffmpeg's sample format 1, S16), as the kit's sinks and AAC encoder
 * take it.
 */
public final class AppController {
    private static final AppController INSTANCE = new AppController();

    private long tag;

    public static AppController getInstance() {
        return INSTANCE;
    }

    public Context AppContext() {
        return FilterConfigManager.getInstance().getContext();
    }

    public int getDefaultSampleRate() {
        return 44100;
    }

    public int getDefaultChannels() {
        return 1;
    }

    public int getDefaultSampleFmt() {
        return 1;
    }

    /** Marks the kit's current work (a merge's start time). */
    public void setTag(long tag) {
        this.tag = tag;
    }
}
