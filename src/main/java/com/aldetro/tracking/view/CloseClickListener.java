/*
 * A click listener for the tracking close icon; its onClick body is empty.
 */
package com.aldetro.tracking.view;

import android.view.View;

public final class CloseClickListener implements View.OnClickListener{
    @Override
    public final void onClick(View v) {
    }
}
