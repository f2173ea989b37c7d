/*
 * Extends CommonResponse with one mutable public integer count field.
 */
package app.media;

public final class ExtraDataHolder extends CommonResponse {
  public int count;
}
