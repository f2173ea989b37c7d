/*
 * Routes a click to one of two static handlers on the camera time-lapse view, chosen by the mode
 * fixed at construction.
 */
package app.media;

import android.view.View;

import com.aldetro.photo.view.CameraTimeLapseMoveView;

public final class CameraClickListener implements View.OnClickListener // 实现OnClickListener接口
{
    public final int mode;
    public final CameraTimeLapseMoveView view;

    public CameraClickListener(CameraTimeLapseMoveView view, int mode)
    {
        this.mode = mode;
        this.view = view;
    }

    @Override
    public final void onClick(View v)
    {
        // Mode 0 calls the back-to-photo-list handler; every other value, negatives included,
        // falls to the take-photo handler.
        switch (this.mode)
        {
            case 0:
                CameraTimeLapseMoveView.onBackToPhotoListClicked(view, v);
                break;
            default:
                CameraTimeLapseMoveView.onTakePhotoClicked(view, v);
        }
    }
}
