/*
 * Holds the JSON-writing state shared by concrete generators: a feature bit mask, fields derived
 * from it, the output context with an optional duplicate-name detector, the escape table, and the
 * root value separator. The constructor, disable and setFeatureMask each bring numbersAsStrings,
 * maxNonEscapedChar, the context's detector and unquotedFieldNames into line with the feature
 * bits, so changing features any other way leaves those fields as they were. writeValueSeparator
 * turns a status code into the matching prettyPrinter call, or into the missing-field-name error.
 */
package app.media;

public abstract class BaseJsonGenerator extends GeneratorBase {
    public static final int[] DEFAULT_ESCAPE_CODES = CharTables.outputEscapes;
    public final ScratchBuffers objectCodec;
    /**
     * Escape table used when writing; it starts as DEFAULT_ESCAPE_CODES and is replaced whenever
     * setCharacterEscapes is called.
     */
    public int[] escapeCodes;
    public SchemaHolder characterEscapes;
    public boolean unquotedFieldNames;
    /**
     * Stays 0 unless ESCAPE_NON_ASCII is enabled, in which case it is 127, the top of 7-bit ASCII;
     * setMaxNonEscapedChar clamps negatives to 0.
     */
    public int maxNonEscapedChar;
    public JsonNode rootValueSeparator;

    public BaseJsonGenerator(ScratchBuffers scratchBuffers, int i, Codec codec) {
        features = i;
        this.codec = codec;
        // A detector is created only when STRICT_DUPLICATE_DETECTION is in the initial mask;
        // otherwise the root context gets null.
        DuplicateDetector duplicateDetector = null;
        if (JsonGenerator.Feature.STRICT_DUPLICATE_DETECTION.enabledIn(i)) {
            duplicateDetector = new DuplicateDetector(this);
        }
        writeContext = new ParseState(0, null, duplicateDetector);
        numbersAsStrings = JsonGenerator.Feature.WRITE_NUMBERS_AS_STRINGS.enabledIn(i);
        escapeCodes = DEFAULT_ESCAPE_CODES;
        rootValueSeparator = PrettyPrinter.DEFAULT_ROOT_VALUE_SEPARATOR;
        objectCodec = scratchBuffers;
        if (JsonGenerator.Feature.ESCAPE_NON_ASCII.enabledIn(i)) {
            maxNonEscapedChar = 127;
        }
        // Stored inverted, so a mask without QUOTE_FIELD_NAMES gives true.
        unquotedFieldNames = !JsonGenerator.Feature.QUOTE_FIELD_NAMES.enabledIn(i);
    }

    @Override
    public final JsonGenerator disable(JsonGenerator.Feature feature) {
        int j = feature.getMask();
        features &= ~j;
        // Only bits in the derived mask have companion fields to reset; for example, disabling
        // ESCAPE_NON_ASCII drops maxNonEscapedChar from 127 to 0.
        if ((j & GeneratorBase.DERIVED_FEATURES_MASK) != 0) {
            if (feature == JsonGenerator.Feature.WRITE_NUMBERS_AS_STRINGS) {
                numbersAsStrings = false;
            } else if (feature == JsonGenerator.Feature.ESCAPE_NON_ASCII) {
                setMaxNonEscapedChar(0);
            } else if (feature == JsonGenerator.Feature.STRICT_DUPLICATE_DETECTION) {
                // Clears the detector held by the current context; the same context object stays
                // in place.
                ParseState context = writeContext;
                context.cache = null;
                writeContext = context;
            }
        }
        // Checked outside the derived-mask test, so disabling quoting sets unquotedFieldNames
        // whatever DERIVED_FEATURES_MASK contains.
        if (feature == JsonGenerator.Feature.QUOTE_FIELD_NAMES) {
            unquotedFieldNames = true;
        }
        return this;
    }

    @Override
    public final void setCharacterEscapes(SchemaHolder escapes) {
        characterEscapes = escapes;
        // A null argument restores the shared default table instead of keeping the previous one.
        if (escapes == null) {
            escapeCodes = DEFAULT_ESCAPE_CODES;
        } else {
            escapeCodes = escapes.getEscapeCodesForAscii();
        }
    }

    @Override
    public final void setRootValueSeparator(JsonNode separator) {
        rootValueSeparator = separator;
    }

    @Override
    public final void setFeatureMask(int values, int mask) {
        // values holds the new bits and mask marks which features change; derived fields update only when a
        // derived bit is in mask.
        if ((GeneratorBase.DERIVED_FEATURES_MASK & mask) != 0) {
            // Set from values whenever any derived bit is in mask, even when
            // WRITE_NUMBERS_AS_STRINGS itself is not in mask.
            numbersAsStrings = JsonGenerator.Feature.WRITE_NUMBERS_AS_STRINGS.enabledIn(values);
            if (JsonGenerator.Feature.ESCAPE_NON_ASCII.enabledIn(mask)) {
                setMaxNonEscapedChar(JsonGenerator.Feature.ESCAPE_NON_ASCII.enabledIn(values) ? 127 : 0);
            }
            if (JsonGenerator.Feature.STRICT_DUPLICATE_DETECTION.enabledIn(mask)) {
                if (JsonGenerator.Feature.STRICT_DUPLICATE_DETECTION.enabledIn(values)) {
                    ParseState context = writeContext;
                    // An existing detector is kept, so enabling the feature twice does not replace
                    // it.
                    if (context.cache == null) {
                        context.cache = new DuplicateDetector(this);
                        writeContext = context;
                    }
                } else {
                    ParseState context2 = writeContext;
                    context2.cache = null;
                    writeContext = context2;
                }
            }
        }
        // Recomputed from values on every call.
        unquotedFieldNames = !JsonGenerator.Feature.QUOTE_FIELD_NAMES.enabledIn(values);
    }

    public final void reportMissingFieldName(String str) {
        // The message is built from str, the attempted action, and the current context's
        // typeDesc().
        reportError(ConfigurableHelper.concat("Can not ", str, ", expecting field name (context: ", writeContext.typeDesc(), ")"));
        throw null;
    }

    /**
     * Dispatches on status i: 0 calls beforeArrayValues or beforeObjectEntries depending on the
     * context, and does nothing outside both; 1 writes the array separator; 2 the object
     * field-value separator; 3 the root separator; 5 reports a missing field name with str as the
     * action; any other value goes to throwInternalError.
     */
    public final void writeValueSeparator(int i, String str) {
        if (i != 0) {
            if (i != 1) {
                if (i != 2) {
                    if (i != 3) {
                        if (i != 5) {
                            VersionParser.throwInternalError();
                            throw null;
                        }
                        reportMissingFieldName(str);
                        throw null;
                    }
                    prettyPrinter.writeRootValueSeparator(this);
                    return;
                }
                prettyPrinter.writeObjectFieldValueSeparator(this);
                return;
            }
            prettyPrinter.writeArrayValueSeparator(this);
        } else if (writeContext.inArray()) {
            prettyPrinter.beforeArrayValues(this);
        } else if (writeContext.inObject()) {
            prettyPrinter.beforeObjectEntries(this);
        }
    }

    /**
     * Clamps negative input to 0, for example -1 stores 0, and returns this so calls can be
     * chained.
     */
    public final BaseJsonGenerator setMaxNonEscapedChar(int i) {
        if (i < 0) {
            i = 0;
        }
        maxNonEscapedChar = i;
        return this;
    }
}
