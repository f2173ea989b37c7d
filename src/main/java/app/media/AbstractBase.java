package app.media;

/**
 * Adds nothing of its own; only forwards the source to ContentEntity.
 */
public abstract class AbstractBase extends ContentEntity {
    public AbstractBase(EntitySource value) {
        super(value);
    }
}
