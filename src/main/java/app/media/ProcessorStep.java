/*
 * Defines a single step that acts on a BodyOwner with an AttributeHolder.
 */
package app.media;

import java.io.IOException;

public interface ProcessorStep {
    void process(BodyOwner owner, AttributeHolder props) throws IOException, BaseException;
}
