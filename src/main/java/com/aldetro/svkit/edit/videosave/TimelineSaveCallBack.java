/*
 * Callbacks reporting a timeline save's progress and its finish, cancellation or failure, the last
 * with an error code, optional message and cause.
 */
package com.aldetro.svkit.edit.videosave;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

@Keep
public interface TimelineSaveCallBack {
    public void onCompileCancel();

    public void onCompileFailed(int errorCode, @Nullable String message, @Nullable Throwable throwable);

    public void onCompileFinish();

    public void onCompileProgress(int progress);
}
