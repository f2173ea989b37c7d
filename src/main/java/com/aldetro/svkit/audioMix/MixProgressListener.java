package com.aldetro.svkit.audioMix;

public final class MixProgressListener implements Progresser.ProgressListener {
    public final AudioMixer2 audioMixer2;

    /**
     * Holds the mixer reference only. Progress values reach it and are dropped.
     */
    public MixProgressListener(AudioMixer2 audioMixer2) {
        this.audioMixer2 = audioMixer2;
    }


    @Override
    public void onProgressChanged(int progress) {
        // progress of this step is not forwarded
    }
}
