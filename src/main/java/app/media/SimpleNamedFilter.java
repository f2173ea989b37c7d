/*
 * Concrete NamedFilter that only passes its name to the superclass constructor.
 */
package app.media;

public final class SimpleNamedFilter extends NamedFilter {
    public SimpleNamedFilter(String name) {
        super(name);
    }
}
