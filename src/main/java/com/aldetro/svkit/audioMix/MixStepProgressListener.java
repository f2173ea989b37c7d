/*
 * Progress listener that keeps only its mixer. The step index is ignored and each progress value
 * is dropped.
 */
package com.aldetro.svkit.audioMix;

public final class MixStepProgressListener implements Progresser.ProgressListener {
    public final AudioMixer2 audioMixer2;

    public MixStepProgressListener(AudioMixer2 audioMixer2, int stepIndex) {
        this.audioMixer2 = audioMixer2;
    }

    @Override
    public void onProgressChanged(int progress) {
        // progress of this step is not forwarded
    }
}
