/*
 * Specializes Jackson's ObjectMapper for JSON, adding builders, copying and checks of
 * JSON-specific read and write features.
 */
package app.media;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.core.json.JsonReadFeature;
import com.fasterxml.jackson.core.json.JsonWriteFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.cfg.PackageVersion;

public final class JsonMapper extends ObjectMapper {
    public static Builder builder() {
        return new JsonMapper.Builder(new JsonMapper());
    }

    public static Builder builder(JsonFactory jsonFactory) {
        return new JsonMapper.Builder(new JsonMapper(jsonFactory));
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

    public boolean isEnabled(JsonReadFeature jsonFeature) {
        // The JSON read feature is checked through its mappedFeature, the parser feature it
        // corresponds to.
        return isEnabled(jsonFeature.mappedFeature());
    }
    private static final long serialVersionUID = 1L;

    public Builder rebuild() {
        // The builder wraps a copy, so its settings apply to that copy and not to this mapper.
        return new JsonMapper.Builder(copy());
    }

    @Override
    public Version version() {
        // Reports the jackson-databind package version.
        return PackageVersion.VERSION;
    }

    public static final class Builder extends ModelBuilder<JsonMapper, Builder> {
        public Builder(JsonMapper mapper) {
            super(mapper);
        }
    }


    public JsonMapper(JsonFactory jsonFactory) {
        super(jsonFactory);
    }

    public boolean isEnabled(JsonWriteFeature jsonFeatureSet) {
        return isEnabled(jsonFeatureSet.mappedFeature());
    }

    public JsonMapper() {
        // The no-argument form builds a fresh default JsonFactory.
        this(new JsonFactory());
    }

    public JsonMapper(JsonMapper jsonMapper) {
        super(jsonMapper);
    }
}
