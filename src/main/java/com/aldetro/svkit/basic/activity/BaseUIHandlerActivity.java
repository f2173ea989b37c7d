/*
 * Activity base that builds an IdProviderClient around uiCallback in onCreate. The callback
 * ignores both its events and its messages.
 */
package com.aldetro.svkit.basic.activity;

import android.os.Bundle;
import android.os.Message;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import app.media.HandlerPool;
import app.media.IdProviderClient;
import app.media.MessageCallback;
import app.media.SoftHandler;

public class BaseUIHandlerActivity extends AppCompatActivity {

    public IdProviderClient uiHandler;

    public final MessageCallback uiCallback = new MessageCallback() {
        @Override
        public final void onTarget(SoftHandler event) {
        }

        @Override
        public void handleMessage(Message msg) {
            uiHandler.getClass();
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        uiHandler = new IdProviderClient(uiCallback);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering the callback held by uiHandler from the shared HandlerPool keeps the pool
        // from holding this activity's callback after it is destroyed.
        if ((MessageCallback) uiHandler.callback != null) {
            HandlerPool.getInstance().unregister((MessageCallback) uiHandler.callback);
        }
    }
}
