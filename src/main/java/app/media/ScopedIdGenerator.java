/*
 * Base for Jackson object-id generators tied to a scope class; canUseFor treats another generator
 * as interchangeable only when it has the same concrete class and the identical scope reference.
 */
package app.media;

import com.fasterxml.jackson.annotation.ObjectIdGenerator;

public abstract class ScopedIdGenerator<T> extends ObjectIdGenerator<T> {
    protected final Class<?> _scope;

    @Override
    public boolean canUseFor(ObjectIdGenerator<?> gen) {
        return gen.getClass() == getClass() && gen.getScope() == this._scope;
    }

    @Override
    public abstract T generateId(Object obj);

    @Override
    public Class<?> getScope() {
        return this._scope;
    }

    public ScopedIdGenerator(Class<?> scope) {
        this._scope = scope;
    }
}
