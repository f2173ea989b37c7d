/*
 * Exposes a header element's name, its value and its named parameters, with lookup of a single
 * parameter by name.
 */
package app.media;

public interface HeaderElement {
    public NamedValue getParameterByName(String name);

    String getName();

    NamedValue[] getParameters();

    String getValue();
}
