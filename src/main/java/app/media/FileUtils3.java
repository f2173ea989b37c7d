/*
 * Text-file helpers: writeTextFile creates any missing parent directories through
 * ensureParentDirectory, then overwrites the file with the given content. Null or empty content
 * writes nothing and returns false; I/O errors are rethrown as RuntimeException.
 */
package app.media;

import android.text.TextUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

public final class FileUtils3 {

    public static void ensureParentDirectory(String filePath) {
        String dirPath = "";
        if (!TextUtils.isEmpty(filePath)) {
            // The directory is everything before the last separator, e.g. "a/b/c.txt" gives "a/b";
            // a bare name like "c.txt" yields no directory, so nothing is created.
            int separatorIndex = filePath.lastIndexOf(File.separator);
            if (separatorIndex == -1) {
                dirPath = "";
            } else {
                dirPath = filePath.substring(0, separatorIndex);
            }
        }
        if (TextUtils.isEmpty(dirPath)) {
            return;
        }
        File dir = new File(dirPath);
        if (!dir.exists() || !dir.isDirectory()) {
            dir.mkdirs();
        }
    }

    public static boolean writeTextFile(String filePath, String content) {
        Writer writer = null;
        boolean result = false;
        if (!TextUtils.isEmpty(content)) {
            try {
                ensureParentDirectory(filePath);
                // The false argument truncates and replaces the file instead of appending.
                writer = new FileWriter(filePath, false);
                writer.write(content);
                writer.close();
                // Clearing the reference after a successful close keeps the finally block from
                // closing it a second time.
                writer = null;
                result = true;
            } catch (IOException e) {
                throw new RuntimeException("IOException occurred. ", e);
            } finally {
                if (writer != null) {
                    try {
                        writer.close();
                    } catch (IOException e) {
                        throw new RuntimeException("IOException occurred. ", e);
                    }
                }
            }
        }
        return result;
    }
}
