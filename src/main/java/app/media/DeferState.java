/*
 * Value object pairing a defer flag with an index, with shared constants for false and true.
 * Equality and hashing use both fields.
 */
package app.media;

public final class DeferState
{
    public static final DeferState IMMEDIATE = new DeferState(false);
    public static final DeferState DEFERRED = new DeferState(true);


    public final boolean defer;



    public DeferState(boolean defer)
    {
        // The only constructor fixes index at -1, so instances differ only by defer.
        this.index = -1;
        this.defer = defer;
    }

    @Override
    public final boolean equals(Object obj)
    {
        if (obj == this)
        {
            return true;
        }
        if (!(obj instanceof DeferState))
        {
            return false;
        }
        final DeferState target = (DeferState) obj;
        return this.index == target.index && (this.defer == target.defer);
    }

    @Override
    public final int hashCode()
    {
        // With index -1 the first term is 31 * 30 = 930, and Boolean.hashCode adds 1231 for true
        // or 1237 for false.
        return 31 * (this.index + 31) + Boolean.valueOf(this.defer).hashCode();
    }

    @Override
    public final String toString()
    {
        return "" + this.index + " defer:" + this.defer;
    }

    public final int index;
}
