/*
 * Response that holds an update file flag's offset and length; toString prints both fields inside
 * braces.
 */
package app.media;

public final class UpdateFileOffsetResponse extends CommonResponse {
    public int updateFileFlagLen;
    public int updateFileFlagOffset;

    @Override
    public final String toString() {
        return MediaProcessor.appendIntChar(new StringBuilder("UpdateFileOffsetResponse{updateFileFlagOffset=").append(this.updateFileFlagOffset).append(", updateFileFlagLen="), this.updateFileFlagLen, '}');
    }
}
