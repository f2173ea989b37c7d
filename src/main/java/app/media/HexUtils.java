package app.media;

public final class HexUtils {

    public static String appendHex(StringBuilder sb, int i) {
        sb.append(Integer.toHexString(i));
        return sb.toString();
    }
}
