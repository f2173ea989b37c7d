package app.media;

public final class JsonSupport {
    public final static JsonMapper mapper = new JsonMapper();

    public final static JsonWriter2 compactWriter = mapper.writer();
    public final static JsonWriter2 prettyWriter = mapper.writer().withDefaultPrettyPrinter();

    /**
     * One shared reader bound to JsonSchema, built from the common mapper.
     */
    public final static JsonReader2 statusReader = mapper.readerFor(JsonSchema.class);
}
