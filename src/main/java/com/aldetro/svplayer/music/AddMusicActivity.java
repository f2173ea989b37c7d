/*
 * Shows the add-music screen: onCreate lets BaseActivity run its setup first and then inflates
 * videoedit_activity_add_music as the content view, adding no further wiring.
 */
package com.aldetro.svplayer.music;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.aldetro.svplayer.R;
import com.aldetro.svplayer.abs.BaseActivity;

public class AddMusicActivity extends BaseActivity {
    public static final int ZERO_VALUE = 0;

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.videoedit_activity_add_music);

    }



}
