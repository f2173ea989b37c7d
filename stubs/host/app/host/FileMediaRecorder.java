// Stand-in for the part of Android's MediaRecorder that Robolectric's shadow leaves out: as the framework's prepare()
// does, the output file named by setOutputFile(String) is opened (so created) when the recorder is prepared. Nothing is
// encoded into it. A test takes it with @Config(shadows = FileMediaRecorder.class).
package app.host;

import android.media.MediaRecorder;

import java.io.IOException;
import java.io.RandomAccessFile;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

@Implements(MediaRecorder.class)
public class FileMediaRecorder extends ShadowMediaRecorder {
    @Implementation
    @Override
    protected void prepare() {
        super.prepare();
        try {
            new RandomAccessFile(getOutputPath(), "rw").close();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
