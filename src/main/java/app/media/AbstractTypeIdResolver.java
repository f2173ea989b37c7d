package app.media;

public abstract class AbstractTypeIdResolver implements PathResolver {
	public final JavaType typeFactory;
	public final TypeResolver typeIdResolver;

	public AbstractTypeIdResolver(JavaType baseType,
			TypeResolver typeIdResolver) {
		this.typeFactory = baseType;
		this.typeIdResolver = typeIdResolver;
	}

	@Override
	public final String getPrefix() {
		// The prefix is encodeAs with null for the base type's raw class.
		return encodeAs(null, typeFactory.getRawClass());
	}
}
