/*
 * Decides whether a property is allowed and maps it to a name.
 */
package app.media;

public interface StringResolver {

    public boolean isAllowed(String property);

    public String resolveName(String property);
}
