package app.media;

import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * B is the self type, so builder methods can return the concrete subclass.
 */
public abstract class ModelBuilder<M extends ObjectMapper, B extends ModelBuilder<M, B>> {
}
