package app.media;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Where the camera saves: the folder named by preference_save_location (under DCIM unless it is
 * an absolute path; "NvCamera" when unset), and file names from the photo/video prefixes
 * (IMG_/VID_) and the time (local, or UTC with a Z when preference_save_zulu_time is "zulu"),
 * with _1, _2 ... added while a file of that name exists.
 */
public final class MediaStorage {
    public static final int MEDIA_TYPE_IMAGE = 1;
    public static final int MEDIA_TYPE_VIDEO = 2;

    public final Context context;

    public MediaStorage(Context context) {
        this.context = context.getApplicationContext();
    }

    private SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public String getImageFolderPath() {
        String location = preferences().getString("preference_save_location", "NvCamera");
        File folder = location.startsWith("/") ? new File(location)
                : new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), location);
        return folder.getAbsolutePath();
    }

    public File createOutputMediaFile(String folderPath, int type, String suffix, String extension, Date date) throws IOException {
        File folder = new File(folderPath);
        if (!folder.exists() && !folder.mkdirs()) {
            throw new IOException("failed to create directory " + folder);
        }
        SharedPreferences prefs = preferences();
        String prefix = type == MEDIA_TYPE_VIDEO ? prefs.getString("preference_save_video_prefix", "VID_")
                : prefs.getString("preference_save_photo_prefix", "IMG_");
        SimpleDateFormat format;
        if (prefs.getString("preference_save_zulu_time", "local").equals("zulu")) {
            format = new SimpleDateFormat("yyyyMMdd_HHmmss'Z'", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
        } else {
            format = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US);
        }
        String base = prefix + format.format(date) + suffix;
        File file = new File(folder, base + "." + extension);
        for (int count = 1; file.exists(); count++) {
            file = new File(folder, base + "_" + count + "." + extension);
        }
        return file;
    }
}
