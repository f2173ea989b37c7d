package app.media;

/**
 * Named value that also exposes an ordered list of {@link HeaderElement}s.
 */
public interface ElementsSource extends NamedValue {

  /**
   * @return the elements of this value
   */
  HeaderElement[] getElements();

}
