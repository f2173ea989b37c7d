/*
 * Adds to the UI-handler activity a HandlerBridge2 whose messages go to threadCallback, an
 * EmptyListener whose onTarget does nothing and whose handleMessage only dereferences
 * threadHandler. The bridge exists from onCreate until onDestroy, where it is detached after the
 * base class teardown.
 */
package com.aldetro.svkit.basic.activity;

import android.os.Bundle;
import android.os.Message;

import androidx.annotation.Nullable;

import app.media.EmptyListener;
import app.media.HandlerBridge2;
import app.media.SoftHandler;

public class BaseThreadHandlerActivity extends BaseUIHandlerActivity {

    public HandlerBridge2 threadHandler;

    public final EmptyListener threadCallback = new EmptyListener() {
        @Override
        public final void onTarget(SoftHandler event) {
        }

        @Override
        public void handleMessage(Message msg) {

            threadHandler.getClass();
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate and detached in onDestroy, which a subclass that releases its own
        // parts there calls through super.
        threadHandler = new HandlerBridge2(threadCallback);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after the base class teardown and needs onCreate to have run, because threadHandler
        // is null until then.
        threadHandler.detach();
    }

}
