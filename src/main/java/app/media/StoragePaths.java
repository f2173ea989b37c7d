/*
 * Maps a storage category name to a directory under external or app-private storage, creates the
 * directory and returns its absolute path with a trailing separator.
 */
package app.media;

import android.content.Context;
import android.os.Environment;

import com.aldetro.svplayer.common.data.FilterConfigManager;

import java.io.File;

/**
 * 统一管理路径
 */

public final class StoragePaths {
    public final static String SEPARATOR = File.separator;

    /**
     * 按类型返回存储目录，以分隔符结尾
     **/
    public static String getStorageDir(String innerPath) {
        File dir = null;
        String basePath;
        // A null innerPath throws NullPointerException at this switch. Names not listed below go
        // to the default branch along with Image and Video.
        switch (innerPath) {
            // image
            case "Image":
            case "Video":
            default:
                // When external storage is mounted, the base is an Ice folder at the external
                // storage root; otherwise it is the app's private Ice directory from getDir.
                basePath = (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
                        ? Environment.getExternalStorageDirectory().getAbsolutePath() + SEPARATOR + "Ice" + SEPARATOR
                        : FilterConfigManager.getInstance().getContext().getDir("Ice", Context.MODE_PRIVATE).getAbsolutePath() + SEPARATOR);
                break;

            // cache
            case "Cache":
            case "Temp":
            case "log":
                // getExternalCacheDir can return null even when storage is mounted, and the null
                // check below then falls back to the internal cache directory.
                if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                    dir = FilterConfigManager.getInstance().getContext().getExternalCacheDir();
                }
                if (dir == null) {
                    dir = FilterConfigManager.getInstance().getContext().getCacheDir();
                }
                basePath = dir.getAbsolutePath();
                break;
            // file
            case "Draft/edit":
            case "Draft/capture":
            case "Internal":
            case "Template":
                if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                    dir = FilterConfigManager.getInstance().getContext().getExternalFilesDir(null);
                }
                if (dir == null) {
                    dir = FilterConfigManager.getInstance().getContext().getFilesDir();
                }
                basePath = dir.getAbsolutePath();
                break;
        }

        // innerPath is appended as a subpath, so "Cache" with cache dir /c gives /c/Cache/, and
        // "Draft/edit" nests two levels. The mkdirs results are not checked, so the path is
        // returned whether or not the directories exist.
        File file = new File(basePath, innerPath);
        file.getParentFile().mkdirs();
        file.mkdirs();
        return file.getAbsolutePath() + File.separator;
    }
}
