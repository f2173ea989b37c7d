/*
 * Plain mutable holder for visibility, enabled flag, text and a CopyableState target.
 */
package app.media;

public final class RenderTarget {
    public boolean visible;
    public boolean enabled;
    public String text;
    public CopyableState target;
}
