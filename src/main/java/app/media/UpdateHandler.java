/*
 * Receives upgrade messages for an UpdateRemoteActivity, which it holds through a weak reference
 * so that a destroyed activity is just skipped. For what 200, it reads an EveryFrameMessage from
 * the message bundle, shows the share of frames done, shows a success dialog after the last frame,
 * and starts a FrameSendTask. That task sends each entry of the frame in the background, with 80
 * ms between sends.
 */
package app.media;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.velronor.ble.bean.EveryFrameMessage;
import com.aldetro.activity.UpdateRemoteActivity;
import com.aldetro.photo.velronorGimbal.R;

import java.lang.ref.WeakReference;
import java.text.NumberFormat;

/**
 * 升级的handler
 */
public final class UpdateHandler extends Handler {
    public static final int DEFAULT_WHAT = 0;
    public WeakReference<UpdateRemoteActivity> activityRef;

    public final class FrameSendTask extends AsyncTask<Void, Void, Void> {

        public FrameSendTask() {
        }

        /**
         * message must be set before execute is called, or doInBackground fails on the null.
         */
        public EveryFrameMessage message;

        @Override
        public Void doInBackground(Void... arg0) {
            message.frames.size();
            for (int i = 0; i < message.frames.size(); ++i) {
                AppConfig.getInstance().sendSecondaryData(message.frames.get(i));
                try {
                    // An interruption is only printed; the loop goes on with the next entry.
                    Thread.sleep(80);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }
    }

    @Override
    public void handleMessage(Message msg) {

        super.handleMessage(msg);
        // activityRef must be assigned before any message arrives, because it is dereferenced here
        // without a null check.
        UpdateRemoteActivity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        switch (msg.what) {
            case 400:
                msg.getData().getString("requestCmdTxt", "");
                break;
            case 200:
                // Upgrade frame: show the progress and send the frame's packets.
                Bundle data = msg.getData();
                EveryFrameMessage everyFrameMessage = data.getParcelable("everyFrameMessage");
                NumberFormat nf = NumberFormat.getInstance();
                nf.setMaximumFractionDigits(2);
                // num counts from zero, so num 4 with frameCount 10 gives 5 / 10 * 100 = 50. The
                // float result is truncated, so num 0 with frameCount 3 gives 33.
                int percent = (int) ((everyFrameMessage.num + 1) * 1.0f / activity.frameCount * 100);
                String format = nf.format(percent);
                activity.progressPercentView.setText(format + "%");
                activity.progressBar.setProgress(percent);
                // The last frame is the one whose zero-based num equals frameCount minus one.
                if (everyFrameMessage.num + 1 == activity.frameCount) {
                    if (activity.progressDialog.isShowing()) {
                        activity.progressDialog.dismiss();
                    }
                    AlertDialogBuilder shut = new AlertDialogBuilder("更新成功", "遥控器已关机，请重新开启遥控器使用", activity.getString(R.string.yes), new String[]{}, activity,
                            AlertDialogBuilder.AlertDialogType.Alert, null);
                    shut.show();
                }

                FrameSendTask frameSendTask = new FrameSendTask();
                frameSendTask.message = everyFrameMessage;
                WeakReference<UpdateRemoteActivity> activityWeakReference = new WeakReference<>(activity);
                // AsyncTask.execute queues tasks on its default serial executor, so the sends from
                // successive frames run one after another rather than interleaving.
                frameSendTask.execute();

                break;
        }
    }
}
