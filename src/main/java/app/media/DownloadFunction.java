package app.media;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The download step of AppConfig.startOta: fetches the firmware at the url into dir (named after
 * the url's last path segment) and returns the file; a failed download throws.
 */
public final class DownloadFunction implements Transformer2<String, File> {
    public final InstanceHolder downloader;
    public final String dir;
    public final UploaderCallback callback;

    public DownloadFunction(InstanceHolder downloader, String dir, UploaderCallback callback) {
        this.downloader = downloader;
        this.dir = dir;
        this.callback = callback;
    }

    @Override
    public final File apply(String url) {
        String path = url.split("\\?")[0];
        File file = new File(dir, path.substring(path.lastIndexOf('/') + 1));
        try {
            file.getParentFile().mkdirs();
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new IOException("download failed: " + connection.getResponseCode() + " " + url);
                }
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                    }
                }
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return file;
    }
}
