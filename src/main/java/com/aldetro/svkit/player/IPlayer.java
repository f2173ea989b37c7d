package com.aldetro.svkit.player;

import android.opengl.GLSurfaceView;

import androidx.annotation.Keep;

/**
 * A player of the video kit: shows into a GLSurfaceView, plays and pauses, seeks and reports where it is (ms).
 */
@Keep
public interface IPlayer {

    void setDisplay(GLSurfaceView surfaceView);

    void setOnPreparedListener(IPlayerListener listener);

    void start();

    void pause();

    void resume();

    boolean isPlaying();

    void seekTo(int positionMs);

    int getCurrentPosition();

    int getDuration();

    @Deprecated
    int getVolume();

    @Deprecated
    void setVolume(int volume);

    void release();
}
