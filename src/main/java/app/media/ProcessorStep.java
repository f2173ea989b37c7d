package app.media;

/**
 * A single processing stage applied to an owner with attributes.
 */
public interface ProcessorStep {
    void process(BodyOwner owner, AttributeHolder props) throws BaseException;
}
