/*
 * Description finder that forwards each bean description to the owning Describer's finder and
 * returns the property description it finds.
 */
package app.media;

import com.fasterxml.jackson.databind.BeanDescription;

public final class DescriptionProvider implements Describer.DescriptionFinder {
    public final Describer owner;

    public DescriptionProvider(Describer describer) {
        this.owner = describer;
    }

    @Override
    public final Object findDescription(BeanDescription beanDescription) {
        return owner.finder.findPropertyDescription(beanDescription);
    }
}
