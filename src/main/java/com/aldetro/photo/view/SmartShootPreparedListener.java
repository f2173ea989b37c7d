/*
 * Prepared callback for a smart-shoot poster page. It stores the player on the adapter and sets it
 * to crop-fill and loop without keeping the screen on. It also swallows info events, and it mutes
 * the player when the stored preference asks for that.
 */
package com.aldetro.photo.view;

import android.media.MediaPlayer;

import app.media.PrefsHelper;

public final class SmartShootPreparedListener implements MediaPlayer.OnPreparedListener {
    public final SmartShootView.PosterPagerAdapter owner;

    public SmartShootPreparedListener(SmartShootView.PosterPagerAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        owner.player = mp;
        mp.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
        mp.setLooping(true);
        mp.setScreenOnWhilePlaying(false);
        mp.setOnInfoListener(new SuppressInfoListener());

        PrefsHelper.getInstance(owner.smartShootView.mContext);
        // The SmartShootVolumeKey flag defaults to false, so audio stays on unless the flag was
        // saved as true.
        if (PrefsHelper.preferences.getBoolean("SmartShootVolumeKey", false)) {
            try {
                if (owner.player != null) owner.player.setVolume(0f, 0f);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
