/*
 * Non-dismissable-by-touch loading dialog showing a frame animation beside a message.
 */
package app.media;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldetro.photo.velronorGimbal.R;

public final class LoadingDialog2 extends Dialog {
    public final String message;
    public final int frameRes;
    public AnimationDrawable animation;
    public ImageView loadingIcon;
    public TextView loadingText;

    public LoadingDialog2(Context context, String msg) {
        super(context, R.style.MyDialogStyle);
        this.message = msg;
        this.frameRes = R.drawable.frame;
        // Outside touches are ignored, but cancel stays enabled, so the back key still closes the
        // dialog.
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(true);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.progress_dialog);

        loadingText = findViewById(R.id.loadingTv);
        loadingIcon = findViewById(R.id.loadingIv);
        // The background must be set before getBackground is read; the cast to AnimationDrawable
        // holds only while R.drawable.frame inflates to an animation list.
        loadingIcon.setBackgroundResource(frameRes);

        animation = (AnimationDrawable)loadingIcon.getBackground();

        // Posting to the view runs the runnable on the UI thread after onCreate returns, not
        // inside it.
        loadingIcon.post(new DispatchRunnable2(this, 9));

        loadingText.setText(message);
    }

}
