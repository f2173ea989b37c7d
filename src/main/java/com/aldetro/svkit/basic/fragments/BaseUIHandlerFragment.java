/*
 * Gives fragments a UI message handler. onCreate wraps handlerCallback in an IdProviderClient,
 * handlerCallback forwards each message it receives to handleUiMessage, and onDestroy detaches the
 * client's callback from the default HandlerPool.
 */
package com.aldetro.svkit.basic.fragments;

import android.os.Bundle;
import android.os.Message;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.media.HandlerPool;
import app.media.IdProviderClient;
import app.media.SoftHandler;
import app.media.MessageCallback;

public class BaseUIHandlerFragment extends Fragment {
    public IdProviderClient uiHandler;
    public final MessageCallback handlerCallback = new MessageCallback() {
        @Override
        public final void onTarget(SoftHandler handler) {
        }

        @Override
        public final void handleMessage(Message msg) {
            handleUiMessage(msg);
        }
    };

    /**
     * Override point for subclasses; the default ignores the message.
     */
    public void handleUiMessage(Message msg) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // onDestroy expects onCreate to have set uiHandler. Detaching is skipped when the client
        // holds no callback.
        final IdProviderClient loaderHnadler = uiHandler;
        if (loaderHnadler.callback != null) {
            HandlerPool.getDefault().detachHandler((MessageCallback) loaderHnadler.callback);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.uiHandler = new IdProviderClient(handlerCallback);
    }
}
