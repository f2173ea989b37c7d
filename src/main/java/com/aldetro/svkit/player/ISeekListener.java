/*
 * Callback telling a list player that a seek has completed.
 */
package com.aldetro.svkit.player;

import androidx.annotation.Keep;

@Keep
public interface ISeekListener {

    void onSeekComplete(IListPlayer player);
}
