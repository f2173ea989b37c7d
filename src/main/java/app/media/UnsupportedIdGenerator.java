/*
 * An object-id generator that cannot create ids. It only makes lookup keys from its scope and a
 * given value, and it stays tied to one scope.
 */
package app.media;

import com.fasterxml.jackson.annotation.ObjectIdGenerator;

/**
 * 不生成 id 的 id 生成器，只按作用域和给定的值生成 key。
 */
public final class UnsupportedIdGenerator extends TypeKey {
	private static final long serialVersionUID = 1L;

	public UnsupportedIdGenerator(Class<?> scope) { super(scope); }

	@Override
	public final ObjectIdGenerator<Object> forScope(Class<?> currentScope) {
		// A new instance is created only when the scope differs.
		return _scope == currentScope ? this : new UnsupportedIdGenerator(currentScope);
	}

	@Override
	public final Object generateId(Object forPojo) {
		throw new UnsupportedOperationException();
	}

	@Override
	public final ObjectIdGenerator.IdKey key(Object key) {
		// A null key has no IdKey. The others use this class as the generator type, together with
		// the scope.
		return (key == null) ? null : (new ObjectIdGenerator.IdKey(UnsupportedIdGenerator.class, this._scope, key));
	}

	@Override
	public final ObjectIdGenerator<Object> newForSerialization(Object context) { return this; }
}
