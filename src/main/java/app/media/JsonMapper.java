package app.media;

public final class JsonMapper extends BaseMapper {
    public static Builder builder() {
        new JsonMapper();
        return new JsonMapper.Builder();
    }

    public static Builder builder(JsonFactory jsonFactory) {
        new JsonMapper(jsonFactory);
        return new JsonMapper.Builder();
    }

    @Override
    public JsonMapper copy() {
        _checkInvalidCopy(JsonMapper.class);
        return new JsonMapper(this);
    }

    @Override
    public JsonFactory getFactory() {
        return this._jsonFactory;
    }

    /**
     * Both isEnabled overloads answer through mappedFeature, so a JSON feature is on exactly when
     * its mapped feature is on.
     */
    public boolean isEnabled(JsonFeature jsonFeature) {
        return isEnabled(jsonFeature.mappedFeature());
    }
    /**
     * Changing this value makes previously serialized mappers fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    public Builder rebuild() {
        copy();
        return new JsonMapper.Builder();
    }

    @Override
    public Version version() {
        return VersionInfo2.VERSION;
    }

    public static final class Builder extends ModelBuilder<JsonMapper, Builder> {
    }


    public JsonMapper(JsonFactory jsonFactory) {
        super(jsonFactory);
    }

    public boolean isEnabled(JsonFeatureSet jsonFeatureSet) {
        return isEnabled(jsonFeatureSet.mappedFeature());
    }

    /**
     * Each mapper built this way gets its own JsonFactory. Pass one in to share a factory.
     */
    public JsonMapper() {
        this(new JsonFactory());
    }

    public JsonMapper(JsonMapper jsonMapper) {
        super(jsonMapper);
    }
}
