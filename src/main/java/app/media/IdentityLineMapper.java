package app.media;

/**
 * Returns each line unchanged; INSTANCE is the shared instance.
 */
public final class IdentityLineMapper extends FunctionBase<String> implements UnaryFunction<String, String> {
    public static final IdentityLineMapper INSTANCE = new IdentityLineMapper();

    public IdentityLineMapper() {
        super(1);
    }

    @Override
    public final String invoke(String line) {
        Intrinsics.checkParameter(line, "line");
        return line;
    }
}
