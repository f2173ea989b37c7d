/*
 * Deprecated name-keyed parameter store: typed getters fall back to a supplied default, and the
 * setter returns HttpParams.
 */
package app.media;

@Deprecated
public interface HttpParams {
    HttpParams copy();

    boolean getBooleanParameter(String name, boolean defaultValue);

    int getIntParameter(String name, int defaultValue);

    long getLongParameter(String name, long defaultValue);

    Object getParameter(String name);

    HttpParams setParameter(String name, Object value);
}
