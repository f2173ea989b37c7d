/*
 * Adds a second handler on top of the UI handler from BaseUIHandlerFragment. The handler is
 * created in onCreate and detached in onDestroy, and post hands runnables to it.
 */
package com.aldetro.svkit.basic.fragments;

import android.os.Bundle;
import android.os.Message;

import androidx.annotation.Nullable;

import app.media.HandlerBridge2;
import app.media.SoftHandler;
import app.media.EmptyListener;

public class BaseThreadHandlerFragment extends BaseUIHandlerFragment {
    public HandlerBridge2 threadHandler;
    /**
     * Both callbacks ignore their input, so messages routed to this callback have no effect.
     */
    public final EmptyListener handlerCallback2 = new EmptyListener() {
        @Override
        public final void onTarget(SoftHandler handler) {
        }

        @Override
        public final void handleMessage(Message msg) {
        }
    };

    /**
     * Valid only after onCreate, because threadHandler is null until onCreate assigns it.
     */
    public final void post(Runnable runnable) {
        threadHandler.post(runnable);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.threadHandler = new HandlerBridge2(handlerCallback2);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        this.threadHandler.detach();
    }
}
