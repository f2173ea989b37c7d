/*
 * Base for native workers: onProgressChanged stores the latest value and forwards it to the
 * listener. A listener set later is immediately given the stored value, so it catches up. release
 * only drops the listener.
 */
package com.aldetro.svkit.audioMix;

import androidx.annotation.Keep;

public class Progresser {
    protected int progrss;
    protected  ProgressListener listener;

    @Keep
    public void onProgressChanged(int progress) {
        progrss = progress;
        if (listener != null) {
            listener.onProgressChanged(progress);
        }
    }

    public void release() {
        listener = null;
    }

    public void setProgrssListener(ProgressListener listener) {
        this.listener = listener;
        if (this.listener != null) {
            this.listener.onProgressChanged(progrss);
        }
    }

    @Keep
    public interface ProgressListener {
        void onProgressChanged(int progress);
    }
}
