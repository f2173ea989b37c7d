/*
 * Plain holder of decode settings, with a factory that fills in a fixed set of starting values.
 */
package app.media;

public final class DecodeOptions {
    public int retryLimit;
    public int tileWidth;
    public int sampleSize;
    public int maxPixels;
    public int minTile;
    public int tileHeight;

    public DecodeSource decodeSource;

    public DecodeOptions() {
    }

        /**
         * Returns a new instance on each call. decodeSource is left null, and every int field gets
         * a fixed value.
         */
        public static DecodeOptions createDefault() {
            DecodeOptions ret = new DecodeOptions();
            ret.tileHeight = 16;
            ret.retryLimit = 1;
            ret.tileWidth = 15;
            ret.sampleSize = 2;
            ret.maxPixels = 2000000;
            ret.minTile = 16;
            return ret;
        }
}
