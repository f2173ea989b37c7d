package app.media;

/**
 * The pipeline's producer settings (PipelineConfig builds them from its builder's).
 */
public final class ProducerSettings {
    public final SessionConfig config = new SessionConfig();

    /**
     * The builder is not kept; each instance starts with its own new SessionConfig.
     */
    public ProducerSettings(Builder builder) {
    }

    public static final class Builder {
        public final PipelineConfig.Builder parent;

        public Builder(PipelineConfig.Builder builder) {
            this.parent = builder;
        }
    }
}
