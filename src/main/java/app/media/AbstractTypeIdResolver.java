/*
 * Holds a Jackson base type and type factory for a PathResolver, and derives the prefix by passing
 * null and the base type's raw class to encodeAs.
 */
package app.media;

import com.fasterxml.jackson.databind.type.TypeFactory;

import com.fasterxml.jackson.databind.JavaType;

public abstract class AbstractTypeIdResolver implements PathResolver {
	/**
	 * Despite its name, this field holds the JavaType passed in as baseType.
	 */
	public final JavaType typeFactory;
	public final TypeFactory typeIdResolver;

	public AbstractTypeIdResolver(JavaType baseType,
			TypeFactory typeIdResolver) {
		this.typeFactory = baseType;
		this.typeIdResolver = typeIdResolver;
	}

	@Override
	public final String getPrefix() {
		return encodeAs(null, typeFactory.getRawClass());
	}
}
