package app.media;

import com.aldetro.svkit.edit.PlayerContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies an effect's package into a draft. Its path is a file (a draft's own copy), or else the
 * name of one of the app's assets, as the filter list's packages are (resources/filter/...): the
 * same two places HexUtil.loadBitmap reads the package from.
 */
public final class FileUtil {
    public static void copyPath(String from, String to) {
        if (new File(from).isFile()) {
            FileUtils2.copyFile(new File(from), new File(to));
            return;
        }
        try (InputStream in = PlayerContext.mContext.getAssets().open(from); OutputStream out = new FileOutputStream(to)) {
            FileUtils2.copy(in, out);
        } catch (IOException e) {
            throw new RuntimeException("Could not copy " + from + " to " + to, e);
        }
    }
}
