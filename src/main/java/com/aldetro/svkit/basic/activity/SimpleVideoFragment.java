/*
 * Video preview screen with a capture button. The video path comes lazily from the "uri" argument,
 * and the GL surface view is looked up once and cached. A click shows a non-cancelable loading
 * dialog, builds a timestamped .jpg path in the svkit_cache folder and shows it in the caption. It
 * then flags the renderer to capture, giving it a SaveFileCallback that carries this fragment and
 * that path.
 */
package com.aldetro.svkit.basic.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.aldetro.svkit.R;
import com.aldetro.svkit.basic.aftereffect.BaseVideoFragment;
import com.aldetro.svkit.basic.widgets.AspectGLSurfaceView;

import java.io.File;
import java.util.Calendar;
import java.util.GregorianCalendar;

import app.media.BaseGlRenderer;
import app.media.LoadingDialog4;
import app.media.PathUtil;

public class SimpleVideoFragment extends BaseVideoFragment implements View.OnClickListener {
    public TextView captionView;
    public LoadingDialog4 progressDialog;

    @Override
    public final String getVideoPath() {
        // Reads the argument only while no path is cached, so a path set earlier is never
        // overwritten.
        if (TextUtils.isEmpty(videoPath) && getArguments() != null) {
            videoPath = getArguments().getString("uri");
        }
        return videoPath;
    }




    @Override
    public final AspectGLSurfaceView createGLSurfaceView() {
        if (surfaceView == null) {
            surfaceView = rootView.findViewById(R.id.gl_surfaceview);
        }
        return surfaceView;
    }


    @Override
    public final void onClick(View v) {
        if (v.getId() != R.id.btn_capture) {
            return;
        }
        // The dialog is built once and reused. Without a context none is shown, but the capture
        // still proceeds.
        if (progressDialog == null && getContext() != null) {
            progressDialog = new LoadingDialog4(getContext());
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        if (progressDialog != null) {
            progressDialog.show();
        }
        Context context = getActivity();
        Calendar calendar = new GregorianCalendar();
        // The name is "capture_" plus the current time formatted by PathUtil.dateFormat, under the
        // app's external svkit_cache folder.
        String captureFile = String.valueOf(context.getExternalFilesDir("svkit_cache")) + File.separator
                + "capture_" + PathUtil.dateFormat.format(calendar.getTime()) + ".jpg";
        captionView.setText(captureFile);

        BaseGlRenderer.SaveCallback callback = new SaveFileCallback(this, captureFile);
        // the renderer saves the next frame and reports to the callback
        renderer.captureRequested = true;
        renderer.saveCallback = callback;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.sample_fragment_videosimple;
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated and reads views from rootView.
        captionView = rootView.findViewById(R.id.tv_capture);
        rootView.<TextView>findViewById(R.id.btn_capture).setOnClickListener(this);
    }

    /**
     * Where the renderer writes the captured frame, and the screen whose dialog it closes.
     */
    public static final class SaveFileCallback implements BaseGlRenderer.SaveCallback {
        public final SimpleVideoFragment fragment;
        public final String filePath;

        public SaveFileCallback(SimpleVideoFragment fragment, String filePath) {
            this.fragment = fragment;
            this.filePath = filePath;
        }
    }
}
