package app.media;

/**
 * setParameter returns a params object, allowing calls to be chained.
 */
@Deprecated
public interface HttpParams {
    HttpParams copy();

    boolean getBooleanParameter(String str, boolean z);

    int getIntParameter(String str, int i);

    long getLongParameter(String str, long j);

    Object getParameter(String str);

    HttpParams setParameter(String str, Object obj);
}
