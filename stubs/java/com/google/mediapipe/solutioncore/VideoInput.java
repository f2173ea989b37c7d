// Stand-in for MediaPipe's video input (com.google.mediapipe.solutioncore.VideoInput): plays a video whose frames feed a solution.
package com.google.mediapipe.solutioncore;

import android.media.MediaPlayer;

public class VideoInput {
    public MediaPlayer mediaPlayer;
    public int width;
    public int height;
    public ErrorListener errorListener;

    /** stops and lets go of the player */
    public static void OooO0O0(VideoInput input) {
        if (input.mediaPlayer != null) {
            input.mediaPlayer.stop();
            input.mediaPlayer.release();
            input.mediaPlayer = null;
        }
    }

    /** The video is prepared: keep its frame size and start it. */
    public static void OooO0Oo(int width, int height, MediaPlayer player, VideoInput input) {
        input.width = width;
        input.height = height;
        input.mediaPlayer = player;
        player.start();
    }

    /** The player failed: report it and let the player end (false). */
    public static boolean OooO00o(int what, int extra, MediaPlayer player, VideoInput input) {
        if (input.errorListener != null) {
            input.errorListener.onError("MediaPlayer error " + what + "/" + extra, new RuntimeException("MediaPlayer error " + what));
        }
        return false;
    }
}
