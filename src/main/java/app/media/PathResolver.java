package app.media;

public interface PathResolver {
    String encode(Object paramObject);

    /**
     * resolve is the only method declared to throw, with ErrorCause.
     */
    JavaType resolve(String paramString, TypeOptions paramTypeOptions) throws ErrorCause;

    String getName2();

    String encodeAs(Object paramObject,Class<?> type);

    String getPrefix();
}
