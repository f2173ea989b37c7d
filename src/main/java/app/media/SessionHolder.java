package app.media;

public final class SessionHolder {
    public final SessionConfig config = new SessionConfig();

    /**
     * The token is not kept; each holder starts with its own new SessionConfig.
     */
    public SessionHolder(Token token) {
    }

    public static final class Token {
        public final ImagePipeline.Builder resource;

        public Token(ImagePipeline.Builder builder) {
            this.resource = builder;
        }
    }
}
