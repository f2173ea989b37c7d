/*
 * Keeps nothing: the constructor accepts a boolean and discards it.
 */
package app.media;

public final class FlagHolder {
  public FlagHolder(final boolean value) {
  }
}
