package app.media;

import java.util.AbstractSet;
import java.util.Set;

public abstract class AbstractObjectSet<E> extends AbstractSet<E> implements Set<E>, ProtoInput {
    /**
     * Subclasses supply the count through getSize().
     */
    @Override
    public final int size() {
        return this.getSize();
    }

	public abstract int getSize();

	/**
	 * Redeclared abstract so subclasses must implement add.
	 */
	@Override
	public abstract boolean add(E element);
}
