/*
 * Demux progress listener that keeps its mixer and timeline index. The entity index is accepted
 * but not stored, and progress is dropped.
 */
package com.aldetro.svkit.audioMix;

public final class IndexedMixProgressListener implements Progresser.ProgressListener {
    public final AudioMixer2 audioMixer2;
    public final int index;

    public IndexedMixProgressListener(AudioMixer2 audioMixer2, int index, int entityIndex) {
        this.audioMixer2 = audioMixer2;
        this.index = index;
    }

    @Override
    public void onProgressChanged(int progress) {
        // progress of this step is not forwarded
    }
}
