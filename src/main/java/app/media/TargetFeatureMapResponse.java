/*
 * A response that carries an int mask; toString prints it as GetTargetFeatureMapResponse{mask=N},
 * with N built by StringUtil.appendIntChar followed by a closing brace.
 */
package app.media;

public final class TargetFeatureMapResponse extends CommonResponse {
    public int mask;

    @Override
    public final String toString() {
        String str = "GetTargetFeatureMapResponse{";
        int i = this.mask;
        return StringUtil.appendIntChar(new StringBuilder(str).append("mask="), i, '}');
    }
}
