/*
 * At class load, creates a MapFieldAdapter by reflection as the KeyValueStore, leaving provider
 * null if construction throws, and always creates a DefaultProvider.
 */
package app.media;

public final class ProviderHolder {
  public static final KeyValueStore provider;
  public static final DefaultProvider defaultProvider;

  static {
    KeyValueStore found = null;
    try {
      found =
              (KeyValueStore) MapFieldAdapter.class
                      .getDeclaredConstructor()
                      .newInstance();
    } catch (Exception ignored) {
    }

    provider = found;
    defaultProvider = new DefaultProvider();
  }
}
