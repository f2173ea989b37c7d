package app.media;

/**
 * The JieLi Bluetooth library's log level, read before each of its log lines.
 */
public final class AppConstants {
    public static int logLevel;
}
