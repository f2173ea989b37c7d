package app.media;

/**
 * A parameter's name and value; the value may be null.
 */
public final class BasicNamedValue implements NamedValue, Cloneable {
    public final String name;
    public final String value;

    public BasicNamedValue(String name, String value) {
        this.name = Args.notNull(name, "Name");
        this.value = value;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public String getValue() {
        return this.value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof BasicNamedValue)) {
            return false;
        }
        BasicNamedValue that = (BasicNamedValue) o;
        return this.name.equals(that.name) && Preconditions.equals(this.value, that.value);
    }

    @Override
    public int hashCode() {
        return Preconditions.hashCode(Preconditions.hashCode(Preconditions.HASH_SEED, this.name), this.value);
    }

    @Override
    public String toString() {
        return this.value == null ? this.name : this.name + "=" + this.value;
    }
}
