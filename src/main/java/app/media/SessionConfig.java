package app.media;

/**
 * The producer-factory method ProducerSettings start with; FrescoInitializer makes the pipeline's
 * ProducerFactory itself, so nothing is asked of it.
 */
public final class SessionConfig {
}
