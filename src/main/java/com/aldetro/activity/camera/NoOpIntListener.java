/*
 * A ConfirmListener whose onButtonClick ignores the clicked value and does nothing.
 */
package com.aldetro.activity.camera;

import app.media.ConfirmListener;

public final class NoOpIntListener implements ConfirmListener {
    public NoOpIntListener() {
        super();
    }

    @Override
    public final void onButtonClick(int value) {
    }
}
