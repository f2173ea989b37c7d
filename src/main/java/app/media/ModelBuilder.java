package app.media;

import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * B is the self type, so builder methods can return the concrete subclass.
 */
public abstract class ModelBuilder<M extends ObjectMapper, B extends ModelBuilder<M, B>> {
    protected final M mapper;

    protected ModelBuilder(M mapper) {
        this.mapper = mapper;
    }

    /**
     * The mapper the builder was made with, with its factory and settings.
     */
    public M build() {
        return mapper;
    }
}
