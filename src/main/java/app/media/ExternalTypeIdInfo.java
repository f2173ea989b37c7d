/*
 * Type id handler for the EXTERNAL_PROPERTY inclusion that keeps the property name under which the
 * type id is stored.
 */
package app.media;

public final class ExternalTypeIdInfo extends TypedSerializerBase
{
	public final String typeName;

	@Override
	public TypeIdBuilder forProperty(final PropertyHandle property) {
		// Returns this when the given property is the same object as typeIdResolver; otherwise
		// builds a copy with the same mapper and type name bound to the new property.
		if (this.typeIdResolver == property) {
			return this;
		}
		return new ExternalTypeIdInfo(this.mapper, property, this.typeName);
	}

	@Override
	public String getPropertyName() {
		return this.typeName;
	}

	@Override
	public TypeInfoSpec.Inclusion getIdType() {
		return TypeInfoSpec.Inclusion.EXTERNAL_PROPERTY;
	}

	public ExternalTypeIdInfo(final PathResolver pathResolver, final PropertyHandle property, final String typeName) {
		super(pathResolver, property);
		this.typeName = typeName;
	}
}
