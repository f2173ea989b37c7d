/*
 * Sends each lifecycle callback on to registered listeners after the superclass call, in the order
 * the listeners were added. All six callbacks are final, so subclasses can react to them only
 * through a LifecycleCallback. A listener added after a callback has fired does not get that
 * callback; for example, one added after onCreate never receives onCreate2.
 */
package com.aldetro.svplayer.abs;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

/**
 * A base activity that forwards its lifecycle callbacks to registered listeners.
 */
public class BaseMonitoredActivity extends AppCompatActivity {

    public interface LifecycleCallback {
        void onCreate2();

        void onStart2();

        void onResume2();

        void onPause2();

        void onStop2();

        void onDestroy2();
    }

    /**
     * Iterated with for-each, so adding or removing a listener from inside a callback throws
     * ConcurrentModificationException.
     */
    public final ArrayList<LifecycleCallback> listeners = new ArrayList<>();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        for (LifecycleCallback listener : listeners) {
            listener.onCreate2();
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        for (LifecycleCallback listener : listeners) {
            listener.onStart2();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        for (LifecycleCallback listener : listeners) {
            listener.onResume2();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        for (LifecycleCallback listener : listeners) {
            listener.onPause2();
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        for (LifecycleCallback listener : listeners) {
            listener.onStop2();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        for (LifecycleCallback listener : listeners) {
            listener.onDestroy2();
        }
        // Emptied after onDestroy2 has been dispatched, so a destroyed activity keeps no
        // references to its listeners.
        listeners.clear();
    }

}
