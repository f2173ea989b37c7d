/*
 * Item with an id, which is passed to IdProviderClient, and a public string value that getValue
 * returns.
 */
package app.media;

public final class NamedItem extends IdProviderClient implements StringResolver, ValueHolder {
    public NamedItem(int id) {
        super(id);
    }

    public String value;

    @Override
    // Method to get the value
    public final String getValue() {
        return this.value;
    }

}
