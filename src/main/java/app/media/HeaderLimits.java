/*
 * Header size limits in which both values are always -1, so DEFAULT and every new instance hold
 * the same values, and clone makes a shallow field copy.
 */
package app.media;

public final class HeaderLimits implements Cloneable {

  public static final HeaderLimits DEFAULT = new HeaderLimits();

  public final int maxLineLength;

  public final int maxHeaderCount;

  public HeaderLimits() {
    this.maxLineLength = -1;
    this.maxHeaderCount = -1;
  }

  @Override
  public final Object clone() throws CloneNotSupportedException {
    return (HeaderLimits) super.clone();
  }

  @Override
  public final String toString() {
    return "[maxLineLength=" + this.maxLineLength
      + ", maxHeaderCount=" + this.maxHeaderCount
      + "]";
  }

}
