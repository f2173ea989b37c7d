/*
 * Callbacks for a loop starting at a given position and for its completion.
 */
package com.aldetro.svkit.player;

import androidx.annotation.Keep;

@Keep
public interface ILoopListener {

    void onLoopStart(long position);

    void onLoopComplete();
}
