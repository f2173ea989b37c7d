package app.media;

/**
 * Holds three ints. Only third is fixed after construction.
 */
public final class IntTriple
{
    public int first;
    public int second;
    public final int third;

    public IntTriple(int f, int s, int t)
    {
        this.first = f;
        this.second = s;
        this.third = t;
    }
}
