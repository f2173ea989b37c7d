/*
 * Immutable width and height pair used as a value key: two configs are equal exactly when both
 * dimensions match.
 */
package app.media;

import android.graphics.RectF;

public final class BufferConfig {
    public final int width;
    public final int height;
    public BufferConfig(int width, int height) {
        new RectF();
        this.width = width;
        this.height = height;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BufferConfig)) {
            return false;
        }
        BufferConfig bufferConfig = (BufferConfig) obj;
        return this.width == bufferConfig.width && this.height == bufferConfig.height;
    }

    // also mixes in the fixed GL texture parameters (filters, wrap modes, format, type)
    @Override
    public final int hashCode() {
        // The added constants are the same for every instance, so equal configs still get equal
        // hashes; only width and height change the result.
        return (((((((((((((((this.width * 31) + this.height) * 31) + 9729) * 31) + 9729) * 31) + 33071) * 31) + 33071) * 31) + 6408) * 31) + 6408) * 31) + 5121;
    }
}
