package app.media;

import com.fasterxml.jackson.databind.BeanDescription;

/**
 * Looks up a bean's description through its finder.
 */
public final class Describer {
    public Finder finder;

    public interface DescriptionFinder {
        Object findDescription(BeanDescription beanDescription);
    }

    public interface Finder {
        Object findPropertyDescription(BeanDescription beanDescription);
    }
}
