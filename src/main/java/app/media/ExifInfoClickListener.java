/*
 * Shows an information dialog for the preview's current item when clicked. It reads EXIF tags from
 * the item's file path through ExifInterface and stores them in an InfoDialog.InfoData. It then
 * copies them into an InfoDialog and shows it. When the dialog is dismissed, the preview's
 * hideSystemUiRunnable runs. If reading the file throws IOException, no dialog appears.
 */
package app.media;

import android.app.Activity;
import android.content.DialogInterface;
import android.media.ExifInterface;
import android.os.Handler;
import android.view.View;

import cap.playback.PlaybackItem;
import cap.playback.preview.PreviewFragment;

import com.aldetro.photo.velronorGimbal.R;

import java.io.IOException;

// 点击时读取图片 EXIF 信息并弹出信息框
public final class ExifInfoClickListener
        implements View.OnClickListener {
    public final PreviewFragment preview;
    public ExifInfoClickListener(PreviewFragment preview){
        this.preview = preview;
    }


    @Override
    public final void onClick(View view) {
        // The click does nothing when there is no list or currentIndex is at or past its end.
        if (preview.mediaList != null && preview.currentIndex < preview.mediaList.size()) {
            PlaybackItem item = preview.mediaList.get(preview.currentIndex);

            InfoDialog.InfoData info = new InfoDialog.InfoData();
            try {
                // The constructor reads the file's EXIF block, and an unreadable path throws
                // IOException, which is handled below.
                ExifInterface orgExif = new ExifInterface(item.mPathString);

                String[] attributes = new String[]{
                        ExifInterface.TAG_ISO_SPEED_RATINGS,
                        ExifInterface.TAG_F_NUMBER,
                        ExifInterface.TAG_DATETIME,
                        ExifInterface.TAG_FLASH,
                        ExifInterface.TAG_ORIENTATION,
                        ExifInterface.TAG_MAKE,
                        ExifInterface.TAG_MODEL,
                        ExifInterface.TAG_IMAGE_WIDTH,
                        ExifInterface.TAG_IMAGE_LENGTH,
                        ExifInterface.TAG_EXPOSURE_TIME,
                        ExifInterface.TAG_DATETIME_DIGITIZED,
                        ExifInterface.TAG_SUBSEC_TIME,
                        ExifInterface.TAG_SUBSEC_TIME_ORIGINAL,
                        ExifInterface.TAG_SUBSEC_TIME_DIGITIZED};
                for (String attribute : attributes) {
                    orgExif.getAttribute(attribute);
                }

                // InfoData fields serve only as carriers here, and their names do not match what
                // they hold. The dialog assignments further down undo the mapping, so in the end
                // isoText holds ISO, shutterText exposure time, apertureText F-number,
                // equipmentText model and dateText DATETIME.
                info.size = orgExif.getAttribute(attributes[0]);
                info.iso = orgExif.getAttribute(attributes[1]);
                info.shutter = orgExif.getAttribute(attributes[2]);
                info.aperture = orgExif.getAttribute(attributes[6]);
                info.equipment = orgExif.getAttribute(attributes[9]);
                info.date = item.mPathString;
                // Width and length are joined with "X", e.g. 4000 and 3000 give "4000X3000"; if a
                // tag is absent, getAttribute returns null, so the text contains "null".
                info.path = orgExif.getAttribute(attributes[7]) + "X" +
                        orgExif.getAttribute(attributes[8]);
            } catch (IOException e) {
                e.printStackTrace();
                // A null info is the signal for the check below to skip the dialog.
                info = null;
            }

            if (info != null) {
                final Activity activity = preview.getActivity();
                final DialogInterface.OnDismissListener listener = new DialogInterface.OnDismissListener() {
                    @Override
                    public final void onDismiss(DialogInterface dialogInterface) {
                        ExifInfoClickListener.this.preview.hideSystemUiRunnable.run();
                    }
                };

                InfoDialog dialog = new InfoDialog(activity, R.style.LogDialog);
                dialog.context = null;
                // The Handler binds to the looper of the thread running onClick, which for a view
                // click is the main thread.
                dialog.handler = new Handler();
                dialog.touchOutsideEnabled = true;
                dialog.context = activity;
                String pathText = info.date;                //路径
                dialog.isoText = info.size;
                dialog.shutterText = info.equipment;
                dialog.apertureText = info.iso;
                // sizeText gets the "widthXlength" string built above, and pathText gets the file
                // path held in info.date.
                dialog.sizeText = info.path;             //分辨率
                dialog.equipmentText = info.aperture;        //设备
                dialog.dateText = info.shutter;             //日期
                dialog.pathText = pathText;
                // Dismissing the dialog runs hideSystemUiRunnable, which the OnDismissListener
                // above calls.
                dialog.setOnDismissListener(listener);
                dialog.show();
            }
        }
    }
}
