package com.android.camera;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.pm.ActivityInfo;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.KeyEvent;

/** Base Activity that defers resuming until a secure keyguard has been dismissed. */
public abstract class ActivityBase extends Activity {

    /**
     * Set when onResume finds a secure, locked keyguard. It is cleared on pause and each time
     * onResumeReady runs.
     */
    public boolean awaitingKeyguard;
    public Camera camera;

    public abstract void onResumeReady();

    @Override
    public void onCreate(Bundle state) {
        // Never want to switch out of portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(state);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consume all longpresses of the search key button and the menu button
        // so that no application can interact with them.
        if ((keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_MENU)
                && event.isLongPress()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing the flag here means a focus change after a pause can't call onResumeReady.
        awaitingKeyguard = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        KeyguardManager km;
        // Resume is deferred only when no camera is held and the keyguard is both locked and
        // secure. Otherwise onResumeReady runs at once.
        if (camera == null
                && (km = (KeyguardManager) getSystemService(KEYGUARD_SERVICE)) != null
                && km.isKeyguardLocked() && km.isKeyguardSecure()) {
            // We need to wait for the keyguard manager to finish being
            // dismissed before doing anything.
            awaitingKeyguard = true;
        } else {
            onResumeReady();
            awaitingKeyguard = false;
        }
    }

    @Override
    public final boolean onSearchRequested() {
        // Don't do anything.  This is an abstract activity, so there isn't a
        // search context.
        return false;
    }

    @Override
    public final void onWindowFocusChanged(final boolean hasFocus) {
        // Focus coming back after a deferred resume means the keyguard is gone. The flag is
        // cleared, so onResumeReady runs only once per resume.
        if (hasFocus && awaitingKeyguard) {
            onResumeReady();
            awaitingKeyguard = false;
        }
    }

}
