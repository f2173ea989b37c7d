package com.aldetro.photo.service;

import android.accessibilityservice.AccessibilityService;
import android.os.Handler;
import android.os.Looper;
import android.view.accessibility.AccessibilityEvent;

import org.greenrobot.eventbus.EventBus;

import app.media.TrackerWindowEvent;

/**
 * The "enhanced mode" of the screen tracking: an accessibility service that tells the tracker
 * screens (TrackerWindowEvent on EventBus) which app and activity is in front.
 */
public class WindowChangeDetectingService extends AccessibilityService {
    public static WindowChangeDetectingService instance;
    public Handler eventHandler;

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        instance = this;
        eventHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        if (event.getEventType() == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED
                && event.getPackageName() != null && event.getClassName() != null) {
            TrackerWindowEvent windowEvent = new TrackerWindowEvent();
            windowEvent.packageName = event.getPackageName().toString();
            windowEvent.className = event.getClassName().toString();
            EventBus.getDefault().post(windowEvent);
        }
    }

    @Override
    public void onInterrupt() {
    }

    @Override
    public void onDestroy() {
        instance = null;
        super.onDestroy();
    }
}
