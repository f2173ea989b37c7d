/*
 * Links a nested MicLevelAdapter back to the MicInfoAdapter whose callback receives level taps.
 */
package com.aldetro.photo.adapter;

public final class MicInfoLevelBinder implements MicLevelAdapter.MicLevelCallback {
    public final MicInfoAdapter owner;

    public MicInfoLevelBinder(MicInfoAdapter owner) {
        this.owner = owner;
    }
}
