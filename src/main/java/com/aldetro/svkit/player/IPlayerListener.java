/*
 * Callbacks reporting that a player is prepared, its playback position, and its end.
 */
package com.aldetro.svkit.player;

import androidx.annotation.Keep;

@Keep
public interface IPlayerListener {

    void onPrepared(IPlayer player);

    void onPosition(IPlayer player, long position);

    void onEnded(IPlayer player);
}
