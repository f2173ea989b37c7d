/*
 * Carries raw update flag bytes and serializes them unchanged.
 */
package app.media;

import java.util.Arrays;

public final class InquireUpdateParam extends BaseParam {

    public byte[] updateFileFlagData;

    public InquireUpdateParam(byte[] data) {
        this.updateFileFlagData = data;
    }

    @Override
    public final byte[] toBytes() {
        // Returns the stored array itself, so changes made by the caller affect this object; it is
        // null when the object was built with no arguments.
        return updateFileFlagData;
    }

    @Override
    public final String toString() {
        return "InquireUpdateParam{updateFileFlagData=" + Arrays.toString(updateFileFlagData) + '}';
    }

    public InquireUpdateParam() {}
}
