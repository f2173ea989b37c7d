/*
 * Shared player constants: a debug switch that gates extra logging in ResourcePrepare, state codes
 * compared against PlayerContext.getState(), and a static int that is not final.
 */
package com.aldetro.svkit.edit;

import androidx.annotation.Keep;

@Keep
public class PlayerDefine {
    public static final boolean DEBUG = true;
    public static final int STATE_IDLE = 0;
    public static final int STATE_STOP = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_SEEKTO = 5;
    public static final int STATE_SAVE = 6;
    public static int IFRAME_INTERVAL = 1;
}
