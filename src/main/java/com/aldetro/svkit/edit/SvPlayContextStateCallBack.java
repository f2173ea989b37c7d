/*
 * Receives the player context's integer state each time it changes.
 */
package com.aldetro.svkit.edit;

import androidx.annotation.Keep;

@Keep
public interface SvPlayContextStateCallBack {
    void onStateChanged(int state);
}
