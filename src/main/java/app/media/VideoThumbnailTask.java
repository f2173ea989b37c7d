/*
 * Saves a cover image for the first media item in the edit model and returns its absolute path, or
 * an empty string when the model holds no media. The file gets a timestamped name in the "Image"
 * storage directory, with a counter suffix if the name is taken. An image item is copied byte for
 * byte; for a video the first frame is scaled to 90% of its size and written as a JPEG at quality
 * 100. A failure is thrown as a runtime exception rather than returned.
 */
package app.media;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Build;

import com.aldetro.svmetadata.CainMediaMetadataRetriever;
import com.aldetro.svplayer.common.entity.MediaBean;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Callable;

public final class VideoThumbnailTask implements Callable<Object> {
    @Override
    public final Object call() {
        String resultPath = "";
        if (EditVideoModel.getInstance().getAllMedias().size() > 0) {
            String imageDir = StoragePaths.getStorageDir("Image");

            // The name is "ice-" plus fourteen digits from year to second, so two calls within one
            // second share a base name.
            String prefix = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH).format(new Date());
            String baseName = CommonHelpers.concat("ice-", prefix);
            File thumbnailFile = new File(imageDir, LogFormat.concat(baseName, ".jpg"));
            int suffix = 0;

            // A taken name gets -1, -2 and so on, as in ice-<timestamp>-1.jpg, until no file with
            // that name exists.
            while (thumbnailFile.isFile() && thumbnailFile.exists()) {
                thumbnailFile = new File(imageDir,
                        BuilderUtils.newBuilderPair(baseName, "-").append(++suffix).append(".jpg")
                                .toString());
            }

            String thumbnailPath = thumbnailFile.getAbsolutePath();
            // Only the first media item is used.
            MediaBean mediaBean = EditVideoModel.getInstance().getAllMedias().get(0);
            FileOutputStream fileOutputStream = null;
            CainMediaMetadataRetriever mediaMetadataRetriever = null;
            if (!mediaBean.isVideo()) {
                // Images are copied as they are.
                String copyFromS = mediaBean.getFilePath();
                FileInputStream from;
                try {
                    from = new FileInputStream(copyFromS);
                } catch (FileNotFoundException e) {
                    // A missing source image is rethrown unchecked.
                    throw new RuntimeException("FileNotFoundException occurred. ", e);
                }

                try {
                    File thumbnailPathFile = null;
                    if (thumbnailPath != null) {
                        thumbnailPathFile = new File(thumbnailPath);
                    }

                    FileOutputStream fileOut;
                    try {
                        DeviceModel.ensureParentDir(thumbnailPathFile.getAbsolutePath());
                        // The parent directory is created first; false makes the stream truncate
                        // rather than append.
                        fileOut = new FileOutputStream(thumbnailPathFile, false);
                        fileOutputStream = fileOut;
                        byte[] buf = new byte[1024];

                        int byteRead;
                        // The copy reads 1024-byte chunks until read returns -1.
                        while ((byteRead = from.read(buf)) != -1) {
                            fileOut.write(buf, 0, byteRead);
                        }

                        fileOut.flush();
                    } catch (FileNotFoundException e) {
                        throw new RuntimeException("FileNotFoundException occurred. ", e);
                    } catch (IOException e) {
                        throw new RuntimeException("IOException occurred. ", e);
                    }
                } finally {
                    // Both streams are closed whether the copy succeeds or fails; the output is
                    // still null if opening it failed.
                    IoUtils.closeQuietly(fileOutputStream);
                    IoUtils.closeQuietly(from);
                }
            } else {
                // Videos get their first frame, scaled to 90%, saved as JPEG.
                String path = EditVideoModel.getInstance().getAllMedias().get(0).getFilePath();
                boolean exist = DeviceModel.isExistingFile(path);
                if (!exist) {
                    // A missing video fails before any retriever is opened.
                    throw new IllegalStateException(CommonHelpers.concat("file not exist : path = ", path));
                }

                Bitmap bitmap = null;

                try {
                    mediaMetadataRetriever = new CainMediaMetadataRetriever();
                    mediaMetadataRetriever.setDataSource(path);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                // The hashCode calls act only as null checks on the retriever.
                mediaMetadataRetriever.hashCode();
                String videoWidthStr = mediaMetadataRetriever.extractMetadata("video_width");
                // Sizes are truncated to 90%: 1920 × 1080 becomes 1728 × 972; missing metadata
                // makes parseInt throw NumberFormatException.
                int videoWidth = (int) (Integer.parseInt(videoWidthStr) * 0.9);

                mediaMetadataRetriever.hashCode();
                String videoHeightStr = mediaMetadataRetriever.extractMetadata("video_height");
                int videoHeight = (int) (Integer.parseInt(videoHeightStr) * 0.9);

                mediaMetadataRetriever.hashCode();
                try {
                    long frameTime = 0L;
                    int width = videoWidth;
                    int height = videoHeight;
                    bitmap = mediaMetadataRetriever.getScaledFrameAtTime(frameTime, width, height);
                } catch (Exception e) {
                    e.printStackTrace();
                    MediaMetadataRetriever mediaMetadataRetriever2 = new MediaMetadataRetriever();
                    try {
                    mediaMetadataRetriever2.setDataSource(path);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                        bitmap = mediaMetadataRetriever2.getScaledFrameAtTime(0L, 0, videoWidth, videoHeight);
                    } else {
                        Bitmap src = mediaMetadataRetriever2.getFrameAtTime(0L, 0);
                        bitmap = Bitmap.createScaledBitmap(src, videoWidth, videoHeight, false);
                    }
                    } finally {
                        try {
                            // The fallback retriever is released even if extraction fails; a
                            // release error is only printed.
                            mediaMetadataRetriever2.release();
                        } catch (Exception releaseError) {
                            releaseError.printStackTrace();
                        }
                    }
                }

                int qua = PaintDefaults.DEFAULT_MODE;
                File thumbnailPathFile = new File(thumbnailPath);
                // Any existing file at the path is deleted before the JPEG is written.
                boolean exists = DeviceModel.isExistingFile(thumbnailPath);
                if (exists) {
                    DeviceModel.deleteFile(thumbnailPath);
                }

                BufferedOutputStream stream = null;
                try {
                    stream = new BufferedOutputStream(new FileOutputStream(thumbnailPathFile));
                    Bitmap.CompressFormat fmt = Bitmap.CompressFormat.JPEG;
                    // A null frame makes compress throw, which the catch below rethrows as a
                    // RuntimeException.
                    bitmap.compress(fmt, 100, stream);
                    stream.flush();
                    stream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new RuntimeException("Exception occurred. ", e);
                } finally {
                    IoUtils.closeQuietly(stream);
                }

                } finally {
                mediaMetadataRetriever.hashCode();
                // The primary retriever is released on success and on every failure after it was
                // created.
                mediaMetadataRetriever.release();
                }
            }
            // The path is set only after writing has finished; any exception skips it and
            // propagates.
            resultPath = thumbnailPath;
        }

        return resultPath;
    }
}
