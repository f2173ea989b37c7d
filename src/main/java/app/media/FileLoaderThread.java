/*
 * Reads a whole file into a byte array on a background thread and posts the outcome to the main
 * looper as RunnableTask2 objects, carrying either the bytes or a BaseError. run checks that the
 * path is non-empty and exists, sizes the buffer from available(), and closes the stream in
 * finally. Every post goes through one shared main-thread Handler, whose pending messages finalize
 * clears.
 */
package app.media;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public final class FileLoaderThread extends Thread {

    public final TypedMarker<byte[]> callback;
    public final String filePath = null;
    /**
     * Bound to the main looper, so results posted from run execute on the main thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public FileLoaderThread(TypedMarker<byte[]> typedMarker) {
        this.callback = typedMarker;
    }

    @Override
    public final void finalize() throws Throwable {
        super.finalize();
        // A null token removes every pending callback and message on this handler.
        mainHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public final void run() {
        boolean exists;
        // A null or empty path counts as nonexistent and takes the BaseError 20485 branch.
        if (!TextUtils.isEmpty(filePath)) {
            exists = new File(filePath).exists();
        } else {
            exists = false;
        }
        if (exists) {
            FileInputStream fileInputStream = null;
            try {
                fileInputStream = new FileInputStream(filePath);
                // The buffer is sized from available() and filled by one read call.
                byte[] content = new byte[fileInputStream.available()];
                fileInputStream.read(content);
                mainHandler.post(new RunnableTask2(4, this, content));
            } catch (FileNotFoundException e2) {
                e2.printStackTrace();
                mainHandler.post(new RunnableTask2(6, this, new BaseError(20485, "file not found")));
            } catch (IOException e3) {
                e3.printStackTrace();
                mainHandler.post(new RunnableTask2(6, this, new BaseError(20486, e3.getMessage())));
            } finally {
                // The stream is still null if its constructor threw, so closing is skipped; a
                // failure to close is only printed.
                if (fileInputStream != null) {
                    try {
                        fileInputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            mainHandler.post(new RunnableTask2(6, this, new BaseError(20485, "file path not exist.")));
        }
    }
}
