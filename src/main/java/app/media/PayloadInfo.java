package app.media;

/**
 * Answer to the 212 command: the firmware md5 the device reports.
 */
public final class PayloadInfo extends CommonResponse {
    public String md5;
}
