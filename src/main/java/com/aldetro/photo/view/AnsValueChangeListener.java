/*
 * Empty final ValueChangeListener; SabinetekDialogView attaches one to its ss_ans stepper, where
 * it ignores every change.
 */
package com.aldetro.photo.view;

import app.media.ValueChangeListener;

public final class AnsValueChangeListener implements ValueChangeListener {
}
