package app.media;

public final class BuilderUtils {

    public static StringBuilder newBuilderPair(String str, String s) {
        StringBuilder sb = new StringBuilder();
        sb.append(str);
        sb.append(s);
        return sb;
    }
}
